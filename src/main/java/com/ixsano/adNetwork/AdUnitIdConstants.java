/*
 * Holds string constants that name ad placements across the app, grouped by the prefix of their
 * values: ADMOB_ for AdMob units, DFP_ for ad manager unit paths and FB_ for Facebook placements.
 * The values are descriptive names such as ADMOB_AD_UNIT_ID_DEFAULT rather than numeric ids. The
 * class has no methods, so it only supplies shared string keys.
 */
package com.ixsano.adNetwork;

public class AdUnitIdConstants {
    /**
     * The two interstitial values differ only by the _APP_EXIT suffix, so using the wrong constant
     * targets the other placement.
     */
    public static final String INTERSTITIAL_AD_UNIT_ID_APP_EXIT = "ADMOB_AD_UNIT_ID_INTERSTITIAL_APP_EXIT";
    public static final String INTERSTITIAL_AD_UNIT_ID = "ADMOB_AD_UNIT_ID_INTERSTITIAL";
    public static final String COMMUNITY = "ADMOB_AD_UNIT_ID_COMMUNITY";
    public static final String DEFAULT_AD_UNIT_ID = "ADMOB_AD_UNIT_ID_DEFAULT";


    /**
     * Screen-specific AdMob units: question bank list and read page, mock test rewarded video,
     * current affairs list and read, and notification listing and description each get their own
     * value.
     */
    public static final String QUESTION_BANK_LIST = "ADMOB_AD_UNIT_ID_QUESTION_BANK_LIST";
    public static final String QUESTION_BANK_READ_PAGE = "ADMOB_AD_UNIT_ID_QUESTION_BANK_READ_PAGE";
    public static final String MOCK_TEST_REWARDED_VIDEO_AD = "ADMOB_AD_UNIT_ID_MOCK_TEST_REWARDED_VIDEO";
    public static final String CURRENT_AFFAIRS_LIST = "ADMOB_AD_UNIT_ID_CURRENT_AFFAIRS_LIST";
    public static final String CURRENT_AFFAIRS_READ = "ADMOB_AD_UNIT_ID_CURRENT_AFFAIRS_READ";
    public static final String NOTIFICATION_LISTING = "ADMOB_AD_UNIT_ID_NOTIFICATION_LISTING";
    public static final String NOTIFICATION_DESCRIPTION = "ADMOB_AD_UNIT_ID_NOTIFICATION_DESCRIPTION";

    /**
     * DFP values use a DFP_AD_UNIT_PATH_ prefix; the bottom banner and the interstitial come
     * first.
     */
    public static final String DFP_AD_UNIT_ID = "DFP_AD_UNIT_PATH_BOTTOM";
    public static final String INTERSTITIAL_AD_UNIT_ID_APP_EXIT_DFP = "DFP_AD_UNIT_PATH_INTERSTITIAL";

    /**
     * From here most DFP values end in a size and format such as 360x100, 336x280, 320x50_STICKY
     * or 300x250_NATIVE; where a constant name and its value give different sizes, the value is
     * the string the constant actually carries.
     */
    public static final String PLUSHOME_360x100 = "DFP_AD_UNIT_PATH_PLUS_HOME_360x100";
    public static final String BENCHMARKING_DFP_AD_UNIT_360x100 = "DFP_AD_UNIT_PATH_BENCHMARK_360x100";
    public static final String SLIDER_DFP_AD_UNIT_336X280 = "DFP_AD_UNIT_PATH_STORE_FEATURED_SLIDER_336x280";
    public static final String CURRENT_AFFAIRS_DFP_DIALOG_360x100 = "DFP_AD_UNIT_PATH_CA_DIALOG_360x100";
    /**
     * Its value is the same string as COMMUNITY_LISTING_300x250_NATIVE, so the two constants
     * resolve to one placement and editing one leaves the other unchanged.
     */
    public static final String DEFAULT_DFP_AD_UNIT_320x50 = "DFP_AD_UNIT_PATH_COMMUNITY_LISTING_300x250_NATIVE";
    public static final String NATIVE_AD_DFP = "DFP_AD_UNIT_PATH_NATIVE_AD";
    public static final String SEARCH_DFP_AD_UNIT_320x50 = "DFP_AD_UNIT_PATH_SEARCH_320x50_STICKY";
    public static final String CURRENT_AFFAIRS_DFP_AD_UNIT_320x50 = "DFP_AD_UNIT_PATH_CURRENT_AFFAIR_320x50_STICKY";
    public static final String EBOOK_READING_320x50 = "DFP_AD_UNIT_PATH_EBOOK_READING_320x50_STICKY";
    public static final String QUESTIONBANK_LISTING_320x50 = "DFP_AD_UNIT_PATH_QUESTION_BANK_LISTING_320x50_STICKY";
    public static final String QUESTIONBANK_READING_320x50 = "DFP_AD_UNIT_PATH_QUESTION_BANK_READING_320x50_STICKY";
    public static final String NOTIFICATION_LISTING_320x50 = "DFP_AD_UNIT_PATH_NOTIFICATION_LISTING_320x50_STICKY";
    public static final String NOTIFICATION_READING_320x50 = "DFP_AD_UNIT_PATH_NOTIFICATION_READING_320x50_STICKY";
    /**
     * The value names a 300x250 native unit, not a 320x50 one.
     */
    public static final String NOTIFICATION_READING_320x50_NATIVE = "DFP_AD_UNIT_PATH_NOTIFICATION_READING_300x250_NATIVE";
    public static final String NOTIFICATION_LISTING_320x50_NATIVE = "DFP_AD_UNIT_PATH_NOTIFICATION_LISTING_320x50_NATIVE";
    /**
     * Same value as NOTIFICATION_READING_320x50, so both constants point at one placement.
     */
    public static final String NOTIFICATION_DETAIL_DFP_AD_UNIT_320x50 = "DFP_AD_UNIT_PATH_NOTIFICATION_READING_320x50_STICKY";
    /**
     * The value names an interstitial for the discuss section; MY_PURCHASE_DFP_AD_UNIT_320x50
     * below likewise carries an interstitial value for my products.
     */
    public static final String COMMUNITY_DFP_AD_UNIT_320x50 = "DFP_AD_UNIT_PATH_DISCUSS_320x50_INTERSTITIAL";

    public static final String SEARCHRESULT_LISTING_320x50 = "DFP_AD_UNIT_PATH_SEARCH_RESULT_LISTING_320x50_STICKY";
    public static final String COMMUNITY_LISTING_320x50 = "DFP_AD_UNIT_PATH_COMMUNITY_LISTING_320x50_STICKY";
    public static final String CURRENTAFFAIRS_LISTING_320x50 = "DFP_AD_UNIT_PATH_CURRENT_AFFAIRS_LISTING_320x50_STICKY";
    public static final String CURRENTAFFAIRS_READING_320x50 = "DFP_AD_UNIT_PATH_CURRENT_AFFAIRS_READING_320x50_STICKY";
    public static final String COMMUNITY_LISTING_300x250_NATIVE = "DFP_AD_UNIT_PATH_COMMUNITY_LISTING_300x250_NATIVE";
    public static final String HOMEPAGE_320x50_NATIVE = "DFP_AD_UNIT_PATH_HOME_PAGE_320x50_NATIVE";
    public static final String MY_PURCHASE_DFP_AD_UNIT_320x50 = "DFP_AD_UNIT_PATH_MY_PRODUCTS_320x50_INTERSTITIAL";
    /**
     * The two popup units differ in size and slot: 320x100 below the fold and 320x480 out of page.
     */
    public static final String POPUP_320x100 = "DFP_AD_UNIT_PATH_POPUP_320x100_BTF";
    public static final String POPUP_320x480 = "DFP_AD_UNIT_PATH_POPUP_320x480_OUT_OF_PAGE";
    /**
     * These two are AdMob native express units for the current affairs list and read screens,
     * placed with the DFP block but carrying the ADMOB_ prefix.
     */
    public static final String NATIVE_EXPRESS_AD_CA_LIST_UNIT_ID = "ADMOB_AD_UNIT_ID_NATIVE_EXPRESS_CA_LIST";
    public static final String NATIVE_EXPRESS_AD_CA_READ = "ADMOB_AD_UNIT_ID_NATIVE_EXPRESS_CA_READ";
    /**
     * Facebook native placements split by screen: question bank read, a BETWEEN variant, app exit,
     * pop-up, article listing, community and homepage, with separate _COVER variants for article
     * listing and homepage.
     */
    public static final String FB_NATIVE_AD_PLACEMENT_ID = "FB_PLACEMENT_ID_NATIVE";
    public static final String FB_QBREAD_NATIVE_AD_PLACEMENT_ID = "FB_PLACEMENT_ID_QUESTION_BANK_READ_NATIVE";
    public static final String FB_NATIVE_AD_BETWEEN_PLACEMENT_ID =  "FB_PLACEMENT_ID_NATIVE_BETWEEN";
    public static final String FB_NATIVE_AD_APP_EXIT =  "FB_PLACEMENT_ID_APP_EXIT";
    public static final String FB_NATIVE_AD_POP_UP =  "FB_PLACEMENT_ID_POP_UP";
    public static final String FB_NATIVE_AD_ARTICLE_LISTING =  "FB_PLACEMENT_ID_ARTICLE_LISTING";
    public static final String FB_NATIVE_AD_COMMUNITY =  " FB_PLACEMENT_ID_COMMUNITY";
    public static final String FB_NATIVE_AD_ARTICLE_LISTING_COVER =  "FB_PLACEMENT_ID_ARTICLE_LISTING_COVER";
    public static final String FB_NATIVE_AD_HOMEPAGE =  "FB_PLACEMENT_ID_HOMEPAGE";
    public static final String FB_NATIVE_AD_HOMEPAGE_COVER =  "FB_PLACEMENT_ID_HOMEPAGE_COVER";
}
