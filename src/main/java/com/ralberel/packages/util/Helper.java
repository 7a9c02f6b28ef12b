/*
 * Static helpers that send analytics hits and start intents for other screens, for sharing, for
 * the store page and for links.
 */
package com.ralberel.packages.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;

/**
 * @description Analytics events, links, sharing and opening other screens and apps
 */
public class Helper {

    private static final String MARKET_URL = "market://details?id=";

    /**
     * @description Send an analytics event; nothing when the analytics id is empty
     */
    public static void sendEvent(Context context, String category, String action, String label) {
        // An empty id, the default until the data file sets one, turns events off.
        if (!Variables.analyticsID.equals("")) {
            // A new tracker is created for every event.
            GoogleAnalytics.getInstance(context).newTracker(Variables.analyticsID)
                    .send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
        }
    }

    public static void initOpenActivity(Context context, Class<?> activityClass) {
        context.startActivity(new Intent(context, activityClass));
    }

    public static void initShareApplication(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        // A chooser with a null title lets the user pick the app to share with.
        context.startActivity(Intent.createChooser(intent, null));
    }

    public static void initRateApplication(Context context) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + context.getPackageName())));
    }

    /**
     * @description Give a URL without a scheme the scheme "http://"
     */
    public static String onVerificationUrl(String url) {
        return url.startsWith("http://") || url.startsWith("https://") ? url : "http://" + url;
    }

    /**
     * @description Open an installed app, else its store page
     */
    public static void openApp(Context context, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launch activity, and the store page is opened instead.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_URL + packageName));
        }
        context.startActivity(intent);
    }
}
