/*
 * Runs the login screen: fragments in one container call back into the activity to sign in by
 * email, register, continue as guest, use Google or Facebook, autofill from Truecaller, or reset a
 * forgotten password by OTP. Network work runs on AsyncTask or Thread subclasses, and non-null
 * registration results and every email login result go to onLoginResult. That method saves the
 * profile, language and exam choices, starts background syncs, then finishes or shows a referral
 * popup. The password-reset chain posts to a private EventBus, and onEventMainThread moves it from
 * sending the OTP to verifying it and setting a new password. Worker threads and the UI thread
 * share fields such as rd, occ, isPlayStoreEmail and guestUserCallStatus, so each step reads what
 * the previous one left there.
 */
package com.ixsano.modules.newlogin.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import events.EventBusPoster;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.packageDump.PackageUtils;
import com.ixsano.api.SendToNewApi;
import com.ixsano.api.google.GoogleApiCommon;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.UserProfile;
import com.ixsano.model.data.profile.MappingList;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.model.login.SigninCheckJson;
import com.ixsano.model.login.SignupCheckJson;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.newlogin.LoginParameters;
import com.ixsano.modules.newlogin.fragments.ForgotPasswordFragment;
import com.ixsano.modules.newlogin.fragments.LoginOptionFragment;
import com.ixsano.modules.newlogin.fragments.LoginWithEmailFragment;
import com.ixsano.modules.newlogin.fragments.RegisterWithEmailFragment;
import com.ixsano.modules.newlogin.fragments.SetNewPasswordFragment;
import com.ixsano.modules.newlogin.interfaces.LoginApiSelection;
import com.ixsano.modules.newlogin.interfaces.PushFragmentListener;
import com.ixsano.modules.newlogin.utils.AppUtils;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.otp.EnterOTPFragment;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.ProfileCommon;
import com.ixsano.presenter.SecurityHandler;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.OTPForgotPwdResponseData;
import com.ixsano.sync.OcCustomer;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.tasks.threads.MyOrderStatusThread;
import com.ixsano.utils.LocaleHelper;
import com.ixsano.utils.Utils;
import com.truecaller.android.sdk.ITrueCallback;
import com.truecaller.android.sdk.TrueClient;
import com.truecaller.android.sdk.TrueError;
import com.truecaller.android.sdk.TrueProfile;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import bundles.BundleFactory;

import org.json.JSONException;

/**
 * Implements the listener interfaces so that login fragments, the Truecaller client and the back
 * stack all call back into this one activity. The Google API client callbacks and
 * onBackStackChanged have empty bodies; the working entry points are the LoginApiSelection and
 * PushFragmentListener methods and the ITrueCallback pair.
 */
public class NewLoginActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, PushFragmentListener, FragmentManager.OnBackStackChangedListener, LoginApiSelection, ITrueCallback {

    /**
     * Built in onCreate with an ID token request and email scope; signOut and onDestroy use it to
     * drop the cached Google account after an attempt.
     */
    public GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for the Google sign-in intent, matched first in onActivityResult.
     */
    public static final int RC_SIGN_IN = 0;
    private EventBus eventBus;
    /**
     * pDialog covers email login, registration and the Facebook email follow-up. dialog_google is
     * created once by showProgressDialog and reused by the Google, forgot-password and referral
     * flows. hideProgressDialog dismisses only dialog_google.
     */
    public ProgressDialog pDialog, dialog_google;
    /**
     * Each of these is checked for null and isShowing before dismiss, so a dialog that was never
     * set is simply skipped.
     */
    public AlertDialog loginDialog, signinDialog, confirmPasswordDialog, enterOtpDialog, forgotPasswordDialog, noInternetDialog, referralDialog;
    /**
     * Written by SendOtpLoad from the store-email check and read on the main thread in
     * onEventMainThread, where a positive customerId opens SetNewPasswordFragment.
     */
    public OcCustomer occ;
    public CallbackManager callbackManager;
    /**
     * Forgot-password OTP response written by SendOtpLoad. It holds the OTPMobile and OTPEmail
     * values that verifyOTP compares against, plus the telephone and email whose verified status
     * is updated afterwards; it is reset to null at the start of each send.
     */
    public OTPForgotPwdResponseData rd;
    /**
     * Set by SendOtpLoad's constructor, so it reflects the latest forgot-password request. It
     * picks the API call in run() and whether EnterOTPFragment is shown with the email or the
     * telephone.
     */
    public Boolean isPlayStoreEmail;
    /**
     * Copied from the guest flag whenever the three-argument TaskAsync constructor runs; the
     * no-argument constructor leaves the previous value in place. While true, the failure paths in
     * TaskAsync and onLoginResult return without showing an error.
     */
    public boolean guestUserCallStatus;
    /**
     * Both action codes are 15, so the store-email post from SendOtpLoad is handled by the OTP
     * branch of onEventMainThread.
     */
    public static final int EVENT_BUS_ACTION_CODE_PLAYSTORE_EMAIL = 15;
    public static final int EVENT_BUS_ACTION_CODE_OTP = 15;
    /**
     * UPDATE_CONTACT_THREAD follows a verified OTP and opens SetNewPasswordFragment;
     * UPDATE_PASSWORD_THREAD carries the change-password response string.
     */
    public static final int UPDATE_CONTACT_THREAD = 11;
    public static final int UPDATE_PASSWORD_THREAD = 12;
    /**
     * Facebook name, token and id that onActivityResult sends with the entered email under request
     * code 12345, in slots 0, 4 and 6 of the TaskAsync parameters.
     */
    String fbname, fbtokken, fbId;
    /**
     * personName fills result.name in onLoginResult when the server returns an empty name. langId
     * is the language medium type as a string and is sent as the language parameter of
     * registration, Google and email login requests.
     */
    private String userInput, email, userid,
            pswrd, personPhotoUrl,
            personName, google_tokenId, langId;
    private FragmentManager manager;
    private boolean fbOnCancelCalled = false;
    public SharedPreferences mPrefs;
    /**
     * Tracking code handed to onLoginResult. It is overwritten there with the argument, and forced
     * to 7 when exams or language are not saved, which skips database setup and may open the
     * referral popup.
     */
    public int userlogintracking = -1;
    /**
     * Read from launch intent extras in onCreate. isFromYoutubeActivity makes a cancelled or
     * failed social login close the activity; isFromReferralScreen makes the last back press exit
     * the whole app.
     */
    private boolean isFromYoutubeActivity, isFromReferralScreen;
    private String youtubeActivitySelectedOption;
    /**
     * Set to "google" in getProfileInformation. It is sent as the provider to
     * CallUserGPlusFBRegisterApi and checkReferral, and as the registration method of the Facebook
     * app event.
     */
    public String loginProvider = "";
    /**
     * Launch intent extra; the value -12 sends a successful login on to NewHomeActivity with
     * tag_id 5.
     */
    private int loginTracking;
    private TrueClient mTrueClient;
    /**
     * Sentinel returned by checkMobileNumberValidity for a well-formed number, so callers can tell
     * it apart from the error messages it otherwise returns.
     */
    private static final String VALID_MOBILE_NO = "VALID_MOBILE_NO";
    /**
     * Code passed to MyOrderStatusThread and syncUserCompleteProfile after a login.
     */
    private static final int THREAD_SYNC = 100;
    private boolean showSkipNow = false;
    private String mTruecallerRequestNonce = "";
    /**
     * Set when the Facebook email-entry screen returns OK, so a later successful login logs a
     * Complete Facebook Login event.
     */
    private Boolean isFromFacebookNoEMailPage = false;
    private View parentView;

    @Override
    public void attachBaseContext(Context context) {
        // Wraps the base context through LocaleHelper so the app language applies to this activity
        // before any resource is read.
        Context newContext = LocaleHelper.onAttach(context);
        super.attachBaseContext(newContext);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All of the setup sits inside one try with an empty catch, so any exception silently
        // stops the rest of onCreate. For example, a null youtube_clicked_option extra throws on
        // equalsIgnoreCase, and no fragment is pushed.
        try {
            setContentView(R.layout.activity_new_login);
            parentView = findViewById(R.id.fl_login_fragment_container);
            Intent intent = getIntent();
            // The activity serves as both context and ITrueCallback, so profile results come back
            // to onSuccesProfileShared and onFailureProfileShared.
            mTrueClient = new TrueClient(this, this);
            showSkipNow = intent.getBooleanExtra("login_skip_now_flag", false);
            isFromReferralScreen = intent.getBooleanExtra("is_from_referral_activity",false);
            langId = String.valueOf(LanguageManager.getLanguageMediumType(getApplicationContext()));
            isFromYoutubeActivity = intent.getBooleanExtra("is_from_youtube_activity", false);
            youtubeActivitySelectedOption = intent.getStringExtra("youtube_clicked_option");
            loginTracking = intent.getIntExtra("login_tracking", -1);
            // A private EventBus, not the default one; worker threads started here post to it, and
            // onEventMainThread receives the events on the UI thread.
            eventBus = new EventBus();
            eventBus.register(NewLoginActivity.this);

            if (mPrefs == null)
                mPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();

            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

            // The callback manager must exist before any Facebook login starts, because
            // onActivityResult forwards otherwise unmatched results to it.
            callbackManager = CallbackManager.Factory.create();

            // On success, the access token feeds a Graph me request for id, name and email, whose
            // result goes to FacebookProfileCallback. Cancel sets fbOnCancelCalled. Both cancel
            // and error close the activity only when it was launched from the YouTube screen.
            LoginManager.getInstance().registerCallback(callbackManager,
                    new FacebookLoginCallback(this) {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new FacebookProfileCallback(this, loginResult));
                            Bundle parameters = new Bundle();
                            parameters.putString("fields", "id,name,email");
                            request.setParameters(parameters);
                            request.executeAsync();
                        }

                        @Override
                        public void onCancel() {
                            fbOnCancelCalled = true;
                            if (isFromYoutubeActivity) {
                                finish();
                            }
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            if (isFromYoutubeActivity) {
                                finish();
                            }
                        }

                    });

            // From the YouTube screen, the chosen option skips the option list: facebook and gplus
            // start that provider's login straight away, register opens the email registration
            // form, and any other value shows nothing. Otherwise the login option list is shown,
            // with its skip button driven by login_skip_now_flag.
            if (isFromYoutubeActivity) {
                if (youtubeActivitySelectedOption.equalsIgnoreCase("facebook")) {
                    loginToFacebook();
                } else if(youtubeActivitySelectedOption.equalsIgnoreCase("gplus")){
                    signInWithGplus();
                } else if (youtubeActivitySelectedOption.equalsIgnoreCase("register")) {
                    RegisterWithEmailFragment.push(this);
                }
            } else {
                LoginOptionFragment.push(this, showSkipNow);
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Signs the Google client out, so the next sign-in intent asks for an account again
        // instead of reusing the cached one.
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    @Override
    public void onSuccesProfileShared(@NonNull TrueProfile trueProfile) {
        // Missing fields stay as empty strings. The name is filled only when both first and last
        // names are present, e.g. "First" and "Last" give "First Last", while a null last name
        // leaves the name empty.
        String name = "";
        String contactNum = "";
        String emailId = "";
        if (trueProfile.firstName != null && trueProfile.lastName != null)
            name = trueProfile.firstName + " " + trueProfile.lastName;
        if (trueProfile.phoneNumber != null)
            contactNum = trueProfile.phoneNumber;
        if (trueProfile.email != null)
            emailId = trueProfile.email;
        // The profile is applied only if the registration form is the visible fragment; otherwise
        // it is dropped.
        if (getVisibleFragment() instanceof RegisterWithEmailFragment) {
            ((RegisterWithEmailFragment) getVisibleFragment()).autoFillFields(name, contactNum, emailId, this);
        }
    }

    @Override
    public void onFailureProfileShared(@NonNull TrueError trueError) {
        // The registration form's Truecaller button is hidden only when that form is visible; the
        // error toast is shown in either case.
        if (getVisibleFragment() instanceof RegisterWithEmailFragment) {
            ((RegisterWithEmailFragment) getVisibleFragment()).hideTruecallerButton();
        }
        Toast.makeText(this, getString(R.string.truecaller_error), Toast.LENGTH_LONG).show();
    }

    @Override
    public void autoFillWithTruecaller() {
        // Starts the Truecaller profile request. The outcome comes back through onActivityResult,
        // which hands it to mTrueClient, and then through the ITrueCallback methods above.
        mTrueClient.setReqNonce("");
        mTrueClient.getTruecallerUserProfile(this);
    }

    /**
     * Marks the contact that received the matched OTP as verified, then posts
     * UPDATE_CONTACT_THREAD so the main thread opens the new-password screen.
     */
    public class UpdateVerifiedStatusThread extends Thread {
        public String otp;
        public EventBus eventBus;

        public UpdateVerifiedStatusThread(String otp, EventBus eventBus) {
            this.otp = otp;
            this.eventBus = eventBus;
        }

        @Override
        public void run() {
            SendToNewApi sendToNewApi = new SendToNewApi(getApplicationContext());
            // Reads rd from the activity: if the OTP equals the mobile OTP, the telephone is
            // marked, otherwise the email. verifyOTP has already checked that the OTP matches one
            // of the two.
            sendToNewApi.updateContactDetailsVerifiedStatus((otp.equals(rd.OTPMobile) ? rd.telephone : rd.email));
            EventBusPoster.post(UPDATE_CONTACT_THREAD, eventBus);
        }
    }

    @Override
    public void verifyOTP(String otp) {
        // rd must be present and the code must equal one of the stored OTPs; a null rd, e.g.
        // before any send has finished, is treated like a wrong code.
        if (rd != null && (otp.equals(rd.OTPMobile) || otp.equals(rd.OTPEmail))) {
            new UpdateVerifiedStatusThread(otp, eventBus).start();
        } else {
            hideProgressDialog();
            UICommon.ShowDialog(NewLoginActivity.this, getString(R.string.error), getString(R.string.enter_correct_otp));
        }
    }

    /**
     * Runs the change-password call off the UI thread. If the call throws IOException or
     * JSONException, UPDATE_PASSWORD_THREAD is still posted with a null response; any other
     * exception skips the post.
     */
    public class ChangePwdLoad extends Thread {
        public Context con;
        public EventBus eventBus;
        public String[] str;
        public String changePasswordResponse;

        public ChangePwdLoad(Context con, EventBus eventBus, String[] str) {
            this.con = con;
            this.eventBus = eventBus;
            this.str = str;
        }

        @Override
        public void run() {
            super.run();
            try {
                try {
                    changePasswordResponse = AccountCommon.callChangePassword(str);
                } catch (IOException e) {

                } catch (JSONException e) {

                }
                eventBus.post(new EventBusContext(UPDATE_PASSWORD_THREAD, changePasswordResponse));
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void updatePassword(String newPassword, String confirmPassword) {
        // Validation and the network call both happen in checkPasswordCredentials, which reports
        // its result through this activity's private event bus.
        checkPasswordCredentials(newPassword, confirmPassword, eventBus);
    }

    @Override
    public void loginWithEmail(String emailid, String password) {
        // Messages for blank fields are collected into one toast. A non-blank address that fails
        // the email pattern blocks the request without adding any text, so its toast can be empty.
        String error = "";
        boolean allFieldsFilled = true;
        if (emailid == null || emailid.trim().compareTo("") == 0) {
            allFieldsFilled = false;
            error = error + getString(R.string.enter_email_id) + '\n';
        } else if (!Patterns.EMAIL_ADDRESS.matcher(emailid).matches()) {
            allFieldsFilled = false;
        }

        if (password == null || password.trim().compareTo("") == 0) {
            allFieldsFilled = false;
            error = error + getString(R.string.password_field_blank) + '\n';
        }
        if (allFieldsFilled) {
            // The request is sent only on a connected device; otherwise a no-internet dialog shows
            // and nothing is sent.
            if (NetworkCommon.IsConnected(getApplicationContext())) {
                String user_id = emailid;

                String user_password = password;

                // The device's ANDROID_ID is sent as the third parameter.
                String androidId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // Joins the saved exam ids with commas and drops the trailing one, e.g. [3, 7]
                // becomes "3,7," and then "3,7". No saved exams give an empty string.
                ArrayList<Integer> examList = AccountCommon.getExamChoice(getApplicationContext());
                String examInfo = "";
                for (int i = 0; i < examList.size(); i++) {
                    examInfo += examList.get(i) + ",";
                }
                if (examInfo.length() > 0) {
                    examInfo = examInfo.substring(0, examInfo.length() - 1);
                }

                String languageId = langId;
                String referral_code = "";

                // Parameter order for SigninJsonResult: user id, password, device id, exam list,
                // language id, then an empty referral code.
                String[] params = {user_id, user_password, androidId, examInfo, languageId, referral_code};
                LoginAsyncTask task = new LoginAsyncTask();
                task.execute(params);
            } else {
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }


    @Override
    public void registerWithEmail(String name, String emailId, String password, String androidId, boolean isNumberFromTruecaller) {
        // Sends name, email, androidId, device id, password, an empty slot and langId, in that
        // order. registerNewUser set to true selects CallUserRegisterApi and shows pDialog during
        // the call.
        String deviceId = PackageUtils.getDeviceId();
        new NewLoginActivity.TaskAsync(false, true, isNumberFromTruecaller).execute(new String[]{name, emailId, androidId, deviceId, password, "", langId});
    }

    @Override
    public void loginAsNormalGuest() {
        try {
            // Stores a local guest identity with customer id -2 and an empty token and contact
            // number. Nothing is sent over the network, and failures are ignored. Other fields of
            // the new SigninActivityData, such as name, keep their defaults.
            SigninActivityData result = new SigninActivityData();
            result.customer_id = -2;
            result.token_id = "";
            result.contact_num = "";
            AccountCommon.customerInfoInsertInLocalDB(getApplicationContext(), result.customer_id, result.name, result.contact_num, "");
            UserProfile profile = new UserProfile(result.customer_id, result.name, result.email, result.contact_num, result.token_id,
                    result.address, result.city, result.state, result.profile_image, result.dateofbirth, result.qualification, result.getDisable_ads(), result.getIs_premium_account(),
                    result.getPremium_account_started(), result.getPremium_account_expired(), result.getPremium_account_type(), result.getCustomer_referral_code(), result.getCustomer_referred_info());
            AccountCommon.UpdateUserDetails(getApplicationContext(), profile, "", "");
        } catch (Exception e) {
        }
    }

    /**
     * Background registration shared by the guest, email, Google and Facebook flows. The flags
     * choose the API: guestUserCall wins, then registerNewUser, else the social API with
     * loginProvider. Slots 0 and 1 must hold name and email, because they are copied onto the
     * result.
     */
    public class TaskAsync extends AsyncTask<String, Long, SigninActivityData> {
        public boolean guestUserCall = false;
        public boolean registerNewUser = false;
        public boolean isNumberFromTruecaller = false;

        public TaskAsync() {
        }

        /**
         * Also writes the activity field guestUserCallStatus, which onLoginResult reads later to
         * stay quiet on failure.
         */
        public TaskAsync(boolean guestUserCall, boolean registerNewUser, boolean isNumberFromTruecaller) {
            this.guestUserCall = guestUserCall;
            guestUserCallStatus = guestUserCall;
            this.registerNewUser = registerNewUser;
            this.isNumberFromTruecaller = isNumberFromTruecaller;
        }

        @Override
        public void onPreExecute() {
            // Only guest and email-registration calls show pDialog here; the Google and Facebook
            // email paths show their own dialogs before executing.
            if (guestUserCall || registerNewUser) {
                pDialog = new ProgressDialog(NewLoginActivity.this);
                pDialog.setMessage(getString(R.string.please_wait));
                pDialog.show();
            }
        }

        @Override
        public SigninActivityData doInBackground(String... params) {
            SigninActivityData result = null;
            try {
                // An empty literal in the email slot returns null without calling any API;
                // onPostExecute then reports a failed login unless this is a guest call.
                if (params[1] == "") {
                    return result;
                }
                if (guestUserCall) {
                    result = SignupCheckJson.CallGuestUserRegisterApi(getApplicationContext(), params);
                } else {
                    if (registerNewUser) {
                        result = SignupCheckJson.CallUserRegisterApi(getApplicationContext(), params, isNumberFromTruecaller);
                    } else {
                        String provider = loginProvider;
                        result = SignupCheckJson.CallUserGPlusFBRegisterApi(getApplicationContext(), params, loginProvider);
                    }
                }
                if(result != null) {
                    result.name = params[0];
                    result.email = params[1];
                }
            } catch (Exception e) {
                // Any exception clears the stored access token and its expiry and signs out of
                // Google, leaving the result null for onPostExecute.
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString(getString(R.string.access_token), null);
                editor.putLong(getString(R.string.access_expires), 0);
                editor.commit();
                signOut();
            }
            return result;
        }

        @Override
        public void onPostExecute(SigninActivityData result) {
            // A non-null result goes to onLoginResult. If that call or the analytics event throws,
            // the failure path below runs: dismiss pDialog, then, for non-guest calls, show a
            // toast, clear the saved token and sign out of Google.
            if (result != null) {
                try {
                    onLoginResult(result, result.email, userlogintracking);
                    analyticsTrack();
                } catch (Exception e) {
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (guestUserCall) {
                        return;
                    }
                    Toast.makeText(NewLoginActivity.this, getString(R.string.error_loading_app_report), Toast.LENGTH_LONG).show();
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString(getString(R.string.access_token), null);
                    editor.putLong(getString(R.string.access_expires), 0);
                    editor.commit();
                    signOut();
                }
            } else {
                // A null result means the API call failed or threw. Guest calls stop after
                // dismissing the dialog; others show the generic login error and clear the stored
                // token.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (guestUserCall) {
                    return;
                }
                UICommon.ShowDialog(NewLoginActivity.this, "", getString(R.string.error_while_login));
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString(getString(R.string.access_token), null);
                editor.putLong(getString(R.string.access_expires), 0);
                editor.commit();
                signOut();
            }
        }
    }

    /**
     * Email and password login: shows pDialog, calls SigninJsonResult in the background, and
     * passes the result to onLoginResult with the userid field and the current tracking code. The
     * result is null if the call threw.
     */
    public class LoginAsyncTask extends AsyncTask<String, Long, SigninActivityData> {
        public LoginAsyncTask() {
        }

        @Override
        public void onPreExecute() {
            try {
                pDialog = new ProgressDialog(NewLoginActivity.this);
                pDialog.setMessage(getString(R.string.please_wait));
                pDialog.show();
            } catch (Exception e) {
            }
        }

        @Override
        public SigninActivityData doInBackground(String... params) {
            SigninActivityData result = null;
            try {
                result = SigninCheckJson.SigninJsonResult(params);
            } catch (Exception e) {
            }
            return result;
        }

        @Override
        public void onPostExecute(SigninActivityData result) {
            onLoginResult(result, userid, userlogintracking);
        }
    }


    /**
     * Handles results from TaskAsync and LoginAsyncTask. A null result, a missing token, or result
     * != 1 counts as failure and resets the stored profile to an empty UserProfile. Success saves
     * the profile, language and exam choices, starts background syncs, then shows the referral
     * popup or finishes.
     */
    public void onLoginResult(SigninActivityData result, String userid, int logintracking) {
        if (result != null) {
            // An empty server name is replaced by the Google display name, if one was captured.
            if ("".equalsIgnoreCase(result.name)) {
                result.name = personName;
            }
            try {
                userlogintracking = logintracking;
                String profileImagePath = AccountCommon.GetProfileImagePath(getApplicationContext());
                String profileImageDownload = AccountCommon.GetProfileImageDownload(getApplicationContext());
                // Failure case: e.g. result 1 with an empty token still fails. The stored profile
                // is cleared first, then guest calls stop silently. display_login_cta equal to 1
                // shows the message with a Login button instead of a plain dialog.
                if (result.token_id == null || result.token_id.compareTo("") == 0 || result.result != 1) {
                    UserProfile profile = new UserProfile();
                    AccountCommon.UpdateUserDetails(getApplicationContext(), profile, profileImagePath, profileImageDownload);
                    if (guestUserCallStatus)
                        return;
                    if (pDialog != null && pDialog.isShowing()) {
                        pDialog.dismiss();
                    }
                    if (result.display_login_cta != 1) {
                        UICommon.ShowDialog(this, "", "" + result.message);
                    } else {
                        String message = result.message;
                        showLoginDialog(message);
                    }
                    return;
                }
                if (isFromFacebookNoEMailPage) {
                    try {
                        AnalyticsManager.sendAnalyticsEvent(this, "SignUp PopUp", "Complete Facebook Login", "Success");
                    } catch (Exception e) {
                    }
                }

                // The storage location is chosen before any database work, because
                // cleanAndConfigureDb reads the install directory saved here.
                installAppInDevice();

                saveFirstTimeLoginTimeStamp();

                // Saves the customer locally and then the full profile, using the image path and
                // download settings read at the top of this method.
                AccountCommon.customerInfoInsertInLocalDB(getApplicationContext(), result.customer_id, result.name, result.contact_num, result.email);
                UserProfile profile = new UserProfile(result.customer_id, result.name, result.email, result.contact_num, result.token_id,
                        result.address, result.city, result.state, result.profile_image, result.dateofbirth, result.qualification, result.getDisable_ads(), result.getIs_premium_account(),
                        result.getPremium_account_started(), result.getPremium_account_expired(), result.getPremium_account_type(), result.getCustomer_referral_code(), result.getCustomer_referred_info());
                AccountCommon.UpdateUserDetails(getApplicationContext(), profile, profileImagePath, profileImageDownload);
                // Server language codes: "1" English, "2" Hindi and "3" Marathi each set the
                // stored and local language and reload it; "0" opens onboarding. finish() does not
                // return from this method, so the steps below still run after onboarding starts.
                if (result.language != "" && result.language != null) {
                    if (result.language.equals("1")) {
                        LanguageManager.setLanguageType(getApplicationContext(), EnglishLangConstants.LANG_ID);
                        LanguageManager.setLocalAppLanguageType(getApplicationContext(), EnglishLangConstants.LANG_ID);
                        LanguageManager.changeAppLanguage(getApplicationContext());
                    }
                    if (result.language.equals("2")) {
                        LanguageManager.setLanguageType(getApplicationContext(), HindiLangConstants.LANG_ID);
                        LanguageManager.setLocalAppLanguageType(getApplicationContext(), HindiLangConstants.LANG_ID);
                        LanguageManager.changeAppLanguage(getApplicationContext());
                    }
                    if (result.language.equals("3")) {
                        LanguageManager.setLanguageType(getApplicationContext(), MarathiLangConstants.LANG_ID);
                        LanguageManager.setLocalAppLanguageType(getApplicationContext(), MarathiLangConstants.LANG_ID);
                        LanguageManager.changeAppLanguage(getApplicationContext());
                    }
                    if (result.language.equals("0")) {
                        Intent onBoardingIntent = new Intent(this, OnboardingActivity.class);
                        onBoardingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(onBoardingIntent);
                        finish();
                    }
                }

                // 7 marks a user without saved exam and language choices
                if ((result.examcategory != null && !result.examcategory.equals("")) && result.language != null && !result.language.equals("") && !result.language.equals("0")) {
                    OTPreferenceManager.instance().setExistingUser(true);
                } else {
                    // This branch is also taken when exams are saved but the language is "0" or
                    // empty, or the reverse. The value 7 then skips the question bank database
                    // setup below and enables the referral popup.
                    userlogintracking = 7;
                    OTPreferenceManager.instance().setExistingUser(false);
                }

                // Database setup runs only for returning users whose exams and language are saved.
                if (userlogintracking != 7) {
                    DatabaseCommon.SetupQBDatabase(getApplicationContext());
                    cleanAndConfigureDb();
                }
                // Splits the comma list into integers, e.g. "12,15" becomes [12, 15]. A
                // non-numeric entry throws and jumps to the outer catch, skipping the remaining
                // login steps.
                if (result.examcategory != null && !result.examcategory.equalsIgnoreCase("")) {
                    ArrayList<Integer> userChoice = new ArrayList<Integer>();
                    String[] examInfo = result.examcategory.split(",");
                    for (String examid : examInfo) {
                        userChoice.add(Integer.valueOf(examid));
                    }
                    AccountCommon.SetExamChoice(getApplicationContext(), userChoice);
                }
                if (result.upcomingExams != null && !result.upcomingExams.equalsIgnoreCase("")) {
                    AccountCommon.setUpcomingExamChoice(getApplicationContext(), new ArrayList<>(Arrays.asList(result.upcomingExams.split(","))));
                }
                if (result.preperationCategory != null && !result.preperationCategory.equalsIgnoreCase("")) {
                    AccountCommon.setExamIntentionId(getApplicationContext(), result.preperationCategory);
                }
                if (result.stateSubExams != null && !result.stateSubExams.equalsIgnoreCase("")) {
                    // Only the first state id is kept, e.g. "4,9" stores 4.
                    AccountCommon.setSelectedStateId(getApplicationContext(), Integer.parseInt(result.stateSubExams.split(",")[0]));
                }
                // A null or zero default exam id leaves the saved selection unchanged.
                if (result.defaultExamId != null && result.defaultExamId > 0) {
                    AccountCommon.SetSelectedExamId(getApplicationContext(), result.defaultExamId);
                }

                if(result.notificationSetting != null && result.notificationSetting.size() > 0){
                    AccountCommon.setNotificationSettings(result.notificationSetting);
                }

                // Upcoming exam defaults are stored one map entry at a time; errors here are
                // ignored so the login can continue.
                try {
                    if (result.defaultUpcomingExamsMap != null && result.defaultUpcomingExamsMap.size() > 0) {
                        for (Map.Entry<Integer, Integer> entry : result.defaultUpcomingExamsMap.entrySet()) {
                            CommonDataWrapper.getInstance().setSelectedUpcomingExamId(entry.getKey(), entry.getValue());
                        }
                    }
                } catch (Exception ex){}

                // Profile loading and order status run on their own threads without being awaited,
                // and the Google registration task is started next.
                new ConfigureProfile().start();
                MyOrderStatusThread myorderstatusthread = new MyOrderStatusThread(NewLoginActivity.this, null, THREAD_SYNC);
                myorderstatusthread.start();

                GoogleApiCommon googleApiCommon = new GoogleApiCommon(getApplicationContext());
                googleApiCommon = new GoogleApiCommon(getApplicationContext());
                googleApiCommon.StartRegistrationTask();

                // The login dialogs are closed before the screen is left.
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (signinDialog != null && signinDialog.isShowing()) {
                    signinDialog.dismiss();
                }
                if (loginDialog != null && loginDialog.isShowing()) {
                    loginDialog.dismiss();
                }

                // With loginTracking -12, the home screen opens on tag 5 and this activity
                // finishes. The code below still runs, so the referral popup or the locale change
                // can follow.
                if (loginTracking == -12) {
                    Intent intent = new Intent(this, NewHomeActivity.class);
                    intent.putExtra("tag_id", 5);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                }

                // New users, marked 7, see the referral popup when remote config enables it; it is
                // posted to the main looper. Everyone else gets the locale set from the stored
                // medium, empty for English, and the activity finishes.
                if (userlogintracking == 7 && new RemoteConfigCommon().IsReferralEnabled()) {
                    android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        public void run() {
                            showReferralPopup();
                        }
                    });
                } else {
                    String languageCode = "";
                    int languageID = LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext());
                    if (languageID == HindiLangConstants.LANG_ID) {
                        languageCode = HindiLangConstants.HINDI_LANGUAAGE_CODE;
                    } else if (languageID == MarathiLangConstants.LANG_ID) {
                        languageCode = MarathiLangConstants.MARATHI_LANGUAAGE_CODE;
                    }
                    LocaleHelper.setLocale(this, languageCode);
                    finish();
                }

                try {
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "SignUp PopUp", "Login", "Success");
                } catch (Exception e) {
                }

                // Logs the Facebook completed-registration event with loginProvider, which is
                // empty unless the Google path set it.
                logCompletedRegistrationEvent(loginProvider);
            } catch (Exception e) {
                DebugHandler.ReportException(getApplicationContext(), e);
            }
        } else {
            // No result at all: dismiss pDialog and stay quiet for guest calls; otherwise show the
            // login error and log an email-login failure event.
            try {
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                if (guestUserCallStatus)
                    return;
                UICommon.ShowDialog(this, "", getString(R.string.error_while_login));
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "SignUp PopUp", AnalyticsManager.Login_Failure, AnalyticsManager.EmailLogin + "|" + getString(R.string.error_while_login));
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes the first login time only once: is_first_login defaults to true and is set to false
     * in the same edit, so later logins keep the original timestamp.
     */
    private void saveFirstTimeLoginTimeStamp() {
        try {
            boolean isFirstLogin = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).getBoolean("is_first_login", true);
            if (isFirstLogin) {
                PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext())
                        .edit()
                        .putLong("first_time_login_timestamp", System.currentTimeMillis())
                        .putBoolean("is_first_login", false)
                        .apply();
            }
        }catch (Exception ex){}
    }

    /**
     * Refreshes in-memory profile data after login. It drops the cached UserProfileData, reloads
     * the profile and mapping list, and parses the mapping list if it is still absent. When the
     * customer's contact number or email is missing and the device is online, it syncs the full
     * profile from the server and reloads it.
     */
    public class ConfigureProfile extends Thread {
        @Override
        public void run() {
            super.run();
            try {
                UserProfileData.destroyInstance();
                UserDataWrapper.getInstance().getProfile();
                CommonDataWrapper.getInstance().getMappingList();
                if (MappingList.getInstance().getMappingData() == null) {
                    ProfileCommon profileCommon = new ProfileCommon(getApplicationContext());
                    profileCommon.parseMappingList();
                }
                UserProfileData userInfo = UserProfileData.getInstance();
                Objects.toString(userInfo);
                if (userInfo.getUserData() == null || userInfo.getUserData().getCustomer() == null || userInfo.getUserData().getCustomer().getContact_num() == null || userInfo.getUserData().getCustomer().getEmail() == null || userInfo.getUserData().getCustomer().getEmail().equals("")) {
                    if (NetworkCommon.IsConnected(getApplicationContext())) {
                        new SendToNewApi(getApplicationContext()).syncUserCompleteProfile(THREAD_SYNC);
                        UserDataWrapper.getInstance().getProfile();
                    }
                }

            } catch (Exception ex) {
            }
        }
    }

    /**
     * Chooses where app files go. Internal storage is kept unless it has under 10 MB free and an
     * external card has more than 100 MB beyond that; e.g. 8 MB internal and 150 MB external gives
     * 150 > 108, so external with location 1. Any error keeps internal, location 2, and the chosen
     * path and location are saved after the check either way.
     */
    private void installAppInDevice() {
        String path = getApplicationContext().getFilesDir().getAbsolutePath();
        int installLocation = 2; //internal
        try {
            long freeSizeinMB = FileManager.getFreeSpaceinMB(getApplicationContext(), path);
            if (freeSizeinMB < 10 && FileManager.isExternalSDCardAvailable(getApplicationContext())) {
                String sdPath = FileManager.getExternalFileLocation(getApplicationContext());
                if (sdPath != null) {
                    long externalFreeMB = FileManager.getFreeSpaceinMB(getApplicationContext(), sdPath);
                    if (externalFreeMB > (freeSizeinMB + 100)) {
                        // move to sd card
                        path = FileManager.getExternalFileLocation(getApplicationContext());
                        installLocation = 1; //external
                    }
                }
            }
        } catch (Exception ex) {
        }

        FileManager.SetInstallDirSettings(getApplicationContext(), path);
        AccountCommon.SetInstallLocation(getApplicationContext(), installLocation);
    }

    /**
     * Reads the install directory, then opens the sync database and configures its question bank
     * download table. If the database cannot be opened, a toast shows and the method stops; other
     * errors are ignored.
     */
    private void cleanAndConfigureDb() {
        try {
            FileManager.GetInstallDirFromSettings(getApplicationContext());
        } catch (Exception e) {

        }

        SyncManagementDatabase syncManagementDatabase = null;
        try {
            syncManagementDatabase = new SyncManagementDatabase(getApplicationContext());
        } catch (Exception ex) {
            Toast.makeText(this, getString(R.string.problem_configure_online), Toast.LENGTH_LONG).show();
            return;
        }

        try {
            syncManagementDatabase.configureQuestionBankDownloadTable();
        } catch (Exception ex) {

        }
    }


    /**
     * Checks run in order, and the first failure shows a dialog: no network, an empty new or
     * confirm value, a space in either, fewer than 5 characters in either, then a mismatch. For
     * example, "abcd" fails the length test and "abcde" passes it.
     */
    public void checkPasswordCredentials(String newPasswordFieldValue, String confirmPasswordFieldValue, EventBus eventBus) {
        if (!NetworkCommon.IsConnected(getApplicationContext())) {
            UICommon.ShowDialog(NewLoginActivity.this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        } else {
            String newPassword = newPasswordFieldValue;
            String confirmPassword = confirmPasswordFieldValue;
            if (newPassword.length() == 0) {
                UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.empty_filed));
            } else if (confirmPassword.length() == 0) {
                UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.empty_filed));
            } else if (newPassword.contains(" ")) {
                UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.password_blank_space_error));
            } else if (confirmPassword.contains(" ")) {
                UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.password_blank_space_error));
            } else if (newPassword.length() < 5) {
                UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.password_shld_be_six_characters));
            } else if (confirmPassword.length() < 5) {
                UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.password_shld_be_six_characters));
            } else {
                if (confirmPassword.equals(newPassword)) {
                    // The customer id comes from the forgot-password preferences written by
                    // SendOtpLoad, defaulting to "-2" if none was stored. The new password is
                    // MD5-hashed before sending, and the fixed value "5" leads the parameter
                    // array.
                    SharedPreferences preferences = getSharedPreferences(SharedPreferenceConstants.FORGOT_OTP, MODE_PRIVATE);
                    String customerId = preferences.getString(SharedPreferenceConstants.CUSTOMER_ID, "-2");
                    String token = AccountCommon.GetUserToken(this);
                    newPassword = SecurityHandler.MD5Encryption(newPassword);
                    String[] params = {Integer.toString(5), customerId, token, newPassword};
                    if (NetworkCommon.IsConnected(NewLoginActivity.this)) {
                        NewLoginActivity.ChangePwdLoad changePwdLoad = new NewLoginActivity.ChangePwdLoad(NewLoginActivity.this, eventBus, params);
                        changePwdLoad.start();
                    } else {
                        UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.no_internet_connection));
                    }
                } else {
                    UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.password_confirm_password_do_not_match));
                }
            }

        }
    }

    /**
     * A dialog that cannot be cancelled, whose OK button pops the back stack down to the login
     * option screen and keeps that screen.
     */
    public void showDialogRedirectToActivity(String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(Utils.setLatoRegularFontAndColorOfString(this, R.color.dialog_title_color, title));
        alertDialogBuilder.setMessage(Utils.setLatoLightFontAndColorOfString(this, R.color.dialog_message_color, msg));
        alertDialogBuilder.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(this, R.color.dialog_positive__btncolor, R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        getSupportFragmentManager().popBackStack(LoginOptionFragment.TAG, 0);
                    }
                });
        AlertDialog dialog = alertDialogBuilder.create();
        dialog.show();
    }

    /**
     * Logs the standard Facebook App Events completed-registration event with the given method.
     */
    public void logCompletedRegistrationEvent(String registrationMethod) {
        Bundle params = BundleFactory.of("fb_registration_method", registrationMethod);
        AppEventsLogger.newLogger(this).logEvent("fb_mobile_complete_registration", params);
    }

    /**
     * Receives posts from the private event bus on the UI thread. Code 15 follows the store-email
     * check, 11 contact verification, and 12 carries the change-password response. Any other code,
     * such as 1 from SendOtpLoad, is the OTP send result. Exceptions are swallowed, including one
     * from getCurrentFragmentName on an empty back stack.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == EVENT_BUS_ACTION_CODE_OTP) {
                hideProgressDialog();
                // The new-password screen opens only for a known customer, and is not pushed when
                // it is already on top.
                if (occ != null && occ.customerId > 0 && !(getCurrentFragmentName().equals(SetNewPasswordFragment.TAG))) {
                    SetNewPasswordFragment.push(this);
                }
            } else if (eventBusContext.getActionCode() == UPDATE_CONTACT_THREAD) {
                hideProgressDialog();
                if (enterOtpDialog != null && enterOtpDialog.isShowing()) {
                    enterOtpDialog.dismiss();
                }
                SetNewPasswordFragment.push(this);
            } else if (eventBusContext.getActionCode() == UPDATE_PASSWORD_THREAD) {
                // Success is detected by the response text containing "Success"; a null response
                // from a failed call shows the reset error.
                if (eventBusContext.getCourse() != null && eventBusContext.getCourse().contains("Success")) {
                    if (confirmPasswordDialog != null && confirmPasswordDialog.isShowing()) {
                        confirmPasswordDialog.dismiss();
                    }
                    showDialogRedirectToActivity(getString(R.string.successfull), getString(R.string.password_changed));
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "SignUp PopUp", "Reset Password", "Submit | True");
                } else {
                    UICommon.ShowDialog(this, getString(R.string.change_password), getString(R.string.error_while_reseting_password));
                    AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "SignUp PopUp", "Reset Password", "Submit | False");
                }
            } else {
                hideProgressDialog();
                if (rd != null) {
                    if (forgotPasswordDialog != null && forgotPasswordDialog.isShowing()) {
                        forgotPasswordDialog.dismiss();
                    }
                    // An empty errorCode means the OTP was sent: the OTP screen opens with the
                    // email or telephone, matching isPlayStoreEmail, or a toast confirms a new OTP
                    // if that screen is already on top. Otherwise the server message is shown as a
                    // toast.
                    if ("".equalsIgnoreCase(rd.errorCode)) {
                        if (isPlayStoreEmail) {
                            if (!(getCurrentFragmentName().equals(EnterOTPFragment.TAG))) {
                                EnterOTPFragment.push(this, true, rd.email);
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.new_otp_has_been_sent_on_your_mobile_number_email), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (!(getCurrentFragmentName().equals(EnterOTPFragment.TAG))) {
                                EnterOTPFragment.push(this, true, rd.telephone);
                            } else {
                                Toast.makeText(getApplicationContext(), getString(R.string.new_otp_has_been_sent_on_your_mobile_number_email), Toast.LENGTH_SHORT).show();
                            }
                        }
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "SignUp PopUp", "Forgot Password", "Proceed | Success");
                    } else {
                        Toast.makeText(getApplicationContext(), rd.responseMessage, Toast.LENGTH_SHORT).show();
                        AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "SignUp PopUp", "Forgot Password", "Proceed | Failure");
                    }
                } else {
                    UICommon.ShowDialog(this, getString(R.string.error), getString(R.string.something_not_right_please_retry));
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Shown when the server sets display_login_cta; its Login button opens the email login form.
     */
    private void showLoginDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                LoginWithEmailFragment.push(NewLoginActivity.this);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, R.color.accentColor));
    }

    /**
     * Builds a guest login analytics event for both analytics targets and passes it to
     * AnalyticsCustomEventThread. It runs after any non-null TaskAsync result, not only guest
     * ones.
     */
    private void analyticsTrack() {
        try {
            AnalyticsEventsData analyticsData = new AnalyticsEventsData();
            analyticsData.setAnalytics(true);
            analyticsData.setLocalytics(true);
            HashMap<String, String> eventsDataMapDefaultAnalytics = new HashMap<String, String>();
            eventsDataMapDefaultAnalytics.put("category_id", "Guest Login");
            eventsDataMapDefaultAnalytics.put("action_id", "Login");
            eventsDataMapDefaultAnalytics.put("label_id", AnalyticsConstants.REGISTER_PAGE_GUEST_LOGIN);
            eventsDataMapDefaultAnalytics.put("action_name", "Try as a guest");
            analyticsData.setLocalytics(true);
            analyticsData.setValueAnalyticsMap(eventsDataMapDefaultAnalytics);
            new AnalyticsCustomEventThread(analyticsData);
        } catch (Exception e) {
        }
    }

    /**
     * Returns a resource string naming the input type, which callers compare against
     * R.string.Mobile and R.string.Email; anything else is an error message. Blank input returns
     * the empty-field message. Input matching the phone pattern is checked as a mobile number, and
     * otherwise the email pattern is tried.
     */
    public String CheckEmailIdValidity(String userInput) {
        String toastString = getString(R.string.empty_edittext_field);
        if (userInput != null && userInput.trim().compareTo("") != 0) {
            if (android.util.Patterns.PHONE.matcher(userInput).matches()) {
                // Looks like a phone number, check it as a mobile number
                toastString = checkMobileNumberValidity(userInput);
                if (toastString.equals(VALID_MOBILE_NO)) {
                    toastString = getString(R.string.Mobile);
                }
            } else if (android.util.Patterns.EMAIL_ADDRESS.matcher(userInput).matches()) {
                toastString = getString(R.string.Email);
            } else {
                toastString = getString(R.string.invalid_email_check_it);
            }
        }
        return toastString;
    }

    /**
     * A valid number has exactly 10 characters and starts with 9, 8 or 7. For example,
     * "9876543210" returns VALID_MOBILE_NO and "6876543210" the invalid-number message; any other
     * length returns the ten-digit message. The first character is read before the length check,
     * so the input must be non-empty, which CheckEmailIdValidity ensures.
     */
    private String checkMobileNumberValidity(String userInput) {
        String result = getString(R.string.please_enter_ten_digits);
        String firstDigit = userInput.substring(0, 1);
        if (userInput.length() == 10) {
            result = VALID_MOBILE_NO;
            if (!(firstDigit.equals("9")) && !(firstDigit.equals("8")) && !(firstDigit.equals("7"))) {
                result = getString(R.string.invalid_mobile_number);
            }
        }
        return result;
    }

    /**
     * Dismisses only dialog_google; pDialog is handled separately.
     */
    public void hideProgressDialog() {
        if (dialog_google != null) {
            dialog_google.dismiss();
        }
    }

    @Override
    public void resetPassword(String userName, LoginParameters parameters) {
        handleForgotPasswordClick(userName, parameters, eventBus);
    }

    /**
     * Shows dialog_google, then classifies the input. A mobile number always sends with
     * isPlayStoreEmail false, while an email passes the screen's flag through. Other input hides
     * the dialog and shows an error. The outcome arrives later through onEventMainThread.
     */
    public void handleForgotPasswordClick(String userInput, LoginParameters screenOptions, EventBus eventBus) {
        if (NetworkCommon.IsConnected(NewLoginActivity.this)) {
            showProgressDialog();
            Boolean isPlayStoreEmail = screenOptions.isPlayStoreEmail();
            String toastString = CheckEmailIdValidity(userInput);
            if (toastString.equals(getString(R.string.Mobile))) {
                SendOtpLoad sendOtpLoad = new SendOtpLoad(NewLoginActivity.this, eventBus, userInput, false);
                sendOtpLoad.start();
            } else if (toastString.equals(getString(R.string.Email))) {
                SendOtpLoad sendOtpLoad = new SendOtpLoad(NewLoginActivity.this, eventBus, userInput, isPlayStoreEmail);
                sendOtpLoad.start();
            } else {
                hideProgressDialog();
                UICommon.ShowDialog(NewLoginActivity.this, getString(R.string.error), getString(R.string.field_empty));
            }
        } else {
            UICommon.ShowDialog(NewLoginActivity.this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
    }

    /**
     * Sends the forgot-password request off the UI thread. The constructor sets the activity's
     * isPlayStoreEmail, which run() reads to choose between the store-email check, filling occ,
     * and the OTP send, filling rd. On success, the customer id, and for OTP the mobile OTP, go to
     * the FORGOT_OTP preferences that checkPasswordCredentials reads later.
     */
    public class SendOtpLoad extends Thread {
        public EventBus eventBus;
        public Context con;
        public String str;

        public SendOtpLoad(Context con, EventBus eventBus, String str, Boolean isPlayStoreEmail) {
            this.con = con;
            this.eventBus = eventBus;
            this.str = str;
            NewLoginActivity.this.isPlayStoreEmail = isPlayStoreEmail;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Clears the previous responses first, so data from an earlier attempt is not
                // reused when this call returns nothing.
                occ = null;
                rd = null;
                if (isPlayStoreEmail) {
                    occ = new SendToNewApi(getApplicationContext()).verifyStoreEmail(str);
                    if (occ != null) {
                        SharedPreferences sharedpreferences = getSharedPreferences(SharedPreferenceConstants.FORGOT_OTP, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(SharedPreferenceConstants.CUSTOMER_ID, Integer.toString(occ.customerId));
                        editor.commit();
                    }
                    eventBus.post(new EventBusContext(EVENT_BUS_ACTION_CODE_PLAYSTORE_EMAIL, str));
                } else {
                    rd = new SendToNewApi(getApplicationContext()).sendOtpResponseForgotPassword(str);
                    if (rd != null) {
                        SharedPreferences sharedpreferences = getSharedPreferences(SharedPreferenceConstants.FORGOT_OTP, Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedpreferences.edit();
                        editor.putString(SharedPreferenceConstants.FORGOT_OTP_MOBILE, rd.OTPMobile);
                        editor.putString(SharedPreferenceConstants.CUSTOMER_ID, rd.customerId);
                        editor.commit();
                    }
                    eventBus.post(new EventBusContext(1, str));
                }
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Returns the first visible fragment in the manager's list, or null when none is visible.
     */
    public Fragment getVisibleFragment() {
        FragmentManager fragmentManager =
                NewLoginActivity.this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();

        for (Fragment fragment : fragments) {
            if (fragment != null && fragment.isVisible())
                return fragment;
        }
        return null;
    }

    /**
     * Swaps the given fragment into the single container under tag. shouldAdd puts it on the back
     * stack under that tag. needsPop queues a pop back to the entry named TAG, keeping that entry,
     * before the commit, so the pop runs first. The keyboard is hidden beforehand, and errors are
     * ignored.
     */
    @Override
    public void pushFragments(Fragment mFragment, String tag, boolean shouldAnimate, boolean shouldAdd, boolean needsPop, String TAG) {
        try {
            AppUtils.controlKeyboard(this, false);
        } catch (Exception ex) {
        }
        try {
            manager = getSupportFragmentManager();
            // The listener is added again on every push; its callback has an empty body.
            manager.addOnBackStackChangedListener(this);
            FragmentTransaction ft = manager.beginTransaction();
            if (shouldAnimate) {
                ft.setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left,
                        R.anim.in_from_left,
                        R.anim.out_to_right);
            }
            ft.replace(R.id.fl_login_fragment_container, mFragment, tag);

            if (shouldAdd) {
                ft.addToBackStack(tag);
            }

            if (needsPop) {
                manager.popBackStack(TAG, 0);
            }

            ft.commit();
        } catch (Exception ex) {

        }
    }

    /**
     * Logs a back-press event for the form being left. With one entry left, the referral flow
     * closes every activity in the task and exits the process, while other flows just finish;
     * deeper stacks pop normally.
     */
    @Override
    public void onBackPressed() {
        recordEvents();
        if (isFromReferralScreen) {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finishAffinity();
                System.exit(0);
            } else {
                super.onBackPressed();
            }
        } else if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    private void recordEvents() {
        if (getVisibleFragment() instanceof RegisterWithEmailFragment) {
            try {
                AnalyticsManager.sendAnalyticsEvent(this, "SignUp PopUp", "Back Press", AnalyticsConstants.REGISTER_PAGE);
            } catch (Exception ex) {
            }
        } else if (getVisibleFragment() instanceof LoginWithEmailFragment) {
            try {
                AnalyticsManager.sendAnalyticsEvent(this, "SignUp PopUp", "Back Press", "Email Login Page");
            } catch (Exception ex) {
            }
        } else if (getVisibleFragment() instanceof ForgotPasswordFragment) {
            try {
                AnalyticsManager.sendAnalyticsEvent(this, "SignUp PopUp", "Back Press", "Reset Password Page");
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Name of the top back stack entry. At least one entry is needed: an empty stack gives index
     * -1, and the call throws.
     */
    private String getCurrentFragmentName() {
        return getSupportFragmentManager().getBackStackEntryAt(getSupportFragmentManager().getBackStackEntryCount() - 1).getName();
    }

    /**
     * Hides the soft keyboard for the focused view. mContext must be an Activity; a null context
     * or no focused view does nothing.
     */
    public static void hideKeyboard(Context mContext) {
        if (mContext == null)
            return;

        try {
            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // check if no view has focus:
            View view = ((Activity)mContext).getCurrentFocus();
            if (view == null)
                return;

            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onBackStackChanged() {

    }

    /**
     * Offline, a snackbar shows and the method stops. Otherwise Facebook login starts for
     * public_profile and email, and its result comes through callbackManager and the callback
     * registered in onCreate.
     */
    @Override
    public void loginToFacebook() {
        try {
            if (!NetworkCommon.IsConnected(NewLoginActivity.this)) {
                UICommon.showSnackBarForNoInternet(this, findViewById(R.id.fl_login_fragment_container));
                return;
            }
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile", "email"));
        } catch (Exception e) {
            hideProgressDialog();
            Toast.makeText(this, "Problem while trying to login.", Toast.LENGTH_LONG).show();
            if (isFromYoutubeActivity) {
                finish();
            }
        }
    }

    /**
     * Offline, a snackbar shows. Otherwise dialog_google is shown and the Google chooser is
     * launched with RC_SIGN_IN, which onActivityResult handles.
     */
    @Override
    public void signInWithGplus() {
        try {
            if (!NetworkCommon.IsConnected(NewLoginActivity.this)) {
                UICommon.showSnackBarForNoInternet(this, findViewById(R.id.fl_login_fragment_container));
                return;
            }
            showProgressDialog();
            Intent signInIntent = mGoogleSignInClient.getSignInIntent();
            startActivityForResult(signInIntent, RC_SIGN_IN);
        } catch (Exception e) {
            hideProgressDialog();
            Toast.makeText(this, "Problem while trying to login.", Toast.LENGTH_LONG).show();
            if (isFromYoutubeActivity) {
                finish();
            }
        }
    }

    /**
     * Routes results in order: Google sign-in first, then anything the Truecaller client accepts,
     * then the Facebook email-entry screen under 12345, and finally Facebook's callback manager.
     * Each matched branch stops the later ones, so this order decides who receives a result.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == RC_SIGN_IN) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                handleSignInResult(task);
            } else if (mTrueClient != null && mTrueClient.onActivityResult(requestCode, resultCode, data)) {
                return;
            } else if (requestCode == 12345) {
                if (resultCode == Activity.RESULT_OK) {
                    isFromFacebookNoEMailPage = true;
                    // Registration with the entered email uses the no-argument TaskAsync, so the
                    // social register API is called with loginProvider, and pDialog is shown here
                    // instead of in onPreExecute.
                    String enteredEmail = data.getStringExtra("email");
                    pDialog = new ProgressDialog(this);
                    pDialog.setMessage(getString(R.string.please_wait));
                    pDialog.show();
                    String androidId = Settings.Secure.getString(getContentResolver(),
                            Settings.Secure.ANDROID_ID);
                    new TaskAsync().execute(new String[]{fbname, enteredEmail, androidId, "", fbtokken, "", fbId});
                }
                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(NewLoginActivity.this, R.string.Cancelled, Toast.LENGTH_SHORT).show();
                }
            } else {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Starts a profile picture upload when a photo URL exists, then collects name, email, photo
     * URL and ID token, sets loginProvider to google and starts registration. The Google client is
     * signed out right after the task starts, and also on a null account or any error.
     */
    private void getProfileInformation(GoogleSignInAccount acct) {
        try {
            if (acct != null) {
                if (acct.getPhotoUrl() != null) {
                    new UploadProfilePicThread(acct.getPhotoUrl().toString(), acct.getId()).start();
                }
                personName = acct.getDisplayName();
                if (acct.getPhotoUrl() != null) {
                    personPhotoUrl = acct.getPhotoUrl().toString();
                } else {
                    personPhotoUrl = "";
                }
                email = acct.getEmail();
                google_tokenId = acct.getIdToken();
                loginProvider = "google";
                String androidId = Settings.Secure.getString(getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                TaskAsync gPlusTask = new TaskAsync();
                String[] params = {personName, email, androidId, personPhotoUrl, google_tokenId, "", langId};
                gPlusTask.execute(params);
                signOut();
            } else {
                signOut();
            }
        } catch (Exception ex) {
            signOut();
        }
    }

    private void signOut() {
        mGoogleSignInClient.signOut()
                .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                    }
                });
    }

    /**
     * getResult throws ApiException when Google sign-in failed or was cancelled. That path hides
     * the dialog, shows a toast, closes a YouTube-launched activity and logs the failure.
     */
    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            hideProgressDialog();
            getProfileInformation(account);
        } catch (ApiException e) {
            hideProgressDialog();
            UICommon.ShowToast(this, "Google login failed. Try with other option.");
            if (isFromYoutubeActivity) {
                finish();
            }
            try {
                AnalyticsManager.sendAnalyticsEvent(getApplicationContext(), "SignUp PopUp", AnalyticsManager.Login_Failure, "Gmail|" + completedTask.getResult().toString());
            } catch (Exception ex) {

            }
        }
    }

    /**
     * Downloads the photo, decodes it, re-encodes it as JPEG at quality 100 and uploads it as
     * "<id>.jpeg". Any error, including a stream that does not decode to a bitmap, ends the thread
     * quietly.
     */
    public class UploadProfilePicThread extends Thread {
        public String path;
        public String id;

        public UploadProfilePicThread(String path, String id) {
            this.path = path;
            this.id = id;
        }

        @Override
        public void run() {
            super.run();
            Bitmap bitmap = null;
            try {
                URL url = new URL(path);
                URLConnection connection = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                InputStream inputStream = connection.getInputStream();
                bitmap = BitmapFactory.decodeStream(inputStream);
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
                byte[] fileBytes = bytes.toByteArray();
                ByteArrayInputStream inputData = new ByteArrayInputStream(fileBytes);
                SendToNewApi uploadToServer = new SendToNewApi(getApplicationContext());
                uploadToServer.uploadFile((id + ".jpeg"), inputData);
            } catch (Exception e) {

            }
        }

    }


    /**
     * Sends the entered referral code with the current provider, then closes the progress and
     * referral dialogs and finishes the activity, whatever the server answered.
     */
    public class CheckReferral extends AsyncTask<String, Void, Void> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            showProgressDialog();
        }

        @Override
        public Void doInBackground(String... params) {
            String code = params[0];
            SendToNewApi api = new SendToNewApi(getApplicationContext());
            api.checkReferral(code, loginProvider);
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            hideProgressDialog();
            if (referralDialog != null && referralDialog.isShowing()) {
                referralDialog.dismiss();
            }
            finish();
        }
    }

    /**
     * Creates dialog_google once and reuses it afterwards; taps outside it do not close it.
     */
    public void showProgressDialog() {
        if (dialog_google == null) {
            dialog_google = new ProgressDialog(this);
        }
        dialog_google.setMessage(getString(R.string.please_wait));
        dialog_google.setCanceledOnTouchOutside(false);
        dialog_google.show();
    }


    /**
     * Builds the referral dialog, which outside taps do not close. Proceed with text runs
     * CheckReferral; with empty text it sets an error on the input layout and the dialog stays
     * open.
     */
    public void showReferralPopup() {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View popupView = inflater.inflate(R.layout.referral_popup, null);
            final Button proceed_btn = (Button) popupView.findViewById(R.id.proceed_btn);
            final TextInputLayout referralInputLayout = (TextInputLayout) popupView.findViewById(R.id.referral_input_lyt);
            final EditText referralEditText = (EditText) popupView.findViewById(R.id.referral_edittext);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            referralDialog = builder.create();
            referralDialog.setView(popupView);
            referralDialog.setCanceledOnTouchOutside(false);
            proceed_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(referralEditText.getText().length() > 0){
                        new CheckReferral().execute(new String[]{referralEditText.getText().toString()});
                    } else {
                        referralInputLayout.setError(getString(R.string.this_field_cannot_be_empty));
                    }
                }
            });
            referralDialog.getWindow().getAttributes().windowAnimations = R.style.noInternetDialogAnimation;
            referralDialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * The Facebook login callback, kept with its activity so FacebookProfileCallback can reach it.
     */
    public abstract class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        public final NewLoginActivity activity;

        public FacebookLoginCallback(NewLoginActivity activity) {
            this.activity = activity;
        }
    }
}
