/*
 * Lists the server function identifiers for sync requests. Most are relative endpoint paths ending
 * in ".ns", some are camelCase function names with no extension, and a few are PHP script paths or
 * static content paths. The fields carry no behaviour: each one is only a string to be joined to a
 * base address or sent as a function name. Many are non-final public statics, so reassigning one
 * changes every later request that reads it. Some entries hold the same path under two names, so
 * editing one leaves the other on the old value.
 */
package com.ixsano.sync.common;

/**
 * Function Constants declared for Sync related API
 */
public class SyncFunctions {

    /**
     * Non-final like many fields here. Any assignment elsewhere redirects every later
     * question-bank analysis call.
     */
    public static String QuestionBank = "analysis/questionbank.ns";
    public static String ActivityUserData = "analysis/activity.ns";

    /**
     * The four "dc/" paths share one prefix but each holds it as a literal, so moving that service
     * means editing every one of them.
     */
    public static String GetQuestions = "dc/getquestions.ns";

    public static String GetUserDcResult = "dc/getuserdcresult.ns";

    public static String GetInfo = "dc/getinfo.ns";

    public static String SubmitDppFunction = "dc/submitresult.ns";

    /**
     * Neither a ".ns" path nor camelCase. It is a bare lowercase name with no slash or extension.
     */
    public static String CollectData = "collectdata";

    /**
     * A function name rather than a path. Entries in this style carry no directory and no ".ns"
     * extension.
     */
    public static final String GetLatestCurrentAffairsQuestion = "getLatestCurrentaffairQuestion";

    public static final String GetArticleByExamChoice = "getarticlebyexamchoice.ns";
    public static final String GetNotificationsFunction = "getNotifications";
    public static final String GetNotificationDescriptionFunction="getNotificationDescription";

    public static final String GetPartnerInfoFunction = "getPartner";

    public static final String GetUserAitsMarks = "aits/result/getattemptdata.ns";

    /**
     * Uses the "aits/" prefix and shares its file name with GetProductInfoFunction, which sits
     * under "sync/". The prefix is what keeps the two apart.
     */
    public static final String GetAitsInfoFunction = "aits/getproductinfo.ns";

    /**
     * Has no "aits/" prefix, unlike the neighbouring aits paths. Joined with the aits field below
     * it gives "aits/getuseraitsinfo.ns".
     */
    public static final String GetAitsListNewFunction = "getuseraitsinfo.ns";

    public static final String GetStatus="aits/user/getstatus.ns";

    public static final String GetTestSeriesRegistartion = "aits/syncDetails.ns";

    public static final String GetLiveTestResult = "getLiveTestResult.ns";

    /**
     * Non-final, unlike its final neighbours.
     */
    public static String GetUpcomingExams = "getupcomingexam.ns";

    public static final String GetPastUserAitsInfo = "getpastuseraitsinfo.ns";

    /**
     * Shares the "getuseraitsinfo" base name with GetAitsListNewFunction and adds a "v2" suffix,
     * so both paths can be used side by side.
     */
    public static final String GetUserAitsInfoV2 = "getuseraitsinfov2.ns";

    public static final String GetTestSeriesAdditionalMetaDataFunction = "getTestSeriesAdditionalData";

    public static final String GetMockTesZipUrlFunction = "getMockTestZipUrl";

    public static final String GetMockTesDataFunction = "mockTestData";

    public static final String GetTagGroupZipUrlFunction = "getTagGroupZipURL";

    public static final String GetQuestionBankProductZipUrlFunction = "getQuestionBankProductZipUrl";

    public static final String GetPromoCodeListData = "getpromocode.ns";

    /**
     * Both promo entries are ".ns" paths with no directory. CheckPromoCode further down is a
     * separate PHP script path.
     */
    public static final String CheckPromoCodeValidation = "checkPromoCodeValidation.ns";

    public static final String GetProductListNewFunction = "getnewproduct.ns";

    public static final String GetProductAdditionalDataFunction = "getProductAdditionalData";

    public static final String SaveTestResultsFunction = "saveTestResults";

    public static final String GetProductInfoFunction = "sync/getproductinfo.ns";

    public static final String otpVerificationDataValidation= "otp/verificationcode.ns";

    public static final String SendOTPEmailAndMobile = "otp/sendotp.ns";

    public static final String GetMockTestMetaDataFunction = "mockTestMetaData";

    public static final String NewGetExamListFunction= "getexam.ns";

    public static final String NewGetSubExamListFunction = "getsubexam.ns";


    //for User Activity of FCM
    public static final String GetRewardPointsRefreshFunction="getRewardPointsRefreshFunction";

    /**
     * UpdateOrderHistoryFunction is a function name. getOrderStatusData below is a full path under
     * "user/orderhistory/".
     */
    public static final String UpdateOrderHistoryFunction = "updateOrderHistory";

    public static final String getOrderStatusData = "user/orderhistory/refreshproduct.ns";

    public static final String GetInviteOffersFunction = "getInviteOffersFunction";

    /**
     * Ends in a slash so that it can be used as a prefix. For example, aits + "getstatus.ns" gives
     * "aits/getstatus.ns".
     */
    public static final String aits = "aits/";

    public static String SyncProfile = "user/getprofile.ns";

    public static String SyncProfileConfig = "getprofileconfigdata.ns";

    public static String HomeTabs = "cards/hometabs.ns";

    public static String UserRecommendedTiles = "user/getusertiles.ns";

    public static String GetPayments = "payments/getpaymentlist.ns";

    public static final String getBottomNavData = "cards/bottomtabs.ns";

    public static String getDynamicCards = "cards/cards.ns";

    public static String GetListAds = "ads/getListAds.ns";

    public static String CheckReferral = "user/referal/reward.ns";

    public static String getContact = "user/mobile/referrallist.ns";

    public static String sendReferralMessageURL = "referral/invite.ns";

    public static String getPurchaseSummaryOfferCouponURL = "tyariplus/couponcode.ns";

    public static String GetCounselingInfo = "premium/user/getcounsellinginfo.ns";

    public static String AddEditProfile = "user/profile.ns";

    public static String AddEditExamInstance = "user/examinstance.ns";

    public static String DeleteUserProfile = "user/examinstance/delete.ns";

    public static String AddEditEducation = "user/education.ns";

    public static String AddEditEmployment = "user/employement.ns";

    public static String AddEditCoaching = "user/coaching.ns";

    public static String GetPerformanceProgressData = "user/getperformance.ns";

    public static String SavePerformanceProgressData = "user/saveattemptdata.ns";

    public static String PinCodeCheck = "pincode.ns";

    public static String FCMIDSaving = "user/savefcmdata.ns";

    public static String ReportQuestionFeedback = "user/question/feedback.ns";
    
    public static String AddAddress = "user/addaddress.ns";
    public static String GetAddress = "user/getaddress.ns";
    public static String RemoveAddress = "user/deletedata.ns";
    public static String GenerateSnapshot = "cart/generatesnapshot.ns";

    public static String InventoryCheck =  "product/checkinventory.ns";

    public static String UplodaPaymentData = "payment/savepaymentresponsedata.ns";

    public static String GetToppers = "becnhmarking/getledaerboard.ns";

    public static String SyncCart = "user/synccart.ns";

    public static String AddToCart = "cart/addproduct.ns";

    public static String RemoveFromCart = "cart/removeproduct.ns";

    public static String SyncPDOrders = "user/getcartorders.ns";

    public static String GetArticleQuestion = "notifications/getarticlequestions.ns";

    public static String GetSearchAutoSuggestionFunction = "search/getsuggestion.ns";

    public static String GetSearchNewDataFunction = "search/newgetsuggestion.ns";

    public static String GetSearchDataFunction = "search/getdata.ns";

    public static String SyncOnboardingApi = "app/config/getonboarddata.ns";

    public static String QuestionIssue = "report/questionissue.ns";

    public static String UserDataForFavourite = "questionbank/userdata.ns";


    /**
     * Points at a static JSON file rather than a ".ns" endpoint.
     */
    public static String UpdatePremiumJson = "tmp-cdn/images/premium.json";

    public static String CheckMockTestBilingualStatus = "mocktest/checkmultilingual.ns";
    public static String SaveMockTestFeedbackFormat = "user/mocketest/savefeedback.ns";
    public static String GetMockTestFeedbackFormat = "mocktest/getfeedbackform.ns";

    public static final String GetMockTestAttemptCountData = "user/getmocktestattempts.ns";
    /**
     * Same path as CheckProductAttemptStatus. Changing one of the two strings leaves the other on
     * the old path.
     */
    public static String GetMockTestAttemptData = "user/product/getattemptmocktests.ns";


    public static String CheckProductAttemptStatus ="user/product/getattemptmocktests.ns";

    public static String SetGuestUserDeviceId = "guest/getsysteminfo.ns";

    /**
     * This entry and the next start with a slash and point at PHP scripts, not ".ns" endpoints.
     * Appending them to a base that already ends in a slash therefore yields a doubled slash.
     */
    public static String GetPayUHash = "/apppayment/webservices/get_payu_hash.php";

    public static String CheckPromoCode = "/apppayment/webservices/applypromo.php";

    public static String CheckOrderStatus = "user/getorderstatus.ns";

    public static final String GetTotalAttempts = "aits/gettotalattempts.ns";

    public static String SaveMobileData = "user/savemobiledata.ns";


    /**
     * Non-final, and different from VerifyOtp: this is "otp/emailverifyotp.ns" under the otp
     * directory.
     */
    public static String RequestOtp="otp/emailverifyotp.ns";

    public static final String VerifyStoreEmail="otp/verifystoreemail.ns";

    //For Resetting password
    public static final String ResetPassword="resetpassword.ns";

    public static final String UpdateVerifiedMobileOrEmail = "otp/updateverifiedmobileoremail.ns";


    public  static final String VerifyEmailProfile = "user/verifyemail.ns";

    public  static final String VerifyOtpPhoneUserProfile = "user/sendotp.ns";

    /**
     * Holds the same "user/verifyotp.ns" path as VerifyOtp below, under two names.
     */
    public static final String VerifyUserEnteredOtp="user/verifyotp.ns";

    public static String RefreshToken = "user/refreshtoken.ns";

    public static String VerifyOtp = "user/verifyotp.ns";

    /**
     * A content path with no ".ns" extension. The trailing segment is passed as written.
     */
    public static final String GetMetaDataForPracticeTab = "pdata/exam/practice/metadata/1-base_encoded-json";

    public static final String fetchPracticeBookmark = "practice/getbookmarks.ns";

    public static final String fetchPracticeMarker = "user/practice/getmarker.ns";

    public static final String savePracticeMarker = "user/practice/savemarker.ns";

    public static final String saveAppSizeData = "user/saveappsizedata.ns";

    public static final String Validationrequest = "distributor/validationrequest.ns";
    /**
     * The two distributor paths share a directory. Both are final.
     */
    public static final String FundTransferRequest = "distributor/fundtransferrequest.ns";

    public static final String requestOTPForGuest = "otp/requestguestotp.ns";

    /**
     * Function-name style with no path, like the other camelCase entries.
     */
    public static final String ApplyPromoCodeFunction = "applyPromoCodeFunction";

    public static final String saveUserFeedBackData = "user/saveuserresponsedata.ns";

}
