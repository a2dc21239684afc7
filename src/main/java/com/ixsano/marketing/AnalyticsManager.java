/*
 * Holds the category, action and label strings that screens pass as analytics events, plus static
 * send methods for events, screens, exceptions, shopping steps and custom dimensions. The
 * map-based sendAnalyticsEvent is the only method here with a body. It reads string entries from a
 * map, converts the optional value and type code to numbers, and routes to the four- or
 * five-argument overload with the application context from IxsaNoApp. Every member is static, so
 * callers use the class without an instance and no instance state is shared.
 */
package com.ixsano.marketing;

import android.content.Context;

import com.ixsano.application.IxsaNoApp;

import java.util.Map;

public class AnalyticsManager {
    /**
     * Event category, action and label names; callers pass these strings as they are, so editing
     * one changes the text reported by every event that uses it.
     */
    public static final String FCM = "FCM Message";
    public static final String Configuration = "Configuration";
    public static final String RankTests = "Rank Tests";
    public static final String QuestionBank = "Question Bank";
    public static final String Registration = "Registration";
    public static final String Reconfigure = "Reconfigure";
    public static final String EnabledLogging = "Logging Enabled";
    public static final String PageVisitAction = "Page Visit";
    public static final String StateName = "State Name";
    public static final String GMAIL = "Gmail";
    public static final String EMAIL_REGISTER = "Email Register";
    public static final String GUEST_LOGIN = "Guest Login";
    public static final String LOGIN = "Login";
    public static final String StageEnabled = "Stage Enabled";
    public static final String TestEnabled = "Test Enabled";
    public static final String OTBuildType = "OT Build Type";
    public static final String DeepLinkCategory = "Deep Linking";
    public static final String SearchCategory = "AppSearch";
    public static final String GCM = "GCM Message";
    public static final String GCM_DISMISS = "GCM Dismiss";
    public static final String GCMReceive = "GCM Received";
    public static final String SIGNUP_POPUP = "SignUp PopUp";
    public static final String TagName = "Tag Name";
    /**
     * From here on the names are plain static fields rather than constants, so any code can
     * reassign them at runtime and every later event would report the new text.
     */
    public static String IndividualMessgeReadPage = "Individual Message Read Page";
    public static String ProductNotificationPage = "Product Notification Page";
    public static String SubExamsCategory = "Sub Exam Filter";
    public static String PublisherFilter = "Publisher Filter";
    public static String AnnouncementReadPage = "Announcement Read Page";
    public static String DataAvailable = "Data Available";
    public static String DataNotAvailable = "Data Not Available";
    public static String SubExamName = "Sub Exam Name";
    public static String PublisherName = "Publisher Name";
    public static String JobReadPage = "Job Alert Read Page";
    /**
     * Install-referrer keys use lower-case names in the utm_ style of campaign URL parameters,
     * unlike the display-style names above.
     */
    public static String Install = "utm_install";
    public static String PlayStoreReferral = "play_store_referral";
    public static String UtmSource = "utm_source";
    public static String UtmMedium = "utm_medium";
    public static String UtmCampaign = "utm_campaign";
    public static String ArticleReadPage = "Article Read Page";
    public static String LoadPage = "Load Page Request";
    public static String CommunityQuestionPage = "Community Question Page";
    public static String EmailLogin = "EmailLogin";
    public static String TrueCaller = "TrueCaller";
    public static String Facebook = "Facebook";
    public static String Referral = "Referral";
    public static String ReferralCode = "referral_code";
    public static String WrongLanguageProduct = "Wrong Language Product";

    public static final String SearchAction = "SearchWord"; //Action name for search action by user on certain page

    public static String DeepLinkUrl = "DeepLink Url";
    public static String ProductMockTestPage = "Product Mock Test Page";
    public static String MockTestLaunchListScreen = "Mock Test Launch List Page";

    public static String Login_Failure = "Login Failure";

    /**
     * The purchase, transaction and product methods take each order or product field as a separate
     * argument, so callers must pass prices, quantities and ids already split out.
     */
    public static void sendPurchaseDetails(Context context, int orderid, String itemname, String category, String skuCode, int quantity, String description, String currency, int price, String tax, String shipping) {
    }

    public static void sendTransactionDetails(Context context, int orderid, String itemname, String category, String skuCode, int quantity, int price, String storename, String currency, int tax, String paymentmethod, int coupon, String discountpercent) {

    }

    public static void AddTrackEvent(Context context, String screenName) {
    }

    public static void sendException(IxsaNoApp ixsaNoApp, Throwable ex) {
    }

    public static void AddTrackEventForVideos(Context context, String screen, String videoMode, String screenName, String keyOfVideoMode, String value) {
    }

    public static void sendAnalyticsEvent(Context context, String category, String action, String label) {
    }

    public static void sendGAAnalyticsEventSampled(Context context, String category, String action, String label) {

    }

    public static void sendAnalyticsEvent(Context mContext, String mCategory, String mAction, String mLabel, long mValue) {

    }

    public static void sendAnalyticsEventSampled(Context context, String category, String action, String label) {

    }

    public static void sendProductAddToCart(Context context, String productId, int baseProductId, String product_title, String productCategory, String product_sub_category, int priceName, String productLanguage) {
    }

    public static void setCustomDimension(int index, String val) {
    }

    public static void sendProductClick(Context context, String listName, int productId, String productTitle, String productCategory, String productSubCategory, int price, int position, String productLanguage) {
    }

    public static void sendProductImpression(Context context, String listName, int productId, String productTitle, String productCategory, String productSubCategory, int price, int position, String productLanguage) {
    }

    public static void sendProductRemoveCart(Context context, String listName, int productId, String productTitle, String productCategory, String productSubCategory, int price, String productLanguage) {
    }

    /**
     * Entry point for events described as a string map. The keys read are category_id, action_id,
     * label_id, value and send_analytics_type; a missing category, action or label entry is passed
     * on as null.
     */
    public static void sendAnalyticsEvent(Map<String, String> analyticsMap) {
        // A null map or a non-numeric value or type string throws inside this block and ends in
        // the empty catch, so the event is dropped without any report.
        try {
            String categoryId = analyticsMap.get("category_id");
            String actionId = analyticsMap.get("action_id");
            String labelId = analyticsMap.get("label_id");
            // Boxed so that null can mean no value was supplied, which the untyped branch below
            // tests. Example: {"value":"12"} gives 12L, and a missing key leaves null.
            Long value = null;
            if (analyticsMap.get("value") != null) {
                value = Long.parseLong(analyticsMap.get("value"));
            }
            if (analyticsMap.get("send_analytics_type") != null) {
                // Type 1 is the only code that sends the value; 0, 2 and any other number all use
                // the four-argument overload and ignore it.
                switch (Integer.parseInt(analyticsMap.get("send_analytics_type"))) {
                    case 0:
                        sendAnalyticsEvent(IxsaNoApp.getCustomAppContext(), categoryId, actionId, labelId);
                        break;
                    case 1:
                        // value is unboxed to the long parameter here, so type 1 with no value
                        // entry throws NullPointerException and the catch drops the event.
                        sendAnalyticsEvent(IxsaNoApp.getCustomAppContext(), categoryId, actionId, labelId, value);
                        break;
                    case 2:
                        sendAnalyticsEvent(IxsaNoApp.getCustomAppContext(), categoryId, actionId, labelId);
                        break;
                    default:
                        sendAnalyticsEvent(IxsaNoApp.getCustomAppContext(), categoryId, actionId, labelId);
                }
            } else {
                // Without a type code the value alone decides: {"value":"3"} goes to the
                // five-argument call, and no value entry goes to the four-argument one.
                if (value == null) {
                    sendAnalyticsEvent(IxsaNoApp.getCustomAppContext(), categoryId, actionId, labelId);
                } else {
                    sendAnalyticsEvent(IxsaNoApp.getCustomAppContext(), categoryId, actionId, labelId, value);
                }
            }
        } catch (Exception e) {

        }
    }
}
