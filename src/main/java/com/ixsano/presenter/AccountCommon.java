/*
 * Keeps the app's account state in SharedPreferences and wraps the account, order, referral and
 * question-sync requests. Identity, token, profile, premium, referral and UTM values live in the
 * token preferences file (LoginConstants.TokenSharedPref). Exam choices, selected exam and
 * notification settings live in ACCOUNT_PREF, and onboarding, viewed-product, cart-value and
 * update-dialog values in the default preferences. Request helpers send the customer id and token
 * read by GetCustomerId and GetUserToken, return the response body, null or an empty ResponseData
 * on failure, and several set CacheConstants force flags from the outcome. Exam and upcoming exam
 * ids are turned into names through the OnboardingWrapper and UpcomingExamsList singletons; the
 * few instance methods rely on the context given to the constructor.
 */
package com.ixsano.presenter;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.OnboardingWrapper;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.events.CustomEventCommon;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.OTNetworkLibrary.API.OTMainAPI;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.SyncConstants;
import com.ixsano.model.data.ExamInfo;
import com.ixsano.model.data.LanguageInfo;
import com.ixsano.model.data.SubExamInfo;
import com.ixsano.model.data.UserProfile;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.referral.ReferralResponse;
import com.ixsano.modules.referral.ReferralValidationResponse;
import com.ixsano.premium.PrepaidResponse;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.mocktests.ExportQuestionData;
import com.ixsano.sync.question.ImportQuestionData;
import com.ixsano.sync.question.SavedQuestionsData;
import com.ixsano.utils.DateTimeHelper;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Lint's new-API warnings are suppressed for the whole class; hasPermissions does its own SDK_INT
 * check before checking runtime permissions.
 */
@SuppressLint("NewApi")
public class AccountCommon {
    /**
     * Returns the customer id from the token preferences, or -1 when the key was never written.
     * The local customer database is read only in the branch where getSharedPreferences returned
     * null. Any exception, such as a ClassCastException when the key holds a non-int value, yields
     * 0. Both -1 and 0 count as no account in IsGuestLogin, which tests for ids below 1, and the
     * request helpers send this value as the customer id.
     */
    public static int GetCustomerId(Context context)
    {
        int customerId;

        try
        {
            SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);

            if(sharedpreferences != null)
                customerId = sharedpreferences.getInt(LoginConstants.CustomerId, -1);
            else
                customerId = DatabaseCommon.GetLocalCustomerDatabase(context).getCustomerId();
        }
        catch (Exception e)
        {
            customerId = 0;
        }

        return customerId;
    }




    /**
     * Returns the stored birth date string, "" when absent; UpdateUserDetails writes it after
     * converting the server date with DateTimeHelper.getYYMMDDtoDDMMYYFormat, so it is in the
     * converted format.
     */
    public static String GetDateOfBirth(Context context)
    {
        String dateofbirth;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        dateofbirth = sharedpreferences.getString(LoginConstants.DateOfBirth, "");
        return dateofbirth;
    }

    /**
     * The three install getters read strings written by setAppInstallExamId,
     * setAppInstallLanguageId and setAppInstallDeepLink and return "" until those run; the ids
     * stay strings, so callers parse them themselves.
     */
    public static String getAppInstallExamId(Context context)
    {
        String classAppInstallExamId;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        classAppInstallExamId = sharedpreferences.getString(LoginConstants.AppInstallExamId, "");
        return classAppInstallExamId;
    }

    public static String getAppInstallLanguageId(Context context)
    {
        String classAppInstallLangId;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        classAppInstallLangId = sharedpreferences.getString(LoginConstants.AppInstallLanguageId, "");
        return classAppInstallLangId;
    }

    public static String getAppInstallDeepLink(Context context)
    {
        String classAppInstallDeepLink;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        classAppInstallDeepLink = sharedpreferences.getString(LoginConstants.AppInstallDeepLink, "");
        return classAppInstallDeepLink;
    }

    /**
     * Epoch milliseconds saved by setFirstTimeLaunch, or 0 if it never ran; since the setter
     * overwrites on every call, a 0 here is how a caller tells that no first launch was recorded
     * yet.
     */
    public static long getFirstTimeLaunch(Context context)
    {
        long firstTimeLaunch;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        firstTimeLaunch = sharedpreferences.getLong("first_time_launch", 0);
        return firstTimeLaunch;
    }


    /**
     * Email saved at login by UpdateUserDetails; "" for guests or before any login.
     */
    public static String GetEmailId(Context context)
    {
        String EmailId;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        EmailId = sharedpreferences.getString(LoginConstants.EmailId, "");
        return EmailId;
    }

    /**
     * Reads the SIM line number only when READ_PHONE_STATE is granted, as decided by
     * hasPermissions; otherwise returns "". A SecurityException is swallowed without a report,
     * while any other exception goes to DebugHandler.ReportException and the method still returns
     * "".
     */
    public static String GetPhoneNumberFromDevice(Context context)
    {
        String phoneNumber = "";

        try
        {
            if (hasPermissions(context, READ_PHONE_STATE_PERMISSIONS))
            {
                TelephonyManager tMgr =(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // TelephonyManager.getLine1Number can return null when the number is not available
                // on the SIM, so the result may be null as well as "".
                phoneNumber = tMgr.getLine1Number();
            }
        }
        catch (SecurityException ex)
        {
        }
        catch (Exception e)
        {
            DebugHandler.ReportException(context, e);
        }

        return phoneNumber;
    }

    /**
     * Profile image path as stored by SetProfileImagePath or UpdateUserDetails; "" when none was
     * saved.
     */
    public static String GetProfileImagePath(Context context)
    {
        String ProfileImage;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        ProfileImage = sharedpreferences.getString(LoginConstants.ProfileImage, "");
        return ProfileImage;
    }
    /** get profile image Download flag**/
    public static String GetProfileImageDownload(Context context)
    {
        // The flag is kept as a string; UpdateUserDetails always writes "No", and "" means it was
        // never set.
        String ProfileImageDownload;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        ProfileImageDownload = sharedpreferences.getString(LoginConstants.ProfileImageDownload, "");
        return ProfileImageDownload;
    }


    /**
     * Contact number written by SetContactNum or UpdateUserDetails; "" when unset.
     */
    public static String GetContactNum(Context context)
    {
        String ContactNum;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        ContactNum = sharedpreferences.getString(LoginConstants.ContactNum, "");
        return ContactNum;
    }

    /**
     * Uses commit(), which writes synchronously and blocks the calling thread until the file is
     * saved, unlike the setters here that use apply(); a later read through the same preferences
     * sees the value either way.
     */
    public static void SetContactNum(Context context, String contact)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(LoginConstants.ContactNum, contact);
        editor.commit();
    }
    /**
     * Changes only the image path; the download flag is set separately by
     * SetProfileImagePathDownload.
     */
    public static void SetProfileImagePath(Context context,String profile)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(LoginConstants.ProfileImage, profile);
        editor.commit();
    }
    /**
     * set profile image Download flag
     */

    public static void SetProfileImagePathDownload(Context context,String profile)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(LoginConstants.ProfileImageDownload, profile);
        editor.commit();
    }

    /**
     * Falls back to the localized guest string resource when no name key exists, so an unset name
     * never comes back empty.
     */
    public static String GetName(Context context)
    {
        String name;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        name = sharedpreferences.getString(LoginConstants.NameTag, context.getString(R.string.guest));
        return name;
    }
    /**
     * Auth token, "" when not logged in; IsLoggedIn and IsGuestLogin decide login state from it,
     * and most request helpers send it with the customer id.
     */
    public static String GetUserToken(Context context)
    {
        String authToken;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        authToken = sharedpreferences.getString(LoginConstants.TokenId, "");

        return authToken;
    }

    /**
     * Returns the cached name from the token preferences when non-empty; otherwise reads the local
     * customer database and caches that name back with apply(), so later calls skip the database.
     * An exception leaves the result as whatever was read before it, "" when nothing was.
     */
    public static String getCustomerName(Context context)
    {
       String customerName = "";

        try
        {
            SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);

            if( sharedpreferences != null)
            {
                customerName = sharedpreferences.getString(LoginConstants.CustomerName, "");

                if(!customerName.equals(""))
                    return customerName;
            }

            customerName = DatabaseCommon.GetLocalCustomerDatabase(context).getCustomerName();

            sharedpreferences.edit().putString(LoginConstants.CustomerName, customerName).apply();
        }
        catch (Exception e)
        {
        }

        return customerName;
    }

    /**
     * Treats the user as a guest when the customer id is below 1 or the token is empty. Example:
     * id -1 (never stored) or 0 (read error) with a valid token gives true; id 42 with token ""
     * also gives true; only id 42 with a token gives false.
     */
    public static boolean IsGuestLogin(Context context)
    {
        boolean isLoggedIn = false;

        if((GetCustomerId(context) < 1) || ("".equals(GetUserToken(context))))
        {
            isLoggedIn = true;
        }

        return isLoggedIn;
    }

    /**
     * Checks only the token, so it is not the exact negation of IsGuestLogin: a stored token with
     * customer id -1 makes both methods return true.
     */
    public static boolean IsLoggedIn(Context context){
        String token = GetUserToken(context);
        if(token == null || token.compareTo("") == 0)
            return false;
        return true;
    }

    /**
     * Premium status as an int, 0 when never stored; updatePlusUserDetails treats 1 as premium
     * when deciding whether the user just became premium.
     */
    public static int isUserPremiumAccountStatus(Context context)
    {
        int ispremium;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        ispremium = sharedpreferences.getInt(LoginConstants.IS_PREMIUM_ACCOUNT,0);
        return ispremium;
    }

    /**
     * Start and expiry are the raw strings received in the profile; no parsing or date check
     * happens here, and "" means never set.
     */
    public static String premiumAccountStartedString(Context context)
    {
        String premiumStart;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        premiumStart = sharedpreferences.getString(LoginConstants.PREMIUM_ACCOUNT_STARTED,"");
        return premiumStart;
    }

    public static String premiumAccountExpiredString(Context context)
    {
        String premiumEnd;
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        premiumEnd = sharedpreferences.getString(LoginConstants.PREMIUM_ACCOUNT_EXPIRED,"");
        return premiumEnd;
    }

    /**
     * Sends the exam id as a string with the stored customer id and token; returns the body, or
     * null on no response or any exception, which is dropped silently.
     */
    public static ResponseData GetSubscribeMethodWS(Context context,int ExamId)
    {
        ResponseData js=null;

        try
        {
            Response<ResponseData> responseObj = OTUserAPI.getSubscribeMethod(GetCustomerId(context),GetUserToken(context),String.valueOf(ExamId));
            if(responseObj!=null){
                js = (ResponseData)responseObj.body();
            }
        }
        catch (Exception e){

        }
        return js;
    }

    /**
     * Builds the upload from the arguments and the selected exam id (0 when none), read through
     * the application context rather than a passed one. Returns an empty ResponseData, not null,
     * when the API gives no response or anything throws; otherwise the body, which may itself be
     * null.
     */
    public static ResponseData uploadStudentProfileData(String name,int age,String gen,String dateOfBirth) throws UnsupportedEncodingException {

        ResponseData js=new ResponseData();

        try {

            String profileType=String.valueOf(7);
            String age_str=String.valueOf(age);
            String gender=String.valueOf(gen);
            long ts = System.currentTimeMillis();
            int examId=getSelectedExamExamId(IxsaNoApp.getCustomAppContext());
            Response<ResponseData> responseObj = OTUserAPI.uploadStudentProfileData(profileType,age_str,name,gender,null,examId,dateOfBirth);
            if (responseObj == null) {
                return js;
            }
            js = responseObj.body();

        } catch (Exception e) {
            return js;
        }

        // Reached only after a response arrived: a null body sets CacheConstants.ForceGetProfile
        // and a non-null body clears it. The early returns above leave the flag as it was.
        try
        {
            if (js != null)
            {
                 CacheConstants.ForceGetProfile= false;
            }
            else
            {
                CacheConstants.ForceGetProfile = true;
            }
        }
        catch (Exception e)
        {
        }

        return js;
    }

    /**
     * Expects at least 13 strings in this fixed order: token, customer id, name, email, gender,
     * address, date of birth, city, state, phone, qualification, goals, improvements. A shorter
     * array throws inside the try and the method returns an empty ResponseData; a received
     * response updates ForceGetProfile as in uploadStudentProfileData.
     */
    public static ResponseData callChangeprofile(String[] s) throws UnsupportedEncodingException {

        ResponseData js=new ResponseData();

        try {

            String token=s[0];
            String customerId=s[1];
            String name=s[2];
            String email=s[3];
            String gender=s[4];
            String address = s[5];
            String dob=s[6];
            String city=s[7];
            String state=s[8];
            String phone_number=s[9];
            String qualification=s[10];
            String my_goals=s[11];
            String improvements=s[12];

            Response<ResponseData> responseObj = OTUserAPI.callChangeProfile(token,customerId,name,email,gender,address,dob,city,state,phone_number,qualification,my_goals,improvements);
            if (responseObj == null) {
                return js;
            }
            js = responseObj.body();

        } catch (Exception e) {
            return js;
        }

        try
        {
            if (js != null)
            {
                 CacheConstants.ForceGetProfile= false;
            }
            else
            {
                CacheConstants.ForceGetProfile = true;
            }
        }
        catch (Exception e)
        {
        }

        return js;
    }

    /**
     * Reads s[1] as customer id, s[2] as token and s[3] as signature; s[0] is not read. Customer
     * id and token go into a query string that SecurityHandler.publicEncryptApiPayload encrypts
     * before sending, while the signature is passed as its own argument. Returns the body's
     * toString(), or null when there is no response or anything throws, including a non-numeric
     * customer id in parseInt.
     */
    public static String callChangePassword(String[] s) throws IOException, JSONException {

        String responseString=null;

        try {

            String signature = s[3];
            String customerId = s[1];
            String tokenId = s[2];
            // A negative customer id, such as -1 for a guest, is sent as "-2";
            // StartSendStudentDataTask applies the same substitution.
            if (Integer.parseInt(customerId) < 0)
            {
                customerId = "-2";
            }
            Integer apiVersion = SyncApiConstants.ApiVersion;
            String auth_data = "app_version=" + "16.5.6" +
                    "&customer_id=" + customerId + "&token_id=" + tokenId;

            String request_parameter = SecurityHandler.publicEncryptApiPayload(auth_data);
            Response responseObj = OTUserAPI.callChangePassword("android_app",apiVersion,signature, request_parameter);
            if(responseObj!=null){
                responseString = responseObj.body().toString();
                // ForceResetPassword is cleared when a response string came back; any exception
                // above skips the flag update entirely.
                if (responseString != null)
                {
                    CacheConstants.ForceResetPassword=false;
                }
                else
                {
                    CacheConstants.ForceResetPassword=true;
                }
            }
        }
        catch (Exception e){

        }
        return responseString;
    }
    /**
     * Converts formChange to 1 or 0 for the API and sends the stored customer id and token with
     * the order fields. Returns the body, or null on no response or any exception; exceptions are
     * dropped without a report, unlike CreateOrderOnServer.
     */
    public static ResponseData ChangeOrderStatusOnServer(Context context, String productId, boolean formChange, String productCodeValue, int orderStatus, int payType, String productType, boolean viaCart, int orderQty)
    {
        Response<ResponseData> responseObj;
        ResponseData responseData1 = null;

        try
        {
            Integer changeForm= 0;
            if(formChange)
                changeForm=1;

            String serverURL = LoginConstants.UrlForConfirmOrder;
            responseObj = OTUserAPI.changeOrderStatusOnServer(GetCustomerId(context),GetUserToken(context),SyncApiConstants.ApiVersion, "16.5.6", 791,productCodeValue,changeForm, payType, orderStatus, productId, productType, viaCart, orderQty);
            if (responseObj != null) {
                responseData1 = responseObj.body();
            }
        }
        catch (Exception e){

        }
        return responseData1;
    }

    /**
     * Cart form of ChangeOrderStatusOnServer: the products go as one cartProductIds string
     * together with the payment id; failures return null and are not reported.
     */
    public static ResponseData ChangeOrderStatusOnServerForCart(Context context,String cartProductIds, int orderStatus, int payType, int device_type, String ot_payment_id, boolean viaCart)
    {
        Response<ResponseData> responseObj;
        ResponseData responseData1 = null;

        try
        {

            String serverURL = LoginConstants.UrlForConfirmOrder;
            responseObj = OTUserAPI.changeOrderStatusOnServerForCart(GetCustomerId(context),GetUserToken(context),SyncApiConstants.ApiVersion, "16.5.6", 791,payType, orderStatus, device_type, cartProductIds, ot_payment_id, viaCart);
            if (responseObj != null) {
                responseData1 = responseObj.body();
            }

        }
        catch (Exception e){

        }
        return responseData1;
    }


    /**
     * An empty coupon is turned into null before the call, so the API receives no coupon instead
     * of an empty one; sendNotification becomes 1 or 0.
     */
    public static ResponseData CreateOrderOnServer(Context context,int payType, int deliveryMode, boolean sendNotification, String couponCode,
                                            int orderStatus, int orderQty, String orderId, int productId, int deviceType)
    {
        ResponseData responseData = null;
        Response<ResponseData> responseObj;

        if(couponCode == null || couponCode.equals(""))
        {
            couponCode = null;
        }

        Integer sendNot;
        if(sendNotification)
            sendNot = 1;
        else
            sendNot = 0;

        String serverURL = LoginConstants.UrlForCreateOrder;

        // Returns the body, or null when there is no response or the call throws; exceptions are
        // reported through DebugHandler.
        try
        {
            responseObj = OTUserAPI.createOrderOnServer(GetCustomerId(context),GetUserToken(context),SyncApiConstants.ApiVersion, "16.5.6",791,deliveryMode ,couponCode, sendNot,payType,orderStatus,orderQty,productId,orderId,deviceType);
            if (responseObj != null)
            {
              responseData = responseObj.body();
            }
        }
        catch (Exception e)
        {
            DebugHandler.ReportException(context, e);
        }
        return responseData;
    }


    /**
     * Cart variant of CreateOrderOnServer: the coupon is passed as given, with no empty-to-null
     * conversion; failures are reported and return null.
     */
    public static ResponseData CreateOrderOnServerForCart(Context context,String couponCode,int payType, int deliveryMode, int orderStatus, int deviceType)
    {
        String serverURL = LoginConstants.UrlForCreateOrder;
        ResponseData responseData = null;
        Response<ResponseData> responseObj;

        try
        {

            responseObj = OTUserAPI.createOrderOnServerForCart(GetCustomerId(context),GetUserToken(context),SyncApiConstants.ApiVersion, "16.5.6", 791,payType ,couponCode,deliveryMode, orderStatus, deviceType);
            if (responseObj != null)
            {
              responseData = responseObj.body();
            }
        }
        catch (Exception e)
        {
            DebugHandler.ReportException(context, e);
        }
        return responseData;
    }

    /**
     * The verified status is committed as the int given, in the token preferences.
     */
    public static void SetMobileVerified(Context context, int mobileVerifiedStatus)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putInt(LoginConstants.MobileVerified, mobileVerifiedStatus);
        editor.commit();
    }

    public static final String LANG_TYPE = "Lang_Medium_type";
    public static final String LOCAL_APP_LANG_TYPE = "Local_App_Lang_Medium_type";
    private static final String SELECTED_EXAM_NAME = "selectedExamName";
    /**
     * Base key of the exam choice list in ACCOUNT_PREF: the count sits under Examchoice + "_size"
     * and each id under Examchoice + "_" + index, e.g. examchoice_0, examchoice_1.
     */
    public static String Examchoice = "examchoice";
    /**
     * Same indexed layout for the upcoming exam ids, which are stored as strings.
     */
    public static String UpcomingExamchoice = "upcoming_exam_choice";
    /**
     * Same indexed layout for the upcoming exam names written by setUpcomingExamChoiceNames.
     */
    public static String UpcomingExamchoiceName = "upcoming_exam_choice_name";
    /**
     * InstallLocation names a separate preferences file, and InstallLocationKey is the int key
     * inside it.
     */
    public static String InstallLocation="installlocation";
    public static String InstallLocationKey="installlocationkey";
    public static String Version = "version";
    private static final String QBAlarmKey = "qbalarm";

    /**
     * Suffixed with the customer id, so each account on the device keeps its own JSON map of
     * selected upcoming exams in the token preferences.
     */
    public static final String SELECTED_UPCOMING_EXAM_ID = "selected_upcoming_exam_id";

    public static String SelectedStateId = "selectedStateId";

    /**
     * Key of the selected exam id in ACCOUNT_PREF; 0 means none is selected.
     */
    public static String SelectedExamId = "exam_type_id";
    /**
     * 3,600,000 ms; getUpdateDialogStatus divides elapsed time by it to get whole hours.
     */
    public static final long ONE_HOUR_MILLISECONDS = 1*60*60*1000;
    /**
     * Preferences file for exam choices, selected exam and state, notification settings and the
     * guest-login setting, separate from the token file.
     */
    public static final String ACCOUNT_PREF = "Account_preferences";
    public static final int GET_ACCOUNTS_PERMISSION_CODE = 3;
    public static String[] GET_ACCOUNTS_PERMISSIONS = {Manifest.permission.GET_ACCOUNTS};
    public static final int CHOOSE_ACCOUNT_RESULT_CODE = 110;
    /**
     * Set only by the constructor; the instance methods that read it (sub exam lists, sub exam
     * ids, guest-login setting, student data task) need an instance built with a non-null context.
     */
    public Context context = null;

    /**
     * Checked by GetPhoneNumberFromDevice before the line number is read.
     */
    public static String[] READ_PHONE_STATE_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    public AccountCommon(Context c){
        context = c;
    }

    /**
     * Stores the id with apply() and, for a non-zero id, also the name from getExamNameById, which
     * is "" when the onboarding data lacks the id. Id 0 leaves the stored name untouched, so
     * resetDefaultSelectedExams clears the name itself. Exceptions are dropped, so the id may be
     * saved without its name.
     */
    public static void SetSelectedExamId(Context context,int examId){
        try{
            SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_PREF, context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt(SelectedExamId,examId);
            editor.apply();
            if (examId != 0) {
                SetSelectedExamName(context, AccountCommon.getExamNameById(examId));
            }
        }catch(Exception exception){

        }

    }

    /**
     * Returns the stored exam id, 0 when none was chosen.
     */
    public static int getSelectedExamExamId(Context context){
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_PREF, context.MODE_PRIVATE);
        return preferences.getInt(SelectedExamId,0);
    }


    /**
     * State id kept in ACCOUNT_PREF and written with commit(); getSelectedStateId returns 0 when
     * unset.
     */
    public static void setSelectedStateId(Context context,int stateId){
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_PREF, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(SelectedStateId,stateId);
        editor.commit();
    }

    public static int getSelectedStateId(Context context){
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_PREF, context.MODE_PRIVATE);
        return preferences.getInt(SelectedStateId,0);
    }


    /**
     * Replaces the stored list in two commits: the first removes the size key and every index the
     * old size covered, the second writes the new size and ids. Example: old size 3 and new [11,
     * 65] remove examchoice_0..2, then write size 2, examchoice_0 = 11 and examchoice_1 = 65, so
     * no leftover third entry remains. A null list throws after the first commit, leaving the
     * choice empty.
     */
    public static void SetExamChoice(Context c, ArrayList<Integer> examChoice){
        SharedPreferences preferences = c.getSharedPreferences(ACCOUNT_PREF, c.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int size = preferences.getInt(Examchoice + "_size", 0);
        editor.remove(Examchoice + "_size");
        for(int i=0;i<size;i++) {
            editor.remove(Examchoice +"_"+ i);
        }
        editor.commit();
        editor = preferences.edit();
        editor.putInt(Examchoice +"_size", examChoice.size());
        for(int i=0;i<examChoice.size();i++)
            editor.putInt(Examchoice +"_"+ i, examChoice.get(i));

        editor.commit();
    }

    /**
     * Reads indexes 0..size-1, maps each id through the switch and adds it only if not yet
     * present, keeping first-seen order. Example: stored [8, 65, 63, 64] gives [65, 11], since 8
     * becomes 65, the stored 65 is then a repeat, and 63 and 64 both become 11. A missing index
     * reads as 0 and is kept once; an exception returns what was gathered so far.
     */
    public static ArrayList<Integer> getExamChoice(Context c){
        ArrayList<Integer> urls = new ArrayList<Integer>();
        try{
            SharedPreferences prefs = c.getSharedPreferences(ACCOUNT_PREF, c.MODE_PRIVATE);
            int size = prefs.getInt(Examchoice + "_size", 0);
            urls = new ArrayList<Integer>(size);
            for(int i=0;i<size;i++) {
                int examId = prefs.getInt(Examchoice +"_"+ i,0);
                // older exam ids are mapped to their exam group
                switch (examId) {
                    case 20:
                    case 8 : examId = 65; break;
                    case 63:
                    case 64:
                    case 80:
                        examId = 11; break;
                    case 69:
                        examId = 66; break;
                }

                if (!urls.contains(examId)) urls.add(examId);
            }
        }catch(Exception e){

        }
        return urls;
    }

    /**
     * Joins the mapped, de-duplicated ids with commas, e.g. [65, 11] gives "65,11" and an empty
     * choice gives "". The reference test against "" holds only while sNames is still the initial
     * literal, so only the first id is written without a leading comma.
     */
    public static String getExamChoiceString(Context c) {
        List<Integer> arNames = new ArrayList<Integer>();
        String sNames = "";
        arNames = AccountCommon.getExamChoice(c);
        for (Integer sName : arNames) {
            if(sNames == ""){
                sNames+=String.valueOf(sName);
            }else{
                sNames += "," + String.valueOf(sName);
            }
        }
        return sNames;
    }

    /**
     * Returns true below Android M, where permissions are granted at install, and also when
     * context or permissions is null; otherwise false as soon as one listed permission is not
     * granted, and true when all are.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context != null && permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) !=PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Maps each id to its category name with ProductCommon.getExamCategoryName and skips names
     * that are empty. An exception, such as a null name, ends the loop and the names collected so
     * far are returned.
     */
    public static ArrayList<String> getExamChoiceNames(Context c, ArrayList<Integer> examId){
        ArrayList<String> urls = new ArrayList<String>();
        try{
            for (Integer id : examId) {
                String examCategoryName = ProductCommon.getExamCategoryName(c, id);
                if (!(examCategoryName.equals("") && examCategoryName.isEmpty())) {
                    urls.add(examCategoryName);
                }
            }
        } catch (Exception e){

        }
        return urls;
    }

    /**
     * Fixed list of ten exam groups with English names, independent of context and language;
     * getExamIdByName falls back to it, and its ids 11, 65 and 66 are among the targets of the id
     * mapping in getExamChoice.
     */
    public static List<ExamInfo> GetExamGroupList(Context context)
    {
        List<ExamInfo> arlistExamCategory = new ArrayList<ExamInfo>();
        arlistExamCategory.add(new ExamInfo(11, "SSC"));
        arlistExamCategory.add(new ExamInfo(65, "Banking"));
        arlistExamCategory.add(new ExamInfo(66, "IAS"));
        arlistExamCategory.add(new ExamInfo(68, "GATE"));
        arlistExamCategory.add(new ExamInfo(70, "State Level"));
        arlistExamCategory.add(new ExamInfo(81, "CLAT"));
        arlistExamCategory.add(new ExamInfo(75, "Railways"));
        arlistExamCategory.add(new ExamInfo(76, "Insurance"));
        arlistExamCategory.add(new ExamInfo(78, "CTET"));
        arlistExamCategory.add(new ExamInfo(72, "NDA"));

        return arlistExamCategory;
    }

    /**
     * For each chosen exam, in choice order, builds an AccountCommon on c and appends that exam's
     * sub exam names; exams without sub exams add nothing.
     */
    public static List<String> getSubExamChoiceArray(Context c) {
        ArrayList<String> subExamNameArray = new ArrayList<String>();
        List<Integer> arlistSelectedExamIDs = new ArrayList<Integer>();
        arlistSelectedExamIDs = getExamChoice(c);
        for(int i=0;i<arlistSelectedExamIDs.size();i++){
            int examCategoryId = arlistSelectedExamIDs.get(i);
            List<String> arrSubExamNames = new AccountCommon(c).getSelectedSubExamsArray(examCategoryId);
            if(arrSubExamNames != null && arrSubExamNames.size() > 0){
                subExamNameArray.addAll(arrSubExamNames);
            }
        }
        return subExamNameArray;
    }

    /**
     * Uses the same two-commit replace as SetExamChoice, storing ids as strings, then calls
     * updateUpcomingExamName so the stored names follow the new ids.
     */
    public static void setUpcomingExamChoice(Context c, ArrayList<String> upcomingExamsIds){
        SharedPreferences preferences = c.getSharedPreferences(ACCOUNT_PREF, c.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int size = preferences.getInt(UpcomingExamchoice + "_size", 0);
        editor.remove(UpcomingExamchoice + "_size");
        for(int i=0;i<size;i++) {
            editor.remove(UpcomingExamchoice +"_"+ i);
        }
        editor.commit();
        editor = preferences.edit();
        editor.putInt(UpcomingExamchoice +"_size", upcomingExamsIds.size());
        for(int i=0;i<upcomingExamsIds.size();i++)
            editor.putString(UpcomingExamchoice +"_"+ i, upcomingExamsIds.get(i));
        editor.commit();
        updateUpcomingExamName(c);
    }

    /**
     * Replaces the names with the same two-commit scheme; idx advances once per name, so name i is
     * stored under index i.
     */
    public static void setUpcomingExamChoiceNames(Context c, ArrayList<String> upcomingExamNames){
        SharedPreferences preferences = c.getSharedPreferences(ACCOUNT_PREF, c.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        int size = preferences.getInt(UpcomingExamchoiceName + "_size", 0);
        editor.remove(UpcomingExamchoiceName + "_size");
        for(int i=0;i<size;i++) {
            editor.remove(UpcomingExamchoiceName +"_"+ i);
        }
        editor.commit();
        editor = preferences.edit();
        editor.putInt(UpcomingExamchoiceName +"_size", upcomingExamNames.size());
        int idx = 0;
        for(String examName: upcomingExamNames)
            editor.putString(UpcomingExamchoiceName +"_"+ idx, upcomingExamNames.get(idx++));
        editor.commit();
    }

    /**
     * Looks up each chosen id in the in-memory UpcomingExamsList and collects names only for ids
     * found there. If none is found the stored names stay as they were; if only some are found,
     * the names list is shorter than the id list and name i need not belong to id i. Exceptions
     * are dropped.
     */
    public static void updateUpcomingExamName(Context c) {
        try {
            ArrayList<String> upcomingExamIds = getUpcomingExamChoice(c);
            if (upcomingExamIds != null && upcomingExamIds.size() > 0) {
                ArrayList<String> upcomingExamNames = new ArrayList<String>();
                for (String upcomingExamId : upcomingExamIds) {
                    if(UpcomingExamsList.getInstance().getUpcomingExamsData() != null &&
                            UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams() != null &&
                            UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().size()>0 &&
                            UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().get(upcomingExamId)!=null) {
                        upcomingExamNames.add(UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().get(upcomingExamId).getExamInstanceName());
                    }
                }
                if (upcomingExamNames.size() > 0) setUpcomingExamChoiceNames(c, upcomingExamNames);
            }
        } catch (Exception e){

        }
    }

    /**
     * Reads the indexed ids in order, dropping repeats; a missing index reads as "" and is kept
     * once. An exception returns the ids read so far.
     */
    public static ArrayList<String> getUpcomingExamChoice(Context c){
        ArrayList<String> urls = new ArrayList<String>();
        try{
            SharedPreferences prefs = c.getSharedPreferences(ACCOUNT_PREF, c.MODE_PRIVATE);
            int size = prefs.getInt(UpcomingExamchoice + "_size", 0);
            urls = new ArrayList<String>(size);
            for(int i=0;i<size;i++) {
                String examId = prefs.getString(UpcomingExamchoice +"_"+ i,"");
                if (!urls.contains(examId)) urls.add(examId);
            }
            urls.toString();
        }catch(Exception e){

        }
        return urls;
    }

    /**
     * Comma-joins the upcoming exam ids the same way as getExamChoiceString, e.g. ["12", "7"]
     * gives "12,7"; StartSendStudentDataTask sends this string.
     */
    public static String getUpcomingExamChoiceString(Context c) {
        List<String> arNames = new ArrayList<String>();
        String sNames = "";
        arNames = AccountCommon.getUpcomingExamChoice(c);
        for (String sName : arNames) {
            if(sNames == ""){
                sNames+=sName;
            }else{
                sNames += "," + sName;
            }
        }
        return sNames;
    }

    /**
     * The key's customer id comes from the application context, not from c. Gson returns null for
     * the empty default string and throws on malformed JSON, so both cases return null.
     */
    public static HashMap<Integer,Integer> getSelectedUpcomingExamId(Context c){
       try{
           Type hashType = new TypeToken<HashMap<Integer, Integer>>() {}.getType();
           SharedPreferences prefs = c.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
           String upcomingExamStr = prefs.getString(SELECTED_UPCOMING_EXAM_ID + "_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), "");
           HashMap<Integer,Integer> upcomingExamMap = new Gson().fromJson(upcomingExamStr, hashType);
           return upcomingExamMap;
       }catch (Exception e){
           return null;
       }
    }

    /**
     * Read-modify-write of the per-customer map: a pair with both ids non-zero is added or
     * replaces the entry for that upcoming exam, and the map is written back even when nothing was
     * added. Example: stored {3=12} and a call with (5, 20) stores {3=12, 5=20}; a later call with
     * (5, 21) gives {3=12, 5=21}.
     */
    public static void setSelectedUpcomingExamId(Context c, int upcomingExamId, int examInstanceId){
        try{
            SharedPreferences prefs = c.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
            HashMap<Integer,Integer> upcomingExamMap = getSelectedUpcomingExamId(c);
            if (upcomingExamMap == null) upcomingExamMap = new HashMap<>();
            if(upcomingExamId!=0 && examInstanceId != 0){
                upcomingExamMap.put(upcomingExamId,examInstanceId);
            }
            prefs.edit().putString(SELECTED_UPCOMING_EXAM_ID + "_" + AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), new Gson().toJson(upcomingExamMap)).apply();
        }catch (Exception e){

        }
    }


    /**
     * Saved with apply(), so it is visible at once through the same preferences while the disk
     * write happens later.
     */
    public static void SetSelectedExamName(Context c, String ExamName){
        SharedPreferences preferences = c.getSharedPreferences(ACCOUNT_PREF, c.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(SELECTED_EXAM_NAME, ExamName);
        editor.apply();
    }

    public static String getSelectedExamName(Context c){
        SharedPreferences prefs = c.getSharedPreferences(ACCOUNT_PREF, c.MODE_PRIVATE);
        return prefs.getString(SELECTED_EXAM_NAME, "");
    }

    /**
     * Resolves an exam id to its name from the onboarding data of the current language. When that
     * data is missing or empty it first asks OnboardingCommon.saveOnboardingData to fill it and
     * reads it again. Returns "" when the id is not found or anything fails.
     */
    public static String getExamNameById(int examId) {
        String examName = "";

        try {
            OnboardingDefaultList onboardingDefaultList = OnboardingWrapper.getInstance().getOnboardingData();

            if (onboardingDefaultList == null || onboardingDefaultList.getDefaultList() == null || onboardingDefaultList.getDefaultList().size() == 0) {
                try {
                    ( new OnboardingCommon(IxsaNoApp.getCustomAppContext()) ).saveOnboardingData();
                    onboardingDefaultList = OnboardingWrapper.getInstance().getOnboardingData();
                } catch (Exception e) {}
            }

            Map<String, String> getExamMap = new LinkedHashMap<>();

            // The onboarding list is keyed by the language medium type id written as a string.
            String language = String.valueOf( LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()) );

            // If the current language has no entry, get returns null and the next call throws,
            // which the outer catch turns into "".
            if (onboardingDefaultList != null && onboardingDefaultList.getDefaultList() != null && onboardingDefaultList.getDefaultList().get(language).getExamStateData() != null) {
                // The exam maps of all states are merged into one; when two states list the same
                // id, the later state's name wins because putAll overwrites.
                for (Map.Entry<String,OnboardingDefaultList.ExamStateData> entry : onboardingDefaultList.getDefaultList().get(language).getExamStateData().entrySet()) {
                    if (onboardingDefaultList.getDefaultList().get(language).getExamStateData().get(entry.getKey()) != null)
                        getExamMap.putAll(onboardingDefaultList.getDefaultList().get(language).getExamStateData().get(entry.getKey()).getExamMap());
                }
            }

            // The merged map is keyed by the id as a string, so examId 65 is looked up as "65".
            if (getExamMap.size() > 0 && getExamMap.get(String.valueOf(examId)) != null) {
                examName = getExamMap.get(String.valueOf(examId));
            }

        } catch (Exception e) {

        }

        return examName;
    }

    /**
     * Looks the id up among the upcoming exams and then the exams already taken from
     * UpcomingExamsList; when both hold the same id the exam-taken entry wins because it is added
     * last. Returns "" when the id is in neither or the data is absent.
     */
    public static String getUpcomingExamNameById(int examId) {
        String upcomingExamName = "";
        LinkedHashMap<String, UpcomingExamItems> getUpcomingExamMap = new LinkedHashMap<>();
        CommonDataWrapper.getInstance().getUpcomingExam();

        if (UpcomingExamsList.getInstance().getUpcomingExamsData() != null &&
                UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams() != null &&
                UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams().size() > 0) {
            getUpcomingExamMap = UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();
        }

        if (UpcomingExamsList.getInstance().getUpcomingExamsData() != null &&
                UpcomingExamsList.getInstance().getUpcomingExamsData().getExamTaken() != null &&
                UpcomingExamsList.getInstance().getUpcomingExamsData().getExamTaken().size() > 0) {
            getUpcomingExamMap.putAll(UpcomingExamsList.getInstance().getUpcomingExamsData().getExamTaken());
        }

        UpcomingExamItems examItem = getUpcomingExamMap.get(String.valueOf(examId));
        if (examItem != null) {
            upcomingExamName = examItem.getExamInstanceName();
        }

        return upcomingExamName;
    }


    /**
     * The install location lives in its own preferences file rather than ACCOUNT_PREF; 0 when
     * unset.
     */
    public static int GetInstallLocation(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(InstallLocation, context.MODE_PRIVATE);
        int install_location = preferences.getInt(InstallLocationKey, 0);
        return install_location;
    }

    public static void SetInstallLocation(Context context, int install_location){
        SharedPreferences preferences = context.getSharedPreferences(InstallLocation, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(InstallLocationKey, install_location);
        editor.commit();
    }

    /**
     * Returns English, Hindi and Marathi in that order, marking as selected the one whose display
     * name equals selectedLanguage exactly, case included; a null selectedLanguage throws.
     */
    public static List<LanguageInfo> getLanguageInfoList(Context c, String selectedLanguage)
    {
        List<LanguageInfo> arlistLanguageList = new ArrayList<LanguageInfo>();

        arlistLanguageList.add(new LanguageInfo(EnglishLangConstants.DisplayName, selectedLanguage.equals(EnglishLangConstants.DisplayName)));
        arlistLanguageList.add(new LanguageInfo(HindiLangConstants.DisplayNameNew, selectedLanguage.equals(HindiLangConstants.DisplayNameNew)));
        arlistLanguageList.add(new LanguageInfo(MarathiLangConstants.DisplayNameNew, selectedLanguage.equals(MarathiLangConstants.DisplayNameNew)));

        return arlistLanguageList;
    }
    /**
     * Turns the comma list saved by addInViewedProductType into names: 61 mock_test, 62
     * questionBank, 63 ebook, anything else physicalDelivery. Example: "61,63,70" gives
     * [mock_test, ebook, physicalDelivery], and repeats are kept. A missing or empty list gives an
     * empty result.
     */
    public static List<String> getViewedProductType()
    {
        List<String> viewedProducts = new ArrayList<>();
        try
        {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((IxsaNoApp.getCustomAppContext()));
            String viewedProductList = sp.getString("viewed_product_type", "");
            if(viewedProductList != null && !viewedProductList.equalsIgnoreCase(""))
            {
                List<String> prdTypes = Arrays.asList(viewedProductList.split(","));
                if(prdTypes != null && prdTypes.size()>0)
                {
                    for(String prdType: prdTypes)
                    {
                        if(prdType.equalsIgnoreCase(String.valueOf(61)))
                        {
                            viewedProducts.add("mock_test");
                        }
                        else if(prdType.equalsIgnoreCase(String.valueOf(62)))
                        {
                            viewedProducts.add("questionBank");
                        }
                        else if(prdType.equalsIgnoreCase(String.valueOf(63)))
                        {
                            viewedProducts.add("ebook");
                        }
                        else
                        {
                            viewedProducts.add("physicalDelivery");
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {

        }
        viewedProducts.toString();
        return viewedProducts;
    }

    /**
     * Same mapping for the "viewed_sample_type" list, except that ids other than 61, 62 and 63 are
     * dropped instead of becoming physicalDelivery.
     */
    public static List<String> getViewedSampleType()
    {
        List<String> viewedProducts = new ArrayList<>();
        try
        {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((IxsaNoApp.getCustomAppContext()));
            String viewedProductList = sp.getString("viewed_sample_type", "");
            if(viewedProductList != null && !viewedProductList.equalsIgnoreCase(""))
            {
                List<String> prdTypes = Arrays.asList(viewedProductList.split(","));
                if(prdTypes != null && prdTypes.size()>0)
                {
                    for(String prdType: prdTypes)
                    {
                        if(prdType.equalsIgnoreCase(String.valueOf(61)))
                        {
                            viewedProducts.add("mock_test");
                        }
                        else if(prdType.equalsIgnoreCase(String.valueOf(62)))
                        {
                            viewedProducts.add("questionBank");
                        }
                        else if(prdType.equalsIgnoreCase(String.valueOf(63)))
                        {
                            viewedProducts.add("ebook");
                        }
                    }
                }
            }
        }
        catch(Exception e)
        {

        }
        viewedProducts.toString();
        return viewedProducts;
    }

    /**
     * Default settings: ids 1 to 6, all off; the ids match the names in getNotificationIdNameMap.
     */
    public static Map<Integer, Boolean> getDefaultNotificationSettingList(Context c) {

        Map<Integer, Boolean> notificationSettings = new HashMap<>();
        notificationSettings.put(1, false);
        notificationSettings.put(2,false);
        notificationSettings.put(3,false);
        notificationSettings.put(4,false);
        notificationSettings.put(5,false);
        notificationSettings.put(6,false);

        return notificationSettings;
    }

    /**
     * Localized names for notification ids 1 to 6, the ids used by the settings maps.
     */
    public static HashMap<Integer, String> getNotificationIdNameMap(Context context) {
        HashMap<Integer, String> notificationIdNameMap = new HashMap<>();
        notificationIdNameMap.put(1, context.getString(R.string.current_affair_and_news));
        notificationIdNameMap.put(2, context.getString(R.string.announcement));
        notificationIdNameMap.put(3, context.getString(R.string.jobs));
        notificationIdNameMap.put(4, context.getString(R.string.study_tips));
        notificationIdNameMap.put(5, context.getString(R.string.ask));
        notificationIdNameMap.put(6, context.getString(R.string.news));
        return notificationIdNameMap;
    }

    /**
     * Returns the defaults until setNotificationSettings has stored something; after that the
     * stored JSON is parsed back with Gson, which turns the string keys into Integer ids. The
     * stored map is not merged with the defaults, so an id missing from it stays missing.
     */
    public static Map<Integer, Boolean> getNotificationSettingsList(Context c) {
        SharedPreferences pref = c.getSharedPreferences(ACCOUNT_PREF, Context.MODE_PRIVATE);

        String notificationList = pref.getString("notification_settings", null);
        Map<Integer, Boolean> notificationSettings;

        if (notificationList == null) {
            notificationSettings = getDefaultNotificationSettingList(c);
        } else {
            Type type = new TypeToken<Map<Integer, Boolean>>() {}.getType();
            notificationSettings = new Gson().fromJson(notificationList, type);
        }

        return notificationSettings;
    }

    /**
     * Serialises the whole map to JSON and commits it to ACCOUNT_PREF through the application
     * context; passing a subset replaces the full stored set.
     */
    public static void setNotificationSettings(Map<Integer, Boolean> setting) {
        String notificationSettings = new Gson().toJson(setting);
        Context c = IxsaNoApp.getCustomAppContext();

        SharedPreferences pref = c.getSharedPreferences(ACCOUNT_PREF, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("notification_settings", notificationSettings);
        editor.commit();
    }

    /**
     * Context-free form of getSelectedExamName, reading the same key through the application
     * context; any failure returns "".
     */
    public static String getSelectedExamName() {
        String examName = "";

        try {
            SharedPreferences prefs = IxsaNoApp.getCustomAppContext().getSharedPreferences(ACCOUNT_PREF, Context.MODE_PRIVATE);
            examName = prefs.getString(SELECTED_EXAM_NAME, "");
        } catch (Exception e) {

        }

        return examName;
    }

    /**
     * The onboarding flag sits in the default preferences, not the token file, so it is not tied
     * to a customer id.
     */
    public static boolean isOnboardingComplete(){
        boolean isOnboardingComplete = false;
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences( IxsaNoApp.getCustomAppContext() );
        isOnboardingComplete = defaultSharedPreferences.getBoolean("onboarding_complete", false);

        return isOnboardingComplete;
    }

    /**
     * The flag is committed before the analytics call, so it is saved even if that call throws.
     */
    public static void markOnboardingComplete(){
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences( IxsaNoApp.getCustomAppContext() );
        SharedPreferences.Editor editor = defaultSharedPreferences.edit();
        editor.putBoolean("onboarding_complete", true);
        editor.commit();
        CustomEventCommon.firebaseAnalyticsServerCall();
    }

    /**
     * Stores the code upper-cased; a null code throws inside the try and nothing is written.
     */
    public static void setCustomerReferralCode(Context c, String referralCode){
        try {
            SharedPreferences pref = c.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString("customer_referral_code", referralCode.toUpperCase());
            editor.commit();
        } catch (Exception e) {}
    }

    /**
     * Upper-cases again on read, so a code written in lower case elsewhere still comes back
     * upper-case.
     */
    public static String getCustomerReferralCode(Context c) {
        SharedPreferences pref = c.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        String code = pref.getString("customer_referral_code", "");
        return code.toUpperCase();
    }

    /**
     * Stored in ACCOUNT_PREF with apply(); failures are dropped.
     */
    public static void setExamIntentionId(Context context, String examIntentionId){
        try {
            SharedPreferences prefs = context.getSharedPreferences(ACCOUNT_PREF, Context.MODE_PRIVATE);
            prefs.edit().putString("exam_intention_id", examIntentionId).apply();
        } catch (Exception e) {}
    }

    /**
     * Sets the flag in the default preferences; no method here sets it back to false.
     */
    public static void setRegisteredForAits(){
        try{
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((IxsaNoApp.getCustomAppContext()));
            sp.edit().putBoolean("registered_for_aits", true).commit();
        }catch(Exception e){

        }
    }

    public static boolean isRegisteredForAits(){
        boolean isRegisterdForAits = false;

        try{
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((IxsaNoApp.getCustomAppContext()));
            isRegisterdForAits = sp.getBoolean("registered_for_aits", false);
        }catch(Exception e){

        }

        return isRegisterdForAits;
    }

    /**
     * Unlike setCustomerReferralCode there is no try, so a null code throws to the caller.
     */
    public static void setTempRefCode(Context c, String tempRefCode){
        SharedPreferences pref = c.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("temp_ref_code", tempRefCode.toUpperCase());
        editor.commit();
    }

    public static String getTempRefCode(Context c) {
        SharedPreferences pref = c.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        String code = pref.getString("temp_ref_code", "");
        return code.toUpperCase();
    }

    /**
     * The key includes the current customer id, e.g. "fcm_id_sent_status_42", so each account has
     * its own status and every guest reading -1 shares one key; isFCMIDSent reads the same key and
     * returns false when unset.
     */
    public static void setFCMIdSentStatus(Context context, boolean status) {
        SharedPreferences pref = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();

        int customId = AccountCommon.GetCustomerId(context);

        editor.putBoolean("fcm_id_sent_status_" + customId, status);
        editor.apply();
    }

    public static boolean isFCMIDSent(Context context) {
        boolean status;

        SharedPreferences pref = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);

        int customerId = AccountCommon.GetCustomerId(context);
        status = pref.getBoolean("fcm_id_sent_status_"+customerId, false);

        return status;
    }

    /**
     * Sets the synced flag with apply(); no method here clears it again.
     */
    public static void setIsUserDataSynced(Context context) {
        SharedPreferences pref = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean("isUserDataSynced", true);
        editor.apply();
    }

    public static boolean getIsUsedDataSynced(Context context) {
        SharedPreferences pref = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        return pref.getBoolean("isUserDataSynced", false);
    }

    /**
     * The key joins the current-affairs QCID, the language medium type and the current date, so
     * the data is kept per language and per day and reads as "" once the date changes.
     */
    public static String getLastCAAttemptData(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("ca_attempt_data", Context.MODE_PRIVATE);
        return preferences.getString("ca_attempt_data_"+ LanguageManager.getCurrentAffairsQCID(context) + "_" + LanguageManager.getLanguageMediumType(context) + "_"+ DateTimeHelper.GetCurrentDate(), "");
    }

    /**
     * Writes under the same composed key as getLastCAAttemptData, so a read only finds this data
     * on the same day and with the same language.
     */
    public static void saveLastCAAttemptData(Context context, String data) {
        SharedPreferences preferences = context.getSharedPreferences("ca_attempt_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("ca_attempt_data_"+ LanguageManager.getCurrentAffairsQCID(context) + "_" + LanguageManager.getLanguageMediumType(context) + "_"+ DateTimeHelper.GetCurrentDate(), data);
        editor.apply();
    }

    /**
     * The name is cleared first because SetSelectedExamId skips the name update for id 0.
     */
    public static void resetDefaultSelectedExams(Context context){
        SetSelectedExamName(context,"");
        SetSelectedExamId(context,0);
    }

    /**
     * Copies the profile into the token preferences through one editor and applies it once at the
     * end. If any step throws, for example a non-numeric premium field in parseInt or a null
     * spDownloadFlag, apply() is never reached and none of the values are saved. The font size is
     * reset to 16 on each call.
     */
    public static void UpdateUserDetails(Context context, UserProfile profile, String spPicName, String spDownloadFlag){
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();

        try {
            String dob = profile.dateofbirth;
            // A date that is present is converted with DateTimeHelper.getYYMMDDtoDDMMYYFormat
            // before storing; a null date is stored as "".
            if (dob != null && dob != " "){
                dob = DateTimeHelper.getYYMMDDtoDDMMYYFormat(dob);
            } else {
                dob = "";
            }

            editor.putString(LoginConstants.TokenId, profile.TokenId);
            editor.putString(LoginConstants.EmailId, profile.EmailId);
            editor.putString(LoginConstants.PassWord, profile.Password);
            editor.putString(LoginConstants.ContactNum, profile.ContactNum);
            editor.putString(LoginConstants.NameTag, profile.Name);
            editor.putInt(LoginConstants.CustomerId, profile.CustomerId);
            editor.putString(LoginConstants.Address, profile.Address);
            editor.putString(LoginConstants.city, profile.city);
            editor.putString(LoginConstants.state, profile.state);
            editor.putString(LoginConstants.DateOfBirth, dob);
            editor.putString(LoginConstants.Qualification, profile.qualification);
            editor.putFloat(LoginConstants.AppFontSize, 16);

            // Referral codes and referrer names are upper-cased, matching the getters that
            // upper-case on read.
            String referralCode = profile.getCustomer_referral_code;
            if (referralCode != null) {
                editor.putString("customer_referral_code", referralCode.toUpperCase());
            }

            Map<String, String> referredInfoMap = profile.customer_referred_info;

            if (referredInfoMap != null) {

                if (referredInfoMap.get("name") != null && profile.customer_referred_info.get("name").trim() != "") {
                    editor.putString("referred_by_name", profile.customer_referred_info.get("name").toUpperCase());
                }

                if (profile.customer_referred_info.get("referral_code") != null && profile.customer_referred_info.get("referral_code").trim() != "") {
                    editor.putString("referred_by_code", profile.customer_referred_info.get("referral_code").toUpperCase());
                }
            }
            // Either branch stores the server's profile image and sets the download flag to "No".
            if(spDownloadFlag.equals("No") && spPicName.equals(profile.profile_image))
            {
                editor.putString(LoginConstants.ProfileImage, profile.profile_image);
                editor.putString(LoginConstants.ProfileImageDownload, "No");
            }
            else
            {
                editor.putString(LoginConstants.ProfileImage, profile.profile_image);
                editor.putString(LoginConstants.ProfileImageDownload, "No");
            }

            // The premium fields are written only when present and non-blank, so a profile lacking
            // them keeps the values stored earlier.
            if(profile.is_premium_account != null && !profile.is_premium_account.trim().equalsIgnoreCase(""))
                editor.putInt(LoginConstants.IS_PREMIUM_ACCOUNT, Integer.parseInt(profile.is_premium_account));

            if(profile.premium_account_type != null && !profile.premium_account_type.trim().equalsIgnoreCase(""))
                editor.putInt(LoginConstants.PREMIUM_ACCOUNT_TYPE, Integer.parseInt(profile.premium_account_type));

            if(profile.premium_account_started != null && !profile.premium_account_started.trim().equalsIgnoreCase(""))
                editor.putString(LoginConstants.PREMIUM_ACCOUNT_STARTED, profile.premium_account_started);
            if(profile.premium_account_expired != null && !profile.premium_account_expired.trim().equalsIgnoreCase(""))
                editor.putString(LoginConstants.PREMIUM_ACCOUNT_EXPIRED, profile.premium_account_expired);
            if(profile.disable_ads != null && !profile.disable_ads.trim().equalsIgnoreCase(""))
                editor.putInt(LoginConstants.DISABLE_ADS, Integer.parseInt(profile.disable_ads));

            editor.apply();

        } catch (Exception e) {

        }

    }

    /**
     * Fires the plus-user analytics event only on a change to premium: the stored status, read
     * before the write below, is not 1 while the new one is 1. Then writes all five premium fields
     * in one commit; a NumberFormatException from any parseInt, a null field included, stops
     * before commit so nothing is saved. Other exceptions in the second block, such as from a null
     * profile, reach the caller.
     */
    public static void updatePlusUserDetails(Context context, UserProfile profile)
    {
        try
        {
            if (1 != isUserPremiumAccountStatus(IxsaNoApp.getCustomAppContext()) && Integer.parseInt(profile.is_premium_account) == 1)
            {
                AnalyticsEventsCommon.fireBaseAnalyticsRecordDataForPlusUser("tyariPlusSession");
            }
        }
        catch (Exception e)
        {
        }

        try
        {
            SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putInt(LoginConstants.IS_PREMIUM_ACCOUNT, Integer.parseInt(profile.is_premium_account));
            editor.putInt(LoginConstants.PREMIUM_ACCOUNT_TYPE, Integer.parseInt(profile.premium_account_type));
            editor.putString(LoginConstants.PREMIUM_ACCOUNT_EXPIRED, profile.premium_account_expired);
            editor.putString(LoginConstants.PREMIUM_ACCOUNT_STARTED, profile.premium_account_started);
            editor.putInt(LoginConstants.DISABLE_ADS, Integer.parseInt(profile.disable_ads));
            editor.commit();
        }
        catch (NumberFormatException e)
        {
        }
    }

    /**
     * Saves the current time under "last_time_card_shown"; getlastTimeCardCancelled returns it, or
     * 0 if it was never saved.
     */
    public static void setlastTimeCardCancelled(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_time_card_shown", System.currentTimeMillis());
        editor.apply();
    }

    public static long getlastTimeCardCancelled(Context context) {
        return context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE).getLong("last_time_card_shown", 0);
    }

    /**
     * Stores the whole set; SharedPreferences requires that a set returned by getStringSet not be
     * modified, so callers copy the result of getInviteContactStatus before changing it and saving
     * it back.
     */
    public static void setInviteContactStatus(Context context, Set<String> stringSet){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putStringSet("invited_contact_status", stringSet);
        editor.apply();
    }

    public static Set<String> getInviteContactStatus(Context context){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        return sp.getStringSet("invited_contact_status", new HashSet<String>());
    }

    /**
     * Committed synchronously, so the pending state is on disk before the caller continues.
     */
    public static void setIsPlusOrderPending(Context context, boolean isPlusOrderPending){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean("is_plus_order_pending", isPlusOrderPending);
        editor.commit();
    }

    public static boolean getIsPlusOrderPending(Context context){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        return sp.getBoolean("is_plus_order_pending", false);
    }


    /**
     * Timer value stored as given; getCartDropTimer returns 0 when unset.
     */
    public static void setCartDropTimer(Context context, long timer){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong("cart_drop_timer", timer);
        editor.commit();
    }

    public static long getCartDropTimer(Context context){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        return sp.getLong("cart_drop_timer", 0L);
    }

    /**
     * getSuperChargeVisitCount returns -1 when unset, which tells a never-stored count apart from
     * a stored 0.
     */
    public static void setSuperChargeVisitCount(Context context, int visitCount){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("supercharge_visit_count", visitCount);
        editor.apply();
    }

    public static int getSuperChargeVisitCount(Context context){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        return sp.getInt("supercharge_visit_count", -1);
    }


    /**
     * The UTM source, campaign and medium setters commit to the token preferences, and their
     * getters return "" when unset.
     */
    public static void setUtmSource(Context context, String utmSource){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LoginConstants.UtmSource, utmSource);
        editor.commit();
    }

    public static String getUtmSource(Context context){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        return sp.getString(LoginConstants.UtmSource, "");
    }

    public static void setUtmCampaign(Context context, String utmCampaign){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LoginConstants.UtmCampaign, utmCampaign);
        editor.commit();
    }

    public static String getUtmCampaign(Context context){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        return sp.getString(LoginConstants.UtmCampaign, "");
    }

    public static void setUtmMedium(Context context, String utmMedium){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(LoginConstants.UtmMedium, utmMedium);
        editor.commit();
    }

    public static String getUtmMedium(Context context){
        SharedPreferences sp = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        return sp.getString(LoginConstants.UtmMedium, "");
    }

    /**
     * Returned exactly as stored, without the upper-casing the other referral getters apply.
     */
    public static String getReferralCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        return prefs.getString("referral_code", "");
    }

    public static void setReferralCode(Context context, String referralCode) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("referral_code", referralCode);
        editor.commit();
    }

    public static String getReferredByCode(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        String code = prefs.getString("referred_by_code", "");
        return code.toUpperCase();
    }

    /**
     * Upper-cases on write as getReferredByCode does on read; a null code throws to the caller.
     */
    public static void setReferredByCode(Context context, String code){
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("referred_by_code", code.toUpperCase());
        editor.commit();
    }

    public static String getReferredByName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        String name = prefs.getString("referred_by_name", "");
        return name.toUpperCase();
    }

    /**
     * Upper-cases the name on write; a null name throws to the caller.
     */
    public static void setReferredByName(Context context, String referrerName) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString("referred_by_name", referrerName.toUpperCase());
        editor.commit();
    }

    /**
     * Buckets the stored cart value (key "CAR_VALUE", "0" by default) into a label whose upper
     * bounds are inclusive: 100 gives "0-100", 100.5 gives "100-200" and 3000 gives "2500+". A
     * value that does not parse or matches no bucket keeps "Not available".
     */
    public static String getCartValueInPrice() {
        String priceLabel = "Not available";

        try {
            SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences( IxsaNoApp.getCustomAppContext() );
            String priceStr = defaultSharedPreferences.getString("CAR_VALUE", "0");
            Double price = Double.parseDouble(priceStr);
            if (price >= 0 && price <= 100) {
                priceLabel = "0-100";
            } else if (price > 100 && price <= 200) {
                priceLabel = "100-200";
            } else if (price > 200 && price <= 300) {
                priceLabel = "200-300";
            } else if (price > 300 && price <= 400) {
                priceLabel = "300-400";
            } else if (price > 400 && price <= 500) {
                priceLabel = "400-500";
            } else if (price > 1000 && price <= 1500) {
                priceLabel = "1000-1500";
            } else if (price > 1500 && price <= 2000) {
                priceLabel = "1500-2000";
            } else if (price > 2000 && price <= 2500) {
                priceLabel = "2000-2500";
            } else if (price > 2500) {
                priceLabel = "2500+";
            }
        } catch (Exception e) {}

        return priceLabel;
    }

    /**
     * addInViewedProductType appends a product type to the stored list of viewed product types
     *
     * @param productType
     */
    public static void addInViewedProductType(int productType){
        try{
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((IxsaNoApp.getCustomAppContext()));
            String viewedProductList = sp.getString("viewed_product_type", "");
            if(viewedProductList != null && !viewedProductList.equalsIgnoreCase(""))
            {
                // only append when the stored list is not just this type
                if(!viewedProductList.equalsIgnoreCase(String.valueOf(productType)))
                {
                    // Example: stored "61" with type 61 stays "61", while stored "61,62" with type
                    // 61 becomes "61,62,61", so repeats can build up in the list read by
                    // getViewedProductType.
                    viewedProductList = viewedProductList+","+productType;
                }
            }
            else
            {
                viewedProductList = String.valueOf(productType);
            }
            // save type in viewed product type into shared preference
            sp.edit().putString("viewed_product_type", viewedProductList).commit();
        }catch (Exception e){

        }
    }

    /**
     * Overwrites the stored time on each call; see getFirstTimeLaunch for reading it.
     */
    public static void setFirstTimeLaunch(Context context)
    {
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putLong("first_time_launch", System.currentTimeMillis());
        editor.apply();
    }

    /**
     * Sends the pin with the stored customer id, token and the language medium type; returns the
     * body or null, reporting exceptions through DebugHandler.
     */
    public static PrepaidResponse verifyPrepaidCode(Context context, String pin_number) {

        PrepaidResponse verifyResponse = null;

        try {
            Response<PrepaidResponse> responseObj = OTUserAPI.verifyPrepaidCode(GetCustomerId(context), GetUserToken(context), "16.5.6", 791, pin_number, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));

            if(responseObj!=null){
                Gson gson=new Gson();
                verifyResponse = responseObj.body();
            }

        } catch (Exception e) {
            DebugHandler.ReportException(context, e);
        }

        return verifyResponse;
    }

    /**
     * The install exam id, language id and deep link are committed as strings to the token
     * preferences and read back by the matching getters.
     */
    public static void setAppInstallExamId(Context context, String install_exam_id){
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(LoginConstants.AppInstallExamId, install_exam_id);
        editor.commit();
    }

    public static void setAppInstallLanguageId(Context context, String install_exam_id){
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(LoginConstants.AppInstallLanguageId, install_exam_id);
        editor.commit();
    }

    public static void setAppInstallDeepLink(Context context, String install_deep_link){
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putString(LoginConstants.AppInstallDeepLink, install_deep_link);
        editor.commit();
    }

    /**
     * Inserts directly into the local customer database; GetCustomerId and getCustomerName read
     * from that database in their fallback paths.
     */
    public static void customerInfoInsertInLocalDB(Context context, int customerId, String name, String emailId, String phoneNumber)
    {
        DatabaseCommon.GetLocalCustomerDatabase(context).InsertCustomer(customerId,name,emailId,phoneNumber);

    }

    /**
     * Returns the validation body, or null when there is no response or the call throws;
     * exceptions are reported, not rethrown.
     */
    public static ReferralValidationResponse validateReferralCode(Context context, String referralCode) {
        ReferralValidationResponse validationResponse = null;
        try {
            Response<ReferralValidationResponse> responseObj = OTUserAPI.validateReferralCode(GetCustomerId(context), GetUserToken(context), "16.5.6", 791, referralCode);
            if (responseObj != null) {
                Gson gson = new Gson();
                validationResponse = responseObj.body();
            }
        } catch (Exception e) {
            DebugHandler.ReportException(context, e);
        }
        return validationResponse;
    }

    /**
     * Requests a referral code for the stored customer; returns the body or null, reporting
     * exceptions.
     */
    public static ReferralResponse generateCode(Context context) {
        ReferralResponse referralResponse = null;
        try {
            Response<ReferralResponse> responseObj = OTUserAPI.generateCode(GetCustomerId(context), GetUserToken(context), SyncApiConstants.ApiVersion);
            if (responseObj != null) {
                Gson gson = new Gson();
                referralResponse = responseObj.body();
            }
        } catch (Exception e) {
            DebugHandler.ReportException(context, e);
        }
        return referralResponse;
    }


    /**
     * Lists the names of every sub exam of one category from SubExamInfo.GetSubExamCategoriesList,
     * in the map's iteration order. For category 70 each name gets the state_exam resource text
     * after a space. Needs the instance context; a null map from the lookup throws.
     */
    public List<String> getSelectedSubExamsArray(int examCategoryId)
    {
        List<String> subExamNameArray = new ArrayList<String>();
        Map<Integer, SubExamInfo> subExamCatList = SubExamInfo.GetSubExamCategoriesList(context, examCategoryId);
        if(subExamCatList.size() > 0){
            for (Map.Entry<Integer, SubExamInfo> entry : subExamCatList.entrySet()) {
                String subExamCategoryName = entry.getValue().getSubExamName();
                if (examCategoryId == 70) {
                    subExamCategoryName += " " + context.getString(R.string.state_exam);
                }
                subExamNameArray.add(subExamCategoryName);
            }
        }
        return subExamNameArray;
    }


    /**
     * Fetches the server's favourite question ids, then for a successful result records each id
     * locally and downloads questions missing from the content database. Returns the server result
     * even when the local work fails, and null when there was no response or the request threw; in
     * that case the CacheConstants flags are left unchanged.
     */
    public static ImportQuestionData ImportQuestions(Context c) throws IOException
    {
        Context context = c;
        Response<ImportQuestionData> responseObj;
        int customerId;
        String tokenId;

        ImportQuestionData result = null;

        try
        {
            customerId = GetCustomerId(context);
            tokenId = GetUserToken(context);
            SyncConstants.GetImportFavQUrl(context);

            responseObj = OTUserAPI.importQuestions(customerId,tokenId);

            if (responseObj == null) {
                return result;
            }

            result = responseObj.body();


        } catch (Exception e) {
            return result;
        }
        try
        {
            // Success needs result 1 and a non-empty list; any other outcome sets
            // ForceImportFavoriteQuestion, and a null question_list throws so the outer catch
            // skips both branches.
            if (result != null && result.result == 1 && result.question_list.length > 0)
            {

                CacheConstants.ForceImportFavoriteQuestion=false;

                DatabaseCommon.setupLocalContentDatabase(context);
                int questionCount = 0;
                String qidNonExistInDBList = "";

                // for insert favorite questions in local database
                for (int cid : result.question_list) {

                    try
                    {
                        QuestionCommon.insertQuestion(cid);

                        // Ids already in the content database are only recorded; missing ones are
                        // appended to a comma list and counted.
                        if (!QuestionCommon.IsQuestionExistInDatabase(context, cid))
                        {
                            questionCount++;
                            if (qidNonExistInDBList.equals(""))
                            {
                                qidNonExistInDBList+=""+cid;
                            }
                            else {
                                qidNonExistInDBList += ","+cid;
                            }
                        }

                        // Example: 95 missing ids are downloaded as 40, then 40, then the last 15
                        // after the loop, because the count resets to 0 after each batch.
                        if (questionCount < 40) continue;

                        // download missing questions in batches of 40
                        try
                        {
                            SavedQuestionsData savedQuestionsData;

                            SyncConstants.GetDownloadFavQUrl(context);

                            savedQuestionsData = (SavedQuestionsData) OTUserAPI.downloadFavoriteQuestions(customerId, tokenId, qidNonExistInDBList).body();

                            // ForceDownloadFavoriteQuestion follows each batch, set when the body
                            // is null and cleared otherwise; InsertSavedQuestions is called in
                            // both cases.
                            if (savedQuestionsData != null)
                            {
                                CacheConstants.ForceDownloadFavoriteQuestion=false;
                            }
                            else
                            {
                                CacheConstants.ForceDownloadFavoriteQuestion=true;
                            }
                            QuestionCommon.InsertSavedQuestions(context, savedQuestionsData);
                            qidNonExistInDBList = "";
                        }
                        catch (Exception e){ }

                        questionCount = 0;

                    }
                    catch (Exception e)
                    {

                    }




                }

                // Sends the last partial batch; an exception here is caught by the outer handler
                // and result is still returned.
                if (!qidNonExistInDBList.equals(""))
                {
                    SavedQuestionsData savedQuestionsData;

                    SyncConstants.GetDownloadFavQUrl(context);

                    savedQuestionsData = (SavedQuestionsData) OTUserAPI.downloadFavoriteQuestions(customerId, tokenId, qidNonExistInDBList).body();

                    if (savedQuestionsData != null) {
                        CacheConstants.ForceDownloadFavoriteQuestion=false;
                    } else {
                        CacheConstants.ForceDownloadFavoriteQuestion=true;
                    }
                    QuestionCommon.InsertSavedQuestions(context, savedQuestionsData);
                }


            } else {
                CacheConstants.ForceImportFavoriteQuestion=true;
            }
        }
        catch (Exception e){ }

        return result;
    }

    /**
     * Joins the local saved question ids with commas, e.g. [5, 9] gives "5,9", and uploads them.
     * With no saved questions it returns ExportQuestionData with code 2 and a message, making no
     * network call. Returns null when there is no response or anything throws; otherwise it wraps
     * the response body.
     */
    public static ExportQuestionData ExportQuestions(Context c){

        Context context=c;
        ExportQuestionData result = null;

        try
        {
            DatabaseCommon.setupLocalContentDatabase(context);

            List<Integer> listOfIds = new ArrayList<Integer>();

            listOfIds = QuestionCommon.GetSavedQuestionList();

            if (listOfIds.size() < 1)
                return new ExportQuestionData(2,"No question available for online backup");

            String listOfIdString = "";

            for (Integer id : listOfIds)
            {
                if(listOfIdString.compareTo("")!=0)
                {
                    listOfIdString = listOfIdString + "," + id;
                }
                else
                {
                    listOfIdString = listOfIdString + id;
                }
            }

            SyncConstants.GetExportFavQUrl(context);

            Response<ResponseData> responseObj = OTUserAPI.exportQuestionData( GetCustomerId(context),GetUserToken(context),listOfIdString);
           if(responseObj!=null){
               ResponseData responseData = responseObj.body();
               result = new ExportQuestionData(responseData);
           }

        }
        catch (Exception e){ }
        return result;
    }

    public void changeUpdateDialogStatus()
    {
        try
        {
            // Stores the current time in the default preferences; getUpdateDialogStatus measures
            // elapsed time from it.
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((IxsaNoApp.getCustomAppContext()));
            SharedPreferences.Editor editor = sp.edit();
            editor.putLong("update_dialog_time", System.currentTimeMillis());
            editor.commit();
        }
        catch (Exception e)
        {

        }
    }

    public boolean getUpdateDialogStatus()
    {
        try
        {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences((IxsaNoApp.getCustomAppContext()));
            // Example: with a frequency of 3 days, 50 hours after the last showing gives 50 < 72,
            // so false; once 72 whole hours have passed it returns true. Elapsed time is truncated
            // to whole hours, a never-stored time of 0 makes the hours very large so the first
            // check returns true, and any exception also returns true.
            long lastShownTime = sp.getLong("update_dialog_time", 0L);
            // hide the dialog until the configured number of days has passed since it was last shown
            if ((System.currentTimeMillis() - lastShownTime) / ONE_HOUR_MILLISECONDS < new RemoteConfigCommon().getUpdateDialogFrequency() * 24)
            {
                return false;
            }
        }
        catch (Exception e)
        {

        }
        return true;
    }



    /** the id of the exam the user selected, 0 if none */
    public static int getSelectedExamId(Context context) {
        return getSelectedExamExamId(context);
    }

    /** the name of the exam the user selected, "" if none */
    public static String getSelectedExam(Context context) {
        return getSelectedExamName(context);
    }

    /**
     * Context-free setter through the application context, saved with apply() like
     * SetSelectedExamName.
     */
    public static void setSelectedExamName(String examName) {
        SetSelectedExamName(IxsaNoApp.getCustomAppContext(), examName);
    }

    public static String getExamchoiceString(Context c) {
        return getExamChoiceString(c);
    }

    /** the names of the chosen sub exams of every chosen exam, comma-joined */
    public static String getSubExamChoice(Context c) {
        // Example: two chosen exams whose sub exams are [A, B] and [C] give "A,B,C"; no chosen
        // exams give "".
        return android.text.TextUtils.join(",", getSubExamChoiceArray(c));
    }

    /** the ids of the exam category's sub exams (as getSelectedSubExamsArray lists them), comma-joined */
    public String getSelectedSubExamIdsString(int examCategoryId) {
        // Every key of the category's sub exam map is included, in the map's iteration order;
        // needs the instance context.
        Map<Integer, SubExamInfo> subExamCatList = SubExamInfo.GetSubExamCategoriesList(context, examCategoryId);
        return android.text.TextUtils.join(",", subExamCatList.keySet());
    }

    /**
     * Saved with apply(); GetName reads it back and falls back to the guest string when absent.
     */
    public static void SetName(Context context, String name) {
        SharedPreferences sharedpreferences = context.getSharedPreferences(LoginConstants.TokenSharedPref, Context.MODE_PRIVATE);
        sharedpreferences.edit().putString(LoginConstants.NameTag, name).apply();
    }

    /** the id of the exam with this name in the current language, 0 if none matches */
    public static int getExamIdByName(String examName) {
        // A null name returns 0 at once; otherwise matching is case-insensitive.
        if (examName == null) {
            return 0;
        }
        try {
            OnboardingDefaultList onboardingDefaultList = OnboardingWrapper.getInstance().getOnboardingData();
            String language = String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()));
            if (onboardingDefaultList != null && onboardingDefaultList.getDefaultList() != null
                    && onboardingDefaultList.getDefaultList().get(language) != null
                    && onboardingDefaultList.getDefaultList().get(language).getExamStateData() != null) {
                // States are scanned in the map's iteration order and the first matching exam
                // wins; a non-numeric key throws, and the catch moves on to the fixed group list.
                for (OnboardingDefaultList.ExamStateData stateData : onboardingDefaultList.getDefaultList().get(language).getExamStateData().values()) {
                    if (stateData == null || stateData.getExamMap() == null) {
                        continue;
                    }
                    for (Map.Entry<String, String> exam : stateData.getExamMap().entrySet()) {
                        if (examName.equalsIgnoreCase(exam.getValue())) {
                            return Integer.parseInt(exam.getKey());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        // Fallback to the fixed group names, e.g. "banking" gives 65 when no onboarding exam
        // carries that name.
        for (ExamInfo examInfo : GetExamGroupList(IxsaNoApp.getCustomAppContext())) {
            if (examName.equalsIgnoreCase(examInfo.ExamName)) {
                return examInfo.ExamId;
            }
        }
        return 0;
    }

    /** an ExamInfo with its name for each exam id, in the given order */
    public static ArrayList<ExamInfo> getExamInfoData(ArrayList<Integer> examIds) {
        // Ids unknown to the onboarding data get "" as name from getExamNameById; a null list
        // gives an empty result.
        ArrayList<ExamInfo> examInfos = new ArrayList<ExamInfo>();
        if (examIds != null) {
            for (Integer examId : examIds) {
                examInfos.add(new ExamInfo(examId, getExamNameById(examId)));
            }
        }
        return examInfos;
    }

    /** the colours given in turn to the tests of an analysis */
    public static ArrayList<Integer> getExamColorCodes() {
        ArrayList<Integer> colors = new ArrayList<Integer>();
        colors.add(android.graphics.Color.parseColor("#1976D2"));
        colors.add(android.graphics.Color.parseColor("#388E3C"));
        colors.add(android.graphics.Color.parseColor("#F57C00"));
        colors.add(android.graphics.Color.parseColor("#7B1FA2"));
        colors.add(android.graphics.Color.parseColor("#C2185B"));
        colors.add(android.graphics.Color.parseColor("#0097A7"));
        colors.add(android.graphics.Color.parseColor("#5D4037"));
        return colors;
    }

    /** a user with no exam chosen yet must go through the exam configuration */
    public static boolean NeedStudentConfigure(Context context) {
        // getExamChoice returns an empty list, not null, when nothing is stored, so the empty
        // check is what decides.
        ArrayList<Integer> examChoice = getExamChoice(context);
        return examChoice == null || examChoice.isEmpty();
    }

    /** the exam choice of a logged-in user changed: the profile must be sent to the server again */
    public static void NeedNewLogin(Context context) {
        OTPreferenceManager.instance().setUpdateNeededForProfileData(true);
    }

    /** whether the guest login may be offered, as stored from the server's setting */
    public boolean isGuestLoginEnabled() {
        // Reads ACCOUNT_PREF through the instance context, so the AccountCommon must be built with
        // a non-null context; false when never stored.
        SharedPreferences preferences = context.getSharedPreferences(ACCOUNT_PREF, Context.MODE_PRIVATE);
        return preferences.getBoolean(SharedPreferenceConstants.GuestUserLoginEnabled, false);
    }

    /**
     * The user's rank in a test from the rank service of the current language; null when there is
     * no answer or anything fails.
     */
    public static ResponseData RankGetMethodWS(Context context, int testTypeId, String modelTestId, String customerId, String tokenId) {
        try {
            // Hindi and Marathi medium types pick their own rank URLs; any other language uses the
            // English one.
            String url = LanguageManager.getLanguageMediumType(context) == HindiLangConstants.LANG_ID
                    ? LoginConstants.CommonUrlForGetRankHindi : LanguageManager.getLanguageMediumType(context) == MarathiLangConstants.LANG_ID
                    ? LoginConstants.CommonUrlForGetRankMarathi : LoginConstants.CommonUrlForGetRankEnglish;
            Call<ResponseData> call = OTMainAPI.read.getRank("no-cache", url, modelTestId, customerId, testTypeId, tokenId);
            // execute() runs the request synchronously on the calling thread, and Android rejects
            // network calls on the main thread, so callers run this elsewhere.
            Response<ResponseData> response = call.execute();
            return response != null ? response.body() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** stores the exam choice given as an array, in its order */
    public static void SetExamChoice(Context c, Integer[] examChoice) {
        // Copies the array into a list and uses the two-commit replace of the list overload; a
        // null element throws during the second write, after the old list was already removed.
        SetExamChoice(c, new ArrayList<Integer>(Arrays.asList(examChoice)));
    }

    /**
     * Sends the user's chosen upcoming exams and language to the student data service on a
     * background thread; failures are dropped and the data goes with the next send.
     */
    public void StartSendStudentDataTask() {
        // The application context is captured so the background thread does not hold on to the
        // passed context.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    int customerId = GetCustomerId(appContext);
                    // Negative customer ids are sent as -2, as in callChangePassword.
                    if (customerId < 0) {
                        customerId = -2;
                    }
                    // The request runs synchronously on this background thread and its response is
                    // ignored; an exception ends the thread without a report.
                    OTMainAPI.write.sendStudentDataToServer(com.ixsano.sync.common.SyncApiConstants.StudentDataApiUrl,
                            customerId, GetUserToken(appContext), com.ixsano.sync.common.SyncApiConstants.ApiVersion,
                            LanguageManager.getLanguageMediumType(appContext), getUpcomingExamChoiceString(appContext)).execute();
                } catch (Exception e) {

                }
            }
        }).start();
    }
}
