/*
 * Holds app-wide string keys, endpoint URLs and integer codes for sign-in, registration, profile,
 * payment and referral. Almost every member is a public static field that other classes read
 * directly. Most are not final, so any caller can reassign them at runtime. The URL fields are
 * computed once, when the class is initialised. Each is built either by passing a fresh
 * StringBuilder and a path to ChapterQuestionCountObserver.buildUrl, or by joining an AppConstants
 * base with a path. The key fields hold names to store and look values up under, not the values
 * themselves.
 */
package com.ixsano.config.constants;

import observer.ChapterQuestionCountObserver;

public class LoginConstants {

    /*Shared Preference Keys */
    public static String TokenSharedPref = "tokendata";
    /**
     * These are key strings, not data, so changing one means values saved under the old string are
     * no longer found under the new one.
     */
    public static String TokenId = "token-id";
    public static String CustomerId = "customer-id";
    /**
     * Unlike its neighbours, this holds a readable message rather than a key name.
     */
    public static String NoExternalMemoryAvailable = "External memory not available";
    public static String EmailId = "email-id";
    public static String NameTag = "name";
    public static String PassWord = "password";
    public static String ContactNum = "contact-num";
    /**
     * The values of FACEBOOK_LOGIN and GOOGLE_LOGIN are the same words used as login_provider
     * values in the register URLs below.
     */
    public static final String FACEBOOK_LOGIN = "facebook";
    public static final String GOOGLE_LOGIN = "google";
    public static String ProfileImage = "profileimage";
    /**
     * Holds the value No rather than a key name, and being non-final it can be reassigned at
     * runtime.
     */
    public static String ProfileImageDownload = "No";
    public static String DateOfBirth = "DOB";
    public static String CustomerName = "customer_name";
    public static String MobileVerified = "mobile_verified";

    /*Shared Preference for Font size*/
    public static String AppFontSize = "font_size";
    public static String SettingSeekbarProgress = "setting_seekbar_progress";

    /*URLs*/
    public static String LoginUserUrl = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/login_user.php?version=6");
    /**
     * The register URLs differ only in their login_provider query value, one of four providers.
     * All of them carry version=6 and reward_version=1, and the login URL carries version=6 alone.
     */
    public static String RegisterUserUrlTruecaller = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/register_user.php?version=6&reward_version=1&login_provider=truecaller");
    public static String RegisterUserUrl = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/register_user.php?version=6&reward_version=1&login_provider=custom");
    public static String RegisterUserUrlGooglePlus = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/register_user.php?version=6&reward_version=1&login_provider=google");
    public static String RegisterUserUrlFB = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/register_user.php?version=6&reward_version=1&login_provider=facebook");
    /**
     * This URL is built by plain concatenation with AppConstants.getWriteJavaApiUrl and a path
     * with no leading slash, so the base value decides the separator. The redirect URL further
     * down instead appends a path that starts with a slash.
     */
    public static String RegisterGuestUserApi = AppConstants.getWriteJavaApiUrl() + "account/register.ns";
    public static String ForgetPasswordUrl = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/forgot_user_password.php");
    public static String UploadImageUrl = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/ImageUpload.php");
    public static String CommonUrlForProfile = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/change_profile.php");
    /**
     * The three rank URLs share one path and differ only in the language prefix: /hindi, /marathi,
     * or none for English.
     */
    public static String CommonUrlForGetRankHindi = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/hindi/webservices/account/get_rank.php");
    public static String CommonUrlForGetRankMarathi = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/marathi/webservices/account/get_rank.php");
    public static String CommonUrlForGetRankEnglish = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/get_rank.php");
    /**
     * Order, payment and code validation endpoints sit under /apppayment, while account endpoints
     * sit under /webservices/account.
     */
    public static String CommonUrlForGetSubscribe = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/apppayment/webservices/subscribe_product.php");
    public static String UrlForCreateOrder = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/apppayment/webservices/create_order.php");
    public static String UrlForCreateOrderPremium = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/apppayment/webservices/premium_order.php");
    public static String UrlForCartCreateOrder = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/apppayment/webservices/cart_create_order.php");
    public static String UrlForConfirmOrder = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/apppayment/webservices/confirm_order.php");
    public static String UrlForCartConfirmOrder = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/apppayment/webservices/cart_confirm_order.php");
    public static String URLToVerifyPrepaidCode = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/apppayment/webservices/validate-scratch-card.php");
    public static String URLToValidateReferralCode = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/apppayment/webservices/validate-referral-code.php");
    public static String URLToGenerateCode = ChapterQuestionCountObserver.buildUrl(new StringBuilder(), "/webservices/account/generate_referral_code.php");

    public static String SHARING_MESSAGE = "I appeared for All India Live Test Series on exampractice app. I would recommend you to register for coming all india mock tests. Install ExamPractice app from play store";
    public static String GOOGLE_PLAY_URL = "https://play.google.com/store/apps/developer?id=ExamPractice.example";
    public static String DISABLE_ADS = "disable_ads";

    /**
     * Tracking ids are plain ints spread through this class, with values 1, 2, 3, 6, 7, 10, 12,
     * 13, 14, 15 and 16. Some are final and some are not.
     */
    public static final int AllUpcomingExamActivityTracking = 13;
    public static final int DailyPracticePaperActivityTracking = 12;
    public static final int MyUpcomingExamActivityTracking = 12;

    /**
     * These launch modes (1 and 2) are separate from the tab positions below, where sign-up is tab
     * 0 and sign-in tab 1.
     */
    public static final int LAUNCH_BY_SIGNIN = 1;
    public static final int LAUNCH_BY_SIGNUP = 2;

    public static int SignUpTabPosition = 0;
    public static int SignInTabPosition = 1;


    public static String SUB_CATEGORIES = " Sub-categories";
    public static int CommunityQuestionActivityTracking = 6;

    /* Referral Code*/
    public static final String ReferralCode = "referral_code";

    public static String Category_Id_Ask_Answer = "category_id";
    public static String Topics_Ask_Answer = "topics_ask";

    public static final String GOOGLE_LOGIN_TOKEN = "google_login_token";
    public static final String GOOGLE_LOGIN_STATUS = "google_login_status";
    public static int ProfileActivityTracking = 1;
    public static int HomeActivityTracking = 2;
    public static int ProductInfoActivityTracking = 3;
    public static int NewStudentConfigureTracking = 7;

    /**
     * The four premium fields are key names, so the account state itself lives wherever values are
     * stored under them.
     */
    public static String IS_PREMIUM_ACCOUNT = "is_premium_account";
    public static String PREMIUM_ACCOUNT_TYPE = "premium_account_type";
    public static String PREMIUM_ACCOUNT_STARTED = "premium_account_started";
    public static String PREMIUM_ACCOUNT_EXPIRED = "premium_account_expired";
    public static int NotificationListActivityTracking = 10;

    public static final String ASK_QUESTION_NEW_TOKEN = "ak_question_new_token";
    public static String Language = "language";

    public static String state = "state";
    public static String city = "city";
    public static String Qualification = "qualification";
    public static String Address = "address";

    /* UTM Params */
    public static String UtmSource = "utm_source";
    public static String UtmCampaign = "utm_campaign";
    public static String UtmMedium = "utm_medium";
    public static final int StoreActivity = 14;
    public static final int PDProductInfoTracking = 15;
    public static final int PDProductCartTracking = 16;
    public static final String FACEBOOK_APP_ID = "YOUR_FACEBOOK_APP_ID";

    //AppWebsiteRedirectUrl
    public static String AppWebsiteRedirectUrl = AppConstants.getOTHttpsWithourWWWUrl() + "/app-to-website/redirect.php";
    public static String AppInstallDeepLink = "app_install_deep_link";
    public static String AppInstallExamId = "app_install_exam_id";
    public static String AppInstallLanguageId = "app_install_language_id";

    /* Cart Drop Timer */
    public static final String CART_DROP_TIMER = "cart_drop_timer";

    /* Referred By Key */
    public static final String REFERRED_BY_CODE = "referred_by_code";
    public static final String REFERRED_BY_NAME = "referred_by_name";
    public static final String CUSTOMER_REFRRAL_CODE = "customer_referral_code";

    public static final String TEMP_REF_CODE = "temp_ref_code";

    public static final String IS_PLUS_ORDER_PENDING = "is_plus_order_pending";
}
