/*
 * Wraps one smart-size banner AdView that uses Variables.bannerID. The ad request lists the
 * emulator and two fixed device IDs as test devices. initBannerAds places the banner into a given
 * LinearLayout and loads it, and destroyBannerAds destroys the view and empties the layout.
 */
package com.ralberel.packages.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.ralberel.packages.util.Variables;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

public class AdsBanner {

    private AdView adView = null;
    private AdRequest bannerRequest;

    public AdsBanner(Context context) {

        adView = new AdView(context);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(Variables.bannerID);

        bannerRequest = new AdRequest.Builder()
                .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
                .addTestDevice("6F4820435F87FE9BFDFD40316FB7A374")
                .addTestDevice("C13738F902AA830F6239AE5F07CE07FB")
                .build();
    }

    public void initBannerAds(final LinearLayout adLayout) {
        /**
         * @description Show Banner Ads Code Here if Banner Does not exists and ads visible
         */
        if (!Variables.bannerID.equals("") && adLayout.getChildCount() == 0 && Variables.isNotPremium) {
            adLayout.setVisibility(View.VISIBLE);
            adLayout.addView(adView);
            adView.loadAd(bannerRequest);
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    // On a failed load only the ad view is hidden; the layout keeps the visibility
                    // set above.
                    adView.setVisibility(View.GONE);
                    super.onAdFailedToLoad(errorCode);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }
            });
        }
    }

    public void destroyBannerAds(LinearLayout adLayout) {
        if (adView != null) {
            adView.destroy();
        }
        // Emptying the layout lets a later initBannerAds pass its child-count check again.
        if (adLayout.getChildCount() > 0) {
            adLayout.removeAllViews();
        }
    }
}
