/*
 * Holds shared constant values for the practice tabs: one string key, five negative integer ids,
 * five filter codes numbered 0 to 4, and four display labels.
 */
package com.ixsano.modules.practice.utils;

public class PracticeTabConstants
{
    public static final String FAV_Q_ID_LIST_JSON = "fav_q_id_list_json";

    /**
     * The five ids run from -10 to -14 and each one is distinct, so a switch or map keyed on them
     * never has two ids that match the same value.
     */
    public static final int CURRENT_AFFAIR_ID = -10;
    public static final int OTHER_QUESTION_ID = -11;
    public static final int PRACTICE_ID = -12;
    public static final int LEGACY_BOOKMARK_ID = -13;
    public static final int LEGACY_BOOKMARK_ID_NEW = -14;

    public static final int FILTER_CLICK_ALL = 0;
    public static final int FILTER_CLICK_CORRECT = 1;
    public static final int FILTER_CLICK_WRONG = 2;
    public static final int FILTER_CLICK_UNATTEMPTED = 3;
    public static final int FILTER_CLICK_FAVOURITE = 4;
    public static final String CURRENT_AFFAIR = "Current Affair";
    public static final String OTHER_QUESTION = "Other";
    public static final String PRACTICE_BOOKMARKED = "Practice Saved";
    public static final String LEGACY_BOOKMARKED_PRACTICE_DATA = "Old Saved";
}
