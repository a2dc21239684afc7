/*
 * Runs a Google sign-in, sends the returned profile to the backend registration API on a
 * background task, and applies the server's reply to local storage before choosing the next
 * screen. Control flows signInWithGplus → onActivityResult → handleSignInResult →
 * getProfileInformation → TaskAsync (doInBackground, then onPostExecute) → onLoginResult →
 * LaunchNextActivity. The fields userlogintracking, product_id, notification_group,
 * ask_question_id and ask_default_position are shared state that decide which activity
 * LaunchNextActivity opens and what extras it carries. guestUserCallStatus, set by the guest
 * TaskAsync constructor, makes failures fall back to loadNormalGuest instead of an error dialog.
 * mGoogleApiClient is never assigned here, so a subclass must build it before sign-in, sign-out or
 * connection callbacks run.
 */
package com.ixsano.launch.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.appcompat.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.google.GoogleApiCommon;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.SubExamInfo;
import com.ixsano.model.data.UserProfile;
import com.ixsano.model.databases.LocalCustomerDatabase;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.model.login.SignupCheckJson;
import com.ixsano.modules.askanswer.CommunityQuestionActivity;
import com.ixsano.modules.notification.NotificationListActivity;
import com.ixsano.modules.offline.OfflineManager;
import com.ixsano.modules.physicalstore.PdProductCartActivity;
import com.ixsano.modules.physicalstore.PdProductInfoActivity;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.profile.NewProfileActivity;
import com.ixsano.modules.upcomingexams.UpcomingExamActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.tasks.threads.MyOrderStatusThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ActivityHelper;

@SuppressLint("Registered")
public class CommonLoginBaseActivity extends AppCompatActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * One request code serves the sign-in intent, connection resolution and the Play Services
     * error dialog, so all of them come back through onActivityResult and are handled as sign-in
     * results.
     */
    public static final int RC_SIGN_IN = 0;
    /**
     * Created lazily in onStart; TaskAsync clears the access token and expiry entries in it on
     * failure, so onStart must have run before a task finishes.
     */
    public SharedPreferences mPrefs;
    public GoogleApiClient mGoogleApiClient;
    /**
     * Set true once a resolution intent has been launched, so a repeat failure callback while that
     * screen is open does not launch a second one.
     */
    public boolean mIsResolving = false;
    /**
     * Gate that must be true for onConnectionFailed to attempt any resolution; showErrorDialog
     * sets it back to false on cancel or when Play Services is unavailable.
     */
    public boolean mShouldResolve = false;
    /**
     * Written only by the TaskAsync(boolean) constructor; onLoginResult reads it to choose between
     * loadNormalGuest and an error dialog.
     */
    public boolean guestUserCallStatus;
    ProgressDialog dialog_google;
    String personName, personPhotoUrl, email, google_tokenId;
    /**
     * userlogintracking picks the destination in LaunchNextActivity and defaults to 7, the
     * NewStudentConfigure case; product_id and notification_group are only extras for some cases.
     */
    int userlogintracking = 7, product_id = 0, notification_group = 1;
    /**
     * Extras for the CommunityQuestionActivity case (6); ask_default_position is also sent as
     * "exam_category" in case 3.
     */
    int ask_question_id = -1, ask_default_position = 0;
    String loginProvider = "";

    /**
     * The progress dialog shown here is hidden by handleSignInResult, onConnectionFailed or
     * LaunchNextActivity, depending on how the flow ends.
     */
    public void signInWithGplus() {
        showProgressDialog();
        Intent gplusIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(gplusIntent, RC_SIGN_IN);
    }

    public void onConnected(Bundle connectionHint) {
        DebugHandler.Log("Connection Connected");
    }

    public void onConnectionSuspended(int cause) {
        DebugHandler.Log("Connection Suspended");
    }

    /**
     * Attempts a resolution only when one was requested and none is pending; if the resolution
     * cannot be launched it resets the flag and reconnects to retry, and with no resolution
     * available it shows an error instead. In every other case it just hides the progress dialog.
     */
    public void onConnectionFailed(ConnectionResult connectionResult) {

        if (!mIsResolving && mShouldResolve) {
            if (connectionResult.hasResolution()) {
                try {
                    startIntentSenderForResult(connectionResult.getResolution()
                            .getIntentSender(), RC_SIGN_IN, null, 0, 0, 0);
                    mIsResolving = true;
                } catch (IntentSender.SendIntentException e) {
                    mIsResolving = false;
                    mGoogleApiClient.connect();
                }
            } else {
                hideProgressDialog();
                showErrorDialog(connectionResult);
            }
        } else {
            hideProgressDialog();
        }
    }

    /**
     * Copies the account into fields and packs a six-string array in a fixed order: name, email,
     * device id, photo URL, ID token and an empty string; doInBackground reads index 0 as the name
     * and index 1 as the email. A missing photo becomes "" rather than null.
     */
    private void getProfileInformation(GoogleSignInAccount acct) {
        try {
            if (acct != null) {
                personName = acct.getDisplayName();
                if (acct.getPhotoUrl() != null) {
                    personPhotoUrl = acct.getPhotoUrl().toString();
                } else {
                    personPhotoUrl = "";
                }
                email = acct.getEmail();
                google_tokenId = acct.getIdToken();
                loginProvider = "google";
                // The device's ANDROID_ID is sent to the registration API as the third array
                // element.
                String android_id = Settings.Secure.getString(getBaseContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);

                TaskAsync task = new TaskAsync();
                String data[] = {personName, email, android_id, personPhotoUrl, google_tokenId, ""};
                // The no-argument constructor leaves guestUserCall false, so this always goes
                // through CallUserGPlusFBRegisterApi with loginProvider "google".
                task.execute(data);

                // Sign-out runs right after the task is queued; the task already holds copies of
                // the profile values and the token, so it does not depend on the Google session.
                signOut();

            } else {
                DebugHandler.Log("Gplus Profile is Null");
                signOut();
            }
        } catch (Exception ex) {
            DebugHandler.Log("Error in getting google profile data");
            DebugHandler.LogException(ex);
            signOut();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the first onStart creates the preferences; later calls keep the same instance.
        if (mPrefs == null) {
            mPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        }
    }

    public void changeLoginStatus() {
        SharedPreferences token_pref = getSharedPreferences("google_login_token", 0);
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    /**
     * Acts only when the client is connected; after Google reports the sign-out result, the client
     * is disconnected, and when it is not connected nothing happens.
     */
    private void signOut() {
        if (mGoogleApiClient.isConnected()) {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            // The result delivered for a sign-out is a Status, so the cast holds.
                            handleSignOutStatus((Status) result);
                        }

                        public void handleSignOutStatus(Status status) {
                            mGoogleApiClient.disconnect();
                            DebugHandler.Log("Logged Out from Google Plus");
                        }
                    });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent intent) {
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
            handleSignInResult(result);
        }
    }

    /**
     * On success, hides the dialog, reconnects the client with a one-shot listener that signs out
     * once connected, then processes the profile; on failure or a null result, it hides the dialog
     * and shows a toast.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        if (result != null) {
            DebugHandler.Log("Gplus: handleSignInResult:" + result.isSuccess());
            if (result.isSuccess()) {
                // Signed in successfully
                GoogleSignInAccount acct = result.getSignInAccount();
                DebugHandler.Log("Name= " + acct.getDisplayName());
                hideProgressDialog();
                // The client is reconnected before the profile is processed, and signs out of
                // Google once that connection completes.
                mGoogleApiClient.registerConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(Bundle bundle) {
                        // Unregistering inside the callback makes this listener fire only for this
                        // connection and not for any later reconnection.
                        mGoogleApiClient.unregisterConnectionCallbacks(this);
                        signOut();
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                });
                // getProfileInformation also calls signOut, which has no effect while the client
                // is still connecting, so the listener above performs the sign-out once the
                // connection completes.
                mGoogleApiClient.connect();
                getProfileInformation(acct);
            } else {
                hideProgressDialog();
                DebugHandler.Log("Gplus login failed." + result.toString());
                UICommon.ShowToast(this, "Google plus login failed. Try with other option.");
            }
        } else {
            hideProgressDialog();
            DebugHandler.Log("Gplus login failed." + result);
            UICommon.ShowToast(this, "Google plus login failed. Try with other option.");
        }
    }

    /**
     * One dialog instance is reused across calls; its message and outside-touch setting are
     * applied again each time it is shown.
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
     * Does nothing when no dialog has ever been created.
     */
    public void hideProgressDialog() {
        if (dialog_google != null) {
            dialog_google.dismiss();
        }
    }

    /**
     * Builds the "Guest Login" / "Try as a guest" event map; onPostExecute calls this after every
     * non-null result, whether the login was a guest or a Google one, and any exception here is
     * only logged.
     */
    private void analyticsTrack() {
        try {
            AnalyticsEventsData analyticsEventData = new AnalyticsEventsData();
            analyticsEventData.setAnalytics(true);
            analyticsEventData.setLocalytics(true);
            Map<String, String> map = new HashMap<String, String>();

            map.put("category_id", "Guest Login");
            map.put("action_id", "Login");
            map.put("label_id", AnalyticsConstants.REGISTER_PAGE_GUEST_LOGIN);
            map.put("action_name", "Try as a guest");
            analyticsEventData.setLocalytics(true);
            analyticsEventData.setValueAnalyticsMap(map);

            new AnalyticsCustomEventThread(analyticsEventData);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Default is empty, so guest fallbacks do nothing visible unless a subclass overrides this.
     */
    public void loadNormalGuest() {

        // Hook for guest login, meant to be overridden by subclasses.
    }

    /**
     * The server's reply counts as success only with a non-empty token_id and result == 1; success
     * stores the account, exam choices and language and then launches the next screen, while
     * anything else writes an empty profile and falls back to guest handling or an error dialog.
     * The userlogintracking argument overwrites the field before any of this runs.
     */
    public void onLoginResult(SigninActivityData srd, String email, int userlogintracking) {
        if (srd != null) {

            // An empty name from the server is replaced by the Google display name captured in
            // getProfileInformation.
            if ("".equals(srd.name))
                srd.name = personName;

            try {
                this.userlogintracking = userlogintracking;
                DebugHandler.Log("On Login result. " + this.userlogintracking);

                String installedImagePath = AccountCommon.GetProfileImagePath(this);
                String loggedInImageUrl = AccountCommon.GetProfileImageDownload(this);

                DebugHandler.Log("valueofpath" + installedImagePath);

                if (srd.token_id != null
                        && srd.token_id.compareTo("") != 0
                        && srd.result == 1) // Login and registration are success
                {
                    DebugHandler.Log("Token id is " + srd.token_id);

                    // Install the app
                    installAppInDevice();

                    // store exam category
                    if (srd.examcategory != null && !srd.examcategory.equals("")) {
                        // Entries that fail to parse are logged and dropped; for "3,5" the list is
                        // [3, 5], and that array is stored through SetExamChoice.
                        String[] examArr = srd.examcategory.split(",");
                        Integer[] categoryArr = new Integer[examArr.length];
                        List<Integer> list = new ArrayList<Integer>();

                        for (int i = 0; i < examArr.length; i++) {
                            try {
                                list.add(Integer.parseInt(examArr[i]));
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }
                        }
                        // convert to integer array
                        categoryArr = list.toArray(categoryArr);
                        AccountCommon.SetExamChoice(this, categoryArr);
                    }

                    if (srd.subexamcategory != null) {
                        LocalCustomerDatabase objectOfLocalCustomerDb = DatabaseCommon.GetLocalCustomerDatabase(this);
                        // subexamcategory maps each exam id to a comma-separated list of sub-exam
                        // ids; values that are null or a single space are skipped. Each sub-exam
                        // id is parsed, its name is looked up in the local database, and it is
                        // inserted under its parent exam id, with failures logged per entry so one
                        // bad id loses only that entry.
                        for (Integer examId : srd.subexamcategory.keySet()) {

                            if (srd.subexamcategory.get(examId) == null || srd.subexamcategory.get(examId).equals(" "))
                                continue;

                            DebugHandler.Log("subexamcategory.get(examId)" + srd.subexamcategory.get(examId));
                            String[] subExamArr = srd.subexamcategory.get(examId).split(",");
                            for (int i = 0; i < subExamArr.length; i++) {
                                DebugHandler.Log("sunexammmsmmms " + subExamArr[i]);
                                try {
                                    if (subExamArr[i] == null || subExamArr[i] == "")
                                        continue;

                                    int sub_exam_id = Integer.parseInt(subExamArr[i]);
                                    SubExamInfo objectInfo = new SubExamInfo();
                                    SubExamInfo subExamInfoListDb = objectInfo.subExamInfoFromDb(this, sub_exam_id);

                                    objectOfLocalCustomerDb.insertSubExamInLocalDatabase(this, sub_exam_id, subExamInfoListDb.getSubExamName(), examId);
                                    DebugHandler.Log("subExamInfoListDb :" + subExamInfoListDb.getSubExamName());

                                } catch (Exception e) {
                                    DebugHandler.LogException(e);
                                }
                            }
                        }
                    }


                    // Customer info goes in first, then the full profile, using the image path and
                    // download URL read before the success check.
                    AccountCommon.customerInfoInsertInLocalDB(this, srd.customer_id, srd.name, srd.contact_num, email);

                    DebugHandler.Log("DOB" + srd.dateofbirth);

                    // Add user details to local DB
                    AccountCommon.UpdateUserDetails(this, new UserProfile(srd.customer_id,
                                    srd.name,
                                    email,
                                    srd.contact_num,
                                    srd.token_id,
                                    srd.address,
                                    srd.city,
                                    srd.state,
                                    srd.profile_image,
                                    srd.dateofbirth,
                                    srd.qualification),
                            installedImagePath,
                            loggedInImageUrl);

                    // Codes "1", "2" and "3" switch the app to English, Hindi and Marathi by
                    // setting both language types and then applying the change; "0" sends the user
                    // to configuration (7); any other value leaves the language untouched.
                    if (srd.language != null && !srd.language.equals("")) {
                        DebugHandler.Log("Lang back from server is " + srd.language);
                        if (srd.language.equals("1")) {
                            DebugHandler.Log("srd.language 1");
                            LanguageManager.setLanguageType(this, EnglishLangConstants.LANG_ID);
                            LanguageManager.setLocalAppLanguageType(this, EnglishLangConstants.LANG_ID);
                            LanguageManager.changeAppLanguage(this);
                        }
                        if (srd.language.equals("2")) {
                            DebugHandler.Log("srd.language 2");
                            LanguageManager.setLanguageType(this, HindiLangConstants.LANG_ID);
                            LanguageManager.setLocalAppLanguageType(this, HindiLangConstants.LANG_ID);
                            LanguageManager.changeAppLanguage(this);
                        }
                        if (srd.language.equals("3")) {
                            DebugHandler.Log("srd.language 3");
                            LanguageManager.setLanguageType(this, MarathiLangConstants.LANG_ID);
                            LanguageManager.setLocalAppLanguageType(this, MarathiLangConstants.LANG_ID);
                            LanguageManager.changeAppLanguage(this);
                        }
                        if (srd.language.equals("0")) {
                            this.userlogintracking = 7;
                        }
                    }

                    // A missing exam category or language overrides whatever tracking value came
                    // in, so the user lands on NewStudentConfigure to choose them.
                    if (srd.examcategory == null || srd.examcategory.equals("") || srd.language == null || srd.language.equals("")) {
                        this.userlogintracking = 7;
                    }

                    // Only users with both exam category and language set get the question-bank
                    // database and cleanAndConfigureDb, which starts LaunchActivity and finishes
                    // this activity; LaunchNextActivity below still runs afterwards with the same
                    // tracking value.
                    if (this.userlogintracking != 7)
                    {
                        // Install QB db
                        DatabaseCommon.SetupQBDatabase(this);

                        //start the cleaning of some data for a new user
                        cleanAndConfigureDb();
                    }

                    DebugHandler.Log("usertracking user:" + this.userlogintracking);

                    //update my orders
                    int STATUS_THREAD = 100;
                    // Refreshes order status on its own thread with code 100 and null as the
                    // second argument.
                    MyOrderStatusThread myOrderStatusThread = new MyOrderStatusThread(this, null, STATUS_THREAD);
                    myOrderStatusThread.start();

                    // LaunchNextActivity reads the field rather than the argument, except that an
                    // argument of 2 forces it to 7.
                    LaunchNextActivity(this.userlogintracking);

                    GoogleApiCommon googleApiCommon = new GoogleApiCommon(this);

                    //Store the registration id returned by the server
                    googleApiCommon.InsertRegistrationId(srd.registration_id);

                    //start registration process, as its still not created
                    if (!googleApiCommon.IsRegistrationIdSet()) {
                        googleApiCommon = new GoogleApiCommon(this);
                        googleApiCommon.StartRegistrationTask();
                    }

                    //Calling helper class on login
                    ActivityHelper.onLoginComplete(this);

                } else {

                    // Failure path: an empty UserProfile is written through UpdateUserDetails
                    // together with the current image path and URL.
                    AccountCommon.UpdateUserDetails(this,
                            new UserProfile(),
                            installedImagePath,
                            loggedInImageUrl);

                    if (guestUserCallStatus) {
                        loadNormalGuest();
                    } else {
                        // The server's message is shown as-is; a null message is displayed as the
                        // text "null".
                        UICommon.ShowDialog(this, "", "" + srd.message);
                    }
                }
            } catch (Exception ex) {
                // Processing errors are logged and reported, and no dialog or navigation follows.
                DebugHandler.LogException(ex);
                DebugHandler.ReportException(this, ex);
            }

        } else {
            // A null result means the request produced nothing; guests fall back, others see the
            // generic login error.
            if (guestUserCallStatus) {
                loadNormalGuest();
            } else {
                UICommon.ShowDialog(this, "", getString(R.string.error_while_login));
            }
        }
    }

    /**
     * The argument only matters when it is 2, which resets the field to 7; otherwise the
     * userlogintracking field alone selects the case. For example, with the field at 2 the user
     * goes to HomeActivity, and with an argument of 2 they go to NewStudentConfigure carrying
     * extra 7.
     */
    public void LaunchNextActivity(int which_activity) {
        // Closes the sign-in progress dialog before navigating away.
        if (dialog_google != null && dialog_google.isShowing())
            dialog_google.dismiss();

        try {
            Intent intent = null;

            if (which_activity == 2) {
                userlogintracking = 7;
            }

            DebugHandler.Log("launch userlogintracking" + userlogintracking);


            switch (userlogintracking) {
                case 2:
                    intent = new Intent(this, HomeActivity.class);
                    break;

                case 5:
                    intent = new Intent(this, HomeActivity.class);
                    intent.putExtra(IntentConstants.ACTIVITY_INFO, 2);
                    break;
                // Cases 8 and 9 build the same ProductInfoActivity intent.
                case 8:
                    intent = new Intent(this, ProductInfoActivity.class);
                    intent.putExtra("calling_activity", getClass().getName());
                    intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                    break;
                case 9:
                    intent = new Intent(this, ProductInfoActivity.class);
                    intent.putExtra("calling_activity", getClass().getName());
                    intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                    break;
                case 10:
                    intent = new Intent(this, NotificationListActivity.class);
                    intent.putExtra(IntentConstants.DEFAULT_TAB_NAME, 1);
                    intent.putExtra("notification_group", notification_group);
                    break;
                case 11:
                    DebugHandler.Log("Requet to open qbproductque list activity");
                    // Case 11 navigates through NavigationCommon and leaves intent null, which is
                    // why startActivity is skipped for 11 below.
                    NavigationCommon.openCurrentAffairs(this);
                    AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.HOME_PAGE, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.CLICK);
                    break;
                case 12:
                    intent = new Intent(this, UpcomingExamActivity.class);
                    intent.putExtra("pager_index", 0);
                    break;
                case 13:
                    intent = new Intent(this, UpcomingExamActivity.class);
                    intent.putExtra("pager_index", 1);
                    break;
                case 14:
                    intent = new Intent(this, StoreLandingActivity.class);
                    break;
                case 15:
                    intent = new Intent(this, PdProductInfoActivity.class);
                    intent.putExtra("calling_activity", getClass().getName());
                    intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                    break;
                case 16:
                    intent = new Intent(this, PdProductCartActivity.class);
                    intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                    break;
                case 1:
                    intent = new Intent(this, NewProfileActivity.class);
                    break;
                case 3:
                    intent = new Intent(this, ProductInfoActivity.class);
                    intent.putExtra("calling_activity", getClass().getName());
                    DebugHandler.Log("ask_default_position:: " + ask_default_position);
                    intent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                    intent.putExtra("exam_category", ask_default_position);
                    break;

                case 6:
                    intent = new Intent(this, CommunityQuestionActivity.class);
                    intent.putExtra(IntentConstants.ASK_DEFAULT_POSITION, ask_default_position);
                    intent.putExtra(IntentConstants.ASK_ANSWER_Q_ID, ask_question_id);
                    break;
                case 7:
                    //case for guest user
                    intent = new Intent(this, NewStudentConfigure.class);
                    intent.putExtra(IntentConstants.USERLOGIN_TRACKING, userlogintracking);
                    break;
                default:
                    // For a value with no case (and not -1 or 11), intent stays null, so setFlags
                    // throws and the exception is only logged; nothing opens.
                    intent = null;
                    break;
            }

            // -1 overrides the switch and returns to LaunchActivity.
            if (userlogintracking == -1) {
                intent = new Intent(this, LaunchActivity.class);
            }


            if (userlogintracking != 11) {
                // FLAG_ACTIVITY_NEW_TASK is set on every intent started here.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * A user-recoverable error shows the Play Services dialog, routed back through RC_SIGN_IN, and
     * cancelling it stops further resolution attempts; otherwise a toast is shown and resolution
     * is turned off.
     */
    private void showErrorDialog(ConnectionResult connectionResult) {
        int errorCode = connectionResult.getErrorCode();
        if (GooglePlayServicesUtil.isUserRecoverableError(errorCode)) {
            GooglePlayServicesUtil.getErrorDialog(errorCode, this, RC_SIGN_IN,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            mShouldResolve = false;
                        }
                    }).show();
        } else {
            Toast.makeText(this, "No default Google Play Services", Toast.LENGTH_SHORT).show();
            mShouldResolve = false;
        }
    }

    /**
     * Defaults to the internal files directory (location 2) and switches to the external card
     * (location 1) only when internal free space is under 10 MB and the card has over 100 MB more.
     * Example: internal 8 MB, card 150 MB gives 150 > 108, so the card is used; with a 100 MB card
     * the app stays internal. On any exception the defaults are saved unchanged.
     */
    private void installAppInDevice() {
        int install_location = 2; // Where the app insatlled. 1 for ext, 2 for internal
        String install_dir = getFilesDir().getAbsolutePath();
        try {
            long free_space;
            free_space = FileManager.getFreeSpaceinMB(this, install_dir);
            // Less than 10 mb is free, try the sd card as install dir
            if (free_space < 10 && FileManager.isExternalSDCardAvailable(this)) {
                String ext_dir = FileManager.getExternalFileLocation(this);
                // External sd card has more than 100 mb more space than internal memory
                if (ext_dir != null && FileManager.getFreeSpaceinMB(this, ext_dir) > free_space + 100) {
                    install_dir = FileManager.getExternalFileLocation(this);
                    install_location = 1;
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }

        // Both settings are written on every call, including after an exception.
        FileManager.SetInstallDirSettings(this, install_dir);
        AccountCommon.SetInstallLocation(this, install_location);
    }

    /**
     * Logs the install directory, configures the question-bank download table, restarts
     * LaunchActivity with tracking 2, starts the student-data and offline configuration work, and
     * finishes. A failure in the table setup is logged and the rest continues; any later failure
     * shows a toast and this activity is not finished.
     */
    private void cleanAndConfigureDb() {
        try {
            try {
                DebugHandler.Log("New install dir is " + FileManager.GetInstallDirFromSettings(this));
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }

            try {
                SyncManagementDatabase syncDatabase = new SyncManagementDatabase(this);
                try {
                    syncDatabase.configureQuestionBankDownloadTable();
                } catch (Exception ex) {
                    DebugHandler.LogException(ex);
                }

                Intent mainActivityIntent = new Intent(this, LaunchActivity.class);
                // CLEAR_TOP clears activities above an existing LaunchActivity in the back stack,
                // so it comes back on top.
                mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainActivityIntent.putExtra(IntentConstants.USERLOGIN_TRACKING, 2);
                startActivity(mainActivityIntent);

                // Start send student data service
                AccountCommon loginOperations = new AccountCommon(this);
                loginOperations.StartSendStudentDataTask();

                OfflineManager.StartOfflineConfigure(this);

                // Finishing after the launch removes the login screen from the back stack.
                finish();
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
                Toast.makeText(this, getString(R.string.problem_configure_online), Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
            Toast.makeText(this, getString(R.string.problem_configure_online), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Takes the six-string profile array, calls the registration API off the UI thread, and hands
     * the resulting SigninActivityData to onLoginResult on the UI thread. The guest constructor
     * also sets the outer guestUserCallStatus so onLoginResult takes the guest fallbacks too.
     */
    public class TaskAsync extends AsyncTask<String, Long, SigninActivityData> {

        boolean guestUserCall = false;
        ProgressDialog pDialog;

        public TaskAsync(){

        }

        public TaskAsync(boolean guestUserCall){
            this.guestUserCall=guestUserCall;
            guestUserCallStatus=guestUserCall;
        }

        @Override
        protected void onPreExecute() {
            // Only guest calls show their own dialog; the Google path relies on dialog_google,
            // which LaunchNextActivity dismisses.
            if (guestUserCall) {
                pDialog = new ProgressDialog(CommonLoginBaseActivity.this);
                pDialog.setMessage(getString(R.string.please_wait));
                pDialog.show();
            }
        }

        /**
         * Calls the guest API or the provider API depending on guestUserCall, then overwrites the
         * reply's name and email with the values that were sent. On an exception, it clears the
         * stored access token and expiry, signs out, and returns whatever scd held, normally null.
         */
        protected SigninActivityData doInBackground(String... data) {
            SigninActivityData scd = null;

            try {
                if (data[1] != "") {
                    DebugHandler.Log("Doing signup with GPlus..");

                    if(guestUserCall){
                        scd = SignupCheckJson.CallGuestUserRegisterApi(CommonLoginBaseActivity.this, data);
                    }else {
                        scd = SignupCheckJson.CallUserGPlusFBRegisterApi(CommonLoginBaseActivity.this, data, loginProvider);
                    }
                    DebugHandler.Log("after scd happen");

                    if (scd != null) {
                        // onLoginResult only substitutes personName for an empty server name, so
                        // the name and email sent in the request are written here.
                        scd.name = data[0];
                        scd.email = data[1];
                    }
                }
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
                SharedPreferences.Editor editor = mPrefs.edit();
                editor.putString(getString(R.string.access_token), null);
                editor.putLong(getString(R.string.access_expires), 0);
                editor.commit();
                signOut();
            }
            return scd;
        }

        protected void onPostExecute(SigninActivityData scd) {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            if (scd != null) {
                try {
                    // Passes the current userlogintracking field, which stays 7 unless a subclass
                    // has changed it.
                    onLoginResult(scd, scd.email, userlogintracking);
                    analyticsTrack();
                } catch (Exception ex) {
                    // An exception here sends guests to loadNormalGuest; for other users it shows
                    // a toast, clears the token and expiry, and signs out.
                    if (guestUserCall){
                        loadNormalGuest();
                    } else {
                        Toast.makeText(CommonLoginBaseActivity.this, getString(R.string.error_loading_app_report), Toast.LENGTH_LONG).show();
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putString(getString(R.string.access_token), null);
                        editor.putLong(getString(R.string.access_expires), 0);
                        editor.commit();
                        signOut();
                    }
                }
            } else {
                // A null result has the same split: guests fall back to loadNormalGuest, while
                // others see the login error, have their stored token cleared and are signed out.
                if( guestUserCall){
                    loadNormalGuest();
                } else {
                    UICommon.ShowDialog(CommonLoginBaseActivity.this, "", getString(R.string.error_while_login));
                    SharedPreferences.Editor editor = mPrefs.edit();
                    editor.putString(getString(R.string.access_token), null);
                    editor.putLong(getString(R.string.access_expires), 0);
                    editor.commit();
                    signOut();
                }
            }
        }
    }

}
