/*
 * Wraps one InterstitialAd for an activity context. The context is cast to Activity so that
 * loading and showing run on the UI thread. The unit ID and request are set only when
 * Variables.interstitialID is non-empty and the user is not premium. The two show methods attach a
 * listener that shows the ad once it loads. The caller's InterstitialBackListener runs after the
 * ad is closed, after a failed load, or at once when ads are off. showInterstitial relies on an
 * earlier loadInterstitial call; showInterstitialWithProgress starts the load itself and shows a
 * spinner.
 */
package com.ralberel.packages.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.ralberel.packages.R;
import com.ralberel.packages.interfaces.InterstitialBackListener;
import com.ralberel.packages.util.Variables;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdsInterstitial {

    private static final String TAG = "AdsInterstitial";

    private Context context;
    private InterstitialAd interstitialAd;
    private AdRequest interstitialRequest;
    private ProgressDialog mProgressDialog;

    public AdsInterstitial(Context context) {
        this.context = context;

        interstitialAd = new InterstitialAd(context);
        if (!Variables.interstitialID.equals("") && Variables.isNotPremium) {
            interstitialAd.setAdUnitId(Variables.interstitialID);
            interstitialRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("6F4820435F87FE9BFDFD40316FB7A374")
                    .addTestDevice("C13738F902AA830F6239AE5F07CE07FB")
                    .build();
        }
    }

    public void showInterstitialWithProgress(boolean isLaunch, final InterstitialBackListener interstitialBackListener) {
        // This also needs the ad not to be loading already; when a load is in progress or isLaunch
        // is false, the callback runs straight away instead.
        if (!Variables.interstitialID.equals("") && Variables.isNotPremium && !interstitialAd.isLoading() && isLaunch) {
            loadInterstitial();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(context.getString(R.string.loading));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // The ad is shown first, then the spinner is dismissed.
                    onShowInterstitial();
                    onDismissProgress();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // A failed load dismisses the spinner and goes on without the ad.
                    super.onAdFailedToLoad(errorCode);
                    // A failed load dismisses the spinner and the callback continues the flow
                    // without an ad.
                    onDismissProgress();
                    if (interstitialBackListener != null) {
                        interstitialBackListener.onCallMethod();
                    }
                }

                @Override
                public void onAdClosed() {
                    // Closing the ad is the normal path back to the caller.
                    if (interstitialBackListener != null) {
                        interstitialBackListener.onCallMethod();
                    }
                }
            });

        } else {
            if (interstitialBackListener != null) {
                interstitialBackListener.onCallMethod();
            }
        }
    }

    public void loadInterstitial() {
        /**
         * @description Load Interstitial Ads if Interstitial Exists and ads visible
         */
        if (!Variables.interstitialID.equals("") && Variables.isNotPremium) {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // interstitialRequest is built only under the same condition that guards this
                    // call.
                    interstitialAd.loadAd(interstitialRequest);
                }
            });
        }
    }

    public void showInterstitial(boolean isLaunch, final InterstitialBackListener interstitialBackListener) {
        /**
         * @description Show Interstitial Ads if Interstitial Exists and ads visible
         */
        if (!Variables.interstitialID.equals("") && Variables.isNotPremium && isLaunch) {

            interstitialAd.setAdListener(new AdListener() {

                @Override
                public void onAdLoaded() {
                    onShowInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    if (interstitialBackListener != null) {
                        interstitialBackListener.onCallMethod();
                    }
                }

                @Override
                public void onAdClosed() {
                    if (interstitialBackListener != null) {
                        interstitialBackListener.onCallMethod();
                    }
                }
            });

        } else {
            if (interstitialBackListener != null) {
                interstitialBackListener.onCallMethod();
            }
        }
    }

    private void onShowInterstitial() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // show() is posted to the UI thread because listener callbacks and callers may run
                // elsewhere.
                interstitialAd.show();
            }
        });
    }

    private void onDismissProgress() {
        new Thread() {
            @Override
            public void run() {
                // mProgressDialog is created only in showInterstitialWithProgress, and this method
                // is called only from that method's listener.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }.start();
    }
}
