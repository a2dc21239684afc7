package com.ixsano.config.constants;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.physicalstore.ProductHomeCategoryKey;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.common.SyncApiConstants;

public class ProductConstants {



    public static final int FEATURED_PRODUCT_LIMIT = 5;
    public static final String PRICE_SORT = "price_sort";
    public static final String DATE_SORT = "date_sort";
    public static final String REVIEW_SORT = "review_sort";

    public static final int DIALOG_DESCRIPTION = 0;
    public static final int DIALOG_SIMILAR_PRODUCT = 1;
    public static final int DIALOG_REVIEWS = 2;
    public static final int DIALOG_TIMELINE = 3;
    public static final int DIALOG_TOPICS = 4;

    public static final int IXSANO_INSTRUCTOR_ID = 13;

    public static final int RECENTLY_VIEWED_SHOW_LIMIT = 20;

    public static final int DIGITAL_RECENTLY_VIEWED = 1;
    public static final int PHYSICAL_RECENTLY_VIEWED = 2;
    public static final int DIGITAL_RECENTLY_VIEWED_MT = 3;
    public static final int DIGITAL_RECENTLY_VIEWED_QB = 4;
    public static final int DIGITAL_RECENTLY_VIEWED_EBOOK = 5;

    /**
     * Builds the key for a product home category. categoryId is set only when featuredProductOnly
     * is non-zero; otherwise it keeps the key's default. Exceptions are swallowed and the partly
     * filled key is returned, never null.
     */
    public static ProductHomeCategoryKey createProductCategoryKey(String examId, int featuredProductOnly, int upcomingOnly)
    {
        ProductHomeCategoryKey productHomeCategoryKey = new ProductHomeCategoryKey();
        try {

            if(featuredProductOnly != 0) {
                //If featuredProductOnly != 0 then set it as category ID
                productHomeCategoryKey.setCategoryId(featuredProductOnly);
            }

            productHomeCategoryKey.setExamId(examId);
            productHomeCategoryKey.setResultType(upcomingOnly);
            // The API version and language medium are read at call time, so they become part of
            // the key.
            productHomeCategoryKey.setApiVersion(SyncApiConstants.ApiVersion);
            productHomeCategoryKey.setLanguage(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
        }
        catch (Exception ex) {

        }
        return productHomeCategoryKey;
    }

    /**
     * The key order is prefix_upcomingOnly_category_medium; for example, prefix "home",
     * upcomingOnly 1 and category "books" give "home_1_books_<medium>". On an exception the empty
     * string is returned.
     */
    public static String createProductKeyForNoSQL(String category, String prefix, int upcomingOnly)
    {
        String key = "";
        try {
            key = prefix + "_" +  Integer.toString(upcomingOnly) + "_" + category + "_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
        }
        catch (Exception ex) {

        }
        return key;

    }

}
