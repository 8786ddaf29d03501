// Stand-in for FlycoTabLayout's OnTabSelectListener, written for this project; only the members the app calls.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
