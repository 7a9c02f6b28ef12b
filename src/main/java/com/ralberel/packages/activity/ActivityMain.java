/*
 * Hosts one page at a time in R.id.container, built from Variables.navItemList, along with a
 * banner and the remove-ads purchase. Pages call back through FragmentInterface, and purchase
 * results arrive through BillingProcessor.IBillingHandler; this class implements both. The first
 * page is the fallback for the fab, for Back from any other page and for a fresh start;
 * Variables.isFirstFragment tells onBackPressed which case applies.
 */
package com.ralberel.packages.activity;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.ralberel.packages.R;
import com.ralberel.packages.ads.AdsBanner;
import com.ralberel.packages.fragment.FragmentCustom;
import com.ralberel.packages.interfaces.FragmentInterface;
import com.ralberel.packages.items.NavItem;
import com.ralberel.packages.util.Variables;

/**
 * Main screen: the toolbar, the current page, the banner and the fab that opens the first page.
 */
public class ActivityMain extends ActivityAppParrent implements FragmentInterface, BillingProcessor.IBillingHandler {

    public static final String FRAGMENT_TITLE = "fragment_title";
    public static final String FRAGMENT_DATA = "fragment_data";

    /**
     * Static, so it always refers to the fab of the most recently created ActivityMain.
     */
    public static FloatingActionButton fab;

    private LinearLayout bannerLayout;
    private AdsBanner adsBanner;
    private BillingProcessor billingProcessor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHideStatusBar();
        initializeImageLoader();
        setContentView(R.layout.activity_main);
        initToolbar(false);
        initColorTheme(true, false);

        bannerLayout = findViewById(R.id.banner);
        adsBanner = new AdsBanner(this);
        // The activity is both the context and the handler that receives purchase and error
        // callbacks.
        billingProcessor = new BillingProcessor(this, this);

        fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigationFragment(Variables.navItemList.get(0));
            }
        });

        // On recreation the fragment manager restores the page that was open, so a new first page
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            openNavigationFragment(Variables.navItemList.get(0));
        }
    }

    @Override
    public void openNavigationFragment(NavItem navItem) {
        Bundle arguments = new Bundle();
        arguments.putString(FRAGMENT_TITLE, navItem.getTitle());
        // The elements JSON travels as the only entry of a string array under FRAGMENT_DATA.
        arguments.putStringArray(FRAGMENT_DATA, new String[]{navItem.getElements()});
        FragmentCustom fragmentCustom = new FragmentCustom();
        fragmentCustom.setArguments(arguments);
        // replace drops the current page from the container; commit runs the transaction later, on
        // the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragmentCustom).commit();
    }

    @Override
    public void onShowBanner(boolean isShow) {
        if (isShow) {
            adsBanner.initBannerAds(bannerLayout);
        } else {
            adsBanner.destroyBannerAds(bannerLayout);
        }
    }

    @Override
    public void onRemoveAds() {
        billingProcessor.purchase(this, Variables.productId);
    }

    /**
     * @description The remove-ads product is bought: turn the ads off for good
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Stores false under premium_pref, the same value isNotPremium gets, so it is kept in the
        // default shared preferences.
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putBoolean(getString(R.string.premium_pref), false).apply();
        Variables.isNotPremium = false;
        adsBanner.destroyBannerAds(bannerLayout);
        // Makes the system call onCreateOptionsMenu again.
        invalidateOptionsMenu();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        Toast.makeText(this, R.string.purchase_failed, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onBackPressed() {
        // Set elsewhere; while another page is showing, Back returns to the first page instead of
        // closing the screen.
        if (Variables.isFirstFragment) {
            super.onBackPressed();
        } else {
            openNavigationFragment(Variables.navItemList.get(0));
        }
    }
}
