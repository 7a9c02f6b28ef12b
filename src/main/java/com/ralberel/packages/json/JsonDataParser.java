/*
 * Loads app data into the static fields of Variables in two steps. First the caller reads an asset
 * file with getDataStorageContent and passes it to getJsonMainData, which runs synchronously. Then
 * getRemoteJsonOffers fetches the offers on a background thread and appends them. The end of the
 * remote step is reported only through the callback set with registerCallback, and it runs on the
 * main thread.
 */
package com.ralberel.packages.json;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ralberel.packages.items.NavItem;
import com.ralberel.packages.items.OfferItem;
import com.ralberel.packages.util.Variables;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the data file from the assets and the offers file from Variables.offersUrl into Variables.
 */
public class JsonDataParser {

    private static final String TAG = "JsonDataParser";

    private Context context;
    private CallbackJson callbackJson;

    public interface CallbackJson {
        void callingBack();
    }

    public JsonDataParser(Context context) {
        this.context = context;
    }

    /**
     * Must be registered before the offers load finishes; with no callback the list is still
     * filled, but nothing is notified.
     */
    public void registerCallback(CallbackJson callbackJson) {
        this.callbackJson = callbackJson;
    }

    /**
     * @param name asset file name
     * @description Read a JSON file from the assets
     */
    public JSONObject getDataStorageContent(String name) throws IOException, JSONException {
        // readText closes the asset stream; a missing file throws IOException and bad JSON throws
        // JSONException.
        return new JSONObject(readText(context.getAssets().open(name)));
    }

    /**
     * @description Set Variables from "settings" and the pages from "navigation"
     */
    public void getJsonMainData(JSONObject json) throws JSONException {
        // getJSONObject and getJSONArray throw when settings or navigation is missing, while
        // optString gives an empty string for a missing key, which other code treats as not set.
        JSONObject settings = json.getJSONObject("settings");
        Variables.bannerID = settings.optString("banner_id");
        Variables.interstitialID = settings.optString("interstitial_id");
        Variables.nativeID = settings.optString("native_id");
        // A missing native_height keeps the current value, which is 150 at start.
        Variables.nativeHeight = settings.optInt("native_height", Variables.nativeHeight);
        Variables.analyticsID = settings.optString("analytics_id");
        Variables.productId = settings.optString("product_id");
        Variables.isAdsLaunch = settings.optBoolean("ads_launch", true);
        Variables.colorPrimary = settings.optString("color_primary");

        JSONArray navigation = json.getJSONArray("navigation");
        // Both are cleared first, so parsing again replaces the pages instead of duplicating them.
        // With two pages of the same title, the list keeps both but the map keeps only the last.
        Variables.navItemList.clear();
        Variables.navItemMap.clear();
        for (int i = 0; i < navigation.length(); i++) {
            JSONObject page = navigation.getJSONObject(i);
            NavItem navItem = new NavItem(page.getString("title"), page.getJSONArray("elements").toString());
            Variables.navItemList.add(navItem);
            Variables.navItemMap.put(navItem.getTitle(), navItem);
        }
        Log.d(TAG, "getJsonMainData: pages " + Variables.navItemList.size());
    }

    /**
     * @description Load the offers into Variables.offerItemList, then call callingBack whether
     * the load succeeded or failed
     */
    public void getRemoteJsonOffers() {
        // doInBackground runs off the main thread and onPostExecute runs on it, so Variables is
        // changed only on the main thread.
        new AsyncTask<String, Void, JSONArray>() {
            @Override
            protected JSONArray doInBackground(String... urls) {
                try {
                    return new JSONObject(readText(new URL(urls[0]).openStream())).getJSONArray("offers");
                } catch (IOException | JSONException e) {
                    Log.d(TAG, "getRemoteJsonOffers: " + e);
                    // Failure returns null, which skips the loop but still calls back, so the
                    // caller goes on without offers.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(JSONArray offers) {
                // Appends without clearing, so a second load adds the offers again.
                for (int i = 0; offers != null && i < offers.length(); i++) {
                    JSONObject json = offers.optJSONObject(i);
                    OfferItem offerItem = new OfferItem();
                    offerItem.setTextTitle(json.optString("title"));
                    offerItem.setTextDescription(json.optString("description"));
                    offerItem.setLinkPreviewImage(json.optString("image"));
                    offerItem.setLinkUrl(json.optString("url"));
                    // isNull is true both for a missing key and for a JSON null, and either way
                    // the category stays null.
                    offerItem.setCategory(json.isNull("category") ? null : json.optString("category"));
                    Variables.offerItemList.add(offerItem);
                }
                if (callbackJson != null) {
                    callbackJson.callingBack();
                }
            }
        }.execute(Variables.offersUrl);
    }

    private static String readText(InputStream input) throws IOException {
        try (InputStream in = input) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
            }
            // The bytes are all gathered before decoding, so a UTF-8 character split across two
            // reads stays whole.
            return out.toString("UTF-8");
        }
    }
}
