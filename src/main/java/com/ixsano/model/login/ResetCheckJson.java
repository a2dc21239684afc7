/*
 * Sends an email-based request through OTMiscAPI.getSpellCheckData and returns the response body.
 * As a side effect it updates the shared CacheConstants.ForceForgotPassword flag. The three static
 * methods differ only in the third and fourth arguments: the first passes neither, the second
 * passes strings[1] and the third passes SyncApiConstants.IsGID. Each sets the flag to false when
 * a body arrives and to true when the body is null. A null Response leaves the flag as it was and
 * returns null.
 */
package com.ixsano.model.login;

import android.widget.TextView;

import com.ixsano.OTNetworkLibrary.API.OTMiscAPI;
import com.ixsano.OTNetworkLibrary.CacheConstants;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.SyncApiConstants;

import java.io.IOException;

import org.json.JSONException;

import retrofit2.Response;

public class ResetCheckJson
{
    private static TextView textView = null;

    /**
     * Expects the email in strings[0] and passes null for both optional arguments.
     */
    public static ResponseData GetSpellCheckResult(String[] strings) throws IOException, JSONException
    {
        ResponseData responseData = null;

        try
        {
            String emails = strings[0];

            Response<ResponseData> response = OTMiscAPI.getSpellCheckData(SyncApiConstants.ApiVersion,emails,null,null);
            if(response != null)
            {
                responseData = response.body();
                if(responseData != null)
                {
                    // The flag is shared static state, so whichever of the three methods finishes
                    // last decides its value.
                    CacheConstants.ForceForgotPassword = false;
                }
                else
                {
                    CacheConstants.ForceForgotPassword = true;
                }
            }
            else
            {
                responseData = null;
            }
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }

        return responseData;
    }

    /**
     * Expects strings[0] as the email and strings[1] as the extra check value, which is also
     * logged; an array of length 1 throws inside the try and returns null.
     */
    public static ResponseData GetSpellCheckResult1(String[] strings) throws IOException, JSONException
    {
        ResponseData responseData = null;

        try
        {
            String emails = strings[0];
            String check = strings[1];
            DebugHandler.Log("" + check);

            Response<ResponseData> response = OTMiscAPI.getSpellCheckData(SyncApiConstants.ApiVersion,emails,check,null);

            if(response != null)
            {
                responseData = response.body();
                if(responseData != null)
                {
                    CacheConstants.ForceForgotPassword = false;
                }
                else
                {
                    CacheConstants.ForceForgotPassword = true;
                }
            }
            else
            {
                responseData = null;
            }
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }

        return responseData;
    }

    /**
     * Same as the first variant but passes SyncApiConstants.IsGID as the fourth argument.
     */
    public static ResponseData GetSpellCheckResult2(String[] strings) throws IOException, JSONException
    {
        ResponseData responseData = null;

        try
        {
            String emails = strings[0];

            Response<ResponseData> response = OTMiscAPI.getSpellCheckData(SyncApiConstants.ApiVersion,emails,null, SyncApiConstants.IsGID);
            if(response != null)
            {
                responseData = response.body();
                if(responseData != null)
                {
                    CacheConstants.ForceForgotPassword = false;
                }
                else
                {
                    CacheConstants.ForceForgotPassword = true;
                }
            }
            else
            {
                responseData = null;
            }
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }

        return responseData;
    }

}
