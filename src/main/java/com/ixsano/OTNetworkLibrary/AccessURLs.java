/*
 * Builds the server URLs used by the app by joining a scheme, a host chosen from static
 * environment flags, an optional port and API prefix, an optional language segment and a fixed
 * endpoint path. The constructor copies the stage and test switches from AppConstants and stores a
 * Context in static fields, and every getter is static and reads those fields. Until an instance
 * has been constructed the flags are all false, so getters resolve to production hosts, and
 * getters that read the context cannot work yet. Host getters pick the environment, web-service
 * getters add the language segment, and endpoint getters append a path.
 */
package com.ixsano.OTNetworkLibrary;

import android.content.Context;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.presenter.LanguageManager;

public class AccessURLs
{
    /*
    * IP of the local development machine
    */
    private static final String LocalMachineIP = "10.10.2.73";
    /**
     * Appended only to the local, stage and test Java hosts; production Java URLs carry no port.
     */
    public static final Integer port = 8585;

/*
 * Environment flags:
 * localMachine for Local Machine Access
 * stage for Stage Access, test for Test Access
 * all false for Production access
 */
    private static boolean localMachine = false;

    /**
     * Only the test flag is consulted here, so local-machine and stage builds download from the
     * production CDN host.
     */
    public static String getDownloadCDNURL() {
        String downloadCDNURL;
        if (test) {
            downloadCDNURL = http + TestCDNDownloadHost;
        } else  {
            downloadCDNURL = http + CDNDownloadHost;
        }

        return downloadCDNURL;
    }

    public static String getJavaReadAPIAccessURL() {

        String javaAccessURl;

        if (localMachine)
        {
            javaAccessURl = http + LocalMachineIP + colon + port + slash + addOn;
        }
        else if (stage)
        {
            javaAccessURl = http + StageJavaHost + colon + port + slash + addOn;
        }
        else if (test)
        {
            javaAccessURl = http + TestHost + colon + port + slash + addOn;
        }
        else //Production
        {
            javaAccessURl = http + MainReadJavaHost + slash + addOn;
        }

        return javaAccessURl;
    }

    /**
     * Same environment order as the read URL but ends in the "ot/v1/app" prefix; production uses
     * the write Java host with no port.
     */
    public static String getJavaWriteNewAPIAccessURL()
    {
        String javaAccessURl;

        if (localMachine)
        {
            javaAccessURl = http + LocalMachineIP + colon + port + slash + addOnNew;
        }
        else if (stage)
        {
            javaAccessURl = http + StageJavaHost + colon + port + slash + addOnNew;
        }
        else if (test)
        {
            javaAccessURl = http + TestHost + colon + port + slash + addOnNew;
        }
        else //Production
        {
            javaAccessURl = http + MainWriteJavaHost + slash + addOnNew;
        }

        return javaAccessURl;
    }

    /**
     * Identical to the new write URL except for the "ot/v1/api" prefix, so both write URLs share
     * one production host.
     */
    public static String getJavaWriteAPIAccessURL() {

        String javaAccessURl;

        if (localMachine)
        {
            javaAccessURl = http + LocalMachineIP + colon + port + slash + addOn;
        }
        else if (stage)
        {
            javaAccessURl = http + StageJavaHost + colon + port + slash + addOn;
        }
        else if (test)
        {
            javaAccessURl = http + TestHost + colon + port + slash + addOn;
        }
        else //Production
        {
            javaAccessURl = http + MainWriteJavaHost + slash + addOn;
        }

        return javaAccessURl;
    }

    /**
     * Stage has no branch of its own here, so stage and production both read PHP from the main
     * read host over http.
     */
    public static String getPHPReadAPIAccessURl()
    {
        String phpAccessURL;

        if (localMachine)
        {
            phpAccessURL = http + LocalMachineIP + slash + ot;
        }
        else if (test)
        {
            phpAccessURL = http + TestHost;
        }
        else // stage and production for read
        {
            phpAccessURL = http + MainReadPhpHost;
        }

        return phpAccessURL;
    }

    /**
     * Stage and production both return https plus the main write PHP host, while local and test
     * use plain http.
     */
    public static String getPHPWriteAPIAccessURL() {
        String phpAccessURL;

        if (localMachine)
        {
            phpAccessURL = http + LocalMachineIP + slash + ot;
        }
        else if (test)
        {
            phpAccessURL = http + TestHost;
        }
        else if (stage) {
            phpAccessURL = https + MainWritePhpHost;
        }
        else
        {
            phpAccessURL = https + MainWritePhpHost;
        }

        return phpAccessURL;
    }


    /**
     * Set only by the constructor; they default to false, which selects production.
     */
    private static boolean stage;
    private static boolean test;

    /*
     * base urls
     */
    public static final String http = "http://";
    /**
     * The https scheme is used only for the PHP write host and getOTHttpsURL.
     */
    public static final String https = "https://";
    public static final String colon = ":";
    /**
     * Inserted between every base URL and its path, so endpoint constants carry no leading slash.
     */
    public static final String slash = "/";
    /*
     * main urls
     */
    public static final String MainHost = "www.examprep.example";
    private static final String MainWritePhpHost = "data.examprep.example";
    private static final String MainReadPhpHost = "sync.examprep.example";
    private static final String MainWriteJavaHost = "wapi.examprep.example";
    private static final String MainReadJavaHost = "rapi.examprep.example";
    /*
     * subdomain
     */
    private static final String TestHost = "test.examprep.example";
    private static final String StageJavaHost = "stage.examprep.example";

    private static final String CDNDownloadHost = "download.examprep.example";
    private static final String TestCDNDownloadHost = "download-test.examprep.example";

    private static boolean main;
    private static final String CDNSubDomain = "cdn.examprep.example";
    private static final String CDN_OT = "www.examprep.example/cdn";

    private static final String CDN = "cdn";

    /*
     * Java Urls
     * both for Read and Write
     * with same endpoints
     */
    private static final String addOn = "ot/v1/api";

    /**
     * Prefix for the newer Java write URL, used only by getJavaWriteNewAPIAccessURL.
     */
    private static final String addOnNew = "ot/v1/app";

    /*
     * PHP endpoints
     */

    private static final String RegisterUser = "webservices/account/register_user.php?version=2&reward_version=1";

    /**
     * Same script as RegisterUser but with a higher version query value.
     */
    private static final String RegisterUserGPlus = "webservices/account/register_user.php?version=3&reward_version=1";

    private static final String LoginUser = "webservices/account/login_user.php?version=4";

    private static final String ForgotPassword = "webservices/account/forgot_user_password.php";

    private static final String GetSubscribe = "apppayment/webservices/subscribe_product.php";

    private static final String CreateOrder = "apppayment/webservices/create_order.php";

    private static final String ConfirmOrder = "apppayment/webservices/confirm_order.php";

    private static final String SetStudentData = "webservices/account/set_student_data.php";

    private static final String GoogleAPIAddOn = "webservices/account/set_registration_id.php";

    private static final String SaveReview = "webservices/product/save_review.php";

    private static final String ReportQuestionURLQuestionBank = "webservices/qb_report_question.php";

    private static final String APIEntry = "api/entry.php";

    private static final String APICommunityEntry = "api/community_entry.php";

    private static final String ImportSavedQuestions = "webservices/sync/import_saved_qs.php";

    private static final String DownloadSavedQuestions = "webservices/sync/download_saved_qs.php";

    private static final String ExportSavedQuestions = "webservices/sync/download_saved_qs.php";

    private static final String MockTestsType = "webservices/sync/import_mock_tests_test_type.php";

    private static final String ImportMockTestType = "webservices/sync/import_mock_tests_test_type.php";

    private static final String HelpAPI = "webservices/support/support_request.php";

    private static final String UploadImage = "webservices/account/ImageUpload.php";

    private static final String UserProfile = "webservices/account/change_profile.php";

    private static final String GetRank = "webservices/account/get_rank.php";

    private static final String appShare = "reward/appshare.php";

    /**
     * Language path segments placed after the base URL for non-English languages.
     */
    private static final String hindi = "hindi";
    private static final String marathi = "marathi";
    /**
     * Path under the local machine for PHP and OT URLs.
     */
    private static final String ot = "ot";

    /*
     * Sets the environment flags and the context
     * used by the static methods
     */
    public AccessURLs(Context context) {
        // Each construction resets localMachine to false, so the local-machine branches are taken
        // only if this assignment or the field initialiser changes.
        localMachine = false;
        stage = AppConstants.EnableStage;
        test = AppConstants.EnableTest;
        // True only when neither stage nor test is enabled.
        main = !AppConstants.EnableStage && !AppConstants.EnableTest;
        // Shared by all static getters; a later construction replaces the context for every
        // caller.
        AccessURLs.context = context;
    }

    private static Context context;

    public static String getOTHttpURL() {

        String phpAccessURL;

        if (localMachine)
        {
            phpAccessURL = http + LocalMachineIP + slash + ot;
        }
        else if (test)
        {
            phpAccessURL = http + TestHost;
        }
        else
        {
            phpAccessURL = http + MainHost;
        }

        return phpAccessURL;
    }

    /**
     * Ignores the environment flags and always points at the main host over https.
     */
    public static String getOTHttpsURL() {

        return https + MainHost;
    }

    public static String getAppShareURL() {
        return getOTHttpURL() + slash + appShare;
    }

    public static String getOTSubDomainURL() {
        return http + CDNSubDomain;
    }
    public static String getOTCDNUrl() {
        return CDN_OT;
    }
    /**
     * In test the CDN lives under a "/cdn" path on the test host; in every other environment it is
     * the CDN subdomain over http.
     */
    public static String getEnvironmentCDNUrl() {
        String urlString;
        if (test) {
            urlString = http + TestHost + slash + CDN;
        } else {
            urlString = getOTSubDomainURL();
        }
        return urlString;
    }

    /**
     * Reads the language from the IxsaNoApp application, so the context's application must be an
     * IxsaNoApp. English and any unrecognised id get no language segment.
     */
    public static String getTestURLWebServices() {

        IxsaNoApp tApp = (IxsaNoApp) context.getApplicationContext();

        String readURL;

        if (tApp.getLangType() == HindiLangConstants.LANG_ID) {
            readURL = getOTHttpURL() + slash + hindi;
        } else if (tApp.getLangType() == MarathiLangConstants.LANG_ID) {
            readURL = getOTHttpURL() + slash + marathi;
        } else {
            readURL = getOTHttpURL();
        }

        return readURL;

    }

    /**
     * Same selection as the context version but takes the language id from the caller, so it does
     * not need the stored context.
     */
    public static String getTestURLWebServices(Integer langId) {

        String readURL;

        if (langId == HindiLangConstants.LANG_ID) {
            readURL = getOTHttpURL() + slash + hindi;
        } else if (langId == MarathiLangConstants.LANG_ID) {
            readURL = getOTHttpURL() + slash + marathi;
        } else {
            readURL = getOTHttpURL();
        }

        return readURL;
    }

    /**
     * In test this falls back to the language-aware OT test URL. Otherwise the write PHP host is
     * used, and any id other than English or Marathi gets the hindi segment, unlike
     * getTestURLWebServices, where the unsuffixed URL is the default.
     */
    public static String getPrivateDataWebServicesURL() {

        String readURL;

        if (test) {
            readURL = getTestURLWebServices();
        } else {
            IxsaNoApp tApp = (IxsaNoApp) context.getApplicationContext();

            if (tApp.getLangType() == EnglishLangConstants.LANG_ID) {
                readURL = getPHPWriteAPIAccessURL();
            } else if (tApp.getLangType() == MarathiLangConstants.LANG_ID) {
                readURL = getPHPWriteAPIAccessURL() + slash + marathi;
            } else {
                readURL = getPHPWriteAPIAccessURL() + slash + hindi;
            }
        }

        return readURL;

    }

    /**
     * Mirrors getPrivateDataWebServicesURL but uses the read PHP host, so in stage it still
     * resolves to the main read host.
     */
    public static String getPublicSyncWebServicesURL() {

        String readURL;

        if (test) {
            readURL = getTestURLWebServices();
        } else {

            IxsaNoApp tApp = (IxsaNoApp) context.getApplicationContext();

            if (tApp.getLangType() == EnglishLangConstants.LANG_ID) {
                readURL = getPHPReadAPIAccessURl();
            } else if (tApp.getLangType() == MarathiLangConstants.LANG_ID) {
                readURL = getPHPReadAPIAccessURl() + slash + marathi;
            } else {
                readURL = getPHPReadAPIAccessURl() + slash + hindi;
            }
        }

        return readURL;

    }

    /**
     * Caller-supplied language variant, used by getAskAndAnswerURL(Integer) so that a language
     * other than the app's current one can be queried.
     */
    public static String getPublicSyncWebServicesURL(Integer langId) {

        String readURL;

        if (test) {
            readURL = getTestURLWebServices(langId);
        } else {

            if (langId == EnglishLangConstants.LANG_ID) {
                readURL = getPHPReadAPIAccessURl();
            } else if (langId == MarathiLangConstants.LANG_ID) {
                readURL = getPHPReadAPIAccessURl() + slash + marathi;
            } else {
                readURL = getPHPReadAPIAccessURl() + slash + hindi;
            }
        }

        return readURL;

    }

    public static String getImportFavouriteQuestionURL() {

        StringBuilder URLString = new StringBuilder();
        URLString.append(getPrivateDataWebServicesURL());
        URLString.append(slash);
        URLString.append(ImportSavedQuestions);

        return URLString.toString();
    }

    public static String getDownloadFavouriteQuestionURL() {

        StringBuilder URLString = new StringBuilder();
        URLString.append(getPrivateDataWebServicesURL());
        URLString.append(slash);
        URLString.append(DownloadSavedQuestions);

        return URLString.toString();
    }


    public static String getExportFavouriteQuestionURL() {

        StringBuilder URLString = new StringBuilder();
        URLString.append(getPrivateDataWebServicesURL());
        URLString.append(slash);
        URLString.append(ExportSavedQuestions);

        return URLString.toString();

    }

    /**
     * Built on the public read base, so unlike the favourite-question URLs it goes to the read
     * host.
     */
    public static String getImportMockTestTypeURL() {

        StringBuilder URLString = new StringBuilder();
        URLString.append(getPublicSyncWebServicesURL());
        URLString.append(slash);
        URLString.append(ImportMockTestType);

        return URLString.toString();

    }

    /**
     * Takes the language from LanguageManager rather than the app object, and in test it goes to
     * the test host through getPHPWriteAPIAccessURL instead of getTestURLWebServices, while still
     * adding the language segment.
     */
    public static String getRankURL() {

        String languageRankURL;

        if (LanguageManager.getLanguageMediumType(context) == EnglishLangConstants.LANG_ID) {
            languageRankURL = getPHPWriteAPIAccessURL() + slash + GetRank;
        } else if (LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID) {
            languageRankURL = getPHPWriteAPIAccessURL() + slash + marathi + slash + GetRank;
        } else {
            languageRankURL = getPHPWriteAPIAccessURL() + slash + hindi + slash + GetRank;
        }

        return languageRankURL;
    }


    /**
     * Public read base plus the mock-test type script, with the language segment included.
     */
    public static String getMockTestsTypeURL() {

        String mockTestTypeResultURLString;

        mockTestTypeResultURLString = getPublicSyncWebServicesURL() + slash + MockTestsType;

        return mockTestTypeResultURLString;
    }

    /**
     * Account and payment endpoints from here on hang directly off the write PHP host with no
     * language segment.
     */
    public static String getProfileURL() {

        return getPHPWriteAPIAccessURL() + slash + UserProfile;
    }

    public static String getForgotPasswordURL() {

        return getPHPWriteAPIAccessURL() + slash + ForgotPassword;
    }

    // methods for authentication APIs
    public static String getLoginUserURL() {
        return getPHPWriteAPIAccessURL() + slash + LoginUser;
    }

    public static String getRegisterUserURL() {
        return getPHPWriteAPIAccessURL() + slash + RegisterUser;
    }

    public static String getRegisterUserGPlusURL() {
        return getPHPWriteAPIAccessURL() + slash + RegisterUserGPlus;
    }

    public static String getGetSubscribeURL() {
        return getPHPWriteAPIAccessURL() + slash + GetSubscribe;
    }

    public static String getCreateOrderURL() {
        return getPHPWriteAPIAccessURL() + slash + CreateOrder;
    }

    public static String getConfirmOrderURL() {
        return getPHPWriteAPIAccessURL() + slash + ConfirmOrder;
    }

    public static String getStudentDataAPIURL() {
        return getPHPWriteAPIAccessURL() + slash + SetStudentData;
    }

    /**
     * Public and private entry URLs share the "api/entry.php" path and differ only in their base:
     * read host here, write host in getPrivateEntryAPIURL.
     */
    public static String getPublicEntryAPIURL() {

        StringBuilder URLString = new StringBuilder();
        URLString.append(getPublicSyncWebServicesURL());
        URLString.append(slash);
        URLString.append(APIEntry);

        return URLString.toString();

    }

    public static String getPrivateEntryAPIURL() {

        StringBuilder URLString = new StringBuilder();
        URLString.append(getPrivateDataWebServicesURL());
        URLString.append(slash);
        URLString.append(APIEntry);

        return URLString.toString();
    }

    /**
     * Uses the app's current language; the overload below lets the caller choose one.
     */
    public static String getAskAndAnswerURL() {
        return getPublicSyncWebServicesURL() + slash + APICommunityEntry;
    }

    public static String getAskAndAnswerURL(Integer langId) {
        return getPublicSyncWebServicesURL(langId) + slash + APICommunityEntry;
    }

    public static String getGoogleAPIURL() {
        return getPHPWriteAPIAccessURL() + slash + GoogleAPIAddOn;
    }

    public static String getReviewURL() {
        String reviewUrl;

        IxsaNoApp tApp = (IxsaNoApp) context.getApplicationContext();

        if (tApp.getLangType() == HindiLangConstants.LANG_ID) {
            reviewUrl = getOTHttpURL() + slash + hindi + slash + SaveReview;
        } else if (tApp.getLangType() == MarathiLangConstants.LANG_ID) {
            reviewUrl = getOTHttpURL() + slash + marathi + slash + SaveReview;
        } else {
            reviewUrl = getOTHttpURL() + slash + SaveReview;
        }

        return reviewUrl;

    }

    /**
     * Private write base, so question reports carry the language segment outside test.
     */
    public static String getReportQBQuestionURL() {

        StringBuilder URLString = new StringBuilder();
        URLString.append(getPrivateDataWebServicesURL());
        URLString.append(slash);
        URLString.append(ReportQuestionURLQuestionBank);

        return URLString.toString();

    }

    /**
     * The support request goes to the write PHP host without a language segment.
     */
    public static String getHelpAPIUrl() {
        return getPHPWriteAPIAccessURL() + slash + HelpAPI;
    }
}
