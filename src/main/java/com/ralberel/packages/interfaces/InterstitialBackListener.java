/*
 * DialogManager hands its positive-button listener to AdsInterstitial as this callback.
 */
package com.ralberel.packages.interfaces;

/**
 * @description Called when an interstitial is closed, or at once when none is shown
 */
public interface InterstitialBackListener {

    void onCallMethod();
}
