/*
 * Signs a user in by email and password through OTUserAPI and returns the parsed
 * SigninActivityData, or null when the call yields nothing or throws. Before the call, a user who
 * is not yet logged in has the cached customer from UserProfileData serialized to JSON and sent
 * along. After a non-null result, a nonzero requested language replaces the returned one, and
 * CacheConstants.ForceGetLoginUser records whether sign-in produced a result.
 */
package com.ixsano.model.login;

import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.OTNetworkLibrary.API.OTUserAPI;
import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.sync.profile.SigninActivityData;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.Response;

public class SigninCheckJson {

    private static TextView textView;

    /**
     * Reads params[0], [1], [2] and [4]. Index 3 is never read, but the array must still hold at
     * least five entries.
     */
    public static SigninActivityData SigninJsonResult(String[] params) throws IOException, JSONException {

        SigninActivityData result = null;
        String email = params[0]; // set Email for Login
        String password = params[1]; // set Password for Login
        String systemId = params[2]; // set System ID
        String customerLanguage = params[4]; // language id
        String customer_json = "";

        if (!AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {

            // getProfile is called only when no user data is cached, and then the cache is read
            // again; if it or its customer is still null, customer_json stays empty.
            if(UserProfileData.getInstance().getUserData()==null)
                UserDataWrapper.getInstance().getProfile();

            UserData userData = UserProfileData.getInstance().getUserData();
            if(userData != null && userData.getCustomer() != null){
                Gson gson = new Gson();
                customer_json = gson.toJson(userData.getCustomer());
            }
        }

        // get Signin Activity data from API
        try {
            Response<SigninActivityData> response = OTUserAPI.signInJSONResult(email, password, systemId, null, customerLanguage, customer_json);
            // A null response or an exception returns before the flag below is set, so in those
            // cases ForceGetLoginUser keeps its previous value.
            if (response == null)
                return result;
            result = response.body();
        } catch (Exception ex) {
            return result;
        }

        try
        {
            // For example, "0" keeps the server's language, while "3" overwrites it with "3". A
            // non-numeric value throws here, the empty catch swallows it, and ForceGetLoginUser is
            // left unchanged.
            if(result != null && Integer.parseInt(customerLanguage) != 0) {
                if (result.language != customerLanguage) {
                    result.language = customerLanguage;
                }
            }
            if (result != null)
                CacheConstants.ForceGetLoginUser = false;
            else
                CacheConstants.ForceGetLoginUser = true;
        }
        catch (Exception ex)
        {
        }

        return result;
    }
}
