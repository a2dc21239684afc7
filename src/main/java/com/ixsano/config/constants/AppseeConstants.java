/*
 * Fixed screen-name strings grouped by area: main tabs and store, the test and all-India-test
 * flow, exam selection and onboarding, bookmarks, purchases and login.
 */
package com.ixsano.config.constants;

public class AppseeConstants {

    public static final String Read = "Read";
    public static final String Test = "Test Page";
    public static final String Practice = "Practice Page";
    public static final String Store = "Store";
    /**
     * StoreDetail, Notification and BookmarksList keep a trailing space inside the string, so
     * exact comparisons and concatenations must allow for it. For example, "Store Detail" without
     * the space does not equal StoreDetail.
     */
    public static final String StoreDetail = "Store Detail ";
    public static final String Search = "Search";
    public static final String Study = "Study";
    public static final String Ask = "Ask";
    public static final String Notification = "Notification ";
    public static final String AskExam = "Ask Exam";
    public static final String AskTopic = "Ask Topic";

    public static final String AITDetail = "AIT Detail";
    public static final String AITStart = "AIT Start";
    public static final String AITResults = "AIT Results";

    public static final String ExamSelectionScreen = "Exam Selection Screen";

    public static final String OBLanguage = "OB Language";
    public static final String OBSelectExam = "OB Select Exam";
    public static final String OBSelectUpcoming = "OB Select Upcoming";
    public static final String  OBSelectUpcomingModal= "OB Select Upcoming Modal";


    public static final String BookmarksList = "Bookmarks List ";

    public static final String MyPurchaseEbook = "My Purchase Ebook";
    public static final String MyPurchaseQB = "My Purchase QB";
    public static final String MyPurchaseTests = "My Purchase Tests";

    public static final String LoginScreen = "Login Screen";
    public static final String LoginWithEmail = "Login with Email";

}
