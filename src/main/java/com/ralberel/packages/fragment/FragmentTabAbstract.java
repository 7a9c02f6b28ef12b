/*
 * Gives pager fragments a title, which initTabs shows as the tab text and FragmentOfferWall uses
 * as its category.
 */
package com.ralberel.packages.fragment;

import android.support.v4.app.Fragment;

/**
 * @description A fragment of a tab, with the title that the tab shows
 */
public class FragmentTabAbstract extends Fragment {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
