/*
 * Mutable static state shared by all screens. The defaults hold until JsonDataParser overwrites
 * them, and an empty string means a setting is unset. The parser fills the lists, and screens and
 * adapters read them. Tests replace offersUrl and reset several of these fields.
 */
package com.ralberel.packages.util;

import com.ralberel.packages.items.NavItem;
import com.ralberel.packages.items.OfferItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description App-wide values: the settings of the data file, its pages and the offers
 */
public class Variables {

    public static boolean isNotPremium = true;
    public static boolean isAdsLaunch = true;
    public static boolean isFirstFragment = true;

    public static String bannerID = "";
    public static String interstitialID = "";
    public static String nativeID = "";
    public static int nativeHeight = 150;
    public static String analyticsID = "";
    public static String productId = "";
    public static String colorPrimary = "";

    public static String offersUrl = "http://127.0.0.1:8000/offers.json";

    public static List<NavItem> navItemList = new ArrayList<>();
    public static Map<String, NavItem> navItemMap = new HashMap<>();
    public static List<OfferItem> offerItemList = new ArrayList<>();
}
