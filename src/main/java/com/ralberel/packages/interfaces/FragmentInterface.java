/*
 * ActivityMain implements these so that pages can ask for a purchase, another page or a banner
 * change.
 */
package com.ralberel.packages.interfaces;

import com.ralberel.packages.items.NavItem;

/**
 * @description Calls from a page fragment to the activity that holds it
 */
public interface FragmentInterface {

    void onRemoveAds();

    void openNavigationFragment(NavItem navItem);

    void onShowBanner(boolean isShow);
}
