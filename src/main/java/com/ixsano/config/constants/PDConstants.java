/*
 * Holds product display keys, cache times, error codes and view type numbers, and builds home
 * keys. getHomeKey joins a key type, the current language medium, an exam id and a language id
 * with underscores. The int overload reuses it.
 */
package com.ixsano.config.constants;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;

public class PDConstants {
    public static String FeaturedProductType = "featured_product";
    public static String TopPaidProductKeyType = "toppaid_product";
    public static String TrendingProductKeyType = "trending_product";
    public static String RecommendedProductKeyType = "recommended_product";
    public static final String ManufacturerKeyType = "manufacturer";
    public static final String UpcomingExamKeyType = "upcoming_exam";

    public static final String SortFilter = "Sort by";

    /**
     * 6 * 60 * 60 * 1000 is 21,600,000 milliseconds. The two caching times below leave out the
     * millisecond factor (360 and 1440), so their unit differs from this one.
     */
    public static final int PdProductExpirationTime = 6 * 60 * 60 * 1000;    // 6 hours
    public static final long PdHomeCachingTime = 6 * 60;
    public static final long NetBankingListCachingTime = 24 * 60;
    public static final String ErrorCodeOT001 = "OT001";
    public static final String ErrorCodeOT000 = "OT000";
    public static final String ErrorCodeOT002 = "OT002";
    public static final String ErrorCodeOT059 = "OT059";

    public static String FreeProductKeyType = "free_product";
    public static final String  TagGroupKeyType = "tag_group";

    public static final int productViewTypeTagGroup=1;
    public static final int productViewTypeUpComing = 2;
    public static final int productViewTypePublisher = 3;
    public static final int productViewTypeRecommended = 4;
    public static final int productViewTypeTrending = 5;
    public static final int productViewTypeBestSellers = 6;
    public static final int productViewTypeFree = 7;
    public static final int productViewTypeRecently = 8;
    public static final int productViewTypeLatest = 9;
    public static final int viewAllPublisherType = 11;

    public static String getHomeKey(String keyType, String examId, int languageId)
    {
        // The key starts empty so that, if reading the language medium throws, the catch returns
        // an empty string. For example, featured_product, exam 12, language 1 and medium 2 give
        // featured_product_2_12_1.
        String key = "";
        try {
            key = keyType + "_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) + "_" +  examId + "_" + languageId;
        }
        catch (Exception ex) {

        }
        return key;
    }

    /** the same key with a numeric first part (an exam id) */
    public static String getHomeKey(int examId, String keyType, int languageId)
    {
        // The number fills the first segment, and keyType moves into the exam id slot. For
        // example, (12, featured_product, 1) with medium 2 gives 12_2_featured_product_1.
        return getHomeKey(String.valueOf(examId), keyType, languageId);
    }
}
