/*
 * Base behaviour shared by the app's content fragments. While attached, it keeps the host activity
 * as a FragmentInterface callback. On every resume it sets the activity title and the floating
 * button's visibility from the fragment's title argument. It also serves a common options menu
 * whose actions go through Helper or the host callback. Links open only after the interstitial
 * helper, which subclasses must create in adsInterstitial, calls back.
 */
package com.ralberel.packages.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.ralberel.packages.R;
import com.ralberel.packages.activity.ActivityMain;
import com.ralberel.packages.activity.ActivityOfferWall;
import com.ralberel.packages.activity.ActivitySettings;
import com.ralberel.packages.ads.AdsInterstitial;
import com.ralberel.packages.interfaces.FragmentInterface;
import com.ralberel.packages.interfaces.InterstitialBackListener;
import com.ralberel.packages.util.Helper;
import com.ralberel.packages.util.Variables;

public class FragmentAbstract extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach, so calls through it are only valid while the
     * fragment is attached.
     */
    public FragmentInterface mFragmentInterface;
    /**
     * Left null here; initOpenUrl dereferences it, so a subclass must assign it (FragmentCustom
     * does so in onCreateView) before that method is called.
     */
    protected AdsInterstitial adsInterstitial;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Make sure that container activity implement the callback interface
        mFragmentInterface = (FragmentInterface) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mFragmentInterface = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A failure such as missing arguments, a null title or an empty navItemList is caught and
        // printed, and the remaining steps are skipped.
        try {
            String title = getArguments().getString(ActivityMain.FRAGMENT_TITLE);
            getActivity().setTitle(title);
            Helper.sendEvent(getContext(), getContext().getPackageName(), "Open Fragment", title);

            // The first navigation entry is treated as the home screen: the shared fab is hidden
            // and isFirstFragment is set, while every other title shows the fab. The match is by
            // title text, so any entry with the same title counts as first.
            if (title.equals(Variables.navItemList.get(0).getTitle())) {
                ActivityMain.fab.setVisibility(View.GONE);
                Variables.isFirstFragment = true;
            } else {
                ActivityMain.fab.setVisibility(View.VISIBLE);
                Variables.isFirstFragment = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.custom_menu, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem itemRemoveAds = menu.findItem(R.id.removeads);
        // Remove ads is hidden when the user is already premium or no product id is configured;
        // productId must not be null here.
        if (!Variables.isNotPremium || Variables.productId.equals(""))
            itemRemoveAds.setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.offerwall:
                Helper.initOpenActivity(getContext(), ActivityOfferWall.class);
                return true;
            case R.id.removeads:
                mFragmentInterface.onRemoveAds();
                return true;
            case R.id.share:
                Helper.initShareApplication(getContext());
                return true;
            case R.id.rate:
                Helper.initRateApplication(getContext());
                return true;
            case R.id.settings:
                Helper.initOpenActivity(getContext(), ActivitySettings.class);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
    * Open link
    * */
    public void initOpenUrl(final String url, boolean isInterstitial) {
        // The URL is passed through Helper.onVerificationUrl and opened with a VIEW intent only
        // when the interstitial helper invokes onCallMethod.
        adsInterstitial.showInterstitialWithProgress(isInterstitial, new InterstitialBackListener() {
            @Override
            public void onCallMethod() {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Helper.onVerificationUrl(url))));
            }
        });
    }

    protected void openNewFragment(String fragmentTitle) {
        // Titles starting with # are reserved action keys that mirror the menu items. Any other
        // title is looked up in navItemMap and handed to the host, which receives null for an
        // unknown title.
        if (fragmentTitle.equals("#OfferWall")) {
            Helper.initOpenActivity(getContext(), ActivityOfferWall.class);
        } else if (fragmentTitle.equals("#Share")) {
            Helper.initShareApplication(getContext());
        } else if (fragmentTitle.equals("#Rate")) {
            Helper.initRateApplication(getContext());
        } else if (fragmentTitle.equals("#RemoveAds")) {
            mFragmentInterface.onRemoveAds();
        } else if (fragmentTitle.equals("#Settings")) {
            Helper.initOpenActivity(getContext(), ActivitySettings.class);
        } else {
            mFragmentInterface.openNavigationFragment(Variables.navItemMap.get(fragmentTitle));
        }
    }
}
