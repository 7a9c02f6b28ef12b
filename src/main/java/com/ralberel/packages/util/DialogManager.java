/*
 * Builds and shows an AlertDialog from inside a constructor, so creating an instance is what
 * displays it and no reference needs to be kept. The two-button form sends the positive choice
 * through AdsInterstitial; the one-button form only closes.
 */
package com.ralberel.packages.util;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.ralberel.packages.ads.AdsInterstitial;
import com.ralberel.packages.interfaces.InterstitialBackListener;

/**
 * @description A dialog with a title and a description. The positive button runs its listener
 * after an interstitial when isAds is set; the negative one runs its own listener, if any.
 */
public class DialogManager {

    public DialogManager(final Context context, String title, String description, String negativeText,
                         String positiveText, final boolean isAds, final InterstitialBackListener negativeListener,
                         final InterstitialBackListener positiveListener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setNegativeButton(negativeText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The negative listener may be null, and then the tap just closes the
                        // dialog.
                        if (negativeListener != null) {
                            negativeListener.onCallMethod();
                        }
                    }
                })
                .setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Creates a new AdsInterstitial for each tap and passes isAds and the
                        // listener to it unchanged.
                        new AdsInterstitial(context).showInterstitialWithProgress(isAds, positiveListener);
                    }
                })
                .show();
    }

    public DialogManager(Context context, String title, String description, String buttonText, boolean isAds) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(buttonText, null)
                .show();
    }
}
