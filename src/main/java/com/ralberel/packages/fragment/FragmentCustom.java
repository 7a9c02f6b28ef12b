/*
 * Builds a screen from a JSON array of element descriptors, passed as the first string of the
 * FRAGMENT_DATA argument. A background task parses the array into menu, native ad, list and offer
 * elements. Along the way it applies a settings entry that sets the column count, banner and
 * interstitial. The resulting list is then bound to a RecyclerView through
 * AdapterRecyclerViewCustom, which also receives this fragment. Navigation requested through
 * getNameFragment waits for the interstitial helper created in onCreateView.
 */
package com.ralberel.packages.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralberel.packages.R;
import com.ralberel.packages.activity.ActivityMain;
import com.ralberel.packages.adapter.AdapterRecyclerViewCustom;
import com.ralberel.packages.ads.AdsInterstitial;
import com.ralberel.packages.elements.Element;
import com.ralberel.packages.elements.ElementList;
import com.ralberel.packages.elements.ElementMenu;
import com.ralberel.packages.elements.ElementNative;
import com.ralberel.packages.interfaces.InterstitialBackListener;
import com.ralberel.packages.items.OfferItem;
import com.ralberel.packages.util.Variables;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCustom extends FragmentAbstract {

    private static final String TAG = "FragmentCustom";
    private View rootView;
    /**
     * Holds the parse start time during doInBackground, then the elapsed milliseconds; it is only
     * logged.
     */
    private long timeout;
    /**
     * Written by the background task from settings_element and read in onPostExecute. A value of 0
     * or 1 means a single-column list, and 2 or more means a staggered grid with that many
     * columns. It stays 1 when no settings entry appears.
     */
    private int columnLayoutNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_custom, container, false);
        setHasOptionsMenu(true);
        // Created before the task starts, because a parsed settings entry calls
        // setSettingsFragment, which uses it.
        adsInterstitial = new AdsInterstitial(getContext());

        try {
            // A missing arguments bundle or an empty data array throws here; the error is printed
            // and the inflated layout is returned with no items.
            new CustomElementsTask(getContext()).execute(getArguments().getStringArray(ActivityMain.FRAGMENT_DATA)[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rootView;
    }

    /*
     * Setup new array elements with new data
     * */
    public class CustomElementsTask extends AsyncTask<String, String, List<Element>> {
        private ProgressDialog mProgressDialog;
        private Context context;

        public CustomElementsTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(getString(R.string.loading));
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The user cannot dismiss it, so the spinner stays until onPostExecute closes it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
            Log.d(TAG, "onPreExecute");
        }

        @Override
        protected List<Element> doInBackground(String... params) {
            timeout = System.currentTimeMillis();
            List<Element> customElements = new ArrayList<>();

            JSONArray mainArr = null;
            try {
                // Malformed JSON leaves mainArr null, so the task returns an empty list and the
                // screen shows no items.
                mainArr = new JSONArray(params[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (mainArr != null) {
                for (int i = 0; i != mainArr.length(); i++) {
                    JSONObject json = null;
                    try {
                        json = (JSONObject) mainArr.get(i);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (json != null) {

                        // Dispatch is on the id field. Entries with an unknown or missing id are
                        // ignored, and the other entries keep their array order in the output
                        // list.
                        switch (json.optString("id")) {
                            case "settings_element":

                                // optInt yields 0 when column_layout is absent, which
                                // onPostExecute treats like 1.
                                columnLayoutNumber = json.optInt("column_layout");
                                final boolean onInterstitial = json.optBoolean("on_interstitial");
                                final boolean onBanner = json.optBoolean("on_banner");

                                ((Activity) getContext()).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setSettingsFragment(onInterstitial, onBanner);

                                    }
                                });
                                break;
                            case "menu_element":
                                ElementMenu elementMenu = new ElementMenu();
                                elementMenu.setTextTitle(json.optString("menu_text_title"));
                                elementMenu.setLinkPreviewImage(json.optString("menu_link_preview_image"));
                                elementMenu.setLinkFragment(json.optString("menu_link_fragment"));
                                customElements.add(elementMenu);
                                break;
                            case "native_ads_element":
                                ElementNative nativeAds = new ElementNative();
                                nativeAds.setNativeID(json.optString("native_id"));
                                // optInt gives 0 when native_height is missing.
                                nativeAds.setNativeHeight(json.optInt("native_height"));
                                customElements.add(nativeAds);
                                break;
                            case "list_element":
                                ElementList elementList = new ElementList();
                                elementList.setTextTitle(json.optString("list_text_title"));
                                elementList.setTextDescription(json.optString("list_text_description"));
                                elementList.setTextButton(json.optString("list_text_button"));
                                elementList.setLinkPreviewImage(json.optString("list_link_preview_image"));
                                elementList.setLinkUrl(json.optString("list_link_url"));
                                elementList.setLinkFragment(json.optString("list_link_fragment"));
                                elementList.setLinkDownload(json.optString("list_download_link_file"));
                                elementList.setPathSavedFile(json.optString("list_download_path_file"));
                                elementList.setLayoutType(json.optInt("list_type"));
                                elementList.setAds(json.optBoolean("list_is_ads"));
                                customElements.add(elementList);
                                break;
                            case "offer_element":

                                // One offer is picked at random from the shared list each time the
                                // screen is built, and the element is left out when no offers are
                                // loaded. For example, with 3 offers nextInt(3) returns 0, 1 or 2.
                                if (Variables.offerItemList != null && !Variables.offerItemList.isEmpty()) {
                                    Log.d(TAG, "doInBackground: Variables.offerItemList.size()" + Variables.offerItemList.size());

                                    Random random = new Random();
                                    OfferItem offerItem = Variables.offerItemList.get(random.nextInt(Variables.offerItemList.size()));
                                    customElements.add(offerItem);
                                }
                                break;
                        }
                    }
                }
            }

            timeout = System.currentTimeMillis() - timeout;
            Log.d(TAG, "TimeOut: getCustomElementList " + timeout);
            return customElements;
        }

        @Override
        protected void onPostExecute(List<Element> customElements) {
            RecyclerView recyclerView = rootView.findViewById(R.id.recycleView);

            // For example, column_layout 3 gives a vertical staggered grid with 3 spans, while 0
            // or 1 gives a plain vertical list.
            switch (columnLayoutNumber) {
                case 1:
                case 0:
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                    break;
                default:
                    recyclerView.setLayoutManager(new StaggeredGridLayoutManager(columnLayoutNumber, StaggeredGridLayoutManager.VERTICAL));
                    break;
            }

            // Tells RecyclerView that adapter content changes do not alter its own size, so it can
            // skip relayout of itself.
            recyclerView.setHasFixedSize(true);

            recyclerView.setAdapter(new AdapterRecyclerViewCustom(getContext(), FragmentCustom.this, customElements));

            new Thread() {
                public void run() {
                    if (mProgressDialog.isShowing()) mProgressDialog.dismiss();
                }
            }.start();

            Log.d(TAG, "onPostExecute");
        }
    }

    /**
     * Applies settings_element: the host is told whether to show the banner, and the interstitial
     * helper is asked to show one with no follow-up callback. Exceptions, such as a cleared host
     * callback after detach, are caught and printed.
     */
    private void setSettingsFragment(boolean isInterstitial, boolean isBannerShow) {

        try {
            mFragmentInterface.onShowBanner(isBannerShow);
            adsInterstitial.showInterstitialWithProgress(isInterstitial, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
    * Get fragment name for open
    * */
    public void getNameFragment(final String fragmentTitle, boolean isInterstitial) {
        // Navigation waits for the interstitial helper to invoke the callback. openNewFragment
        // then resolves either a reserved # action or a navigation entry.
        adsInterstitial.showInterstitialWithProgress(isInterstitial, new InterstitialBackListener() {
            @Override
            public void onCallMethod() {
                openNewFragment(fragmentTitle);
            }
        });
    }

    /**
     * Returns the value from the last parsed settings entry, or 1 before one has been parsed.
     */
    public int getColumnLayoutNumber() {
        return columnLayoutNumber;
    }

}
