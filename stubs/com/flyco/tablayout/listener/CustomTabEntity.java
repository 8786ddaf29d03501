// Stand-in for FlycoTabLayout's CustomTabEntity, written for this project; only the members the app calls.
package com.flyco.tablayout.listener;

public interface CustomTabEntity {
    String getTabTitle();

    int getTabSelectedIcon();

    int getTabUnselectedIcon();
}
