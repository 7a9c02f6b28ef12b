/*
 * Shows offers in tabs, one tab per distinct category. onCreate shows a spinner, empties the
 * shared Variables.offerItemList and asks JsonDataParser for the remote offers, with this activity
 * as callback. When callingBack runs, it builds the fragments from the categories found in that
 * list, sets up the tabs, toolbar and colour theme, and dismisses the spinner. The parser has to
 * fill offerItemList before callingBack runs, because the tabs are built from its contents.
 */
package com.ralberel.packages.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.View;

import com.ralberel.packages.R;
import com.ralberel.packages.fragment.FragmentOfferWall;
import com.ralberel.packages.fragment.FragmentTabAbstract;
import com.ralberel.packages.json.JsonDataParser;
import com.ralberel.packages.util.Variables;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ActivityOfferWall extends ActivityAppParrent implements JsonDataParser.CallbackJson {

    private static final String TAG = "ActivityOfferWall";

    private static final int LAYOUT = R.layout.activity_offerwall;
    private ProgressDialog mProgressDialog;
    private HashSet<String> categoryList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHideStatusBar();
        initializeImageLoader();
        setContentView(LAYOUT);

        /**
         * @description When Activity Start Setting up ProgressBar
         */
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        /**
         * @description Clear the offer list before loading it again
         */
        if (!Variables.offerItemList.isEmpty()) {
            // Emptying the list first means the categories are built only from offers of this
            // load, not from offers left by an earlier visit.
            Variables.offerItemList.clear();
        }

        /**
         * @description initiate JsonParseOffer
         */
        JsonDataParser jsonDataParser = new JsonDataParser(this);
        jsonDataParser.registerCallback(this);
        jsonDataParser.getRemoteJsonOffers();
    }

    /**
     * @description Initiate Tabs and adding Fragments
     */
    private void initTabsMap() {

        getCategories();
        // tabs is not declared here. Keys run from 0 to n-1 in HashSet iteration order, so the tab
        // order need not follow the order of the offers.
        tabs = new HashMap<>();
        int position = 0;
        for (String category : categoryList) {
            FragmentOfferWall fragmentOfferWall = FragmentOfferWall.getInstance();
            fragmentOfferWall.setTitle(category);
            tabs.put(position, fragmentOfferWall);
            position++;
        }

    }

    /**
     * @param tabs
     * @description Method to hide Tab if only one category
     */
    private void initTabLayout(Map<Integer, FragmentTabAbstract> tabs) {
        Log.d(TAG, "initTabLayout: " + tabs.size());
        // Zero or one category hides the tab strip, since a single tab needs no switching.
        if (tabs.size() <= 1) {
            TabLayout tabLayout = findViewById(R.id.tabLayout);
            tabLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // Back closes the screen with a slide animation instead of the default transition.
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    private void getCategories() {
        // The HashSet drops duplicates: offers in "Games", "Games" and "Apps" give two categories
        // and so two tabs.
        categoryList = new HashSet<>();
        for (int i = 0; i < Variables.offerItemList.size(); i++) {
            categoryList.add(Variables.offerItemList.get(i).getCategory());
        }
    }

    /**
     * @description Execute tab data and initializing toolbar
     */
    @Override
    public void callingBack() {
        // initTabsMap must run first, because initTabs and initTabLayout read the tabs map it
        // builds.
        initTabsMap();
        initTabs(tabs);
        initTabLayout(tabs);
        initToolbar(true);
        initColorTheme(true, true);
        if (mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
