/*
 * Collects the sync layer's shared vocabulary: request field names, relative endpoint paths,
 * numeric category and result-type codes, and sync interval settings. Three static methods build
 * API entry URLs by appending the fixed "/api/entry.php" suffix to a base address that
 * LanguageManager picks from the Context and, for mock-test zips, from a product id. Every other
 * member is a static field with no behaviour. Most are final, but several are plain statics that
 * any code can reassign at runtime, and StudentDataApiUrl is computed once during class
 * initialization. Some keys and codes share a value, so a string or number alone does not always
 * tell which constant was used.
 */
package com.ixsano.sync.common;

import android.content.Context;

import observer.ChapterQuestionCountObserver;

import com.ixsano.presenter.LanguageManager;

public class SyncApiConstants {
    public static final String ACCOUNT = "IxsaNo";
    public static final String ACCOUNT_TYPE = "com.hinkhoj.questionbank";
    public static final String AUTHORITY = "com.ixsano.presenter.OTContentProvider";
    public static final String Data = "data";
    public static final String Signature = "signature";

    public static final String SignatureV2 = "signatureV2";

    //Fields for the API
    public static final String PaymentMethod = "payment_method";

    public static final String MainTagID = "main_tag_id";

    /**
     * Holds the same "amount" literal as Amount further down, so requests built with either
     * constant send an identical key.
     */
    public static final String AMOUNT = "amount";



    /**
     * Plain string concatenation, so the base from getPrivateDataWSUrl must not end in a slash. A
     * base B gives B + "/api/entry.php", and a base ending in "/" would produce a doubled slash.
     */
    public static String GetPrivateApiEntryUrl(Context context)  {
        return LanguageManager.getPrivateDataWSUrl(context) + "/api/entry.php";
    }
    /**
     * Same pattern as the private entry URL but with the public sync base. The two methods differ
     * only in which LanguageManager getter supplies the prefix.
     */
    public static String GetPublicApiEntryUrl(Context context)  {
        return LanguageManager.getPublicSyncWSUrl(context) + "/api/entry.php";
    }


    //This is used for MockTestZip file
    public static String GetPublicApiEntryUrlForMockTest(Context context, int productId)  {

        // The product id is passed through to LanguageManager, so each product can resolve to its
        // own base while the "/api/entry.php" suffix stays fixed.
        return LanguageManager.getPublicSyncWSUrlForMockTestZip(context, productId) + "/api/entry.php";

    }

    /**
     * Not final and not a literal. The value is computed once, when the class is first
     * initialized, by handing a fresh StringBuilder and the account webservice path to
     * ChapterQuestionCountObserver.buildString, and the result depends entirely on that helper.
     */
    public static String StudentDataApiUrl = ChapterQuestionCountObserver.buildString(new StringBuilder(), "/webservices/account/set_student_data.php");
    /**
     * These aits paths have no leading slash, so they are meant to be appended to a base that
     * already ends in one. The same holds for most relative paths in this class.
     */
    public static final String TestRegistrationApiUrl = "aits/registration.ns";
    public static final String OTPVerificationUrl = "aits/verifyOTP.ns";
    public static final String LiveTestResultUrl = "aits/testresultupload.ns";

    public static final String TestResults = "test_results";

    /**
     * Same "request_id" literal as requestId below. The two constants differ only in
     * capitalisation and can be swapped without changing the request.
     */
    public static final String RequestId = "request_id";

    //Fields in test registration API
    public static final String TestUserName = "aits_user_name";
    /**
     * Shares the "email" key with Email in the ecommerce block, so registration and profile
     * requests use the same field name.
     */
    public static final String TestUserEmail = "email";
    /**
     * Shares the "mobile_number" key with Mobile_number. This is different from Mobile, which is
     * "mobile".
     */
    public static final String TestUserPhone = "mobile_number";

    //Live test mock test id
    public static final String LiveTestId = "lt_id";
    public static final String TestSeriesTimeSlotDate = "ts_date";
    public static final String TestSeriesTimeSlot = "time_slot_id";
    public static final String TestRollNumber = "aits_roll_number";

    //For Session Tracking of API
    public static final String Time = "time";
    public static final String requestId = "request_id";


    //Fields in API
    public static final String CallingMedia = "android_app";
    public static final String CallingMediaName = "calling_media";
    /**
     * An int code sitting among string keys. Its value 0 is also the value of DownloadNotStarted,
     * so the two cannot be told apart by number alone.
     */
    public static final int StudyMaterialCategory = 0;
    public static final String InitialLoad = "initial_load";
    public static final String BaseDateFilter = "base_date_filter";
    public static final String SyncTag = "sync_tag";
    public static final String CallFunction = "call_function";
    public static final String SystemId = "system_id";
    public static final String LastUpdatedModelTestId = "last_updated_mt_id";
    public static final String LastUpdatedOfferId = "last_updated_offer_id";
    public static final String LastDirectionId = "last_direction_id";
    public static final String LastTemplateId = "last_template_id";
    public static final String LastSectionId = "last_section_id";
    public static final String LastQuestionId = "last_question_id";
    public static final String LastTestTypeId = "last_tt_id";
    public static final String LastTagGroupId = "last_tag_group_id";
    public static final String LastTagId = "last_tag_id";
    public static final String LastManufacturerId = "last_manufacturer_id";
    public static final String LastModelTestId = "last_mt_id";
    public static final String LastSyncNotificationId = "last_sync_notification_id";



    public static final String Q_Answer_Id ="q_answer_id";
    public static final String LiveTestSeriesEditUrl = "aits/updateAITSUserDetails.ns";

    public static final String ExamTypeId = "exam_type_id";
    public static final String ManufacturerId = "manufacturer_id";
    public static final String TagGroupId = "tag_group_id";
    public static final String QuestionId = "q_id";



    public static final String Feedback = "feedback";
    public static final String Environment = "environment";
    public static final String DeviceId = "device_id";
    public static final String BuildVersion = "build_version";
    public static final String AppVersionCode = "app_version_code";
    public static final String CurrentDateTime = "current_date_time";
    public static final String ClientTimeInMillis = "client_time_in_millis";
    public static final String DateModified = "date_modified";
    public static final String DateModifiedMetaInfo = "date_modified_meta_info";
    public static final String AppVersion = "app_version";
    public static final String ApiVersionName = "api_version";
    public static final int DumpPackageName = 56;
    public static final String IsReferral = "is_referral";
    public static final String LastOrderId = "last_order_id";
    public static final String LastSyncDateTime = "last_sync_date_time";
    public static final String IsSample = "is_sample";
    public static final String IsState = "is_state";
    public static final String IsUpdateing = "is_updateing";
    public static final String PromoCode = "promo_code";
    public static final String FCMId = "fcm_id";
    public static final String LastReviewId = "last_review_id";
    public static final String LastReviewProductId = "last_r_p_id";
    public static final String UpcomingExamID = "upcoming_exam_id";
    public static final String CategoryId = "category_id";
    public static final String ProductId = "product_id";
    public static final String ProductIds = "product_ids";
    public static final String ItemIds = "item_ids";
    public static final String lastLtId="last_ltid";
    public static final int EbookProductDataCategory = 13;
    /**
     * Boxed Integer rather than int. The value 9 is not used by any other code in this class.
     */
    public static final Integer ASK_ANSWER_BOOKMARKS = 9;
    /**
     * Value 7 is also MockTestImageCategory, so code that receives only the number cannot tell
     * which of the two was meant.
     */
    public static final Integer NOTIFICATION_BOOKMARKS = 7;

    public static final String DateFilter = "date_filter";

    /**
     * The category codes are plain ints, not an enum, so nothing enforces uniqueness. For example,
     * MockTestSeriesMetaDataSyncCategory is 1 like AccountCategory, and
     * QuestionBankProductReadCategory is 21 like RequestIdForImport.
     */
    public static final int EbookDataCategory = 11;
    public static final int InviteOffersCateogry = 15;
    public static final int RewardPointsCategory = 14;
    public static final int QuestionBankProductDataCategory = 16;
    public static final int QuestionBankDataCategory = 17;
    public static final int CouponCodeCategory = 18;
    public static final int QuestionBankProductReadCategory = 21;
    public static final int CurrentAffairsProductCategory = 20;
    public static final int ProductDataCategory = 6;
    public static final int MockTestMetaDataSyncCategory = 5;
    public static final int ExamListCategory =27;
    public static final int MockTestSeriesMetaDataSyncCategory =1;
    public static final int MockTestSeriesAdditionalMetaDataSyncCategory =25;
    public static final int ProductAdditionalMetaDataSyncCategory = 26;
    public static final int QuestionBankSyncCategory = 2;
    public static final int LiveTestSeriesStart = 31;
    public static final int LiveTestSeriesDownload = 30;
    public static final int SubExamListCategory = 29;
    public static final int AskReplyCategory = 10;
    public static final int CommunityGroupList = 32;
    public static final int CommunityCategoryList = 33;
    /**
     * Three independent version numbers (17, 7 and 10). Changing one leaves requests that read the
     * other two unchanged.
     */
    public static final Integer ApiVersion =17;
    public static final Integer ApiVersionMocktest =7;
    public static final Integer NewApiVersion =10;


    public static final String CustomerId = "customer_id";
    public static final String Q_Id ="question_id";
    public static final String RewardVersion = "reward_version";
    public static final String CARD_VERSION = "card_version";
    public static final String UpcomingExamIDS = "upcoming_exam_ids";
    public static final String SubExamIds = "sub_exam_ids";
    public static final String ExamIds = "exam_ids";
    public static final String ExamId = "exam_id";
    public static final String ModelTestId = "mt_id";
    public static final String CityName = "cityName";
    public static final String PinCode = "pincode";
    public static final String DeliveryCharge = "deliveryCharge";
    public static final String OrderId = "order_id";
    public static final String Amount = "amount";
    public static final String ReferralCode = "referal_code";
    public static final String Sort = "sort";
    public static final String SortDateModified = "dateModified";
    public static final String SyncOrder = "sync_order";
    /**
     * ASC and DESC sit beside the "sync_order" key as its two defined order strings.
     * SortDateModified plays the same role next to the "sort" key.
     */
    public static final String SyncOrderAsc = "ASC";
    public static final String SyncOrderDesc = "DESC";
    /**
     * Different from ModelTestId: this one is "model_test_id", while ModelTestId is "mt_id". The
     * trailing underscore is the only thing separating the names.
     */
    public static final String ModelTestId_ = "model_test_id";
    public static final String Params = "params";
    public static final String DPP_RESULT_DATA = "result_data";
    public static final String SCRACTCH_CODE="customer_referral_code";
    public static final String DownloadMathjax = "download_mathjax";
    public static final Integer IsGID = 1;
    public static final String Location = "location";
    public static final String GuestData = "guest_data";
    public static final String SnapshotCode = "snapshot_code";
    public static final String QcId = "qc_id";

    //For Notification
    public static final String NotificationGroup = "notification_group";
    public static final String NotificationId = "notification_id";
    public static final String NotificationKey = "notification_key";

    //For Notification list
    public static final String NotificationIdList = "notification_id_list";
    public static final String NotificationType = "notification_type";
    //for article and exam

    public static final String ArticleAndExamJson= "article_exam_json";
    public static final String ExamInstanceId  = "exam_instance_id";


    /**
     * Value 70 is also FirebaseTokenCategory further down.
     */
    public static final int NEXT_ACTIVITY_MOCK_TEST = 70;

    //For metadata db
    public static final int AllDataResultType = 100;
    /**
     * Value 1 is also MockTestSeriesMetaDataSyncCategory, and 7 here is also
     * NOTIFICATION_BOOKMARKS. These metadata-db codes share numbers with other code sets.
     */
    public static final int AccountCategory = 1;
    public static final int TestResultsSaveCategory = 3;
    public static final int OrderHistoryCategory = 4;
    public static final int NotificationsCategory = 8;
    public static final int MockTestImageCategory = 7;
    public static final int StudentExamsLanguage = 36;

    /**
     * Non-final, unlike the keys around it, so code that reassigns one changes the key every later
     * reader sees.
     */
    public static String LAST_IMPORT_DATE_FOR_FAV = "last_import_date_for_fav";
    public static String LAST_EXPORT_DATE_FOR_FAV = "last_export_date_for_fav";

    public static final String AITS_NAME_SPACE_CLOUD_FRONT = "aits";

    public static final String LanguageId = "language";
    public static final String LANG_ID = "lang_id";

    public static final String DefaultExam = "default_exam";

    public static final String ExamCategory2 = "examcategory";

    /**
     * Declared out of numeric order: 54, 51, 52, 53.
     */
    public static final int UpcomingExamResultType = 54;
    public static final int ExamListResultType = 51;
    public static final int ManufacturerResultType = 52;
    public static final int TagGroupResultType = 53;

    public static final String GETFAVOURITEARTICLES = "notifications/getfavorites.ns";

    public static final String GETANNOUNCEMENT = "notifications/getannouncements.ns";

    //For Bookmarks Api v2
    public static final String ASK_ANSWER_BOOKMARK = "user/getbookmarks.ns";
    public static final String ASK_ANSWER_BOOKMARK_DATA = "user/getbookmarkdata.ns";
    public static final String NOTIFICATIONLIKE="item/like.ns";

    //For Notifications data
    public static final String NotificationItemId = "item_id";
    public static final String NotificationSubType = "notification_sub_type";
    public static final String NotificationItemType = "item_type";
    public static final String NotificationItemLikeDislike = "like_dislike";


    //This is for Ecommerce common sql
    public static final String FIRSTNAME = "firstname";
    public static final String Email = "email";
    public static final String Mobile = "mobile";
    public static final String Mobile_number = "mobile_number";
    public static final String EmailTwo = "email2";
    public static final String Password = "password";
    public static final String DOB = "dob";
    public static final String LoginProvider = "login_provider";
    public static final String OTP = "otp";
    public static final String QBANK_READ_DATA = "question_bank_read_data";

    public static final String NeedTiles = "need_tiles";
    public static final String NeedWishList = "need_wishlist";
    public static final String RESULT_TYPE = "result_type";

    //This is for productActivity

    public static final String ProductActivityData = "product_activity_data";
    public static final String ProductType = "product_type";

    public static final int TotalSyncServices = 12;

    //For Gcm
    public static final String TopicId = "topic_id";
    public static final String DcId = "dc_id";
    public static final String SYNC_DATE_TIME = "sync_date_time";

    public static final String ExamCategory = "exam_category";


    /**
     * Interval values with DAY set to 24 units. These are compile-time products, so WEEK evaluates
     * to 240 and MONTH to 720. All four are non-final and can be changed at runtime by any caller.
     */
    public static int HOUR_INTERVEL_TO_SYNC=6;
    public static int DAY_INTERVEL_TO_SYNC=24;
    public static int WEEK_INTERVEL_TO_SYNC=10*24;
    public static int MONTH_INTERVEL_TO_SYNC=30*24;

    //for mockTest
    public static final String OtpType = "otp_type";
    public static final String Reason = "reason";
    public static final String RECORD_ID = "recordId";
    public static final String TXN_ID = "txn_id";
    public static final String TokenId = "token_id";

    //for the Sync process
    public static int DumpUserActivitySyncCategory = 42;
    public static int AppConfigSyncCategory = 43;
    public static int MockTestProductSyncCategory = 44;
    public static int AITSProductSyncCategory = 45;
    public static int AppConfigRunSyncCategory = 46;
    public static int DumpCustomEvents = 47;
    public static int EbookProductSyncCategory = 40;
    public static int UPCOMING_EXAM_SYNC = 58;
    public static int PERFORMANCE_SYNC = 61;

    /**
     * Status codes 0, 1 and 3. No value 2 is defined here.
     */
    public static int DownloadComplete = 1;
    public static int DownloadFailed = 3;
    public static int DownloadNotStarted = 0;

    //for notification
    public static final int PAUSED_MOCK_TEST_NOTIFICATION = 64;
    public static final int TEMP_ID_REPLACE_ORIGINAL = 62;
    public static final int DELETE_USER_AD_DATA = 63;

    public static final String PROPERTY = "property";
    public static final String ADSPROPERTY = "adsproperty";
    public static final String QbUserData = "qb_user_data";

    public static final int APP_USER_SIZE_INFO_DATA = 67;
    /**
     * The import and export codes are 65 and 66. APP_USER_SIZE_INFO_DATA (67) is declared just
     * above them, ahead of its numeric place.
     */
    public static final int PRACTICE_Q_BANK_FAV_IMPORT = 65;
    public static final int PRACTICE_Q_BANK_FAV_EXPORT = 66;

    public static final int PRACTICE_TAB_EXAM_META_DATA = 71;

    //Delete keys for dpp
    public static final String DELETE_TYPE_ID = "delete_type_id";
    public static final String APP_LANG = "app_lang";

    //fro request_id for import export
    public static int RequestIdForImport = 21;
    public static int RequestIdForExport = 22;

    //For DumpUserActivitydata
    public static int AnalyticsDataCategory = 161;

    /**
     * The value equals the field's own name, and the field is non-final.
     */
    public static String OT000="OT000";

    public static final int MOCK_TEST_PROFILE_FRESH_SYNC = 68;
    public static final int MOCK_TEST_SYNC = 69;
    /**
     * Value 70 repeats NEXT_ACTIVITY_MOCK_TEST.
     */
    public static final int FirebaseTokenCategory = 70;
    public static final int ProductInfoActivityCategory = 57;

    /**
     * The product codes are 55, 59 and 60. They interleave with ProductInfoActivityCategory (57)
     * and UPCOMING_EXAM_SYNC (58).
     */
    public static final int RecommendedProduct = 55;
    public static final int PhysicalDeliveryRecommendedProduct = 59;
    public static final int PhysicalDeliveryTrendingProduct = 60;


    public static final String ApiPayLoad = "api_payload";

    /**
     * Non-final bare file name with no directory prefix, unlike most paths in the sync constants.
     */
    public static String OrderHistory = "orderhistory.ns";


}
