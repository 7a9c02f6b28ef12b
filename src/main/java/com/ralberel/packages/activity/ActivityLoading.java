/*
 * Runs the start-up screen. It shows a spinner that cannot be cancelled and reads the premium flag
 * from the default shared preferences. When the device is online, it picks a JSON asset that
 * matches the device language and parses it in an AsyncTask; when offline, it offers to open the
 * Wi-Fi settings. The activity registers itself as the parser's CallbackJson. When callingBack
 * runs, it starts analytics, loads the launch interstitial and shows it if allowed, then dismisses
 * the spinner, finishes and opens ActivityMain. The premium flag is set before any AdsInterstitial
 * is built, because that class checks it in its constructor.
 */
package com.ralberel.packages.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.util.Log;

import com.ralberel.packages.R;
import com.ralberel.packages.ads.AdsInterstitial;
import com.ralberel.packages.interfaces.InterstitialBackListener;
import com.ralberel.packages.json.JsonDataParser;
import com.ralberel.packages.util.Variables;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityLoading extends ActivityAppParrent implements JsonDataParser.CallbackJson {

    private static final String TAG = "ActivityLoading";

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initHideStatusBar();
        setContentView(R.layout.activity_loading);

        // permitAll lifts every StrictMode thread check for the main thread, so disk or network
        // calls made on it are not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getString(R.string.loading));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();

        /**
         *  Checking if isPremium
         */
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        // The fallback is the current static value, so if the preference was never stored,
        // Variables.isNotPremium keeps its value.
        Variables.isNotPremium = prefs.getBoolean(getString(R.string.premium_pref), Variables.isNotPremium);

        /**
         *  Checking Network Connections
         */
        if (isOnline(this)) {
            initJsonParse();
        } else {
            // Offline, no parsing starts, so callingBack never runs, and both dialog buttons
            // finish this activity.
            noConnectionDialog(ActivityLoading.this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private synchronized void initJsonParse() {
        // The language code comes from the default locale: with "fr", "data-fr.json" is used if
        // the assets root lists it, otherwise "data-en.json". If listing the assets throws
        // IOException, only a stack trace is printed and no task starts.
        final String mLanguage = Locale.getDefault().getLanguage();
        try {
            List<String> mList = Arrays.asList(getResources().getAssets().list(""));
            if (mList.contains("data-" + mLanguage + ".json")) {
                new JsonParseTask(this).execute("data-" + mLanguage + ".json");
            } else {
                new JsonParseTask(this).execute("data-en.json");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored context is not read; the task works through the outer ActivityLoading instance.
     */
    public class JsonParseTask extends AsyncTask<String, String, JSONObject> {
        JsonDataParser jsonRemote;
        Context context;

        public JsonParseTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Log.d(TAG, "onPreExecute");
        }

        @Override
        protected JSONObject doInBackground(String... args) {
            JSONObject jsonData = null;
            jsonRemote = new JsonDataParser(ActivityLoading.this);

            // The callback is registered before the remote offers are requested, so any
            // callingBack the parser issues reaches this activity.
            jsonRemote.registerCallback(ActivityLoading.this); // Register Callback
            jsonRemote.getRemoteJsonOffers(); // Getting offers from remote server
            try {
                // args[0] is the asset name chosen in initJsonParse. On IOException or
                // JSONException, jsonData stays null and null is passed to onPostExecute.
                jsonData = jsonRemote.getDataStorageContent(args[0]);
            } catch (IOException | JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "doInBackground");
            return jsonData;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            try {
                // This runs on the UI thread after doInBackground, so jsonRemote is already set;
                // result may be null here.
                jsonRemote.getJsonMainData(result);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.d(TAG, "onPostExecute");
        }
    }

    /**
     * @description Initialize analytics and the launch interstitial, then open the main screen
     */
    @Override
    public void callingBack() {
        // A NameNotFoundException from the version-name lookup is only logged, so the ad and the
        // move to the main screen still happen.
        try {
            initGoogleAnalytics();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // loadInterstitial starts the load; showInterstitial only attaches a listener that shows
        // the ad once it loads. If the ID is empty, the user is premium or isAdsLaunch is false,
        // the listener fires at once.
        final AdsInterstitial adsInterstitial = new AdsInterstitial(this);
        adsInterstitial.loadInterstitial();
        adsInterstitial.showInterstitial(Variables.isAdsLaunch, new InterstitialBackListener() {
            @Override
            public void onCallMethod() {

                new Thread() {
                    @Override
                    public void run() {
                        if (mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                        }
                    }
                }.start();

                // Finishing before starting ActivityMain keeps the loading screen off the back
                // stack; startActivity still works after finish has been called.
                ActivityLoading.this.finish();
                Intent mainActivity = new Intent(ActivityLoading.this, ActivityMain.class);
                startActivity(mainActivity);
            }
        });
    }

    /**
     * @param context
     * @description Dialog to show if no Internet Connection networkStats
     */
    private void noConnectionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.network_dialog_title))
                .setMessage(R.string.network_dialog_description)
                .setCancelable(false)
                .setPositiveButton(R.string.enable, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        // Opens the Wi-Fi settings and closes this screen; connectivity is not
                        // checked again here.
                        context.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        dialog.cancel();
                        ActivityLoading.this.finish();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialog, final int id) {
                        ActivityLoading.this.finish();
                    }
                });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * @param mContext
     * @return true if connected @return false if not connected
     * @description Check Internet Connection networkStats
     */
    private boolean isOnline(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * @description sendEvent for google analytics data
     */
    private synchronized void initGoogleAnalytics() throws PackageManager.NameNotFoundException {
        String trackerString = Variables.analyticsID;
        // An empty analytics ID skips analytics completely.
        if (!trackerString.equals("")) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // The dispatch period is in seconds, so queued hits are sent every 30 minutes.
            analytics.setLocalDispatchPeriod(1800);

            Tracker tracker = analytics.newTracker(trackerString);
            tracker.enableExceptionReporting(true);
            tracker.enableAdvertisingIdCollection(true);
            tracker.enableAutoActivityTracking(true);
            tracker.setScreenName(getClass().getName());
            // Sends one "Launch" event with the package name as category and the installed
            // versionName as label.
            tracker.send(new HitBuilders.EventBuilder()
                    .setCategory(getPackageName())
                    .setAction("Launch")
                    .setLabel(getPackageManager().getPackageInfo(getPackageName(), 0).versionName)
                    .build());
        }
    }
}
