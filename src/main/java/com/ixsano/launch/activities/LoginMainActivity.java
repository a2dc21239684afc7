/*
 * Welcome and sign-in screen with an auto-advancing image slider above a tabbed pager of login
 * fragments, offering Facebook, Google and guest entry. onCreate asks for contacts access,
 * registers a Facebook callback and builds a Google API client. It also copies routing extras from
 * the launching intent into its own fields and the base class, and records in default preferences
 * that the welcome screen was shown. Facebook results reach the callback only because
 * onActivityResult forwards them to callbackManager. Guest entry either opens a dialog for name
 * and phone or signs in locally as customer -2.
 */
package com.ixsano.launch.activities;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import androidx.annotation.NonNull;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.fragments.NewWelcomeTabFragment;
import com.ixsano.launch.fragments.SignUpFragment;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.UserProfile;
import com.ixsano.modules.offline.OfflineManager;
import com.ixsano.modules.physicalstore.StoreLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.sync.profile.SigninActivityData;
import com.ixsano.ui.charts.CirclePageIndicator;
import com.ixsano.ui.charts.WelcomeSlidingImagePageAdapter;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;

public class LoginMainActivity extends CommonLoginBaseActivity implements TabLayout.OnTabSelectedListener, SignUpFragment.OnSignInSelectedListener{
    public ViewPager viewPager;
    TabLayout tabLayout;
    NewWelcomeTabFragment newWelcomeTabAdapter;
    CallbackManager callbackManager;
    private TextView guest_btn;
    /**
     * Routing code shared with the base class: 4 makes onCreate read a sync-manager tab, and 14
     * sends an existing guest to the store landing screen instead of home.
     */
    int userlogintracking = 7;
    CirclePageIndicator indicator;
    private ViewPager imagePager;
    private Timer sliderTimer;
    /**
     * Static, so one slider position is shared by every instance of this activity. It holds the
     * index of the next page the timer will show.
     */
    private static int currentImage = 0;
    int welcomeImageArr[];

    /**
     * Held in a field so the dialog's cross button can dismiss the dialog built in
     * showGuestLoginDialog.
     */
    AlertDialog dialog;

    /**
     * These initializers last only when there is no intent. Otherwise the getIntExtra defaults
     * replace them: product_id becomes -1 and ask_default_position 0 when those extras are
     * missing.
     */
    int product_id = 0 ;
    int ask_question_id = -1;
    int notification_group = 1;
    int ask_default_position = 1;
    int default_login_tab=0;
    int syncManagerDefaultTab ;

    /**
     * Matched against requestCode in onRequestPermissionsResult.
     */
    final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_welcome_activity);

        // Runtime permission requests exist only from API 23 (M). Older devices skip the request,
        // and the answer arrives in onRequestPermissionsResult.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_CONTACTS)
                        != PackageManager.PERMISSION_GRANTED ) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            REQUEST_CODE_ASK_PERMISSIONS);
                }
            }
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }

        try {
            // Must exist before any Facebook login starts, since onActivityResult hands every
            // result to it.
            callbackManager = CallbackManager.Factory.create();

            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    handleLoginResult(loginResult);
                }

                public void handleLoginResult(final LoginResult loginResult) {
                    DebugHandler.Log("Successfully Logged in");
                    // Graph "me" request for the fields set below. getString throws JSONException
                    // when "name" or "email" is absent, for example when email was not granted. In
                    // that case no login task starts and a failure toast is shown.
                    GraphRequest request = GraphRequest.newMeRequest(
                            loginResult.getAccessToken(),
                            new GraphRequest.GraphJSONObjectCallback() {
                                @Override
                                public void onCompleted(
                                        JSONObject json,
                                        GraphResponse response) {
                                    DebugHandler.Log("response=" + response);
                                    // A null response is dropped silently, with no toast and no
                                    // login.
                                    if (response != null) {
                                        try {
                                            if (response.getJSONObject() != null) {
                                                // Records the provider on the base-class field
                                                // before the login task starts.
                                                loginProvider = "facebook";
                                                // Argument order for the task: display name, email,
                                                // device ANDROID_ID, empty, Facebook access token,
                                                // empty. The guest dialog uses a different order.
                                                new TaskAsync().execute(response.getJSONObject().getString("name"), response.getJSONObject().getString("email"), Settings.Secure.getString(getBaseContext().getContentResolver(),
                                                        Settings.Secure.ANDROID_ID), "", loginResult.getAccessToken().getToken(), "");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            UICommon.ShowToast(LoginMainActivity.this,
                                                    "Facebook login failed. Try with other option.");
                                        }
                                    }
                                }
                            });
                    Bundle parameters = new Bundle();
                    // Limits the Graph reply to id, name and email; onCompleted reads only name
                    // and email.
                    parameters.putString("fields", "id,name,email");
                    request.setParameters(parameters);
                    request.executeAsync();
                }

                @Override
                public void onCancel() {
                    // Cancel and error both show the same toast, so the user sees no difference
                    // between them.
                    UICommon.ShowToast(LoginMainActivity.this,
                            "Facebook login failed. Try with other option.");
                    DebugHandler.Log("Cancelled");
                }

                @Override
                public void onError(FacebookException exception) {
                    UICommon.ShowToast(LoginMainActivity.this,
                            "Facebook login failed. Try with other option.");
                    DebugHandler.Log("Error");
                }
            });
            // Asks Google for email, an ID token and the basic profile.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestProfile()
                    .build();

            // Build a GoogleApiClient with access to the Google Sign-In API and the
            // options specified by gso.
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this /* FragmentActivity */,
                            this /* OnConnectionFailedListener */)
                    .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                    .build();

            imagePager = (ViewPager) findViewById(R.id.pagerSlider);
            viewPager = (ViewPager) findViewById(R.id.pager);
            tabLayout = (TabLayout) findViewById(R.id.tabLayoutHome);
            indicator = (CirclePageIndicator) findViewById(R.id.indicatorSlider);
            guest_btn = (TextView) findViewById(R.id.try_as_guest);
            final Intent intent = getIntent();

            // Stays 7 only when the intent is null. Otherwise the USERLOGIN_TRACKING extra
            // replaces it below, or -1 when the extra is missing.
            super.userlogintracking = 7;

            if (intent != null) {

                product_id = intent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
                ask_default_position = intent.getIntExtra(IntentConstants.ASK_DEFAULT_POSITION, 0);
                ask_question_id = intent.getIntExtra(IntentConstants.ASK_ANSWER_Q_ID, -1);
                default_login_tab = intent.getIntExtra(IntentConstants.DEFAULT_LOGIN_TAB, 0);
                userlogintracking = intent.getIntExtra(IntentConstants.USERLOGIN_TRACKING, -1);
                notification_group = intent.getIntExtra("notification_group", 1);
                DebugHandler.Log("Come here with usertrackinf  MainLogIN : "+default_login_tab );
               // Mirrors the intent values into the base class so its login flow sees the same
               // routing as the fragments created here.
               super.ask_default_position = ask_default_position;
                super.product_id = product_id;
                super.userlogintracking = userlogintracking;
                super.ask_default_position = ask_default_position;
                super.ask_question_id = ask_question_id;
                // The sync-manager tab is read only for tracking code 4. In every other case
                // syncManagerDefaultTab stays 0.
                if(userlogintracking ==  4){
                    syncManagerDefaultTab = intent.getIntExtra("sync_manager_default_tab", 0);
                }
            }

            MarkWelcomeShown();
            // Four slides; this length also sets where the slider wraps back to the first image.
            welcomeImageArr = new int[]{R.drawable.welcome_first, R.drawable.welcome_second, R.drawable.welcome_third, R.drawable.welcome_fourth};
            // Must follow the array assignment, because both the slide adapter and the timer
            // runnable read welcomeImageArr.
            initImageSlider();
            // Every routing value goes to the tab adapter so its fragments can continue the flow
            // after login.
            newWelcomeTabAdapter = new NewWelcomeTabFragment(this, this.getSupportFragmentManager(), notification_group, product_id, ask_default_position, ask_question_id,userlogintracking,syncManagerDefaultTab);
            viewPager.setAdapter(newWelcomeTabAdapter);
            // Keeps two pages on each side of the current one alive, so switching tabs does not
            // rebuild their fragments.
            viewPager.setOffscreenPageLimit(2);

            viewPager.setCurrentItem(default_login_tab);

            // Set the Tabs on TabLayout

            tabLayout.setupWithViewPager(viewPager);

            tabLayout.setOnTabSelectedListener(this);

            guest_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onGuestSelection();
                }
            });

            // greenrobot EventBus delivers to this activity's onEventMainThread only posts sent to
            // this particular instance.
            EventBus eventBus = new EventBus();

            eventBus.register(this);

        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not return to an earlier screen: it opens the home launcher, then finishes
        // this activity and every activity below it with the same affinity.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        startMain.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(startMain);
        ActivityCompat.finishAffinity(this);
    }

    @Override
    public void onDestroy() {
        // Stops the timer thread, so no more slide changes are posted after the activity is gone.
        if (sliderTimer != null) {
            sliderTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_PERMISSIONS:
                // A granted contacts permission triggers no action here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                }
                break;
        }
    }

    public void loginToFacebook()
    {
        // Result comes back through onActivityResult into the callback registered in onCreate;
        // email is requested so the Graph call can read it.
        LoginManager.getInstance().logInWithReadPermissions(
                (Activity) LoginMainActivity.this,
                Arrays.asList("public_profile", "email"));
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private void initImageSlider() {
        try {
            imagePager.setAdapter(new WelcomeSlidingImagePageAdapter(LoginMainActivity.this, welcomeImageArr));

            indicator.setViewPager(imagePager);

            final float density = getResources().getDisplayMetrics().density;

            // A 3 dp dot radius converted to pixels; for example, density 2.0 gives 6 px.
            indicator.setRadius(3 * density);
            final Handler handler = new Handler();
            // Shows currentImage, then advances it. With four images it shows 0,1,2,3, and when it
            // reaches 4 it resets to 0 before showing.
            final Runnable runnable = new Runnable() {
                public void run() {
                    if (currentImage == welcomeImageArr.length) {
                        currentImage = 0;
                    }
                    imagePager.setCurrentItem(currentImage++, true);
                }
            };

            // The Timer runs on a background thread, so each tick posts the runnable to a Handler
            // created on the main thread, where the pager may be changed. The first tick comes
            // after 6 s, then one every 6 s.
            sliderTimer = new Timer();
            sliderTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    handler.post(runnable);
                }
            }, 6000, 6000);

            indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Keeps the shared position at the page the indicator reports as selected, so
                    // the timer continues from there.
                    currentImage = position;
                }

                @Override
                public void onPageScrolled(int pos, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int pos) {
                }
            });
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Background loader: it stores the exam and sub-exam lists offline, syncs the exam list with
     * argument 51, then posts EventBusContext(false, 1) to the given bus. Being an inner class, it
     * uses the activity as context for the inserts and con for the sync.
     */
    public class FirstTimeExamListSyncLoad extends Thread {
        boolean initial_load = false;
        boolean isSync = false;
        Context con = null;
        EventBus eventBus;
        public FirstTimeExamListSyncLoad(Context con, EventBus eventBus) {
            this.con = con;
            this.initial_load = false;
            this.eventBus = eventBus;
            this.isSync = false;
        }

        public void run() {
            super.run();
            try {

                OfflineManager.InsertExamList(LoginMainActivity.this);
                OfflineManager.InsertSubExamList(LoginMainActivity.this);
                SyncNewApiCommon syncApiCommon = new SyncNewApiCommon(con);
                syncApiCommon.syncExamList(51);
                this.eventBus.post(new EventBusContext(false, 1));
            }catch (Exception ex){
                // On any failure the exception is reported and no event is posted.
                DebugHandler.ReportException(LoginMainActivity.this,ex);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the result to the Facebook SDK, which then calls onSuccess, onCancel or onError on
        // the registered callback.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void onGuestSelection(){

        DebugHandler.Log("listner check for guest");

        try {
            // The dialog is offered only when all three hold: guest login is enabled, a Play Store
            // email is found, and the network is connected. Otherwise the user goes straight to
            // local guest login.
            if (new AccountCommon(LoginMainActivity.this).isGuestLoginEnabled() && !(new Utils().getPlayStoreEmailId(this).equalsIgnoreCase("")) && NetworkCommon.IsConnected(this)) {
                try{
                    showGuestLoginDialog(new Utils().getPlayStoreEmailId(this));
                }catch (Exception ex){
                    // If building or showing the dialog throws, the user still gets in as a normal
                    // guest.
                    loginAsNormalGuest();
                    DebugHandler.LogException(ex);
                }
            }
            else {
                // for normal guest login

                loginAsNormalGuest();
            }
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void loadNormalGuest(){
        // The base-class hook runs first, then the local guest flow.
        super.loadNormalGuest();
        loginAsNormalGuest();
    }

    public void loginAsNormalGuest(){
        try {
            Intent intent;
            Context context = this;
            // A device already in guest mode with at least one chosen exam skips setup.
            // getExamChoice is null-checked before size() is called.
            if (AccountCommon.IsGuestLogin(context) && (AccountCommon.getExamChoice(context) != null && AccountCommon.getExamChoice(context).size() > 0)) {
                if (userlogintracking == 14) {
                    intent = new Intent(context, StoreLandingActivity.class);
                } else {
                    intent = new Intent(context, HomeActivity.class);
                }

                startActivity(intent);
                finish();
            } else {
                DebugHandler.Log("Login as Guest...");

                // New guest: customer id -2 with empty token and contact. It is saved to the local
                // customer table and as the current user before the exam configuration screen
                // opens.
                SigninActivityData userProfile = new SigninActivityData();
                userProfile.customer_id = -2;
                userProfile.token_id = "";
                userProfile.contact_num = "";
                AccountCommon.customerInfoInsertInLocalDB(this, userProfile.customer_id, userProfile.name, userProfile.contact_num, "");
                AccountCommon.UpdateUserDetails(this, new UserProfile(
                            userProfile.customer_id,
                            userProfile.name,
                            "",
                            userProfile.contact_num,
                            userProfile.token_id,
                            userProfile.address,
                            userProfile.city,
                            userProfile.state,
                            userProfile.profile_image,
                            userProfile.dateofbirth,
                            userProfile.qualification
                    ), "", "");
                Intent i = new Intent(this, NewStudentConfigure.class);
                // Passes the tracking code on so the configuration screen can keep routing the
                // same way.
                i.putExtra(IntentConstants.USERLOGIN_TRACKING, userlogintracking);
                startActivity(i);
                finish();
                AnalyticsManager.sendAnalyticsEvent(this,AnalyticsConstants.REGISTER_PAGE, AnalyticsConstants.CLICK_IN_REGISTER_PAGE,
                        AnalyticsConstants.REGISTER_PAGE_GUEST_LOGIN);
            }
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void onSignInSelected() {
        DebugHandler.Log("on signin clicking");
        // Switches to tab index 1 when the sign-up fragment asks for sign-in. It also sets gray
        // text for unselected tabs and blue for the selected one.
        viewPager.setCurrentItem(1);
        tabLayout.setOnTabSelectedListener(this);
        tabLayout.setTabTextColors(getResources().getColor(R.color.gray),getResources().getColor(R.color.bannerblue_duplicate));
    }


    private void MarkWelcomeShown() {
        SharedPreferences shPref = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = shPref.edit();
        // commit writes synchronously before returning, so the flag is stored even if the app
        // stops right after.
        editor.putInt("Welcome_shown_v2", 1);
        editor.commit();
    }

    /**
     * Empty on purpose: greenrobot EventBus 2 register throws when the subscriber has no onEvent
     * method.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {

    }

    /*
      show guest popup box
     */

    public void showGuestLoginDialog(final String emailId){
        // Builds the guest dialog from its own layout. Field lookups go through the inflated view,
        // not the activity.
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.explore_guest_dialog,null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(view);

        final EditText guest_login_name = (EditText)view.findViewById(R.id.guest_login_name);
        final EditText guest_login_phone = (EditText)view.findViewById(R.id.guest_login_phone);
        TextView guest_login_btn = (TextView)view.findViewById(R.id.guest_login_btn);
        ImageView cross_btn = (ImageView)view.findViewById(R.id.cross_btn);
        try {
            TelephonyManager mTelephonyMgr;
            mTelephonyMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            // Prefills the phone from the SIM, dropping the first three characters:
            // "+919876543210" becomes "9876543210". A null number or a refused permission throws,
            // which is logged, and the field stays empty.
            String mPhoneNumber = mTelephonyMgr.getLine1Number();

            if (!(mPhoneNumber.equalsIgnoreCase(""))) {
                guest_login_phone.setText(mPhoneNumber.substring(3));
            }
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }
        try{
            // Tints both field underlines with the unfocused login colour.
            guest_login_phone.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
            guest_login_name.getBackground().setColorFilter(getResources().getColor(R.color.login_unfocus_field), PorterDuff.Mode.SRC_ATOP);
        }catch (Exception ex){
            DebugHandler.LogException(ex);
        }

        guest_login_phone.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            public void afterTextChanged(Editable s) {
                // Only the first character is checked: a leading 9, 8 or 7 stays, and anything
                // else, such as "5", empties the field. Clearing re-enters this method with length
                // 0, which does nothing.
                if (s.toString().length()==1)
                {
                    if(!s.toString().equals("9") && !s.toString().equals("8") && !s.toString().equals("7") )
                    {
                        guest_login_phone.setText("");
                    }
                }
            }
        });

        cross_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        guest_login_btn.setOnClickListener(new View.OnClickListener() { @Override
        public void onClick(View v) {
            // A name is required, but the phone is optional. An entered phone must have at least
            // 10 characters: 9 digits gives a toast, while 0 or 10 or more starts the guest task.
            if (guest_login_name.getText().length()>0) {
                if (guest_login_phone.getText().length() > 0 && guest_login_phone.getText().length() < 10) {
                    Toast.makeText(LoginMainActivity.this, getString(R.string.mobile_number_not_valid), Toast.LENGTH_SHORT).show();
                } else {
                    // Task arguments are name, Play Store email, phone and ANDROID_ID. The true
                    // flag selects the guest form of TaskAsync.
                    new TaskAsync(true).execute(guest_login_name.getText().toString(), emailId, guest_login_phone.getText().toString(), Settings.Secure.getString(getBaseContext().getContentResolver(),
                            Settings.Secure.ANDROID_ID));
                }
            } else {
                Toast.makeText(LoginMainActivity.this, getString(R.string.name_field_blank), Toast.LENGTH_SHORT).show();
            }
        } });

        dialog = dialogBuilder.create();
        // Back or a tap outside closes the dialog without logging in.
        dialog.setCancelable(true);
        dialog.show();
    }

}
