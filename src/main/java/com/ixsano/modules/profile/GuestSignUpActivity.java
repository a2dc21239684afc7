/*
 * Runs a guest through a profile form shown one card at a time (name, email, phone with a
 * one-time-code check, city, password), then registers the account and sets up the signed-in
 * state. onCreate starts LoadGuestInfoThread, which reads saved answers from shared preferences
 * and marks in drawCardsMap which cards still need input. That thread posts DATA_LOAD on a private
 * EventBus, and onEventMainThread draws the first pending card on the main thread. Each card's
 * confirm action saves its answer and calls drawNextInputCard again. The password card starts
 * RegisterUserThread, whose SIGN_UP_RESULT event stores the returned account, language, exam
 * choices and storage location, starts a background ConfigureProfile upload and navigates onward.
 */
package com.ixsano.modules.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.analytics.packageDump.PackageUtils;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.EnglishLangConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.MarathiLangConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.UserProfile;
import com.ixsano.model.data.profile.CustomerInfo;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.model.login.SignupCheckJson;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.onboarding.OnboardingActivity;
import com.ixsano.modules.otp.OTPActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.profile.SigninActivityData;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Both the in-app scheme and the web form of the same path open this screen; DeepLinkDispatch adds
 * the is_deep_link_flag extra that onCreate reads to tell this entry apart from a normal start.
 */
@DeepLink(value = {"inapp://prep.example/input-profile", "https://prep.example/input-profile"})
public class GuestSignUpActivity extends AppCompatActivity implements TextWatcher, View.OnKeyListener {
    // Holds exactly one card at a time; every draw method calls removeAllViews on it before adding
    // its own card, and drawNextInputCard hides it once no card is pending.
    private LinearLayout mainContainerLL;
    private LinearLayout prgContainerLL;
    // The five progress blocks; drawCardForInputKey colours them filled or empty according to the
    // card now shown.
    private ImageView imgPrg1;
    private ImageView imgPrg2;
    private ImageView imgPrg3;
    private ImageView imgPrg4;
    private ImageView imgPrg5;
    private TextView txtCompleteStatus;
    private ImageView imgCloseIcon;
    private TextView txtToolBar;

    // Kept as a field because onActivityResult writes the picked location into it; it stays null
    // until the city card has been drawn.
    private EditText editTxtCardInputCity;

    // Set in onCreate when the screen was opened by a deep link; onBackPressed then goes to the
    // home screen instead of the previous screen.
    private boolean isFromDeepLink;
    private LocationManager locationManager;

    // The ten phone-digit boxes in order, etPin0 being the tenth and last digit. They are assigned
    // only in drawInputPhoneCard, and afterTextChanged and onKey assume that has already run.
    private EditText etPin1, etPin2, etPin3, etPin4, etPin5, etPin6, etPin7, etPin8, etPin9, etPin0;
    // Verify action of the phone card; enabled once all ten digits are present or a saved number
    // was prefilled.
    private TextView txtVerifyPhone;
    // The guest's answers. LoadGuestInfoThread fills them from shared preferences, each card
    // overwrites its own, and RegisterUserThread and saveProfileLocaly read them when registering.
    private String contactNum;
    private String userCity;
    private String userEmail;
    private String userName;
    // One dialog reused for the registering and logging-in messages; only the SIGN_UP_RESULT
    // handling cancels it.
    private ProgressDialog progressDialog;
    // Written by RegisterUserThread on its background thread and read in onEventMainThread after
    // the SIGN_UP_RESULT event arrives.
    private SigninActivityData signinActivityData;
    // Set only by the password card, just before RegisterUserThread starts and reads it.
    private String password;

    // Maps a card key to whether that card still needs drawing. The insertion order name, email,
    // phone, city, password fixes the order cards appear in, and drawNextInputCard flips an entry
    // to false as it draws it.
    private LinkedHashMap<String, Boolean> drawCardsMap;

    // Action codes carried by the EventBusContext events that the two worker threads post back to
    // onEventMainThread.
    private static final int SIGN_UP_RESULT = 101;
    private static final int DATA_LOAD = 102;
    // Request code for the location permission; locationFetch passes the literal 2, which equals
    // this value, so the result reaches the matching case.
    private static final int PERMISSION_ACCESS_COARSE_LOCATION = 2;
    // A private bus instance rather than a shared default, so only events posted by this
    // activity's own threads are delivered here.
    private EventBus eventBus;


    // Time of the last accepted delete key press; onKey ignores further delete presses within 200
    // ms of it.
    private long mDelPressed;
    // Request code used to start OTPActivity; verifiedCallback is the result code that
    // onActivityResult treats as a verified number.
    private static final int otpMobileVerification = 22;
    private static final int verifiedCallback = 23;

    // get a value from shared preference
    // if value is present then dont draw the card
    // else draw the card

    // map the key with  the value to fetch the data from sp

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Setup order matters here: views, bus and map must exist before the loader thread starts,
        // because that thread writes the map and posts to the bus.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_sign_up);

        imgCloseIcon = (ImageView) findViewById(R.id.toolbar_close_im);
        txtToolBar = (TextView) findViewById(R.id.toolbar_title);


        // Registered before LoadGuestInfoThread starts, so the DATA_LOAD event it posts already
        // has a subscriber.
        eventBus = new EventBus();
        eventBus.register(this);


        mainContainerLL = (LinearLayout) findViewById(R.id.main_container);
        prgContainerLL = (LinearLayout) findViewById(R.id.prg_container_ll);
        imgPrg1 = (ImageView) findViewById(R.id.block_1);
        imgPrg2 = (ImageView) findViewById(R.id.block_2);
        imgPrg3 = (ImageView) findViewById(R.id.block_3);
        imgPrg4 = (ImageView) findViewById(R.id.block_4);
        imgPrg5 = (ImageView) findViewById(R.id.block_5);
        txtCompleteStatus = (TextView) findViewById(R.id.txt_complete_status);

        // A single progress dialog shared by the password card and the sign-up result handling.
        progressDialog = new ProgressDialog(this);
        txtToolBar.setText(getString(R.string.complete_profile));

        // Created before the loader thread runs, since that thread fills it with the pending
        // cards.
        drawCardsMap = new LinkedHashMap<>();

        // A logged-in user arriving by deep link is sent to ProfilingInputCardActivity. finish()
        // does not return from onCreate, so the loader thread and the close-icon wiring below
        // still run.
        boolean isFromDeepLinkFlag = getIntent().getBooleanExtra("is_deep_link_flag", false);
        if(isFromDeepLinkFlag) {
            isFromDeepLink = true;
            if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {

                Intent intent = new Intent(this, ProfilingInputCardActivity.class);
                startActivity(intent);
                finish();
            }
        }

        // Saved answers are read off the main thread; the first card only appears once this thread
        // posts DATA_LOAD.
        LoadGuestInfoThread loadGuestInfoThread = new LoadGuestInfoThread();
        loadGuestInfoThread.start();

        // The close icon goes through onBackPressed, so it gets the same deep-link handling and
        // refresh flag as the back key.
        imgCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Analytics failures are swallowed so they cannot stop the screen from opening.
        try {
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Profile Form Page");
        }catch (Exception o){
        }

    }

    // greenrobot EventBus calls methods named onEventMainThread on the main thread, so events
    // posted from worker threads can touch views here. Any exception inside a case falls to the
    // outer catch, which silently skips the rest of that case, including cancelling the progress
    // dialog.
    public void onEventMainThread(EventBusContext eventBusContext) {

        try {
            switch (eventBusContext.getActionCode()) {

                case SIGN_UP_RESULT: {

                    // A result of 1 means the registration succeeded; any other value shows the
                    // server's message and ends the handling here.
                    if (signinActivityData.result != 1) {
                        showWarningDialog(SIGN_UP_RESULT, signinActivityData);
                        progressDialog.cancel();
                        return;
                    } else {

                        // Only the message changes; the dialog stays on screen until the cancel
                        // call further down.
                        progressDialog.setMessage(getString(R.string.logging_in));

                        Toast.makeText(this, getString(R.string.logging_in), Toast.LENGTH_SHORT).show();
                        // Picks and saves the storage location before the database setup below
                        // reads the install directory.
                        installAppInDevice();

                    }

                    // Records the new account locally: first the customer row, then the full
                    // profile including the premium and referral fields returned by the server.
                    AccountCommon.customerInfoInsertInLocalDB(this, signinActivityData.customer_id,
                            signinActivityData.name, signinActivityData.contact_num, signinActivityData.email);

                    UserProfile userProfile = new UserProfile(signinActivityData.customer_id,
                            signinActivityData.name,
                            signinActivityData.email,
                            signinActivityData.contact_num,
                            signinActivityData.token_id,
                            signinActivityData.address,
                            signinActivityData.city,
                            signinActivityData.state,
                            signinActivityData.profile_image,
                            signinActivityData.dateofbirth,
                            signinActivityData.qualification,
                            signinActivityData.getDisable_ads(),
                            signinActivityData.getIs_premium_account(),
                            signinActivityData.getPremium_account_started(),
                            signinActivityData.getPremium_account_expired(),
                            signinActivityData.getPremium_account_type(),
                            signinActivityData.getCustomer_referral_code(),
                            signinActivityData.getCustomer_referred_info());
                    AccountCommon.UpdateUserDetails(this, userProfile, "", "");

                    // Language codes "1", "2" and "3" map to English, Hindi and Marathi and switch
                    // the app language at once. Code "0" opens onboarding with a cleared task and
                    // finishes this screen; the remaining steps below still run.
                    String language = signinActivityData.language;
                    if ((language != "") && (language != null)) {
                        if (language.equals("1")) {
                            LanguageManager.setLanguageType(this, EnglishLangConstants.LANG_ID);
                            LanguageManager.setLocalAppLanguageType(this, EnglishLangConstants.LANG_ID);
                            LanguageManager.changeAppLanguage(this);
                        }
                        if (signinActivityData.language.equals("2")) {
                            LanguageManager.setLanguageType(this, HindiLangConstants.LANG_ID);
                            LanguageManager.setLocalAppLanguageType(this,HindiLangConstants.LANG_ID);
                            LanguageManager.changeAppLanguage(this);
                        }
                        if (signinActivityData.language.equals("3")) {
                            LanguageManager.setLanguageType(this, MarathiLangConstants.LANG_ID);
                            LanguageManager.setLocalAppLanguageType(this,MarathiLangConstants.LANG_ID);
                            LanguageManager.changeAppLanguage(this);
                        }

                        if (signinActivityData.language.equals("0")) {
                            Intent intent = new Intent(this, OnboardingActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }

                    // Set a flag for existing user so that Onboarding activity do not load
                    if (signinActivityData.examcategory != null && signinActivityData.examcategory != "" &&
                            (signinActivityData.language != null) && signinActivityData.language != "" && !signinActivityData.language.equals("0"))
                        OTPreferenceManager.instance().setExistingUser(true);
                    else {
                        OTPreferenceManager.instance().setExistingUser(false);
                    }


                    if (signinActivityData.examcategory != null && !signinActivityData.examcategory.equalsIgnoreCase("")) {
                        // parse exam categories from json
                        ArrayList<Integer> category = new ArrayList<>();
                        // A comma-separated list such as "3,7" becomes the list [3, 7]; a token
                        // that is not a number throws NumberFormatException, and the outer catch
                        // then skips every step after this one.
                        String[] tokens = signinActivityData.examcategory.split(",");
                        for (String subToken : tokens) {
                            category.add(Integer.valueOf(subToken));
                        }
                        AccountCommon.SetExamChoice(this, category);
                    }

                    if (signinActivityData.upcomingExams != null && !signinActivityData.upcomingExams.equalsIgnoreCase("")) {
                        // Upcoming exams are kept as strings, so their tokens are not parsed.
                        ArrayList<String> upcomingCategoryList = new ArrayList<>(Arrays.asList(signinActivityData.upcomingExams.split(",")));
                        AccountCommon.setUpcomingExamChoice(this, upcomingCategoryList);
                    }

                    if (signinActivityData.preperationCategory != null && !signinActivityData.preperationCategory.equalsIgnoreCase("")) {
                        AccountCommon.setExamIntentionId(this, signinActivityData.preperationCategory);
                    }

                    if (signinActivityData.stateSubExams != null && !signinActivityData.stateSubExams.equalsIgnoreCase("")) {
                        // Only the first id of the list is used: "12,15" selects state 12.
                        AccountCommon.setSelectedStateId(this, Integer.parseInt(signinActivityData.stateSubExams.split(",")[0]));
                    }

                    // Zero or a negative id counts as no default exam.
                    if (signinActivityData.defaultExamId != null && signinActivityData.defaultExamId > 0) {
                        AccountCommon.SetSelectedExamId(this, signinActivityData.defaultExamId);
                    }

                    if (signinActivityData.notificationSetting != null && signinActivityData.notificationSetting.size() > 0) {
                        AccountCommon.setNotificationSettings(signinActivityData.notificationSetting);
                    }

                    try {

                        // Keys and values are cast to Integer; a failed cast is caught here, so a
                        // bad map only skips these entries and not the rest of the login.
                        if (signinActivityData.defaultUpcomingExamsMap != null &&
                                signinActivityData.defaultUpcomingExamsMap.size() > 0) {
                            Iterator iterator = signinActivityData.defaultUpcomingExamsMap.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Map.Entry pair = (Map.Entry) iterator.next();
                                CommonDataWrapper.getInstance().setSelectedUpcomingExamId((Integer) pair.getKey(), (Integer) pair.getValue());
                            }
                        }
                    } catch (Exception e) {
                    }

                    // The question bank database is set up first, then the sync database, then the
                    // profile upload thread starts.
                    DatabaseCommon.SetupQBDatabase(GuestSignUpActivity.this);

                    cleanAndConfigureDb();
                    // Runs after UpdateUserDetails above, so the customer id it reads from
                    // AccountCommon is already stored.
                    ConfigureProfile configureProfile = new ConfigureProfile();
                    configureProfile.start();

                    // The dialog is closed before navigating. The home screen opens only when the
                    // language is known and not "0"; with a null language the user stays on this
                    // screen with the dialog closed.
                    progressDialog.cancel();
                    if ((language!=null) && !(language.equals("0"))) {
                        Intent intent = new Intent(GuestSignUpActivity.this, NewHomeActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }
                    // track analytics event
                    AnalyticsManager.sendAnalyticsEvent(GuestSignUpActivity.this, "Profile Form Page", "Login", "Success");

                    break;
                }
                case DATA_LOAD: {

                    // The loader has finished filling drawCardsMap, so the first pending card can
                    // be drawn.
                    drawNextInputCard();

                    break;
                }
            }
        } catch (Exception e) {
        }
    }

    // Draws the card for a key and paints the progress bar: the blocks before the card's position
    // are filled and the rest empty. For "phone", blocks 1 and 2 are filled and the status reads
    // "2/5" plus the completed text; the password card fills four blocks and shows the nearly-done
    // text instead. An unknown key draws nothing, and exceptions are swallowed.
    private void drawCardForInputKey(String key) {
        try {
            if (key.equalsIgnoreCase("name")) {
                drawInputNameCard();
                txtCompleteStatus.setText("0/5 "+getString(R.string.completed));
                imgPrg1.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg2.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg3.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg4.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg5.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));

            } else if (key.equalsIgnoreCase("email")) {
                drawInputEmailCard();
                imgPrg1.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg2.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg3.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg4.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg5.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                txtCompleteStatus.setText("1/5 "+getString(R.string.completed));

            } else if (key.equalsIgnoreCase("phone")) {
                drawInputPhoneCard();
                imgPrg1.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg2.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg3.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg4.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg5.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                txtCompleteStatus.setText("2/5 "+getString(R.string.completed));

            } else if (key.equalsIgnoreCase("city")) {
                drawInputCityCard();
                imgPrg1.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg2.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg3.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg4.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                imgPrg5.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                txtCompleteStatus.setText("3/5 "+getString(R.string.completed));

            } else if(key.equalsIgnoreCase("password")){
                drawInputPassword();
                imgPrg1.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg2.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg3.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg4.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarFilled));
                imgPrg5.setBackgroundColor(ContextCompat.getColor(this, R.color.blueProgressBarEmpty));
                txtCompleteStatus.setText(getString(R.string.you_are_nearly_done));
            }
        } catch (Exception e){
        }
    }

    // Builds the city card from the shared outer layout and the same text-input inner layout as
    // the name and email cards, with a search hint and an auto-detect link.
    private void drawInputCityCard(){
        try {
            if (mainContainerLL != null) {
                mainContainerLL.removeAllViews();
            }

            View customViewContainer = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView txtCardSubHeading = (TextView) customViewContainer.findViewById(R.id.card_subheading);
            ImageView imgEnterIcon = (ImageView) customViewContainer.findViewById(R.id.icon_enter);
            TextView txtEnterTextIcon = (TextView) customViewContainer.findViewById(R.id.icon_enter_text);

            // This card uses the enter icon; the text form of the enter button is used only by the
            // phone card.
            txtEnterTextIcon.setVisibility(View.GONE);
            imgEnterIcon.setVisibility(View.VISIBLE);

            LinearLayout innerBoxParent = (LinearLayout) customViewContainer.findViewById(R.id.inner_box_parent_ll);
            View viewCountry = getLayoutInflater().inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            innerBoxParent.addView(viewCountry);

            // Looked up on the outer container after the inner layout has been added, because the
            // text field lives in the inner layout.
            editTxtCardInputCity = (EditText) customViewContainer.findViewById(R.id.card_info_type_edittext);
            TextView txtCardSecondaryText = (TextView) customViewContainer.findViewById(R.id.secondary_text);

            editTxtCardInputCity.setHint(getString(R.string.search_my_city));
            txtCardSubHeading.setText(getString(R.string.which_city_do_you_live_in));
            editTxtCardInputCity.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_magnify), null, null, null);
            txtCardSecondaryText.setVisibility(View.VISIBLE);
            txtCardSecondaryText.setText(getString(R.string.auto_detect));
            // Accepts any text that is not blank after trimming, stores it untrimmed, draws the
            // next card and only then saves the city to preferences.
            imgEnterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editTxtCardInputCity.getText().toString()!=null && !editTxtCardInputCity.getText().toString().trim().equalsIgnoreCase("")) {
                        userCity = editTxtCardInputCity.getText().toString();
                        drawNextInputCard();
                        ProfileInputCommon.saveGuestInputInSharedPreference(GuestSignUpActivity.this, "city", userCity);

                        // track analytics event
                        try {
                            AnalyticsManager.sendAnalyticsEvent(GuestSignUpActivity.this, "Profile Form Page", "Fill Profile City", "Success");
                        }catch (Exception e){
                        }

                    } else {
                        Toast.makeText(GuestSignUpActivity.this, GuestSignUpActivity.this.getString(R.string.please_enter_correct_city), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // Not focusable, so the keyboard never opens here; tapping starts the picker for
            // request 104, and the picked name is written into this field by onActivityResult.
            editTxtCardInputCity.setFocusable(false);
            editTxtCardInputCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GuestSignUpActivity.this, SelectLocationManualActivity.class);
                    startActivityForResult(intent, 104);
                }
            });
            // Auto-detect either asks for the coarse location permission or goes straight to
            // selectionLocationAuto when it is already granted.
            txtCardSecondaryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locationFetch();
                }
            });

            // The card is added only after every step above succeeds; an exception part way
            // through leaves the container empty.
            mainContainerLL.addView(customViewContainer);
        } catch (Exception e){
        }
    }

    // Builds the email card; the same outer and inner layouts are used, with no drawable and no
    // secondary text.
    private void drawInputEmailCard(){
        try{
            if (mainContainerLL != null) {
                mainContainerLL.removeAllViews();
            }

            View customViewContainer = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView txtCardSubHeading = (TextView) customViewContainer.findViewById(R.id.card_subheading);
            final ImageView imgEnterIcon = (ImageView) customViewContainer.findViewById(R.id.icon_enter);
            TextView txtEnterTextIcon = (TextView) customViewContainer.findViewById(R.id.icon_enter_text);

            txtEnterTextIcon.setVisibility(View.GONE);
            imgEnterIcon.setVisibility(View.VISIBLE);

            LinearLayout innerBoxParent = (LinearLayout) customViewContainer.findViewById(R.id.inner_box_parent_ll);
            View viewCountry = getLayoutInflater().inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            innerBoxParent.addView(viewCountry);

            final EditText editText = (EditText) customViewContainer.findViewById(R.id.card_info_type_edittext);
            TextView txtCardSecondaryText = (TextView) customViewContainer.findViewById(R.id.secondary_text);

            editText.setHint(getString(R.string.enter_email_id));
            txtCardSubHeading.setText(getString(R.string.your_email_id));
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtCardSecondaryText.setVisibility(View.GONE);
            imgEnterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText.getText().toString()!=null && !editText.getText().toString().trim().equalsIgnoreCase("")
                            && (Patterns.EMAIL_ADDRESS.matcher(editText.getText().toString().trim()).matches())) {
                        userEmail = editText.getText().toString().trim();
                        drawNextInputCard();
                        ProfileInputCommon.saveGuestInputInSharedPreference(GuestSignUpActivity.this, "email", userEmail);

                        // track analytics event
                        try {
                            AnalyticsManager.sendAnalyticsEvent(GuestSignUpActivity.this, "Profile Form Page", "Fill Profile Email", "Success");
                        }catch (Exception e){
                        }
                    } else {
                        Toast.makeText(GuestSignUpActivity.this, GuestSignUpActivity.this.getString(R.string.please_enter_valid_email), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The keyboard's Done action performs the enter icon's click, so both paths run the
            // same validation.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        imgEnterIcon.performClick();
                        handled = true;
                    }
                    return handled;
                }
            });
            // Waits 500 ms so the card has been added and laid out before focus and the soft
            // keyboard are requested; errors here are ignored.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }catch(Exception e){

                    }
                }
            }, 500);



            mainContainerLL.addView(customViewContainer);
        } catch (Exception e){
        }
    }

    // Builds the name card, the first card in the form order.
    private void drawInputNameCard(){
        try{
            if (mainContainerLL != null) {
                mainContainerLL.removeAllViews();
            }

            View customViewContainer = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView txtCardSubHeading = (TextView) customViewContainer.findViewById(R.id.card_subheading);
            final ImageView imgEnterIcon = (ImageView) customViewContainer.findViewById(R.id.icon_enter);
            TextView txtEnterTextIcon = (TextView) customViewContainer.findViewById(R.id.icon_enter_text);

            txtEnterTextIcon.setVisibility(View.GONE);
            imgEnterIcon.setVisibility(View.VISIBLE);

            LinearLayout innerBoxParent = (LinearLayout) customViewContainer.findViewById(R.id.inner_box_parent_ll);
            View viewCountry = getLayoutInflater().inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            innerBoxParent.addView(viewCountry);

            final EditText editText = (EditText) customViewContainer.findViewById(R.id.card_info_type_edittext);
            editText.setHint(getString(R.string.full_name));
            TextView txtCardSecondaryText = (TextView) customViewContainer.findViewById(R.id.secondary_text);

            txtCardSubHeading.setText(getString(R.string.whats_your_full_name));
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtCardSecondaryText.setVisibility(View.GONE);
            imgEnterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only a blank check is made; the stored name keeps any surrounding spaces. It
                    // is saved to preferences before the next card is drawn.
                    if (editText.getText().toString()!=null && !editText.getText().toString().trim().equalsIgnoreCase("")) {
                        userName = editText.getText().toString();
                        ProfileInputCommon.saveGuestInputInSharedPreference(GuestSignUpActivity.this, "name", userName);

                        drawNextInputCard();

                        // track analytics event
                        try {
                            AnalyticsManager.sendAnalyticsEvent(GuestSignUpActivity.this, "Profile Form Page", "Fill Profile Name", "Success");
                        }catch (Exception e){
                        }
                    } else {
                        Toast.makeText(GuestSignUpActivity.this, GuestSignUpActivity.this.getString(R.string.please_enter_correct_name), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The Done action reuses the enter icon's click handler, so validation stays in one
            // place.
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        imgEnterIcon.performClick();
                        handled = true;
                    }
                    return handled;
                }
            });


            // Delayed focus and keyboard, as on the email card, so the request lands after the
            // card is attached.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }catch(Exception e){
                    }
                }
            }, 500);

            mainContainerLL.addView(customViewContainer);
        } catch (Exception e){
        }
    }

    // Builds the password card, the last card; its confirm action starts registration instead of
    // drawing another card.
    private void drawInputPassword(){

        try{
            if (mainContainerLL != null) {
                mainContainerLL.removeAllViews();
            }

            View customViewContainer = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView txtCardSubHeading = (TextView) customViewContainer.findViewById(R.id.card_subheading);
            final ImageView imgEnterIcon = (ImageView) customViewContainer.findViewById(R.id.icon_enter);
            TextView txtEnterTextIcon = (TextView) customViewContainer.findViewById(R.id.icon_enter_text);

            txtEnterTextIcon.setVisibility(View.GONE);
            imgEnterIcon.setVisibility(View.VISIBLE);

            LinearLayout innerBoxParent = (LinearLayout) customViewContainer.findViewById(R.id.inner_box_parent_ll);
            View viewCountry = getLayoutInflater().inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            innerBoxParent.addView(viewCountry);

            final EditText editText = (EditText) customViewContainer.findViewById(R.id.card_info_type_edittext);
            editText.setHint(getString(R.string.enter_password_));
            // Class and variation together give a masked text field.
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            TextView txtCardSecondaryText = (TextView) customViewContainer.findViewById(R.id.secondary_text);

            txtCardSubHeading.setText(getString(R.string.set_your_password));
            editText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            txtCardSecondaryText.setVisibility(View.GONE);
            // LengthFilter stops input beyond 20 characters.
            editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20)});
            imgEnterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editText.getText().toString()!=null && !editText.getText().toString().trim().equalsIgnoreCase("")) {

                        // The length counts every character, spaces included, so inputs of 1 to 4
                        // characters are rejected with a toast and 5 to 20 are accepted when the
                        // device is online.
                        if(editText.length()<5) {
                            Toast.makeText(GuestSignUpActivity.this, getString(R.string.password_shld_be_six_characters), Toast.LENGTH_SHORT).show();
                        } else if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                            try {
                                // The field is set before the thread starts because
                                // RegisterUserThread reads it. The progress dialog stays up until
                                // the SIGN_UP_RESULT handling cancels it.
                                password = editText.getText().toString();
                                progressDialog.setMessage(getString(R.string.registering));
                                progressDialog.show();
                                hideKeyboard(GuestSignUpActivity.this);
                                RegisterUserThread registerUserThread = new RegisterUserThread();
                                registerUserThread.start();
                                // track analytics event
                                AnalyticsManager.sendAnalyticsEvent(GuestSignUpActivity.this, "Profile Form Page", "Fill Profile Password", "Success");
                            }catch (Exception e){
                            }

                        } else {
                            Toast.makeText(GuestSignUpActivity.this, getString(R.string.seems_no_internet), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(GuestSignUpActivity.this, GuestSignUpActivity.this.getString(R.string.password_field_blank), Toast.LENGTH_SHORT).show();
                    }
                }
            });
            editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
                {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        imgEnterIcon.performClick();
                        handled = true;
                    }
                    return handled;
                }
            });

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        editText.setFocusableInTouchMode(true);
                        editText.requestFocus();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.showSoftInput(editText, 0);
                    }catch(Exception e){
                    }
                }
            }, 500);

            mainContainerLL.addView(customViewContainer);
        } catch (Exception e){
        }

    }

    // Builds the phone card from a separate inner layout holding ten single-digit boxes, with a
    // text verify button in place of the enter icon.
    private void drawInputPhoneCard(){
        try{
            if (mainContainerLL != null) {
                mainContainerLL.removeAllViews();
            }

            View customViewContainer = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView txtCardSubHeading = (TextView) customViewContainer.findViewById(R.id.card_subheading);
            ImageView imgEnterIcon = (ImageView) customViewContainer.findViewById(R.id.icon_enter);
            txtVerifyPhone = (TextView) customViewContainer.findViewById(R.id.icon_enter_text);

            imgEnterIcon.setVisibility(View.GONE);
            txtVerifyPhone.setVisibility(View.VISIBLE);

            LinearLayout innerBoxParent = (LinearLayout) customViewContainer.findViewById(R.id.inner_box_parent_ll);
            View viewCountry = getLayoutInflater().inflate(R.layout.profiling_card_phone_input_layout, null);
            innerBoxParent.addView(viewCountry);

            // Shows the editable digit row and hides the other phone row of the layout.
            customViewContainer.findViewById(R.id.edit_phone_ll).setVisibility(View.VISIBLE);
            customViewContainer.findViewById(R.id.phone_ll).setVisibility(View.GONE);

            etPin1 = (EditText) customViewContainer.findViewById(R.id.et_pin_1);
            etPin2 = (EditText) customViewContainer.findViewById(R.id.et_pin_2);
            etPin3 = (EditText) customViewContainer.findViewById(R.id.et_pin_3);
            etPin4 = (EditText) customViewContainer.findViewById(R.id.et_pin_4);
            etPin5 = (EditText) customViewContainer.findViewById(R.id.et_pin_5);
            etPin6 = (EditText) customViewContainer.findViewById(R.id.et_pin_6);
            etPin7 = (EditText) customViewContainer.findViewById(R.id.et_pin_7);
            etPin8 = (EditText) customViewContainer.findViewById(R.id.et_pin_8);
            etPin9 = (EditText) customViewContainer.findViewById(R.id.et_pin_9);
            etPin0 = (EditText) customViewContainer.findViewById(R.id.et_pin_0);

            // The activity is both text watcher and key listener for all ten boxes;
            // afterTextChanged and onKey decide which box to act on from the current focus.
            etPin1.addTextChangedListener(this);
            etPin2.addTextChangedListener(this);
            etPin3.addTextChangedListener(this);
            etPin4.addTextChangedListener(this);
            etPin5.addTextChangedListener(this);
            etPin6.addTextChangedListener(this);
            etPin7.addTextChangedListener(this);
            etPin8.addTextChangedListener(this);
            etPin9.addTextChangedListener(this);
            etPin0.addTextChangedListener(this);

            // set key listener on edit text
            etPin1.setOnKeyListener(this);
            etPin2.setOnKeyListener(this);
            etPin3.setOnKeyListener(this);
            etPin4.setOnKeyListener(this);
            etPin5.setOnKeyListener(this);
            etPin6.setOnKeyListener(this);
            etPin7.setOnKeyListener(this);
            etPin8.setOnKeyListener(this);
            etPin9.setOnKeyListener(this);
            etPin0.setOnKeyListener(this);

            txtCardSubHeading.setText(getString(R.string.whats_your_number));

            // A saved number is spread one character per box; substring needs at least ten
            // characters, so a shorter value throws and the outer catch skips adding the card,
            // while characters past the tenth are ignored.
            if(contactNum!=null && !contactNum.isEmpty()) {
                etPin1.setText(contactNum.substring(0, 1));
                etPin2.setText(contactNum.substring(1, 2));
                etPin3.setText(contactNum.substring(2, 3));
                etPin4.setText(contactNum.substring(3, 4));
                etPin5.setText(contactNum.substring(4, 5));
                etPin6.setText(contactNum.substring(5, 6));
                etPin7.setText(contactNum.substring(6, 7));
                etPin8.setText(contactNum.substring(7, 8));
                etPin9.setText(contactNum.substring(8, 9));
                etPin0.setText(contactNum.substring(9, 10));

                txtVerifyPhone.setEnabled(true);
                txtVerifyPhone.setTextColor(ContextCompat.getColor(this, R.color.accentColor));
            } else {
                // Without a saved number the verify button stays disabled and grey until
                // afterTextChanged sees all ten digits, and the first box takes focus after 500
                // ms.
                txtVerifyPhone.setEnabled(false);
                txtVerifyPhone.setTextColor(ContextCompat.getColor(this, R.color.gray));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            etPin1.setFocusableInTouchMode(true);
                            etPin1.requestFocus();
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.showSoftInput(etPin1, 0);
                        }catch(Exception e){
                        }
                    }
                }, 500);
            }

            txtVerifyPhone.setOnClickListener(new View.OnClickListener() {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View v) {

                    // The first digit must be 6 to 9, so a number starting with 5 gets the
                    // invalid-number toast; an empty first box is rejected before Integer.valueOf
                    // is reached.
                    if (!etPin1.getText().toString().isEmpty() && Integer.valueOf(etPin1.getText().toString())>5 && Integer.valueOf(etPin1.getText().toString())<= 9) {
                        // Every box must hold exactly one character after trimming; otherwise the
                        // ten-digits toast is shown.
                        if (etPin1.getText().toString().trim().length() == 1 && etPin2.getText().toString().trim().length() == 1
                                && etPin3.getText().toString().trim().length() == 1 && etPin4.getText().toString().trim().length() == 1
                                && etPin5.getText().toString().trim().length() == 1 && etPin6.getText().toString().trim().length() == 1
                                && etPin7.getText().toString().trim().length() == 1 && etPin8.getText().toString().trim().length() == 1
                                && etPin9.getText().toString().trim().length() == 1 && etPin0.getText().toString().trim().length() == 1) {
                            // Boxes holding 9, 8, 7, 6, 5, 4, 3, 2, 1, 0 give "9876543210".
                            contactNum = etPin1.getText().toString()
                                    .concat(etPin2.getText().toString())
                                    .concat(etPin3.getText().toString())
                                    .concat(etPin4.getText().toString())
                                    .concat(etPin5.getText().toString())
                                    .concat(etPin6.getText().toString())
                                    .concat(etPin7.getText().toString())
                                    .concat(etPin8.getText().toString())
                                    .concat(etPin9.getText().toString())
                                    .concat(etPin0.getText().toString());

                            // Saved as "phone" before verification; "phone_verify" is written only
                            // when OTPActivity returns the verified result.
                            ProfileInputCommon.saveGuestInputInSharedPreference(GuestSignUpActivity.this, "phone", contactNum);

                            // OTPActivity is started for request 22 when online; the analytics
                            // event below is sent whether or not the device is connected.
                            if (NetworkCommon.IsConnected(GuestSignUpActivity.this)) {
                                Intent intent = new Intent(GuestSignUpActivity.this, OTPActivity.class);
                                intent.putExtra("is_from_profile", false);
                                intent.putExtra("is_from_sign_up", true);
                                intent.putExtra("user_number", contactNum);
                                startActivityForResult(intent, otpMobileVerification);
                            } else {
                                UICommon.ShowDialog(GuestSignUpActivity.this, GuestSignUpActivity.this.getString(R.string.error), GuestSignUpActivity.this.getString(R.string.no_internet_connection));
                            }

                            try {
                                AnalyticsManager.sendAnalyticsEvent(GuestSignUpActivity.this, "Profile Form Page", "Fill Profile Contact", "Success");
                            }catch (Exception e){
                            }

                        } else {
                            Toast.makeText(GuestSignUpActivity.this, getString(R.string.please_enter_ten_digits), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(GuestSignUpActivity.this, getString(R.string.please_enter_valid_number), Toast.LENGTH_SHORT).show();
                    }

                }
            });

            mainContainerLL.addView(customViewContainer);
        } catch (Exception e){
        }
    }

    // Reads the install directory setting, discarding the returned value, then configures the
    // question bank download table. If the sync database cannot be opened the user sees a toast
    // and the method stops; a failure in the table setup is ignored.
    private void cleanAndConfigureDb() {

        try{
            FileManager.GetInstallDirFromSettings(this);
        } catch (Exception e) {

        }


        SyncManagementDatabase db;

        try {
            db = new SyncManagementDatabase(this);
        } catch (Exception e) {
            Toast.makeText(this, getString(R.string.problem_configure_online), Toast.LENGTH_LONG).show();
            return;
        }

        try {
            db.configureQuestionBankDownloadTable();
        } catch (Exception e) {

        }



    }

    // Handles the OTP result and the city picker result.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
         try{
            // A verified number marks the phone card done, saves the number under "phone_verify"
            // so the loader skips the phone card on later visits, and draws the next card.
            if(requestCode == otpMobileVerification && resultCode == verifiedCallback){
                // remove phone card ,drawn the next card
                drawCardsMap.put("phone", false);
                ProfileInputCommon.saveGuestInputInSharedPreference(GuestSignUpActivity.this, "phone_verify", contactNum);

                // track analytics event
                try{
                    AnalyticsManager.sendAnalyticsEvent(GuestSignUpActivity.this, "Profile Form Page", "Contact Verify", "Success");
                }catch (Exception e){
                }

                drawNextInputCard();


            } else if(requestCode == 100){
                // Request 100 and the result code 103 below both write the name returned under
                // "string_returned_from_dialog" into the city field and drop its magnifier icon; a
                // null intent or an undrawn city card throws, and the catch ignores it.
                intent.getIntExtra("id_returned_from_dialog", 0);
                String selected_location_name = intent.getStringExtra("string_returned_from_dialog");
                editTxtCardInputCity.setText(selected_location_name);
                editTxtCardInputCity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                return;
            } else if(resultCode ==103 ){
                String selected_location_name = intent.getStringExtra("string_returned_from_dialog");
                editTxtCardInputCity.setText(selected_location_name);
                editTxtCardInputCity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } catch (Exception o){
        }
    }

    // Hides the keyboard and sets the refresh flag on ProfileCardUpdateSingleTon before leaving;
    // after a deep link it opens the home screen with a cleared task instead of returning to a
    // previous screen.
    @Override
    public void onBackPressed() {
        try {
            hideKeyboard(this);
            ProfileCardUpdateSingleTon.getInstance().setNeedToRefresh(true);
            if (isFromDeepLink) {
                Intent intent = new Intent(this, NewHomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after){

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count){

    }

    // Moves focus one box forward once the focused box holds one character, for example typing
    // into etPin3 passes focus to etPin4. The else-if chain means only one box moves per edit. On
    // the last box the keyboard is hidden and verify is enabled only if all ten boxes are
    // non-empty; otherwise a toast is shown.
    @Override
    public void afterTextChanged(Editable s) {

        if (etPin1.hasFocus() && etPin1.length() == 1) {

            etPin1.clearFocus();
            etPin2.requestFocus();
            etPin2.setCursorVisible(true);
        } else if (etPin2.hasFocus() && etPin2.length() == 1) {

            etPin2.clearFocus();
            etPin3.requestFocus();
            etPin3.setCursorVisible(true);
        } else if (etPin3.hasFocus() && etPin3.length() == 1) {

            etPin3.clearFocus();
            etPin4.requestFocus();
            etPin4.setCursorVisible(true);
        } else if (etPin4.hasFocus() && etPin4.length() == 1) {

            etPin4.clearFocus();
            etPin5.requestFocus();
            etPin5.setCursorVisible(true);
        } else if (etPin5.hasFocus() && etPin5.length() == 1) {

            etPin5.clearFocus();
            etPin6.requestFocus();
            etPin6.setCursorVisible(true);
        } else if (etPin6.hasFocus() && etPin6.length() == 1) {

            etPin6.clearFocus();
            etPin7.requestFocus();
            etPin7.setCursorVisible(true);
        } else if (etPin7.hasFocus() && etPin7.length() == 1) {

            etPin7.clearFocus();
            etPin8.requestFocus();
            etPin8.setCursorVisible(true);
        } else if (etPin8.hasFocus() && etPin8.length() == 1) {

            etPin8.clearFocus();
            etPin9.requestFocus();
            etPin9.setCursorVisible(true);
        } else if (etPin9.hasFocus() && etPin9.length() == 1) {

            etPin9.clearFocus();
            etPin0.requestFocus();
            etPin0.setCursorVisible(true);
        } else if (etPin0.hasFocus() && etPin0.length() == 1) {

            hideKeyboard(this);

            if (etPin1.length() == 0 || etPin2.length() == 0 ||
                    etPin3.length() == 0 || etPin4.length() == 0 ||
                    etPin5.length() == 0 || etPin6.length() == 0 ||
                    etPin7.length() == 0 || etPin8.length() == 0 ||
                    etPin9.length() == 0 || etPin0.length() == 0) {

                Toast.makeText(this, getString(R.string.code_field_blank), Toast.LENGTH_SHORT).show();

            } else {
                txtVerifyPhone.setEnabled(true);
                txtVerifyPhone.setTextColor(ContextCompat.getColor(this,R.color.accentColor));
            }

        }

    }

    // Static helper; the context must be an Activity because it is cast to one, and a non-activity
    // context or no focused view leaves the keyboard as it is.
    public static void hideKeyboard(Context context) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(
                    Activity.INPUT_METHOD_SERVICE);
            View currentView = ((Activity) context).getCurrentFocus();
            if (currentView == null) {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(
                    currentView.getWindowToken(), 0);
        } catch (Exception e) {
        }

    }

    // Chooses where app data is installed. The default is the internal files directory with flag
    // 2. When internal free space is under 10 MB, an external card is present and it has more than
    // 100 MB above the internal free space, the external location is used with flag 1. For example
    // internal 8 MB and external 500 MB gives 500 > 108, so external and flag 1.
    private void installAppInDevice() {
        String external_storage_use_path = getFilesDir().getAbsolutePath();
        int storage_location_flag = 2;

        try {
            long internal_storage_free_space = FileManager.getFreeSpaceinMB(this, external_storage_use_path);
            //IF INTERNAL STORAGE IS LESS THAN 10 MB
            if (internal_storage_free_space < 10 && FileManager.isExternalSDCardAvailable(this)) {
                String external_storage_location = FileManager.getExternalFileLocation(this);
                if (external_storage_location != null) {
                    long external_storage_free_space = FileManager.getFreeSpaceinMB(this, external_storage_location);
                    //IF EXTERNAL STORAGE SIZE HAS ENOUGH STORAGE AS COMPARED TO INTERNAL STORAGE
                    if (external_storage_free_space > (internal_storage_free_space + 100)) {
                        external_storage_use_path = FileManager.getExternalFileLocation(this);
                        storage_location_flag = 1;
                    }
                }
            }
        } catch (Exception a) {

        }

        // Saved even when probing threw, in which case the internal path and flag 2 are kept.
        FileManager.SetInstallDirSettings(this, external_storage_use_path);
        AccountCommon.SetInstallLocation(this, storage_location_flag);
    }

    // Requests the coarse location permission when it is missing; the literal 2 equals
    // PERMISSION_ACCESS_COARSE_LOCATION, so onRequestPermissionsResult routes the answer to its
    // case.
    private void locationFetch() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {

            // No explanation needed, we can request the permission.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    2);
        } else {
            selectionLocationAuto();
        }

    }

    // Automatic location detection does nothing here.
    private void selectionLocationAuto() {

    }


    // Reverse-geocodes a location in English and uses only the first match, returning locality and
    // admin area joined by a comma with no space. The result is an empty string when the location
    // is null, no address is found, either part is missing or the lookup throws.
    // Geocoder.getFromLocation is a blocking call.
    public String getCityNameByLocation(Location location) {
        String cityName = "";
        if (location != null) {
            try {
                Geocoder gcd = new Geocoder(IxsaNoApp.getCustomAppContext(), Locale.ENGLISH);
                List<Address> addresses = gcd.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

                //All City Details
                if (addresses != null && addresses.size() > 0) {
                    Address address = addresses.get(0);

                    if (address != null && address.getLocality()!=null && address.getAdminArea()!=null) {
                        String CityName = address.getLocality();
                        String CityZip = address.getAdminArea();
                        cityName = CityName.concat(",").concat(CityZip);
                    }
                }
            } catch (Exception e) {
            }
        }
        return cityName;
    }

    // Only the location request is handled; a grant goes to selectionLocationAuto, while a denial
    // or an empty result array (a cancelled request) shows a toast.
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_ACCESS_COARSE_LOCATION: {

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    selectionLocationAuto();

                } else {
                    Toast.makeText(this, getString(R.string.need_your_location), Toast.LENGTH_SHORT).show();

                }
                return;
            }
        }
    }

    // For the delete key, moves focus one box back after 50 ms so the box in focus handles the
    // deletion first. Returning false leaves the deletion itself to the EditText. Android sends
    // both a down and an up event for one press; the 200 ms window drops the second, so a press at
    // 1000 ms followed by another at 1150 ms is ignored while one at 1250 ms is accepted. etPin1
    // has no box before it, so focus stays there.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mDelPressed + 200 > System.currentTimeMillis())
                return false;
            else
                mDelPressed = System.currentTimeMillis();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (etPin0.hasFocus()) {
                        etPin9.requestFocus();
                    } else if (etPin9.hasFocus()) {
                        etPin8.requestFocus();
                    } else if (etPin8.hasFocus()) {
                        etPin7.requestFocus();
                    } else if (etPin7.hasFocus()) {
                        etPin6.requestFocus();
                    } else if (etPin6.hasFocus()) {
                        etPin5.requestFocus();
                    } else if (etPin5.hasFocus()) {
                        etPin4.requestFocus();
                    } else if (etPin4.hasFocus()) {
                        etPin3.requestFocus();
                    } else if (etPin3.hasFocus()) {
                        etPin2.requestFocus();
                    } else if (etPin2.hasFocus()) {
                        etPin1.requestFocus();
                    }
                }
            }, 50);
            return false;
        }
        return false;

    }

    // Registers the account off the main thread and reports back through the bus.
    public class RegisterUserThread extends Thread {

        public RegisterUserThread() {

        }

        @Override
        public void run() {
            super.run();

            try {
                String s_name = userName;
                String s_email = userEmail;
                String s_password = password;
                // The device id is sent in the slot after the password.
                String pass_confirm = PackageUtils.getDeviceId();
                String contact_num = contactNum;
                String address = "";

                // The positional order expected by CallUserRegisterApi: name, email, password,
                // device id, phone number and an empty address.
                String[] signupArray = {s_name, s_email, s_password, pass_confirm, contact_num, address};

                // The guest profile is saved before the network call, so ConfigureProfile can read
                // it back after a successful sign-up.
                saveProfileLocaly();

                signinActivityData = SignupCheckJson.CallUserRegisterApi(GuestSignUpActivity.this, signupArray, false);

                // Posted only when the API call returns without throwing; if anything throws, no
                // event is posted and the progress dialog opened by the password card stays on
                // screen.
                eventBus.post(new EventBusContext(SIGN_UP_RESULT));
            } catch (Exception e) {
            }

        }
    }


    // Runs the shared action bar handling first, then sends the home button through onBackPressed.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavigationCommon.CommonActionBarInitialize(this, item);

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
    // Shows the registration-failed dialog with the server's message as its body and the cancel
    // button hidden. Both OK and cancelling the dialog (back key or an outside tap, since
    // touch-outside cancel is on) dismiss it, hide the keyboard and open NewLoginActivity with a
    // cleared task, finishing this screen.
    private void showWarningDialog(final int ACTION_CODE, SigninActivityData signupcheckJson) {
        try {


            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(true);

            //Set dialog header
            TextView header_dynamic_cards       = dialog.findViewById(R.id.header_dynamic_cards);
            LinearLayout dialog_add_layout      = dialog.findViewById(R.id.addLyt);
            TextView cancel_btn                 = dialog.findViewById(R.id.cancel_btn);
            TextView ok_btn                     = dialog.findViewById(R.id.ok_btn);

            //Setting text in views

            header_dynamic_cards.setText(Html.fromHtml(getString(R.string.registration_failed)));
            cancel_btn.setText(Html.fromHtml(getString(R.string.cancel)));
            ok_btn.setText(Html.fromHtml((getString(R.string.ok))));


            LayoutInflater inflater = LayoutInflater.from(this);
            View upgrade_bottom_ll = inflater.inflate(R.layout.single_textview_message, null);
            TextView dynamic_text_view = (TextView) upgrade_bottom_ll.findViewById(R.id.dynamicTextView);

            // The body text is the message returned by the registration call.
            dynamic_text_view.setText(signupcheckJson.message);

            cancel_btn.setVisibility(View.GONE);
            cancel_btn.setText(getString(R.string.cancel));
            ok_btn.setText(getString(R.string.ok));
            ok_btn.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    hideKeyboard(GuestSignUpActivity.this );
                    Intent intent1 = new Intent(GuestSignUpActivity.this , NewLoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    GuestSignUpActivity.this .startActivity(intent1);
                    GuestSignUpActivity.this .finish();
                }
            });
            dialog.setOnCancelListener( new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    dialog.dismiss();
                    hideKeyboard(GuestSignUpActivity.this );
                    Intent intent1 = new Intent(GuestSignUpActivity.this , NewLoginActivity.class);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
                    GuestSignUpActivity.this .startActivity(intent1);
                    GuestSignUpActivity.this .finish();
                }
            });
            // The message view is added to the dialog's container before the dialog is shown.
            dialog_add_layout.addView(upgrade_bottom_ll);
            dialog.show();
        } catch (Exception e) {

        }
    }

    // Runs on RegisterUserThread. Reuses the profile singleton's data and customer record or
    // creates new ones, copies in the guest's answers, marks the phone as verified, serialises the
    // whole record with Gson and stores it as the guest profile.
    private void saveProfileLocaly(){
        UserData userData;
        userData = UserProfileData.getInstance().getUserData();

        if(userData==null){
            userData = new UserData();
        }

        CustomerInfo info = userData.getCustomer();
        if(info==null){
            info = new CustomerInfo();
        }

        info.setName(userName);
        info.setContact_num(contactNum);
        // Set to 1 on every call, whatever the phone card's outcome.
        info.setTelephoneVerified(1);
        info.setCity(userCity);
        info.setEmail(userEmail);

        userData.setCustomer(info);
        UserProfileData.getInstance().setUserData(userData);

        Gson gson = new Gson();
        String jsonData = gson.toJson(UserProfileData.getInstance().getUserData());
        UserDataWrapper.getInstance().saveProfileForGuest(jsonData);

    }


    // Reads the guest's saved answers from shared preferences off the main thread and decides
    // which cards still need drawing.
    public class LoadGuestInfoThread extends Thread{
        public LoadGuestInfoThread(){

        }
        @Override
        public void run(){
            super.run();
            try{
                // These assignments also refill the answer fields that registration later sends.
                userName = ProfileInputCommon.getGuestInfoFromSharedPreference(GuestSignUpActivity.this, "name");
                userEmail = ProfileInputCommon.getGuestInfoFromSharedPreference(GuestSignUpActivity.this, "email");
                contactNum = ProfileInputCommon.getGuestInfoFromSharedPreference(GuestSignUpActivity.this, "phone");
                String contactNumVerify = ProfileInputCommon.getGuestInfoFromSharedPreference(GuestSignUpActivity.this, "phone_verify");
                userCity = ProfileInputCommon.getGuestInfoFromSharedPreference(GuestSignUpActivity.this, "city");

                if(userName==null || userName.isEmpty()) {
                    drawCardsMap.put("name", true);
                } else {
                    drawCardsMap.put("name", false);
                }

                if(userEmail==null || userEmail.isEmpty()) {
                    drawCardsMap.put("email", true);
                } else {
                    drawCardsMap.put("email", false);
                }


                // The phone key is written twice; the second check, on "phone_verify", overwrites
                // the first, so the phone card stays pending unless a verified number is stored. A
                // re-put key keeps its first slot, so phone stays third in the order. A saved
                // number with no "phone_verify" value therefore still gives true.
                if(contactNum==null || contactNum.isEmpty()) {
                    drawCardsMap.put("phone", true);
                } else {
                    drawCardsMap.put("phone", false);
                }

                if(contactNumVerify==null || contactNumVerify.isEmpty()) {
                    drawCardsMap.put("phone", true);
                } else {
                    drawCardsMap.put("phone", false);
                }

                if(userCity==null || userCity.isEmpty()) {
                    drawCardsMap.put("city", true);
                } else {
                    drawCardsMap.put("city", false);
                }

                // The password is never saved to preferences, so its card is always pending.
                drawCardsMap.put("password", true);

                // Posted only after every entry is in place, so the main thread draws the first
                // card from a complete map.
                eventBus.post(new EventBusContext(DATA_LOAD));
            } catch (Exception e){
            }
        }
    }

    // Draws the first card still marked true in insertion order and marks it false, so the next
    // call moves on. With name done and email pending, the email card is drawn. Because an entry
    // is cleared when drawn, a card left without confirming is not drawn again on that visit. When
    // no entry is true the container is hidden.
    private void drawNextInputCard(){
        boolean allFieldsFilled = true;
        for (Map.Entry<String, Boolean> entry : drawCardsMap.entrySet()) {
            if (entry.getValue() == true) {
                allFieldsFilled = false;
                drawCardForInputKey(entry.getKey());
                entry.setValue(false);
                break;
            }
        }
        if(allFieldsFilled){
            mainContainerLL.setVisibility(View.GONE);
        }

    }

    // Runs after a successful sign-up and pushes the guest profile to the server under the new
    // account.
    public class ConfigureProfile extends Thread {

        @Override
        public void run() {
            super.run();
            // The profile singleton is destroyed and getProfileForGuest is called before the
            // singleton is read again. The customer id stored during the SIGN_UP_RESULT handling
            // is set on the record, which is then saved with saveProfile and sent with
            // addEditUserProfile under code 6; nothing is done when there is no customer record.
            try {

                // Initialise Singleton for the first time
                UserProfileData.destroyInstance();
                UserDataWrapper.getInstance().getProfileForGuest();

                UserData userData = UserProfileData.getInstance().getUserData();

                if(userData!=null && userData.getCustomer()!=null){
                    userData.getCustomer().setCustomer_id(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()));

                    Gson gson = new Gson();
                    String jsonData = gson.toJson(userData);
                    UserDataWrapper.getInstance().saveProfile(jsonData);

                    SendToNewApi sendToNewApi = new SendToNewApi(GuestSignUpActivity.this);
                    sendToNewApi.addEditUserProfile(6,
                            UserProfileData.getInstance().getUserData());

                }
            } catch(Exception e) {
            }
        }
    }

}
