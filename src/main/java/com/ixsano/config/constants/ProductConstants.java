/*
 * Holds product constants and builds the keys used to look up product lists. The two key object
 * builders fill in the request values plus the current language medium and
 * SyncApiConstants.ApiVersion. createProductKeyForNoSQL instead joins its parts into one
 * underscore-separated string. Each builder catches any exception and returns what it had set so
 * far, so a failure yields a partly filled key or an empty string instead of an error.
 */
package com.ixsano.config.constants;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.physicalstore.ProductHomeCategoryKey;
import com.ixsano.model.data.physicalstore.ProductListFilterKey;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.common.SyncApiConstants;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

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

    public static ProductHomeCategoryKey createProductCategoryKey(String examId, int featuredProductOnly, int upcomingOnly)
    {
        ProductHomeCategoryKey productHomeCategoryKey = new ProductHomeCategoryKey();
        try {

            // A zero featuredProductOnly leaves the category id at the key's default, while
            // upcomingOnly is stored as the result type whatever its value.
            if(featuredProductOnly != 0) {
                //If featuredProductOnly != 0 then set it as category ID
                productHomeCategoryKey.setCategoryId(featuredProductOnly);
            }

            productHomeCategoryKey.setExamId(examId);
            productHomeCategoryKey.setResultType(upcomingOnly);
            productHomeCategoryKey.setApiVersion(SyncApiConstants.ApiVersion);
            productHomeCategoryKey.setLanguage(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
        }
        catch (Exception ex) {

        }
        return productHomeCategoryKey;
    }

    public static String createProductKeyForNoSQL(String category, String prefix, int upcomingOnly)
    {
        String key = "";
        try {
            // For example, category books, prefix 12, upcomingOnly 1 and medium 2 give
            // 12_1_books_2. The prefix always comes first and the language medium last.
            key = prefix + "_" +  Integer.toString(upcomingOnly) + "_" + category + "_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
        }
        catch (Exception ex) {

        }
        return key;

    }


    /** the NoSQL key of a category with a numeric prefix such as an exam id */
    public static String createProductKeyForNoSQL(String category, int prefix, int upcomingOnly)
    {
        // The number is converted with String.valueOf, giving the same key as passing its decimal
        // text.
        return createProductKeyForNoSQL(category, String.valueOf(prefix), upcomingOnly);
    }

    /**
     * The filter key of a product list: the category and exam, the current language and API
     * version, and a filter for each of manufacturer, tag group and exam instance that is set
     * (greater than 0).
     */
    public static ProductListFilterKey createProductFilterKeyObject(int categoryId, int examId, int manufacturerId, int tagGroupId, int examInstanceId)
    {
        ProductListFilterKey productListFilterKey = new ProductListFilterKey();
        try {
            productListFilterKey.setCategoryId(categoryId);
            productListFilterKey.setExamId(String.valueOf(examId));
            // The language medium is read once and stored both as the language id and as the
            // language.
            int language = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
            productListFilterKey.setLanguageId(language);
            productListFilterKey.setLanguage(language);
            productListFilterKey.setApiVersion(SyncApiConstants.ApiVersion);
            // Entries are added to the map returned by getFilter and then set back on the key. If
            // getFilter returns null, the first put throws and the catch returns the key with no
            // filters.
            LinkedHashMap<String, List<String>> filters = productListFilterKey.getFilter();
            if (manufacturerId > 0) {
                // singletonList is immutable, so it is copied into an ArrayList to give a list
                // that can later be added to. put replaces any earlier entry with the same name.
                // For example, (5, 12, 0, 7, 0) adds only tag_group_id with [7].
                filters.put("manufacturer_id", new ArrayList<String>(Collections.singletonList(String.valueOf(manufacturerId))));
            }
            if (tagGroupId > 0) {
                filters.put("tag_group_id", new ArrayList<String>(Collections.singletonList(String.valueOf(tagGroupId))));
            }
            if (examInstanceId > 0) {
                filters.put("exam_instance_id", new ArrayList<String>(Collections.singletonList(String.valueOf(examInstanceId))));
            }
            productListFilterKey.setFilter(filters);
        }
        catch (Exception ex) {

        }
        return productListFilterKey;
    }
}
