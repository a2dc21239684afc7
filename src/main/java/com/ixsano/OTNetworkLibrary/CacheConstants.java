/*
 * Holds per-endpoint cache lifetimes in seconds, plus matching force flags that callers turn into
 * a Cache-Control header: a true flag means no-cache, otherwise max-age followed by the lifetime.
 * Lifetimes are chained aliases, each copying an earlier field, so most resolve to ONE_MINUTE and
 * a few to FIVE_MINUTE or null. The force flags are public, non-final and all start true, so any
 * request built this way bypasses the cache until some code clears its flag at runtime.
 */
package com.ixsano.OTNetworkLibrary;

public class CacheConstants {
    /**
     * Standard HTTP header name under which the chosen directive is sent.
     */
    public static final String CACHE_CONTROL = "Cache-Control";

    /**
     * Values are seconds, the unit of the max-age directive they are appended to; string
     * concatenation prints the boxed Integer as plain digits, e.g. 60.
     */
    public static final Integer ONE_MINUTE = 60;
    public static final Integer FIVE_MINUTE = 300;

    /**
     * Each field in this run copies the one before it, and static initialisers run in textual
     * order, so every link resolves to 60. Changing this first value moves all of them down to
     * GetRegisterUserGPlus, while changing a later one only moves the fields that copy it.
     */
    public static final Integer NewGetExamListFunction = ONE_MINUTE;
    public static final Integer NewGetSubExamListFunction = NewGetExamListFunction;
    public static final Integer CheckPromoCodeValidation = NewGetSubExamListFunction;
    public static final Integer otpVerificationDataValidation = CheckPromoCodeValidation;
    public static final Integer GetProductListNewFunction = otpVerificationDataValidation;
    public static final Integer GetCurrentAffairDigestURLFunction = GetProductListNewFunction;
    public static final Integer GetDynamicHtmlTyariPlusFunction = GetCurrentAffairDigestURLFunction;
    public static final Integer GethPracticeV2MetaDataFunction = GetDynamicHtmlTyariPlusFunction;
    public static final Integer GethPracticeBookmarkFunction = GethPracticeV2MetaDataFunction;
    public static final Integer GetProductInfoNewFunction = GethPracticeBookmarkFunction;
    public static final Integer GetUpcomingAitInfoNewFunction = GetProductInfoNewFunction;
    public static final Integer GetLiveAitInfoNewFunction = GetUpcomingAitInfoNewFunction;
    public static final Integer GetCategoriesNewFunction = GetLiveAitInfoNewFunction;
    public static final Integer GetProductInfoFunction = GetCategoriesNewFunction;
    public static final Integer GetAitsInfoFunction = GetProductInfoFunction;
    public static final Integer SendOTPEmailAndMobile = GetAitsInfoFunction;
    public static final Integer ResetPassword = SendOTPEmailAndMobile;
    public static final Integer VerifyStoreEmail = ResetPassword;
    public static final Integer UpdateVerifiedMobileOrEmail = VerifyStoreEmail;
    public static final Integer GetTestSeriesRegistartion = UpdateVerifiedMobileOrEmail;
    public static final Integer GetLiveTestResult = GetTestSeriesRegistartion;
    public static final Integer GetPromoCodeListData = GetLiveTestResult;
    public static final Integer GetPracticeTabMetaData = GetPromoCodeListData;
    public static final Integer GetArticleByExamChoice = GetPracticeTabMetaData;
    public static final Integer Validationrequest = GetArticleByExamChoice;
    public static final Integer FundTransferRequest = Validationrequest;
    /**
     * These four are non-final and can be reassigned at runtime, but no later field reads them:
     * TestRegistrationApiUrl copies FundTransferRequest directly, so reassigning them leaves the
     * rest of the chain unchanged.
     */
    public static Integer GetInfo = FundTransferRequest;
    public static Integer GetQuestions = FundTransferRequest;
    public static Integer GetUserDcResult = FundTransferRequest;
    public static Integer UserDataForFavourite = FundTransferRequest;
    public static final Integer TestRegistrationApiUrl = FundTransferRequest;
    public static final Integer LiveTestSeriesEditUrl = TestRegistrationApiUrl;
    public static final Integer LiveTestResultUrl = LiveTestSeriesEditUrl;
    /**
     * GETFAVOURITEARTICLES and GetArticleQuestion are the lifetimes OTArticlesAPI reads; both
     * resolve to 60.
     */
    public static final Integer GETFAVOURITEARTICLES = LiveTestResultUrl;
    public static final Integer UserRecommendedTiles = GETFAVOURITEARTICLES;
    public static final Integer GetArticleQuestion = UserRecommendedTiles;
    public static final Integer ImportMockTestType = GetArticleQuestion;
    public static final Integer SyncNotificationDescriptionCDN = ImportMockTestType;
    public static final Integer FetchLatestJSON = SyncNotificationDescriptionCDN;
    public static final Integer ForgotPassword = FetchLatestJSON;
    public static final Integer ImportFavoriteQuestion = ForgotPassword;
    public static final Integer DownloadFavoriteQuestion = ImportFavoriteQuestion;
    public static final Integer GetRank = DownloadFavoriteQuestion;
    public static final Integer GetProfile = GetRank;
    public static final Integer GetLoginUser = GetProfile;
    public static final Integer GetRegisterUser = GetLoginUser;
    public static final Integer GetRegisterUserGPlus = GetRegisterUser;

    /**
     * Null lifetimes: appending one to max-age= yields the literal text max-age=null, since string
     * concatenation prints a null Integer as null.
     */
    public static final Integer ProfileDataUpdate = null;
    public static final Integer ProfileDataDelete = null;

    /**
     * Second chain: these three resolve to FIVE_MINUTE, 300 seconds.
     */
    public static final Integer AITS_NO_OF_ATMPTD_USERS = FIVE_MINUTE;
    public static final Integer CHECK_BILINGUAL_STATUS_MOCK_TEST = AITS_NO_OF_ATMPTD_USERS;
    public static final Integer CHECK_COUNSELING_BOOKING = CHECK_BILINGUAL_STATUS_MOCK_TEST;
    /**
     * More null lifetimes. Some have a force flag of the same base name below, such as
     * ForceGetMyTyariCards and ForceGetContentCards, while others, such as UpcomingExamsData, have
     * none in this class.
     */
    public static final Integer UpcomingExamsData = null;
    public static final Integer GetAllAddresses = null;
    public static final Integer GetMyTyariCards = null;
    public static final Integer GetContentCards = null;
    public static final Integer SyncCart = null;
    public static final Integer PinCodeCheckTime = null;
    public static final Integer InventoryCheckTime = null;

    public static final Integer PerformanceProgressData = null;

    /**
     * Boxed Boolean, so setting a flag to null would make a ternary like the one in OTArticlesAPI
     * throw NullPointerException on unboxing. True selects no-cache, and false lets the matching
     * lifetime apply.
     */
    public static Boolean ForceNewGetExamListFunction = true;
    public static Boolean ForceNewGetSubExamListFunction = true;
    public static Boolean ForceCheckPromoCodeValidation = true;
    public static Boolean ForceGetMyTyariCards = true;
    public static Boolean ForceGetContentCards = true;
    public static Boolean ForceotpVerificationDataValidation = true;
    public static Boolean ForceGetProductListNewFunction = true;
    public static Boolean ForceGetCurrentAffairDigestURLFunction = true;
    public static Boolean ForceFetchDynamicHtmlFunction = true;
    public static Boolean ForceFetchPracticeV2MetaDataFunction = true;
    public static Boolean ForceFetchPracticeBookmarkFunction = true;
    public static Boolean ForceSyncPracticeTabMetaData = true;
    public static Boolean ForceGetProductInfoNewFunction = true;
    public static Boolean ForceGetAitUpcomingInfoNewFunction = true;
    public static Boolean ForceGetAitLiveInfoNewFunction = true;
    public static Boolean ForceGetCategoriesNewFunction = true;
    public static Boolean ForceGetProductInfoFunction = true;
    public static Boolean ForceGetAitsInfoFunction = true;
    public static Boolean ForceSendOTPEmailAndMobile = true;
    public static Boolean ForceResetPassword = true;
    public static Boolean ForceVerifyStoreEmail = true;
    public static Boolean ForceUpdateVerifiedMobileOrEmail = true;
    public static Boolean ForceGetTestSeriesRegistartion = true;
    public static Boolean ForceGetLiveTestResult = true;
    public static Boolean ForceGetPromoCodeListData = true;
    public static Boolean ForceGetArticleByExamChoice = true;
    public static Boolean ForceValidationrequest = true;
    public static Boolean ForceFundTransferRequest = true;
    public static Boolean ForceGetInfo = true;
    public static Boolean ForceGetQuestions = true;
    public static Boolean ForceGetUserDcResult = true;
    public static Boolean ForceUserDataForFavourite = true;
    public static Boolean ForceTestRegistrationApiUrl = true;
    public static Boolean ForceLiveTestSeriesEditUrl = true;
    public static Boolean ForceLiveTestResultUrl = true;
    public static Boolean ForceGETFAVOURITEARTICLES = true;
    public static Boolean ForceUserRecommendedTiles = true;
    public static Boolean ForceGetArticleQuestion = true;
    /**
     * These two lack the Force prefix but start true like the rest.
     */
    public static Boolean PinCodeCheck = true;
    public static Boolean InventoryCheck = true;
    public static Boolean ForceImportMockTestType = true;
    public static Boolean ForceFetchLatestJSON = true;
    public static Boolean ForceForgotPassword = true;
    public static Boolean ForceImportFavoriteQuestion = true;
    public static Boolean ForceDownloadFavoriteQuestion = true;
    public static Boolean ForceGetRank = true;
    public static Boolean ForceGetProfile = true;
    public static Boolean ForceGetLoginUser = true;
    public static Boolean ForceGetRegisterUser = true;
    public static Boolean ForceGetRegisterUserGPlus = true;

    /**
     * Separate Boolean fields whose names resemble, but differ from, the Integer lifetimes
     * AITS_NO_OF_ATMPTD_USERS, CHECK_BILINGUAL_STATUS_MOCK_TEST and CHECK_COUNSELING_BOOKING, so
     * each must be referenced by its exact spelling.
     */
    public static Boolean AITS_NUMBER_OF_ATTEMPTED_USERS = true;
    public static Boolean CHECK_BILINGUAL_STATUS_MOCKTEST = true;
    public static Boolean CHECK_COUNSELING_BOOKING_STATUS = true;

}
