/*
 * Stand-in for the Google Mobile Ads SDK, which is not served here: an ad view is a plain solid
 * block of its ad size, and loadAd reports onAdLoaded on the main looper.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class BaseAdView extends View {

    private AdSize adSize;
    private AdListener adListener;

    BaseAdView(Context context) {
        super(context);
        setBackgroundColor(0xFFFFC107);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    /**
     * Ignores the ID, which the real view keeps for loading.
     */
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /**
     * Always reports loaded, with no request or network use, unlike the real view.
     */
    public void loadAd(AdRequest adRequest) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        adListener = null;
    }

    /** A smart banner (negative height) is 50 dp high; other sizes take their height in dp. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = adSize == null ? 0 : adSize.getHeight() < 0 ? 50 : adSize.getHeight();
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                (int) (height * getResources().getDisplayMetrics().density));
    }
}
