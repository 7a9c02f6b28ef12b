/*
 * Checks the main screen. It covers the first page's element kinds and ads, links between pages,
 * the fab and back, and the list URL, share, rate and settings intents. It also covers remove-ads
 * purchases and analytics events. Each test launches ActivityMain through the base class and reads
 * state from views, static Variables and the Robolectric shadows for started activities, toasts
 * and logs. The billing stub fakes a purchase, and the Tracker stub's log shows which events were
 * sent.
 */
package com.ralberel.packages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.google.android.gms.ads.NativeExpressAdView;
import com.ralberel.packages.activity.ActivityMain;
import com.ralberel.packages.activity.ActivityOfferWall;
import com.ralberel.packages.activity.ActivitySettings;
import com.ralberel.packages.util.Helper;
import com.ralberel.packages.util.Variables;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends AppTestBase {

    @Test
    public void pageShowsEachElementKindAndTheBanner() {
        ActivityMain main = launch();
        RecyclerView list = page(main);

        // The first page holds six items, and the item at position 4 is the native ad slot checked
        // below.
        assertEquals(6, list.getAdapter().getItemCount());
        assertTrue(texts(list).containsAll(List.of("Offer wall", "Guide", "Go")));
        // findViewByPosition gives null for an item that isn't laid out, so this check needs
        // position 4 to be on screen.
        View nativeSlot = list.getLayoutManager().findViewByPosition(4);
        assertTrue(((ViewGroup) nativeSlot).getChildAt(0) instanceof NativeExpressAdView);
        assertEquals(1, ((ViewGroup) main.findViewById(R.id.banner)).getChildCount());
        // The Tracker stub logs each hit's field map, for example {category=..., action=...,
        // label=Home}. Finding label=Home in that log shows that an event with that label was
        // sent.
        assertTrue(ShadowLog.getLogsForTag("Tracker").toString().contains("label=Home"));
    }

    @Test
    public void linksOpenPagesAndFabAndBackReturnToTheFirst() {
        ActivityMain main = launch();
        click(page(main), "Downloads");
        openPage(main, "Downloads");
        // The Downloads page is laid out as a staggered grid.
        assertTrue(page(main).getLayoutManager() instanceof StaggeredGridLayoutManager);
        // Away from the first page the fab shows, and the banner holds no ad view.
        assertEquals(View.VISIBLE, ActivityMain.fab.getVisibility());
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.banner)).getChildCount());

        // The fab leads back to the first page, where it is hidden again.
        ActivityMain.fab.performClick();
        openPage(main, "Home");
        assertEquals(View.GONE, ActivityMain.fab.getVisibility());

        click(page(main), "Go");
        openPage(main, "Downloads");
        // The first back press returns from Downloads to Home; the second, on the first page,
        // finishes the activity.
        main.onBackPressed();
        openPage(main, "Home");
        main.onBackPressed();
        assertTrue(main.isFinishing());

        // finish only marks the activity as finishing without destroying it, so its page still
        // takes this click.
        click(page(main), "Offer wall");
        assertEquals(ActivityOfferWall.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linkWithAnAdThatFailsToLoadStillOpensItsPage() {
        ActivityMain main = launch();
        ConnectivityManager manager = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the link's ad can't load, yet the link must still open its page.
        shadowOf(manager).setActiveNetworkInfo(null);
        click(page(main), "Go");
        openPage(main, "Downloads");
    }

    @Test
    public void listUrlShareRateAndSettingsSendTheirIntents() {
        ActivityMain main = launch();
        click(page(main), "Read");
        assertEquals("http://example.com/guide", shadowOf(main).getNextStartedActivity().getDataString());

        shadowOf(main).clickMenuItem(R.id.share);
        // Share starts a chooser, so the ACTION_SEND intent is read from the chooser's
        // EXTRA_INTENT extra.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=com.ralberel.packages"));

        shadowOf(main).clickMenuItem(R.id.rate);
        assertEquals("market://details?id=com.ralberel.packages", shadowOf(main).getNextStartedActivity().getDataString());

        shadowOf(main).clickMenuItem(R.id.settings);
        Intent settings = shadowOf(main).getNextStartedActivity();
        // The settings screen is built from the very intent the menu started. Its about text puts
        // the app name and the version on two lines.
        TextView about = Robolectric.buildActivity(ActivitySettings.class, settings).setup().get().findViewById(R.id.about);
        assertEquals("Packages\nVersion 1.0", about.getText().toString());
    }

    @Test
    public void removeAdsUnpaidKeepsAdsAndBoughtTurnsThemOff() {
        ActivityMain main = launch();
        page(main);
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // No product is marked bought yet, so the billing stub reports onBillingError at once;
        // this must give the purchase_failed toast and keep the ads.
        shadowOf(main).clickMenuItem(R.id.removeads);
        assertEquals(main.getString(R.string.purchase_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(Variables.isNotPremium);
        assertTrue(toolbar.getMenu().findItem(R.id.removeads).isVisible());

        // From here on, purchases of remove_ads in the billing stub report onProductPurchased.
        BillingProcessor.markPurchasedForTest("remove_ads");
        shadowOf(main).clickMenuItem(R.id.removeads);
        waitFor(() -> !toolbar.getMenu().findItem(R.id.removeads).isVisible());
        assertFalse(Variables.isNotPremium);
        // The default is true, so this check also fails if premium_pref was never written; after
        // the purchase it holds false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("premium_pref", true));
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.banner)).getChildCount());
    }

    @Test
    public void noAnalyticsIdSendsNoEvent() {
        // An empty analytics ID must keep sendEvent from sending anything, so nothing reaches the
        // Tracker stub's log.
        Variables.analyticsID = "";
        Helper.sendEvent(Robolectric.setupActivity(ActivitySettings.class), "category", "action", "label");
        assertTrue(ShadowLog.getLogsForTag("Tracker").isEmpty());
    }
}
