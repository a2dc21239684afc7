/*
 * Reads the Graph API's profile answer from the response's own JSON object, ignoring the
 * jsonObject argument, and writes its results into fields of the owning callback's activity. It
 * marks the provider as facebook. If email and name are both present, it starts the activity's
 * TaskAsync sign-in at once. Otherwise it keeps name, token and id on the activity and opens
 * GetEmailActivity under request code 12345; that screen returns the address in its "email" extra.
 * The picture upload thread starts whenever an id is present, on either path.
 */
package com.ixsano.modules.newlogin.activities;

import android.content.Intent;
import android.provider.Settings;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.hinkhoj.questionbank.R;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.presenter.UICommon;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the Graph API profile response after a Facebook login: signs the user in when the email is known,
 * otherwise asks for the email, and uploads the profile picture.
 */
public class FacebookProfileCallback implements GraphRequest.GraphJSONObjectCallback
{
	public final NewLoginActivity.FacebookLoginCallback owner;
	public final LoginResult loginResult;

	public FacebookProfileCallback(NewLoginActivity.FacebookLoginCallback owner, LoginResult loginResult)
	{
		this.owner = owner;
		this.loginResult = loginResult;
	}

	@Override
	public void onCompleted(JSONObject jsonObject, GraphResponse response)
	{
		Objects.toString(response);
		// When response is null nothing happens at all, and the progress dialog is left as it is.
		if (response != null)
		{
			try
			{
				if (response.getJSONObject() != null)
				{
					// Set before the branch so that both the direct sign-in and the email-prompt
					// path see the provider.
					this.owner.activity.loginProvider = "facebook";
					if (response.getJSONObject().has("email") && response.getJSONObject().has("name"))
					{
						// The seven arguments are positional: name, email, ANDROID_ID, empty,
						// access token, empty, Facebook id. getString("id") throws JSONException
						// if id is absent, which lands in the catch below.
						this.owner.activity.new TaskAsync().execute(response.getJSONObject().getString("name"), response.getJSONObject().getString("email"), Settings.Secure.getString(this.owner.activity.getContentResolver(), Settings.Secure.ANDROID_ID), "", this.loginResult.getAccessToken().getToken(), "", response.getJSONObject().getString("id"));
					}
					else
					{
						// No sign-in call runs on this path, so the progress dialog is closed
						// before the email screen opens.
						if (this.owner.activity.pDialog != null && this.owner.activity.pDialog.isShowing())
						{
							this.owner.activity.pDialog.dismiss();
						}
						// getString throws if name or id is missing, so only a response lacking
						// just the email reaches GetEmailActivity. The values are stored for use
						// once the email comes back.
						this.owner.activity.fbname = response.getJSONObject().getString("name");
						this.owner.activity.fbtokken = this.loginResult.getAccessToken().getToken();
						this.owner.activity.fbId = response.getJSONObject().getString("id");
						Intent intent = new Intent(this.owner.activity, GetEmailActivity.class);
						// The result arrives back at the activity under request code 12345.
						this.owner.activity.startActivityForResult(intent, 12345);
					}
					if (response.getJSONObject().has("id"))
					{
						StringBuilder sb = new StringBuilder();
						// Puts the id between the Graph host and "/picture?type=large" to address
						// the large profile picture.
						sb.append("https://graph.facebook.com/").append(response.getJSONObject().getString("id")).append("/picture?type=large");
						String url = sb.toString();
						// Runs on its own thread, independent of whether sign-in or the email
						// prompt was chosen above.
						Thread thread = this.owner.activity.new UploadProfilePicThread(url, response.getJSONObject().getString("id"));
						thread.start();
					}

				}
				else
				{
					if (this.owner.activity.pDialog != null && this.owner.activity.pDialog.isShowing())
					{
						this.owner.activity.pDialog.dismiss();
					}
					UICommon.ShowDialog(owner.activity, owner.activity.getString(R.string.error), owner.activity.getString(R.string.error_while_login));
				}

			}
			catch (JSONException e)
			{
				// The error dialog and analytics cover a missing name or id, or any other JSON
				// read failure. The analytics label is "Facebook|" followed by the exception
				// message, and any analytics failure is swallowed.
				UICommon.ShowDialog(owner.activity, owner.activity.getString(R.string.error), owner.activity.getString(R.string.error_while_login));
				try
				{
					AnalyticsManager.sendAnalyticsEvent(owner.activity.getApplicationContext(), "SignUp PopUp", AnalyticsManager.Login_Failure, AnalyticsManager.Facebook + "|" + e.getMessage());
				}
				catch (Exception e1)
				{
				}
			}

		}
	}
}
