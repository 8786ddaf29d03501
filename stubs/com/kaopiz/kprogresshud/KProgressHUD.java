// Stand-in for the KProgressHUD library, written for this project; the app only declares a field of
// this type and never creates one, so it has no members.
package com.kaopiz.kprogresshud;

public class KProgressHUD {
}
