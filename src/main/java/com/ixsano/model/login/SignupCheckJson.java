/*
 * Registers new users through OTUserAPI in three ways: a guest sign-up sent as one encrypted query
 * string, a Google or Facebook sign-up, and a plain or Truecaller email sign-up. The two non-guest
 * paths take the referral code and UTM values from AccountCommon. For a user not yet logged in,
 * they also send the cached customer from UserProfileData as JSON, calling getProfile first if
 * nothing is cached. Each path returns the response body, or null on a null response or any
 * exception. Only the non-guest paths update a CacheConstants flag: false when a result came back,
 * true when it did not.
 */
package com.ixsano.model.login;

import android.content.Context;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.utils.AESHelper;

import java.io.IOException;
import java.net.URLEncoder;

import org.json.JSONException;

import retrofit2.Response;

/**
 * Service for getting Json object for RegisterUser
 */
public class SignupCheckJson {

    private static TextView textView;

    /**
     * Reads params[0]–[3]; the language comes from LanguageManager. Any exception returns null.
     */
    public static SigninActivityData CallGuestUserRegisterApi(Context context, String[] params) throws IOException, JSONException {

        SigninActivityData result = null;
        Response<SigninActivityData> response;
        try {
            // Name, email and mobile are URL-encoded because they are joined into a key=value
            // query string below; without that, a value such as "a&b" would split into extra
            // fields. systemId and the token are inserted unencoded.
            String name = URLEncoder.encode(params[0], "UTF-8");
            String email = URLEncoder.encode(params[1], "UTF-8");
            String mobile = URLEncoder.encode(params[2], "UTF-8");
            String systemId = params[3]; // set System ID
            String apiVersion = String.valueOf(SyncApiConstants.ApiVersion);
            String full_data = "api_version=" + apiVersion + "&email=" + email + "&name=" + name + "&mobile=" + mobile + "&system_id=" + systemId + "&app_version=16.5.6" + "&customer_id=-2&token_id="+ AccountCommon.GetUserToken(context)
                                +"&language="+LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());

            // The whole query string is replaced by its AESHelper encryption, so registerGuestUser
            // receives one opaque string rather than separate fields.
            full_data = AESHelper.publicEncryptNettyApiPayload(full_data);
            response = OTUserAPI.registerGuestUser(full_data);

            if (response != null)
                result = response.body();
        } catch (Exception ex) {
            return result;
        }

        return result;
    }

    /**
     * Reads params[0]–[2] and [4]–[6]; index 3 is unused. The token secret (the Facebook id) is sent
     * only on the Facebook call, and is "" when the caller's array stops at [5].
     */
    public static SigninActivityData CallUserGPlusFBRegisterApi(Context context,String[] params,String for_type) throws IOException, JSONException {

        SigninActivityData result = null;
        Response<SigninActivityData> response = null;
        try {
            String id = params[0]; // set user id
            String email = params[1]; // set Email
            String mobile = params[2]; // set Mobile No
            String userName = params[4]; // set User Name
            String accessToken = params[5];
            String tokenSecret = params.length > 6 ? params[6] : "";

            // Referral and UTM values come from AccountCommon for this context, not from params.
            String referringCode = AccountCommon.getReferralCode(context);
            String utmSource = AccountCommon.getUtmSource(context);
            String utmMedium = AccountCommon.getUtmMedium(context);
            String utmCampaign = AccountCommon.getUtmCampaign(context);

            System.currentTimeMillis();

            String customer_json = "";
            if (!AccountCommon.IsLoggedIn(context)) {

                if (UserProfileData.getInstance().getUserData() == null)
                    UserDataWrapper.getInstance().getProfile();

                UserData userData = UserProfileData.getInstance().getUserData();
                if(userData != null && userData.getCustomer() != null) {
                    Gson gson = new Gson();
                    customer_json = gson.toJson(userData.getCustomer());
                }
            }

            //for_type will be google or facebook
            if (for_type == "google") {
                response = OTUserAPI.registerUserGoogle(id, email, mobile, userName, referringCode, utmSource, utmMedium, utmCampaign, customer_json, accessToken);
            }
            if (for_type == "facebook") {
                response = OTUserAPI.registerUserFB(id, email, mobile, userName, referringCode, utmSource, utmMedium, utmCampaign, customer_json, accessToken, tokenSecret);
            }

            // If neither branch above ran, no request is sent, response and result both stay null,
            // and the flag below becomes true.
            if (response != null)
                result = response.body();
        } catch (Exception ex) {
            return result;
        }

        try
        {
            // Here the flag is set even when no request went out; only an exception in the first
            // block skips it.
            if (result != null) {
                CacheConstants.ForceGetRegisterUserGPlus = false;

            }else {
                CacheConstants.ForceGetRegisterUserGPlus = true;
            }
        }
        catch (Exception ex)
        {
        }

        return result;
    }

    /**
     * Plain sign-up, not through Truecaller.
     */
    public static SigninActivityData CallUserRegisterApi(Context context, String[] params) throws IOException, JSONException {
        return CallUserRegisterApi(context, params, false);
    }

    /**
     * isTrueCaller picks the Truecaller endpoint over the plain one, and both receive the same
     * eleven arguments in the same order. Reads params[0] to [5].
     */
    public static SigninActivityData CallUserRegisterApi(Context context, String[] params, boolean isTrueCaller) throws IOException, JSONException {
        SigninActivityData result = null;

        Response<SigninActivityData> response = null;
        try {
            String name = params[0]; // set user name
            String email = params[1]; // set user email
            String mobile = params[2]; // set user mobile no
            String password = params[3]; // set user password

            String systemId = params[4]; // set System Id
            String customerLanguage = params[5]; // language of customer

            String referringCode = AccountCommon.getReferralCode(context);
            String utmSource = AccountCommon.getUtmSource(context);
            String utmMedium = AccountCommon.getUtmMedium(context);
            String utmCampaign = AccountCommon.getUtmCampaign(context);

            String customer_json = "";
            if (!AccountCommon.IsLoggedIn(context)) {

                if (UserProfileData.getInstance().getUserData() == null)
                    UserDataWrapper.getInstance().getProfile();

                UserData userData = UserProfileData.getInstance().getUserData();
                if(userData != null && userData.getCustomer() != null) {
                    Gson gson = new Gson();
                    customer_json = gson.toJson(userData.getCustomer());
                }
            }

            if(isTrueCaller)
                response = OTUserAPI.registerUserTruecaller(systemId, name, email, mobile, password, customerLanguage, referringCode, utmSource, utmMedium, utmCampaign, customer_json);
            else
                response = OTUserAPI.registerUser(systemId, name, email, mobile, password, customerLanguage, referringCode, utmSource, utmMedium, utmCampaign, customer_json);

            // Returning here skips the flag and the analytics below, so a null response leaves
            // ForceGetRegisterUser unchanged.
            if (response == null)
                return result;
            result = response.body();
        } catch (Exception ex) {
            return result;
        }

        try
        {
            if (result != null)
                CacheConstants.ForceGetRegisterUser = false;
            else
                CacheConstants.ForceGetRegisterUser = true;

            // response is non-null here because of the early return above. A reply outside the 2xx
            // range still sends a Login_Failure event tagged with TrueCaller or "Email Register"
            // plus the HTTP message, e.g. "Email Register|Bad Request". Any exception while
            // sending is swallowed, and result is still returned.
            if (!response.isSuccessful()) {
                if(isTrueCaller) {
                    AnalyticsManager.sendAnalyticsEvent(context, "SignUp PopUp",
                            AnalyticsManager.Login_Failure,
                            AnalyticsManager.TrueCaller + "|" + response.message());
                }
                else{
                    AnalyticsManager.sendAnalyticsEvent(context, "SignUp PopUp",
                            AnalyticsManager.Login_Failure,
                            "Email Register" + "|" + response.message());
                }
            }
        }
        catch (Exception ex)
        {
        }
        return result;
    }
}
