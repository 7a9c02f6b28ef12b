/*
 * Builds a NativeExpressAdView as wide as the screen minus 30 dp. It uses either
 * Variables.nativeID and nativeHeight or a given unit ID and height. getNativeAdView starts the
 * load behind a spinner, keeps the view hidden until the ad arrives and returns the view for the
 * caller to add to its layout. When Variables.nativeID is empty or the user is premium, the view
 * is returned without a size, unit ID or request. The context must be an Activity, because it is
 * cast to read the display.
 */
package com.ralberel.packages.ads;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralberel.packages.R;
import com.ralberel.packages.util.Helper;
import com.ralberel.packages.util.Variables;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.NativeExpressAdView;

public class AdsNative {

    private static final String TAG = "NativeAdmob";
    private Context context;

    private NativeExpressAdView adView;
    private ProgressDialog mProgressDialog;

    public AdsNative(Context context) {
        this.context = context;
        adView = new NativeExpressAdView(context);
        if (!Variables.nativeID.equals("") && Variables.isNotPremium) {
            adView.setAdSize(new AdSize(getFullWidth(), Variables.nativeHeight));
            adView.setAdUnitId(Variables.nativeID);
        }
    }

    public AdsNative(Context context, String adUnitId, int adHeight) {
        this.context = context;
        adView = new NativeExpressAdView(context);
        // The check uses Variables.nativeID, not the adUnitId passed in, so an empty global ID
        // turns this constructor off too.
        if (!Variables.nativeID.equals("") && Variables.isNotPremium) {
            adView.setAdSize(new AdSize(getFullWidth(), adHeight));
            adView.setAdUnitId(adUnitId);
        }
    }

    public View getNativeAdView() {
        /**
         * @description visible only Native Ads ID not empty and Native Ads are visible
         */
        if (!Variables.nativeID.equals("") && Variables.isNotPremium) {

            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                    .addTestDevice("6F4820435F87FE9BFDFD40316FB7A374")
                    .addTestDevice("C13738F902AA830F6239AE5F07CE07FB")
                    .build();

            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(context.getString(R.string.loading));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

            adView.loadAd(adRequest);
            // The view stays hidden until onAdLoaded; after a failure it remains GONE.
            adView.setVisibility(View.GONE);

            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    Log.d(TAG, "onAdFailedToLoad: Native Ads");
                    // A failure is reported through Helper.sendEvent, with the requested ad size
                    // as its text.
                    Helper.sendEvent(context, context.getPackageName(), "NativeAds Failed", String.valueOf(adView.getAdSize()));
                    onDismissProgress();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    Log.d(TAG, "onAdLoaded: Native Ads");
                    adView.setVisibility(View.VISIBLE);
                    onDismissProgress();
                }
            });

            /**
             * @description create layoutparams for native ads
             */
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes pixels, so the 7-pixel gap does not scale with density.
            layoutParams.setMargins(7, 7, 7, 7);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            adView.setLayoutParams(layoutParams);
        }
        // The view is returned even when the ads check fails, in which case it was never
        // configured or loaded.
        return adView;
    }

    private int getFullWidth() {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = context.getResources().getDisplayMetrics().density;
        // Width in dp is pixels divided by density: 1080 px at density 3.0 gives 360 dp.
        float dpWidth = outMetrics.widthPixels / density;

        // The dp width is truncated before subtracting: 411.4 dp becomes 411, then 381 after
        // removing 30.
        int width = ((int) dpWidth) - 30;
        Log.d(TAG, "buildNativeAdmobFragment: " + dpWidth + " " + width);
        return width;
    }

    private void onDismissProgress() {
        new Thread() {
            @Override
            public void run() {
                // Only getNativeAdView's listener calls this, after that method has created
                // mProgressDialog.
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        }.start();
    }
}
