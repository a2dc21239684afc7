/*
 * Runs a one-card-at-a-time profile questionnaire and then shows which exams the user qualifies
 * for. On create, a background thread loads the stored profile, syncing from the server first when
 * key fields are missing. It then builds an ordered map of card keys to "still to show" flags and
 * posts LOAD_DATA on a private EventBus, and the main-thread handler draws the first pending card.
 * Each card's confirm action writes into the shared userData customer and calls drawNextInputCard.
 * Once no card remains, another thread filters eligibility CSV rows by qualification, age and
 * state, and the handler draws grouped result cards or a no-result panel.
 */
package com.ixsano.modules.profile;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.modules.otp.EnterOTPFragment;
import com.ixsano.modules.otp.OTPActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.profile.model.UserExamEligibilityModel;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.OTPForgotPwdResponseData;
import com.ixsano.utils.CSVFileReader;
import com.ixsano.utils.DateTimeHelper;

import de.greenrobot.event.EventBus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

@DeepLink({"inapp://quizapp.example/input-profile", "https://quizapp.example/input-profile"})
public class ProfilingInputCardActivity extends CommonBaseActivity implements TextWatcher, View.OnKeyListener
{
    // Message type for showHideProgressDialog. It selects the "verifying" text while the email
    // verification request runs.
    private static final int VERIFY_EMAIL_MOBILE_PROGRESS_MSG = 101;

    // Private bus instance, not a shared default, registered in onCreate. Both worker threads post
    // EventBusContext objects here, and onEventMainThread receives them on the UI thread.
    public EventBus eventBus;
    // Used twice: as the ProfileThread type that sends the email verification request, and as the
    // action code of the event that reports its outcome.
    private final static int SEND_EMAIL_FOR_VERIFY_THREAD = 12;
    // Written by ProfileThread on a background thread and read by onEventMainThread after the
    // matching event. It is set to null when the request throws, which the handler treats as a
    // failed verification.
    private OTPForgotPwdResponseData otpForgotPwdResponseData;

    private ImageView imgCloseIcon;
    private TextView txtToolBar;
    // Holds a single card at a time. Every draw method clears it with removeAllViews before adding
    // its own inflated view.
    public LinearLayout mainContainerLL;
    // Panel hidden once the last card is answered and the screen switches to the eligibility
    // calculator.
    private LinearLayout profileInfoCompltLL;
    // Kept as a field because drawInputPhoneCard creates it and afterTextChanged later enables it
    // once all ten digit boxes are filled.
    private TextView txtVerifyPhone;

    // Assigned in the LOAD_DATA thread. Card handlers change its customer object in place, and the
    // SAVE_PROFILE_DATA thread sends the whole object to the server.
    private UserData userData;

    // Key of the most recently drawn card. onBackPressed sends it as the analytics label so the
    // close event records where the user stopped.
    public String currentDrawnCardName;

    // Insertion order is the order in which cards appear, and a true value means the card is still
    // to be shown. drawNextInputCard flips each entry to false as it draws it, and the phone cards
    // can flip entries back to true.
    private LinkedHashMap<String, Boolean> drawCardsMap;
    // Field rather than local because onActivityResult writes the city chosen in
    // SelectLocationManualActivity into it after the card was drawn.
    private EditText editTxtCardInputCity;
    // The ten single-digit boxes of the mobile number, in order etPin1 through etPin9 and then
    // etPin0 as the tenth digit.
    private EditText etPin1, etPin2, etPin3, etPin4, etPin5, etPin6,
            etPin7, etPin8, etPin9, etPin0;
    private ProgressDialog progressDialog;
    // Action code for the profile-loading task and for the event that triggers drawing the first
    // card.
    public static final int LOAD_DATA = 103;

    // Request code for OTPActivity. verifiedCallback is the result code that onActivityResult
    // treats as a successful phone verification.
    private static final int otpMobileVerification = 22;
    private static final int verifiedCallback = 23;

    // Request code passed with the coarse-location permission request and matched again in
    // onRequestPermissionsResult.
    private static final int PERMISSION_ACCESS_FINE_LOCATION = 2;

    // Filled by the CALCULATE_ELIGIBILITY task and keyed by the group number in CSV column 7.
    // Because it is a TreeMap, result cards are drawn in ascending key order, and each key holds
    // every matching row of that group.
    public TreeMap<Integer, List<UserExamEligibilityModel>> userExamEligibilityModelMap;
    // Action codes shared by ProfileThread, ProfileTaskThread, progress dialog messages and
    // EventBus events. Each value must stay distinct from the other codes checked in the same
    // branches.
    private static final int CALCULATE_ELIGIBILITY = 105, SAVE_PROFILE_DATA = 102, SAVE_DISMISSED_STATE = 104, CALCULATING_ELIGIBILITY = 106;

    // Set when the name, email, city or phone steps are submitted, or when an email OTP is sent.
    // onBackPressed reads it to decide whether to record the plus-user analytics event.
    public boolean isProfileUpdated = false;

    // Time in milliseconds of the last backspace that onKey acted on, used to drop a second
    // backspace event arriving within 200 ms.
    private long mDelPressed;

    // Maps a card key from drawCardsMap to its draw method by case-insensitive comparison. An
    // unrecognised key draws nothing, so the previous card stays on screen, although
    // drawNextInputCard still marks that key as shown.
    private void drawCardForInputKey(String inputKey)
    {
        try
        {
            if (inputKey.equalsIgnoreCase("name"))
            {
                drawInputNameCard();
            }
            else if (inputKey.equalsIgnoreCase("email"))
            {
                drawInputEmailCard();
            }
            else if (inputKey.equalsIgnoreCase("phone"))
            {
                drawInputPhoneCard();
            }
            else if (inputKey.equalsIgnoreCase("phone_verify"))
            {
                drawPhoneVerifyCard();
            }
            else if (inputKey.equalsIgnoreCase("city"))
            {
                drawInputCityCard();
            }
            else if (inputKey.equalsIgnoreCase("email_verify"))
            {
                drawEmailVerifyCard();
            }
            else if (inputKey.equalsIgnoreCase("gender"))
            {
                drawGenderVerifyCard();
            }
            else if (inputKey.equalsIgnoreCase("qualification"))
            {
                drawQualificationCard();
            }
            else if (inputKey.equalsIgnoreCase("dob"))
            {
                drawDOBCard();
            }
            else if (inputKey.equalsIgnoreCase("study_mode") ||
                    inputKey.equalsIgnoreCase("attempt_history") ||
                    inputKey.equalsIgnoreCase("employment_status"))
            {
                // These three keys share one two-checkbox card, which picks its labels and target
                // customer field from the key.
                drawStudyModeCommonCard(inputKey);
            }

        } catch (Exception e)
        {
        }
    }

    // Date-of-birth card. The text view is filled by showDOBPicker, and the enter icon copies it
    // into the customer only when it is non-empty.
    private void drawDOBCard()
    {
        if (mainContainerLL != null)
        {
            mainContainerLL.removeAllViews();
        }

        View view = getLayoutInflater().inflate(R.layout.profile_dob_card, null);

        final ImageView iconEnter = (ImageView) view.findViewById(R.id.icon_enter);
        final TextView dobText = (TextView) view.findViewById(R.id.txt_dob);

        iconEnter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (dobText == null || dobText.getText().toString().equalsIgnoreCase(""))
                {
                    Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.enter_dob_first), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // The stored value is the picker's yyyy-MM-dd string, for example 2001-03-07.
                    // The eligibility task later turns it into an age with
                    // DateTimeHelper.getDiffYears.
                    userData.getCustomer().setDateofbirth(dobText.getText().toString());
                    // The next card is drawn before the local save. A failure in serialising or
                    // saving is swallowed and does not stop the flow.
                    drawNextInputCard();

                    try
                    {
                        Gson gson = new Gson();
                        String json = gson.toJson(userData);
                        // Saves the whole profile as JSON through UserDataWrapper. This step is
                        // local and separate from the server save done on back press.
                        UserDataWrapper.getInstance().saveProfile(json);

                        AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Fill Profile DOB", "Success");
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        });

        dobText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                showDOBPicker(dobText);
            }
        });

        mainContainerLL.addView(view);
    }

    // Builds one card per eligibility group, in TreeMap key order, with one row per matching exam.
    // A "bottom sticky" link below the cards leads to the full profile screen.
    private void drawEligibilityResult()
    {
        try
        {
            if (mainContainerLL != null)
            {
                mainContainerLL.removeAllViews();
            }

            View view = getLayoutInflater().inflate(R.layout.profiling_eligibility_result, null);

            LinearLayout mainLLContainer = (LinearLayout) view.findViewById(R.id.ll_parent);
            LinearLayout bottomStickyContainer = (LinearLayout) view.findViewById(R.id.bottom_sticky);

            for (final Map.Entry<Integer, List<UserExamEligibilityModel>> entry : userExamEligibilityModelMap.entrySet())
            {
                View mainView = getLayoutInflater().inflate(R.layout.eligiblity_card_exam, null);

                TextView cardMainTitle = (TextView) mainView.findViewById(R.id.card_heading);

                LinearLayout cardSubTitleContainer = (LinearLayout) mainView.findViewById(R.id.subexam_ll);
                String mainName = "";
                for (final UserExamEligibilityModel userExamEligibilityModel : entry.getValue())
                {
                    View subView = getLayoutInflater().inflate(R.layout.profile_eligible_subexam_layout, null);

                    TextView subExamText = (TextView) subView.findViewById(R.id.subexam_name);
                    TextView prepareNowText = (TextView) subView.findViewById(R.id.prepare_now);
                    // mainName starts as an empty string and is never null, so this branch runs
                    // for every row and the heading ends up with the exam name of the group's last
                    // row.
                    if (mainName != null || mainName.equalsIgnoreCase(""))
                    {
                        mainName = userExamEligibilityModel.getExamName();
                    }

                    prepareNowText.setPaintFlags(prepareNowText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    subExamText.setText(userExamEligibilityModel.getUpcomingExamName());
                    prepareNowText.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            int getExamKey = entry.getKey();
                            // The group key becomes the selected exam id and is appended to the
                            // stored exam choice list before the home screen opens.
                            AccountCommon.SetSelectedExamId(ProfilingInputCardActivity.this, getExamKey);
                            ArrayList<Integer> getList = AccountCommon.getExamChoice(ProfilingInputCardActivity.this);
                            getList.add(getExamKey);

                            AccountCommon.SetExamChoice(ProfilingInputCardActivity.this, getList);
                            Intent intent = new Intent(ProfilingInputCardActivity.this, NewHomeActivity.class);
                            intent.putExtra("tag_id", 6);
                            // NEW_TASK with CLEAR_TOP, plus finish(), leaves this questionnaire
                            // behind once an exam is chosen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();

                            try
                            {
                                AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Eligibility Calc Page", "Start Exam Preparation", userExamEligibilityModel.getUpcomingExamName());
                            } catch (Exception e)
                            {
                            }
                        }
                    });

                    cardSubTitleContainer.addView(subView);
                }

                cardMainTitle.setText(mainName);
                mainLLContainer.addView(mainView);
            }

            // Inflating with a non-null root attaches the layout to bottomStickyContainer and
            // returns that root, so the link is looked up inside the container.
            View bottomStickyContainerView = getLayoutInflater().inflate(R.layout.profiling_bottom_sticky_layout, bottomStickyContainer);
            TextView updatePProfileText = (TextView) bottomStickyContainerView.findViewById(R.id.update_profile);
            updatePProfileText.setPaintFlags(updatePProfileText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            updatePProfileText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Opens the full profile editor without finishing, so back returns to these
                    // results.
                    Intent intent = new Intent(ProfilingInputCardActivity.this, NewProfileActivity.class);
                    startActivity(intent);

                    try
                    {
                        AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Eligibility Calc Page", "Complete Profile Now", "Complete Profile Now");
                    }
                    catch (Exception e)
                    {
                    }
                }
            });

            mainContainerLL.addView(view);
        }
        catch (Exception e)
        {
        }
    }

    // Email verification card. It reuses the phone card layout but hides the digit boxes and shows
    // the stored email in the read-only phone_number text view, with a "Verify" text button in
    // place of the enter icon.
    private void drawEmailVerifyCard()
    {
        try
        {
            if (mainContainerLL != null)
            {
                mainContainerLL.removeAllViews();
            }

            View mainView = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView mainTitleText = (TextView) mainView.findViewById(R.id.card_subheading);
            ImageView enterIcon = (ImageView) mainView.findViewById(R.id.icon_enter);
            TextView enterIconText = (TextView) mainView.findViewById(R.id.icon_enter_text);

            enterIcon.setVisibility(View.GONE);
            enterIconText.setVisibility(View.VISIBLE);

            LinearLayout innerLayout = (LinearLayout) mainView.findViewById(R.id.inner_box_parent_ll);

            View subView = getLayoutInflater().inflate(R.layout.profiling_card_phone_input_layout, null);
            innerLayout.addView(subView);

            mainView.findViewById(R.id.edit_phone_ll).setVisibility(View.GONE);
            mainView.findViewById(R.id.card_info_type_text).setVisibility(View.GONE);
            mainView.findViewById(R.id.phone_ll).setVisibility(View.VISIBLE);

            final TextView phoneNoText = (TextView) mainView.findViewById(R.id.phone_number);
            phoneNoText.setText(userData.getCustomer().getEmail());

            mainTitleText.setText(getString(R.string.verify_your_email_to_stay_updated));
            enterIconText.setText(getString(R.string.verify));

            // Removing the drawables and disabling the view makes the email display-only, unlike
            // the phone verify card, whose number can be tapped.
            phoneNoText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            phoneNoText.setEnabled(false);

            enterIconText.setOnClickListener(new View.OnClickListener()
            {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View view)
                {
                    if (NetworkCommon.IsConnected(ProfilingInputCardActivity.this))
                    {
                        // The dialog stays up until onEventMainThread receives
                        // SEND_EMAIL_FOR_VERIFY_THREAD. ProfileThread posts that event on success
                        // and on failure, so the dialog is always dismissed.
                        showHideProgressDialog(true, VERIFY_EMAIL_MOBILE_PROGRESS_MSG);
                        new ProfileThread(SEND_EMAIL_FOR_VERIFY_THREAD).start();
                        try
                        {
                            AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Verify Profile Email", "Success");
                        }
                        catch (Exception e)
                        {
                        }
                    }
                    else
                    {
                        UICommon.ShowDialog(ProfilingInputCardActivity.this, getString(R.string.error), getString(R.string.no_internet_connection));
                    }
                }
            });

            mainContainerLL.addView(mainView);
        }
        catch (Exception e)
        {
        }
    }

    // Gender card with two tappable tiles. Tapping one restyles both tiles and records the choice
    // in one-element arrays, because the anonymous listeners can only capture final locals.
    private void drawGenderVerifyCard()
    {
        if (mainContainerLL != null)
        {
            mainContainerLL.removeAllViews();
        }

        final View view = getLayoutInflater().inflate(R.layout.profile_gender_verify_card, null);

        final LinearLayout maleOuterLL = (LinearLayout) view.findViewById(R.id.male_ll);
        final LinearLayout femaleOuterLL = (LinearLayout) view.findViewById(R.id.female_ll);

        final ImageView maleImg = (ImageView) view.findViewById(R.id.img_male);
        final ImageView femaleImg = (ImageView) view.findViewById(R.id.img_female);

        final ImageView iconEnter = (ImageView) view.findViewById(R.id.icon_enter);

        final TextView txtMale = (TextView) view.findViewById(R.id.txt_male);
        final TextView txtFemale = (TextView) view.findViewById(R.id.txt_female);

        // 0 means nothing chosen, 1 male and 2 female. The value is stored directly as the
        // customer's gender code.
        final int[] selectedIndex = {0};

        // Localised label of the chosen tile, used only as the analytics value.
        final String[] genderString = {""};

        maleOuterLL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                femaleOuterLL.setBackgroundResource(R.drawable.rectangle_curved_border_gray_no_fill);
                femaleImg.setImageResource(R.drawable.female_grey);
                maleImg.setImageResource(R.drawable.male_white);
                txtFemale.setTextColor(ContextCompat.getColor(ProfilingInputCardActivity.this, R.color.gray_shade_text));

                maleOuterLL.setBackgroundResource(R.drawable.rectangle_blue_curved_border_fill);
                txtMale.setTextColor(ContextCompat.getColor(ProfilingInputCardActivity.this, R.color.white));

                selectedIndex[0] = 1;
                genderString[0] = getString(R.string.male);
            }
        });

        femaleOuterLL.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                maleOuterLL.setBackgroundResource(R.drawable.rectangle_curved_border_gray_no_fill);
                txtMale.setTextColor(ContextCompat.getColor(ProfilingInputCardActivity.this, R.color.gray_shade_text));

                femaleOuterLL.setBackgroundResource(R.drawable.rectangle_blue_curved_border_fill);
                femaleImg.setImageResource(R.drawable.female_white);
                maleImg.setImageResource(R.drawable.male_grey);
                txtFemale.setTextColor(ContextCompat.getColor(ProfilingInputCardActivity.this, R.color.white));

                selectedIndex[0] = 2;
                genderString[0] = getString(R.string.female);
            }
        });

        iconEnter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rejects anything outside 1 and 2. In practice that is only the initial 0, when
                // no tile has been tapped.
                if (selectedIndex[0] <= 0 || selectedIndex[0] > 2)
                {
                    Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.select_gender), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    userData.getCustomer().setGender(selectedIndex[0]);
                    drawNextInputCard();

                    try
                    {
                        AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Fill Profile Gender", genderString[0]);
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        });

        mainContainerLL.addView(view);
    }

    // City card. The text field cannot be typed into. Tapping it opens
    // SelectLocationManualActivity, and "auto detect" starts the location permission flow.
    private void drawInputCityCard()
    {
        try
        {
            if (mainContainerLL != null)
            {
                mainContainerLL.removeAllViews();
            }

            View mainView = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView mainTitleText = (TextView) mainView.findViewById(R.id.card_subheading);
            ImageView enterIcon = (ImageView) mainView.findViewById(R.id.icon_enter);
            TextView enterIconText = (TextView) mainView.findViewById(R.id.icon_enter_text);

            enterIconText.setVisibility(View.GONE);
            enterIcon.setVisibility(View.VISIBLE);
            LinearLayout innerLayout = (LinearLayout) mainView.findViewById(R.id.inner_box_parent_ll);
            View subView = getLayoutInflater().inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            innerLayout.addView(subView);
            editTxtCardInputCity = (EditText) mainView.findViewById(R.id.card_info_type_edittext);
            TextView autoDetectCity = (TextView) mainView.findViewById(R.id.secondary_text);
            editTxtCardInputCity.setHint(getString(R.string.search_my_city));
            mainTitleText.setText(getString(R.string.which_city_do_you_live_in));
            editTxtCardInputCity.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_magnify), null, null, null);
            autoDetectCity.setVisibility(View.VISIBLE);

            autoDetectCity.setText(getString(R.string.auto_detect));

            enterIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Checks for blank text after trimming, but the value is stored untrimmed. The
                    // eligibility task later reads the state as the text after the first comma,
                    // for example "Maharashtra" from "Pune,Maharashtra".
                    if (editTxtCardInputCity.getText().toString() == null || editTxtCardInputCity.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.please_enter_correct_city), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        userData.getCustomer().setCity(editTxtCardInputCity.getText().toString());
                        drawNextInputCard();
                        isProfileUpdated = true;

                        try
                        {
                            AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Fill Profile City", "Success");
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            });
            // With focus disabled, a tap fires the click listener below instead of raising the
            // keyboard.
            editTxtCardInputCity.setFocusable(false);
            editTxtCardInputCity.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    Intent intent = new Intent(ProfilingInputCardActivity.this, SelectLocationManualActivity.class);
                    // Request code 104 matches neither the OTP code nor 100 in onActivityResult.
                    // The city therefore arrives through the final branch there, which reads it
                    // when the result code is 103.
                    startActivityForResult(intent, 104);
                }
            });

            autoDetectCity.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    locationFetch();
                }
            });

            mainContainerLL.addView(mainView);
        }
        catch (Exception e)
        {
        }
    }

    // Email entry card. It validates the text with the platform email pattern before storing it,
    // and opens the keyboard on the field after a short delay.
    private void drawInputEmailCard()
    {
        try
        {
            if (mainContainerLL != null)
            {
                mainContainerLL.removeAllViews();
            }

            View mainView = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView mainTitleText = (TextView) mainView.findViewById(R.id.card_subheading);

            ImageView enterIcon = (ImageView) mainView.findViewById(R.id.icon_enter);
            TextView enterIconText = (TextView) mainView.findViewById(R.id.icon_enter_text);
            enterIconText.setVisibility(View.GONE);
            enterIcon.setVisibility(View.VISIBLE);

            LinearLayout innerLayout = (LinearLayout) mainView.findViewById(R.id.inner_box_parent_ll);

            View subView = getLayoutInflater().inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            innerLayout.addView(subView);
            final EditText editTxtCardInput = (EditText) mainView.findViewById(R.id.card_info_type_edittext);
            TextView autoDetectCity = (TextView) mainView.findViewById(R.id.secondary_text);

            editTxtCardInput.setHint("");
            mainTitleText.setText(getString(R.string.your_email_id));
            editTxtCardInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            autoDetectCity.setVisibility(View.GONE);

            enterIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The pattern is matched against the untrimmed text and must match in full, so
                    // leading or trailing spaces make an otherwise valid address fail.
                    if (editTxtCardInput.getText().toString() == null || editTxtCardInput.getText().toString().trim().equalsIgnoreCase("") ||
                            !android.util.Patterns.EMAIL_ADDRESS.matcher(editTxtCardInput.getText().toString()).matches())
                    {
                        Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.please_enter_valid_email), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        userData.getCustomer().setEmail(editTxtCardInput.getText().toString());
                        drawNextInputCard();

                        try
                        {
                            isProfileUpdated = true;
                            AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Fill Profile Email", "Success");
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            });

            // The keyboard's Done action triggers the same validation as tapping the enter icon.
            editTxtCardInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
                {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        enterIcon.performClick();
                        handled = true;
                    }
                    return handled;
                }
            });

            // Runs 500 ms later, after the addView call at the end of this method has attached the
            // card, so focus and the soft keyboard can land on the new field.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        editTxtCardInput.setFocusableInTouchMode(true);
                        editTxtCardInput.requestFocus();

                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(editTxtCardInput, 0);
                    }
                    catch (Exception e)
                    {
                    }

                }
            }, 500);

            mainContainerLL.addView(mainView);
        }
        catch (Exception e)
        {
        }
    }

    // Full-name card. It accepts any non-blank text, stores it untrimmed, and shares the keyboard
    // and Done-key handling of the email card.
    private void drawInputNameCard()
    {
        try
        {
            if (mainContainerLL != null)
            {
                mainContainerLL.removeAllViews();
            }

            View mainView = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView mainTitleText = (TextView) mainView.findViewById(R.id.card_subheading);
            ImageView enterIcon = (ImageView) mainView.findViewById(R.id.icon_enter);
            TextView enterIconText = (TextView) mainView.findViewById(R.id.icon_enter_text);
            enterIconText.setVisibility(View.GONE);
            enterIcon.setVisibility(View.VISIBLE);

            LinearLayout innerLayout = (LinearLayout) mainView.findViewById(R.id.inner_box_parent_ll);

            View subView = getLayoutInflater().inflate(R.layout.profiling_card_name_email_city_input_layout, null);
            innerLayout.addView(subView);

            final EditText editTxtCardInput = (EditText) mainView.findViewById(R.id.card_info_type_edittext);
            editTxtCardInput.setHint(getString(R.string.full_name));

            TextView autoDetectCityText = (TextView) mainView.findViewById(R.id.secondary_text);

            mainTitleText.setText(getString(R.string.whats_your_full_name));
            editTxtCardInput.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            autoDetectCityText.setVisibility(View.GONE);

            enterIcon.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (editTxtCardInput.getText().toString() == null || editTxtCardInput.getText().toString().trim().equalsIgnoreCase(""))
                    {
                        Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.please_enter_correct_name), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        userData.getCustomer().setName(editTxtCardInput.getText().toString());
                        drawNextInputCard();

                        try
                        {
                            isProfileUpdated = true;
                            AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Fill Profile Name", "Success");
                        }
                        catch (Exception e)
                        {
                        }
                    }
                }
            });

            editTxtCardInput.setOnEditorActionListener(new TextView.OnEditorActionListener()
            {
                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event)
                {
                    boolean handled = false;
                    if (actionId == EditorInfo.IME_ACTION_DONE)
                    {
                        enterIcon.performClick();
                        handled = true;
                    }
                    return handled;
                }
            });

            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        editTxtCardInput.setFocusableInTouchMode(true);
                        editTxtCardInput.requestFocus();

                        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(editTxtCardInput, 0);
                    }
                    catch (Exception e)
                    {
                    }

                }
            }, 500);

            mainContainerLL.addView(mainView);
        }
        catch (Exception e)
        {

        }
    }

    // Mobile number card made of ten single-character boxes. The activity itself acts as the text
    // watcher and key listener for every box, moving focus forward on input and backward on
    // delete.
    private void drawInputPhoneCard()
    {
        try
        {
            if (mainContainerLL != null)
            {
                mainContainerLL.removeAllViews();
            }

            View mainView = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);

            TextView mainTitleText = (TextView) mainView.findViewById(R.id.card_subheading);
            ImageView enterIcon = (ImageView) mainView.findViewById(R.id.icon_enter);
            // Kept in a field so afterTextChanged can enable this "verify" button once the last
            // box is filled.
            txtVerifyPhone = (TextView) mainView.findViewById(R.id.icon_enter_text);
            enterIcon.setVisibility(View.GONE);

            LinearLayout innerLayout = (LinearLayout) mainView.findViewById(R.id.inner_box_parent_ll);

            View subView = getLayoutInflater().inflate(R.layout.profiling_card_phone_input_layout, null);
            innerLayout.addView(subView);

            mainView.findViewById(R.id.edit_phone_ll).setVisibility(View.VISIBLE);
            mainView.findViewById(R.id.phone_ll).setVisibility(View.GONE);

            txtVerifyPhone.setVisibility(View.VISIBLE);

            etPin1 = (EditText) mainView.findViewById(R.id.et_pin_1);
            etPin2 = (EditText) mainView.findViewById(R.id.et_pin_2);
            etPin3 = (EditText) mainView.findViewById(R.id.et_pin_3);
            etPin4 = (EditText) mainView.findViewById(R.id.et_pin_4);
            etPin5 = (EditText) mainView.findViewById(R.id.et_pin_5);
            etPin6 = (EditText) mainView.findViewById(R.id.et_pin_6);
            etPin7 = (EditText) mainView.findViewById(R.id.et_pin_7);
            etPin8 = (EditText) mainView.findViewById(R.id.et_pin_8);
            etPin9 = (EditText) mainView.findViewById(R.id.et_pin_9);
            etPin0 = (EditText) mainView.findViewById(R.id.et_pin_0);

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
            mainTitleText.setText(getString(R.string.whats_your_number));

            // Prefill expects the stored number to have at least ten characters and gives each box
            // one of them, for example 9123456780 puts 9 in etPin1 and 0 in etPin0. A shorter
            // value throws inside the outer try, and the card is then not added.
            if (userData != null && userData.getCustomer() != null && userData.getCustomer().getContact_num() != null && !userData.getCustomer().getContact_num().isEmpty())
            {
                String phoneNumber = userData.getCustomer().getContact_num();
                etPin1.setText(phoneNumber.substring(0, 1));
                etPin2.setText(phoneNumber.substring(1, 2));
                etPin3.setText(phoneNumber.substring(2, 3));
                etPin4.setText(phoneNumber.substring(3, 4));
                etPin5.setText(phoneNumber.substring(4, 5));
                etPin6.setText(phoneNumber.substring(5, 6));
                etPin7.setText(phoneNumber.substring(6, 7));
                etPin8.setText(phoneNumber.substring(7, 8));
                etPin9.setText(phoneNumber.substring(8, 9));
                etPin0.setText(phoneNumber.substring(9, 10));
                txtVerifyPhone.setEnabled(true);
                txtVerifyPhone.setTextColor(ContextCompat.getColor(this, R.color.accentColor));
            }
            else
            {
                // With no stored number, the verify button starts disabled and grey, and the first
                // box takes focus with the keyboard after 500 ms.
                txtVerifyPhone.setEnabled(false);
                txtVerifyPhone.setTextColor(ContextCompat.getColor(this, R.color.gray));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        try
                        {
                            etPin1.setFocusableInTouchMode(true);
                            etPin1.requestFocus();

                            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.showSoftInput(etPin1, 0);
                        }
                        catch (Exception e)
                        {
                        }

                    }
                }, 500);

            }

            txtVerifyPhone.setOnClickListener(new View.OnClickListener()
            {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View view)
                {
                    try
                    {
                        // The first box must hold a digit from 6 to 9. An empty first box counts
                        // as 0, so it gets the invalid-number message below.
                        int etPin1Int = etPin1.getText().toString().isEmpty() ? 0 : Integer.valueOf(etPin1.getText().toString());

                        // Examples: first digit 5 or an empty box (counted as 0) shows the
                        // invalid-number toast, while 7 passes. A non-digit in the first box
                        // throws NumberFormatException in Integer.valueOf and is silently ignored.
                        if (etPin1Int <= 5 || etPin1Int > 9)
                        {
                            Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.please_enter_valid_number), Toast.LENGTH_SHORT).show();
                        }
                        else if (etPin1.getText().toString().trim().length() != 1 || etPin2.getText().toString().trim().length() != 1 || etPin3.getText().toString().trim().length() != 1 || etPin4.getText().toString().trim().length() != 1
                                || etPin5.getText().toString().trim().length() != 1 || etPin6.getText().toString().trim().length() != 1
                                || etPin7.getText().toString().trim().length() != 1 || etPin8.getText().toString().trim().length() != 1
                                || etPin9.getText().toString().trim().length() != 1 || etPin0.getText().toString().trim().length() != 1)
                        {
                            Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.please_enter_ten_digits), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            String fullNumber = etPin1.getText().toString();
                            fullNumber = fullNumber.concat(etPin2.getText().toString());
                            fullNumber = fullNumber.concat(etPin3.getText().toString());
                            fullNumber = fullNumber.concat(etPin4.getText().toString());
                            fullNumber = fullNumber.concat(etPin5.getText().toString());
                            fullNumber = fullNumber.concat(etPin6.getText().toString());
                            fullNumber = fullNumber.concat(etPin7.getText().toString());
                            fullNumber = fullNumber.concat(etPin8.getText().toString());
                            fullNumber = fullNumber.concat(etPin9.getText().toString());
                            fullNumber = fullNumber.concat(etPin0.getText().toString());

                            // The joined number is written to the customer before the connectivity
                            // check, so it stays in userData even when the OTP screen cannot be
                            // opened.
                            userData.getCustomer().setContact_num(fullNumber);

                            if (!NetworkCommon.IsConnected(ProfilingInputCardActivity.this))
                            {
                                UICommon.ShowDialog(ProfilingInputCardActivity.this, getString(R.string.error), getString(R.string.no_internet_connection));
                            }
                            else
                            {
                                Intent intent = new Intent(ProfilingInputCardActivity.this, OTPActivity.class);
                                intent.putExtra("is_from_profile", false);
                                intent.putExtra("is_from_sign_up", true);
                                // OTPActivity reports success with result code verifiedCallback,
                                // which onActivityResult handles by clearing both phone cards and
                                // moving on.
                                startActivityForResult(intent, otpMobileVerification);

                                isProfileUpdated = true;
                                AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Fill Profile Contact", "Success");
                            }

                        }
                    }
                    catch (NumberFormatException nfe)
                    {

                    }
                    catch (Exception e)
                    {

                    }
                }
            });

            mainContainerLL.addView(mainView);
        }
        catch (Exception e)
        {
        }
    }

    // Walks drawCardsMap in insertion order and draws the first entry still marked true, records
    // its key and flips it to false. For example, {name=false, email=true, city=true} draws email,
    // and the next call draws city. When every entry is false, the screen switches to eligibility
    // calculation.
    private void drawNextInputCard()
    {
        boolean isNoCardRemain = true;
        for (Map.Entry<String, Boolean> entry : drawCardsMap.entrySet())
        {
            if (!entry.getValue())
            {
                continue;
            }
            // The card is drawn before its flag is cleared. No draw method calls back into this
            // method synchronously, so the loop is not disturbed.
            drawCardForInputKey(entry.getKey());
            currentDrawnCardName = entry.getKey();
            entry.setValue(false);

            isNoCardRemain = false;
            break;
        }
        if (isNoCardRemain)
        {
            // With no cards left, the toolbar title changes and a progress dialog opens.
            // CALCULATE_ELIGIBILITY then runs on a thread, and its event later draws the results
            // or the no-result panel.
            mainContainerLL.removeAllViews();
            mainContainerLL.setVisibility(View.VISIBLE);
            profileInfoCompltLL.setVisibility(View.GONE);
            txtToolBar.setText(getString(R.string.eligibility_calculator));
            showHideProgressDialog(true, CALCULATING_ELIGIBILITY);
            new ProfileTaskThread(CALCULATE_ELIGIBILITY).start();
        }
    }

    // Shows the stored number with a "Verify" text button that goes straight to OTPActivity.
    // Tapping the number itself reopens the phone entry card.
    private void drawPhoneVerifyCard()
    {
        try
        {
            if (mainContainerLL != null)
            {
                mainContainerLL.removeAllViews();
            }
            View mainView = getLayoutInflater().inflate(R.layout.profile_input_card_outer_layout, null);
            TextView mainTitleText = (TextView) mainView.findViewById(R.id.card_subheading);
            TextView enterIcon = (TextView) mainView.findViewById(R.id.icon_enter_text);
            mainView.findViewById(R.id.icon_enter).setVisibility(View.GONE);
            enterIcon.setVisibility(View.VISIBLE);
            LinearLayout innerLayout = (LinearLayout) mainView.findViewById(R.id.inner_box_parent_ll);
            View subView = getLayoutInflater().inflate(R.layout.profiling_card_phone_input_layout, null);
            innerLayout.addView(subView);
            mainView.findViewById(R.id.edit_phone_ll).setVisibility(View.GONE);

            mainView.findViewById(R.id.phone_ll).setVisibility(View.VISIBLE);
            final TextView phoneNoText = (TextView) mainView.findViewById(R.id.phone_number);
            phoneNoText.setText(userData.getCustomer().getContact_num());
            mainTitleText.setText(getString(R.string.verify_phone));
            enterIcon.setText(getString(R.string.verify));

            phoneNoText.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // put on an existing LinkedHashMap key keeps its original position, so "phone"
                    // is drawn before "phone_verify" if it was inserted first. Keys missing from
                    // the map are appended at the end.
                    drawCardsMap.put("phone", true);
                    drawCardsMap.put("phone_verify", true);
                    drawNextInputCard();
                }
            });

            enterIcon.setOnClickListener(new View.OnClickListener()
            {
                @RequiresApi(api = Build.VERSION_CODES.M)
                @Override
                public void onClick(View view)
                {

                    if (NetworkCommon.IsConnected(ProfilingInputCardActivity.this))
                    {
                        Intent intent = new Intent(ProfilingInputCardActivity.this, OTPActivity.class);
                        intent.putExtra("is_from_profile", false);
                        intent.putExtra("is_from_sign_up", true);
                        startActivityForResult(intent, otpMobileVerification);
                        isProfileUpdated = true;
                    }
                    else
                    {
                        UICommon.ShowDialog(ProfilingInputCardActivity.this, getString(R.string.error), getString(R.string.no_internet_connection));
                    }
                }
            });

            mainContainerLL.addView(mainView);
        }

        catch (Exception e)
        {
        }
    }

    // Qualification card backed by a spinner. Position 0 is the prompt, and positions 1 to 4 are
    // the levels from ProfileInputConstants.
    private void drawQualificationCard()
    {
        if (mainContainerLL != null)
        {
            mainContainerLL.removeAllViews();
        }

        final int[] selectedIndex = new int[1];
        final View view = getLayoutInflater().inflate(R.layout.profile_qualification_choose_card, null);

        final ImageView iconEnter = (ImageView) view.findViewById(R.id.icon_enter);

        final AppCompatSpinner qualSpinner = (AppCompatSpinner) view.findViewById(R.id.spinner);

        final List<String> spinnerArray = new ArrayList<>();

        spinnerArray.add(getString(R.string.select_qualification));
        spinnerArray.add(ProfileInputConstants.QUALIFICATION_TENTH_LEVEL);
        spinnerArray.add(ProfileInputConstants.QUALIFICATION_TWELFTH_LEVEL);
        spinnerArray.add(ProfileInputConstants.QUALIFICATION_GRADUATE);
        spinnerArray.add(ProfileInputConstants.QUALIFICATION_POST_GRADUATE);

        final ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_default_profile_padding_layout, spinnerArray);

        spinnerArrayAdapter.setDropDownViewResource(R.layout.spinner_item_default_profile_padding_layout_expanded);

        qualSpinner.setAdapter(spinnerArrayAdapter);

        qualSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // The spinner position itself is stored as the qualification type. For example,
                // picking the third level stores 3, and the eligibility task then skips CSV rows
                // whose column 2 is greater than 3.
                selectedIndex[0] = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        iconEnter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The spinner reports position 0 when it is first shown, so leaving the prompt
                // selected fails this check.
                if (selectedIndex[0] <= 0)
                {
                    Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.select_qualification), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    userData.getCustomer().setQualificationType(selectedIndex[0]);
                    drawNextInputCard();

                    try
                    {
                        AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Fill Profile Qualification", qualSpinner.getAdapter().getItem(selectedIndex[0]).toString());
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        });

        mainContainerLL.addView(view);
    }

    // One card serves three keys. The key chooses the labels and which customer field receives the
    // choice, and the two checkboxes act as a pair where at most one stays checked.
    private void drawStudyModeCommonCard(final String cardType)
    {
        if (mainContainerLL != null)
        {
            mainContainerLL.removeAllViews();
        }

        final View view = getLayoutInflater().inflate(R.layout.profile_study_mode_common_card, null);
        final ImageView iconEnter = (ImageView) view.findViewById(R.id.icon_enter);

        final TextView subHeadingText = (TextView) view.findViewById(R.id.card_subheading);

        final AppCompatCheckBox leftCheckbox = (AppCompatCheckBox) view.findViewById(R.id.left_checkbox);

        final AppCompatCheckBox rightCheckbox = (AppCompatCheckBox) view.findViewById(R.id.right_checkbox);

        if (cardType.equalsIgnoreCase("study_mode"))
        {
            leftCheckbox.setText(getString(R.string.coaching));
            rightCheckbox.setText(getString(R.string.self_study));
            subHeadingText.setText(getString(R.string.current_mode_of_study));
        }
        else if (cardType.equalsIgnoreCase("attempt_history"))
        {
            leftCheckbox.setText(getString(R.string.fresher));
            rightCheckbox.setText(getString(R.string.repeater));
            subHeadingText.setText(getString(R.string.attempt_history));
        }
        else if (cardType.equalsIgnoreCase("employment_status"))
        {
            leftCheckbox.setText(getString(R.string.working));
            rightCheckbox.setText(getString(R.string.not_working));
            subHeadingText.setText(getString(R.string.employment_status));
        }

        // 1 means the left option and 2 the right one. The value is written as-is to the mode of
        // study, attempt history or employment field.
        final int[] selectedIndex = {0};

        leftCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    // Checking one box unchecks the other. The other box's listener then fires
                    // with false and does nothing, so the two listeners do not loop.
                    rightCheckbox.setChecked(false);
                    leftCheckbox.setChecked(true);
                    selectedIndex[0] = 1;
                }
            }
        });

        rightCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isChecked)
                {
                    leftCheckbox.setChecked(false);
                    rightCheckbox.setChecked(true);
                    selectedIndex[0] = 2;
                }
            }
        });

        iconEnter.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Validation reads the checkboxes themselves rather than selectedIndex, so
                // unticking the only checked box blocks submission.
                if (!leftCheckbox.isChecked() && !rightCheckbox.isChecked())
                {
                    Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.tick_one_option_first), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    String analyticsString = "";

                    if (cardType.equalsIgnoreCase("study_mode"))
                    {
                        analyticsString = "Fill Profile Study Mode";
                        userData.getCustomer().setModeOfStudy(selectedIndex[0]);
                    }
                    else if (cardType.equalsIgnoreCase("attempt_history"))
                    {
                        userData.getCustomer().setExamAttempted(selectedIndex[0]);
                        analyticsString = "Fill Profile Attempt History";
                    }
                    else if (cardType.equalsIgnoreCase("employment_status"))
                    {
                        userData.getCustomer().setIsEmployed(selectedIndex[0]);
                        analyticsString = "Fill Profile Employment Status";
                    }

                    drawNextInputCard();

                    try
                    {
                        if (leftCheckbox.isChecked())
                        {
                            AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", analyticsString, leftCheckbox.getText().toString());
                        }
                        else
                        {
                            AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", analyticsString, rightCheckbox.getText().toString());
                        }
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        });

        mainContainerLL.addView(view);
    }

    // Needs an Activity as context, because it takes the window token from the focused view. Any
    // other context throws ClassCastException, which is swallowed, and nothing is hidden.
    public static void hideKeyboard(Context context)
    {
        try
        {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            //Find the currently focused view, so we can grab the correct window token from it.
            View view = ((Activity) context).getCurrentFocus();
            //If no view currently has focus, there is nothing to hide
            if (view == null)
            {
                return;
            }
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception e)
        {

        }
    }

    // Asks for coarse location when it is not yet granted, and the answer arrives in
    // onRequestPermissionsResult. Otherwise it calls selectionLocationAuto directly.
    private void locationFetch()
    {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_ACCESS_FINE_LOCATION);
        }
        else
        {
            selectionLocationAuto();
        }
    }

    // Adds EnterOTPFragment over content_container with the email and, when present and non-blank,
    // the trimmed mobile number. The flags mark an email OTP started from this card flow, and the
    // back-stack entry lets back remove the fragment.
    private void openOTPEnterScreen()
    {
        try
        {
            Bundle bundle = new Bundle();

            if (userData != null && userData.getCustomer() != null && userData.getCustomer().getContact_num() != null && !userData.getCustomer().getContact_num().trim().equalsIgnoreCase(""))
            {
                bundle.putString("mobile_number", userData.getCustomer().getContact_num().trim());
            }
            bundle.putString(IntentConstants.EMAIL_ID, userData.getCustomer().getEmail());
            bundle.putBoolean("verify_email_using_otp", true);
            bundle.putBoolean("is_from_profiling_Card", true);

            Fragment enterOTPFragment = new EnterOTPFragment();

            enterOTPFragment.setArguments(bundle);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.add(R.id.content_container, enterOTPFragment, "EnterOTPFragment");
            transaction.addToBackStack(null);
            transaction.commit();
        }
        catch (Exception e)
        {
        }
    }

    private void selectionLocationAuto()
    {
    }

    // Required by TextWatcher but unused; only afterTextChanged reacts to the digit boxes.
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
    }

    // One watcher serves all ten boxes, so the box that changed is found by checking which one has
    // focus. Typing one character into box N moves focus to box N+1. Filling the last box hides
    // the keyboard and enables verification only if every box is non-empty.
    @Override
    public void afterTextChanged(Editable s)
    {
        if (etPin1.hasFocus() && etPin1.length() == 1)
        {
            etPin1.clearFocus();
            etPin2.requestFocus();
            etPin2.setCursorVisible(true);
        }
        else if (etPin2.hasFocus() && etPin2.length() == 1)
        {
            etPin2.clearFocus();
            etPin3.requestFocus();
            etPin3.setCursorVisible(true);
        }
        else if (etPin3.hasFocus() && etPin3.length() == 1)
        {
            etPin3.clearFocus();
            etPin4.requestFocus();
            etPin4.setCursorVisible(true);
        }
        else if (etPin4.hasFocus() && etPin4.length() == 1)
        {
            etPin4.clearFocus();
            etPin5.requestFocus();
            etPin5.setCursorVisible(true);
        }
        else if (etPin5.hasFocus() && etPin5.length() == 1)
        {
            etPin5.clearFocus();
            etPin6.requestFocus();
            etPin6.setCursorVisible(true);
        }
        else if (etPin6.hasFocus() && etPin6.length() == 1)
        {
            etPin6.clearFocus();
            etPin7.requestFocus();
            etPin7.setCursorVisible(true);
        }
        else if (etPin7.hasFocus() && etPin7.length() == 1)
        {
            etPin7.clearFocus();
            etPin8.requestFocus();
            etPin8.setCursorVisible(true);
        }
        else if (etPin8.hasFocus() && etPin8.length() == 1)
        {
            etPin8.clearFocus();
            etPin9.requestFocus();
            etPin9.setCursorVisible(true);
        }
        else if (etPin9.hasFocus() && etPin9.length() == 1)
        {
            etPin9.clearFocus();
            etPin0.requestFocus();
            etPin0.setCursorVisible(true);
        }
        else if (etPin0.hasFocus() && etPin0.length() == 1)
        {
            // hideKeyboard runs before the completeness check, so the keyboard closes even when an
            // earlier box is still empty and the toast appears.
            hideKeyboard(this);

            if (etPin1.length() != 0 && etPin2.length() != 0
                    && etPin3.length() != 0 && etPin4.length() != 0 && etPin5.length() != 0 && etPin6.length() != 0 && etPin7.length() != 0
                    && etPin8.length() != 0 && etPin9.length() != 0
                    && etPin0.length() != 0)
            {
                txtVerifyPhone.setEnabled(true);
                txtVerifyPhone.setTextColor(ContextCompat.getColor(this, R.color.accentColor));
            }
            else
            {
                Toast.makeText(this, getString(R.string.code_field_blank), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Reverse-geocodes a location with English names and keeps the first address only. The result
    // joins locality and admin area with a bare comma, for example "Pune,Maharashtra", which is
    // the form the eligibility task splits on. An empty string is returned for a null location, no
    // address, a missing part or an IOException.
    public String getCityNameByLocation(Location location)
    {
        String result = "";
        if (location != null)
        {
            try
            {
                Geocoder geocoder = new Geocoder(IxsaNoApp.getCustomAppContext(), Locale.ENGLISH);
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location
                        .getLongitude(), 1);
                if (addresses != null && addresses.size() > 0)
                {
                    Address address = addresses.get(0);
                    if (address != null)
                    {
                        if (address.getLocality() != null && !address.getLocality().equalsIgnoreCase("") && address.getAdminArea() != null && !address.getAdminArea().equalsIgnoreCase(""))
                        {
                            result = address.getLocality()
                                    .concat(",")
                                    .concat(address.getAdminArea());
                        }
                    }
                }
            }
            catch (IOException ignored)
            {
            }
        }
        return result;
    }

    // Three paths: an OTP result from the phone cards, request code 100 carrying a chosen city,
    // and any other request where result code 103 also carries a city.
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the verifiedCallback result counts as success. Any other result from OTPActivity
        // falls through and leaves the phone card on screen.
        if (requestCode == otpMobileVerification && resultCode == verifiedCallback)
        {
            try
            {
                // Clearing "phone" and "phone_verify" keeps the phone cards from coming back after
                // a successful verification. The verified flag is then saved locally before the
                // next card is drawn.
                drawCardsMap.put("phone", false);
                // Cleared before drawNextInputCard so that neither phone card is drawn again in
                // this session.
                drawCardsMap.put("phone_verify", false);
                if (userData != null && userData.getCustomer() != null)
                {
                    userData.getCustomer().setTelephoneVerified(1);

                    Gson gson = new Gson();
                    String json = gson.toJson(userData);
                    UserDataWrapper.getInstance().saveProfile(json);
                }

                try
                {
                    AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Contact Verify", "Success");
                }
                catch (Exception e)
                {
                }

                drawNextInputCard();
            }
            catch (Exception e)
            {
            }
        }
        else if (requestCode == 100)
        {
            // A cancelled picker can return null data, so the city field is left untouched.
            if (data != null)
            {
                try
                {
                    data.getIntExtra("id_returned_from_dialog", 0);
                    String cityNameSelected = data.getStringExtra("string_returned_from_dialog");
                    editTxtCardInputCity.setText(cityNameSelected);
                    editTxtCardInputCity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
                catch (Exception e)
                {

                }
            }
        }
        else
        {
            try
            {
                // Reached for request code 104 from the city card. A missing data intent throws
                // inside the try and is ignored.
                if (resultCode == 103)
                {
                    String cityNameSelected = data.getStringExtra("string_returned_from_dialog");
                    editTxtCardInputCity.setText(cityNameSelected);
                    editTxtCardInputCity.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            }
            catch (Exception e)
            {

            }
        }
    }

    // Date picker dialog limited to the last 50 years up to today and opened on today. The chosen
    // date is written to dobText only after "save and next".
    private void showDOBPicker(final TextView dobText)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View layout = getLayoutInflater().inflate(R.layout.dob_picker_layout, null);
        builder.setView(layout);

        // Filled only in onDateChanged, so pressing "save and next" without moving the picker
        // leaves it empty and shows the pick-correct-date toast.
        final String[] selectedDate = {""};
        final Calendar currentDate = Calendar.getInstance();

        final AlertDialog dialog = builder.create();

        final Calendar cal = Calendar.getInstance();

        final Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -50);
        Date fiftyYearsAgo = calendar.getTime();

        DatePicker datePicker = (DatePicker) layout.findViewById(R.id.datepicker);
        TextView saveAndNext = (TextView) layout.findViewById(R.id.save_and_next);

        datePicker.setMaxDate(currentDate.getTimeInMillis());
        datePicker.setMinDate(fiftyYearsAgo.getTime());

        datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE), new DatePicker.OnDateChangedListener()
                {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth)
                    {
                        cal.set(Calendar.YEAR, year);
                        cal.set(Calendar.MONTH, month);
                        cal.set(Calendar.DATE, dayOfMonth);

                        // Formats with Locale.ENGLISH so digits and separators do not depend on
                        // the device locale.
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        selectedDate[0] = simpleDateFormat.format(cal.getTime());
                    }
                });

        saveAndNext.setOnClickListener(
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (selectedDate[0] == null || selectedDate[0].equalsIgnoreCase(""))
                        {
                            Toast.makeText(ProfilingInputCardActivity.this, getString(R.string.pick_correct_date), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            dialog.dismiss();
                            dobText.setText(selectedDate[0]);
                            dobText.setTextColor(ContextCompat.getColor(ProfilingInputCardActivity.this, R.color.primaryTextColor));
                        }
                    }
                }
        );

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialogInterface)
            {
                if (dialogInterface != null)
                {
                    dialogInterface.dismiss();
                }
            }
        });
        dialog.show();
        // Called after show(), so taps outside the dialog never close it and the user must pick a
        // date or press back.
        dialog.setCanceledOnTouchOutside(false);
    }

    // super.onBackPressed() runs first. The server save thread, refresh flag and analytics still
    // run afterwards, because finishing does not stop the current method.
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        try
        {
            // Sends the whole userData to the server in the background. No event is posted back,
            // and failures are swallowed inside the thread.
            new ProfileThread(SAVE_PROFILE_DATA).start();
            // Tells other screens, through this singleton, that profile data changed and they
            // should reload it.
            ProfileCardUpdateSingleTon.getInstance().setNeedToRefresh(true);
            if (isProfileUpdated)
            {
                IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();
                if (ixsaNoPlus.isUserPlus())
                {
                    AnalyticsEventsCommon.fireBaseAnalyticsRecordDataForPlusUser("tyariPlusSession");
                }
            }
            AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Logged In Profile Form Page", "Close Profile From", currentDrawnCardName);
        }
        catch (Exception e)
        {
        }

    }

    // Views are bound, the bus is registered and the eligibility map is created before LOAD_DATA
    // starts. The loading thread's event must find a registered subscriber, and later tasks must
    // find a map to fill.
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profiling_input_card);

        imgCloseIcon = (ImageView) findViewById(R.id.toolbar_close_im);
        txtToolBar = (TextView) findViewById(R.id.toolbar_title);

        eventBus = new EventBus();
        eventBus.register(this);

        mainContainerLL = (LinearLayout) findViewById(R.id.main_container);
        profileInfoCompltLL = (LinearLayout) findViewById(R.id.profile_done_ll);

        progressDialog = new ProgressDialog(this);

        userExamEligibilityModelMap = new TreeMap<>();

        // The first card appears only after this thread posts LOAD_DATA. Until then
        // mainContainerLL stays empty.
        new ProfileTaskThread(LOAD_DATA).start();

        imgCloseIcon.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onBackPressed();
            }
        });

        txtToolBar.setText(getString(R.string.complete_profile));

        try
        {
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Logged In Profile Form Page");
        }
        catch (Exception e)
        {
        }
    }

    // greenrobot EventBus calls methods with this name on the main thread, so all view work
    // triggered by the worker threads happens here.
    public void onEventMainThread(EventBusContext mBusContext)
    {
        if (mBusContext.getActionCode() == LOAD_DATA)
        {
            // An empty or null card map draws nothing. That happens when getInputInfoCards returns
            // no entries or the loading thread failed before posting.
            if (drawCardsMap != null && drawCardsMap.size() > 0)
            {
                drawNextInputCard();
            }
        }
        else if (mBusContext.getActionCode() == SEND_EMAIL_FOR_VERIFY_THREAD)
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
            // Only this exact errorCode value opens the OTP entry fragment. A null response, which
            // the thread sets on an exception, or any other code shows the cannot-verify toast.
            if (otpForgotPwdResponseData != null && otpForgotPwdResponseData.errorCode.equalsIgnoreCase("OT000"))
            {
                openOTPEnterScreen();
                isProfileUpdated = true;
            }
            else
            {
                Toast.makeText(this, getString(R.string.your_email_cant_verified), Toast.LENGTH_SHORT).show();
            }
        }
        else if (mBusContext.getActionCode() == CALCULATE_ELIGIBILITY)
        {
            // A non-empty map means at least one CSV row passed every filter. Otherwise the
            // container is hidden and the no-result panel offers a route to the full profile
            // screen.
            if (userExamEligibilityModelMap != null && userExamEligibilityModelMap.size() > 0)
            {
                drawEligibilityResult();
                findViewById(R.id.no_result_ll).setVisibility(View.GONE);
                if (progressDialog != null)
                {
                    progressDialog.cancel();
                }
            }
            else
            {
                if (mainContainerLL != null)
                {
                    mainContainerLL.removeAllViews();
                    mainContainerLL.setVisibility(View.GONE);
                }

                if (progressDialog != null)
                {
                    progressDialog.cancel();
                }
                findViewById(R.id.no_result_ll).setVisibility(View.VISIBLE);
                findViewById(R.id.go_to_my_test).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent = new Intent(ProfilingInputCardActivity.this, NewProfileActivity.class);
                        startActivity(intent);
                        finish();

                        try
                        {
                            AnalyticsManager.sendAnalyticsEvent(ProfilingInputCardActivity.this, "Eligibility Calc Page", "Complete Profile Now", "Complete Profile Now");
                        }
                        catch (Exception e)
                        {
                        }
                    }
                });

            }
        }
    }

    // Background worker for network calls tied to the profile. Email verification posts its
    // outcome on the bus even when the call throws, while the profile save posts nothing.
    public class ProfileThread extends Thread
    {
        public int threadType;

        public ProfileThread(int threadType)
        {
            this.threadType = threadType;
        }

        @Override
        public void run()
        {
            super.run();
            try
            {
                if (threadType == SEND_EMAIL_FOR_VERIFY_THREAD)
                {
                    // Sends the customer's email to the verification API with the flags used by
                    // this screen. The response is stored in the shared field before the event is
                    // posted, so the main-thread handler sees it.
                    otpForgotPwdResponseData = new SendToNewApi(IxsaNoApp.getCustomAppContext()).verifyUserForProfile(userData.getCustomer().getEmail(), true, 4);
                    eventBus.post(new EventBusContext(SEND_EMAIL_FOR_VERIFY_THREAD));
                }
                else if (threadType == SAVE_PROFILE_DATA)
                {
                    new SendToNewApi(ProfilingInputCardActivity.this).addEditUserProfile(6, userData);
                }

            }
            catch (Exception e)
            {
                if (threadType == SEND_EMAIL_FOR_VERIFY_THREAD)
                {
                    otpForgotPwdResponseData = null;
                    eventBus.post(new EventBusContext(SEND_EMAIL_FOR_VERIFY_THREAD));
                }
            }
        }
    }

    // Background worker for loading the profile, recording a dismissal time and calculating
    // eligibility. Only LOAD_DATA and CALCULATE_ELIGIBILITY post events, and only
    // CALCULATE_ELIGIBILITY also posts from the exception path.
    public class ProfileTaskThread extends Thread
    {
        public int actionCode;

        public ProfileTaskThread(int actionCode)
        {
            this.actionCode = actionCode;
        }

        @Override
        public void run()
        {
            super.run();
            try
            {
                if (actionCode == LOAD_DATA)
                {
                    drawCardsMap = new LinkedHashMap<>();
                    UserDataWrapper.getInstance().getProfile();

                    userData = UserProfileData.getInstance().getUserData();

                    // The server sync is attempted only when the profile, customer, contact number
                    // or email is missing, or the email is empty. It also requires a network
                    // connection, and afterwards the local profile is read again.
                    if (userData == null || userData.getCustomer() == null
                            || userData.getCustomer().getContact_num() == null
                            || userData.getCustomer().getEmail() == null || userData.getCustomer().getEmail().equals(""))
                    {
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
                        {
                            new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncUserCompleteProfile(100);
                            UserDataWrapper.getInstance().getProfile();
                            userData = UserProfileData.getInstance().getUserData();
                        }
                    }
                    // The card list is decided from the loaded userData by ProfileInputCommon. The
                    // assignment happens on this thread and is read on the UI thread only after
                    // the event below.
                    drawCardsMap = ProfileInputCommon.getInputInfoCards(userData);
                    eventBus.post(new EventBusContext(LOAD_DATA));
                }
                else if (actionCode == SAVE_DISMISSED_STATE)
                {
                    SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(ProfilingInputCardActivity.this);
                    // Stores the current time in milliseconds under profile_input_dismissed, using
                    // commit() because this already runs off the UI thread.
                    sharedPreferences.edit().putLong("profile_input_dismissed", System.currentTimeMillis()).commit();
                }
                else if (actionCode == CALCULATE_ELIGIBILITY)
                {
                    // The remote CSV is tried first. An empty result, including one caused by a
                    // download IOException, falls back to the bundled raw eligibility file.
                    List<String[]> eligibilityCard = downloadRemoteTextFileContent();

                    if (eligibilityCard == null || eligibilityCard.size() <= 0)
                    {
                        final InputStream eligibilityCardStream = getResources().openRawResource(R.raw.eligibility);
                        CSVFileReader csvFileRead = new CSVFileReader(eligibilityCardStream);
                        eligibilityCard = csvFileRead.read();
                    }

                    if (eligibilityCard != null && eligibilityCard.size() > 0)
                    {
                        // Every row must parse cleanly. A NumberFormatException or an index error
                        // leaves the loop through the outer catch. In that case the outer catch
                        // posts the CALCULATE_ELIGIBILITY event instead.
                        for (String[] exam : eligibilityCard)
                        {
                            //Qualification check before processing
                            if (Integer.parseInt(exam[2]) > userData.getCustomer().getQualificationType())
                            {
                                continue;
                            }

                            //age check before processing
                            String ageString = exam[4];
                            // Column 4 holds an inclusive "min-max" range. For example "21-30"
                            // gives 21 and 30, so a user aged 25 passes and one aged 31 is
                            // skipped.
                            int minAge = Integer.parseInt(ageString.substring(0, ageString.indexOf("-")));
                            int maxAge = Integer.parseInt(ageString.substring(ageString.indexOf("-") + 1));
                            int userAge = DateTimeHelper.getDiffYears(userData.getCustomer().getDateofbirth());

                            if (userAge < minAge || userAge > maxAge)
                            {
                                continue;
                            }

                            // Column 1 is the sort order and defaults to 1 when blank. Column 0 is
                            // the exam name and column 6 the upcoming exam name shown in each
                            // result row.
                            int sortOrder = 1;
                            if (!exam[1].equalsIgnoreCase(""))
                            {
                                sortOrder = Integer.parseInt(exam[1]);
                            }
                            // "All India" rows match every user. Any other value in column 3 must
                            // equal the user's state, ignoring case.
                            if (exam[3].equalsIgnoreCase("All India"))
                            {
                                List<UserExamEligibilityModel> userExamEligibilityModelList = new ArrayList<>();
                                if (userExamEligibilityModelMap.containsKey(Integer.parseInt(exam[7])))
                                {
                                    userExamEligibilityModelList = userExamEligibilityModelMap.get(Integer.parseInt(exam[7]));
                                }
                                UserExamEligibilityModel userExamEligibilityModel = new UserExamEligibilityModel(sortOrder, exam[0], exam[6]);
                                userExamEligibilityModelList.add(userExamEligibilityModel);

                                userExamEligibilityModelMap.put(Integer.parseInt(exam[7]), userExamEligibilityModelList);
                            }
                            else
                            {
                                String userCity = userData.getCustomer().getCity();
                                // The state is everything after the first comma of the stored
                                // city, for example "Maharashtra" from "Pune,Maharashtra". A city
                                // without a comma is compared whole.
                                String userState = userCity.substring(userCity.indexOf(",") + 1);
                                if (userState.equalsIgnoreCase(exam[3]))
                                {
                                    List<UserExamEligibilityModel> userExamEligibilityModelList = new ArrayList<>();
                                    if (userExamEligibilityModelMap.containsKey(Integer.parseInt(exam[7])))
                                    {
                                        userExamEligibilityModelList = userExamEligibilityModelMap.get(Integer.parseInt(exam[7]));
                                    }
                                    UserExamEligibilityModel userExamEligibilityModel = new UserExamEligibilityModel(sortOrder, exam[0], exam[6]);
                                    userExamEligibilityModelList.add(userExamEligibilityModel);

                                    userExamEligibilityModelMap.put(Integer.parseInt(exam[7]), userExamEligibilityModelList);
                                }
                            }
                        }
                    }
                    eventBus.post(new EventBusContext(CALCULATE_ELIGIBILITY));
                }


            }
            catch (Exception e)
            {
                if (actionCode == CALCULATE_ELIGIBILITY)
                {
                    eventBus.post(new EventBusContext(CALCULATE_ELIGIBILITY));
                }
            }

        }
    }

    // Handles backspace for the digit boxes. It moves focus back one box after 50 ms and always
    // returns false, so the focused box still deletes its own character.
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            //this is for backspace
            if (mDelPressed + 200 > System.currentTimeMillis())
            {
                return false;
            }
            mDelPressed = System.currentTimeMillis();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    // etPin1 has no earlier box, so backspace there only clears its own text.
                    if (etPin0.hasFocus())
                    {
                        etPin9.requestFocus();
                    }
                    else if (etPin9.hasFocus())
                    {
                        etPin8.requestFocus();
                    }
                    else if (etPin8.hasFocus())
                    {
                        etPin7.requestFocus();
                    }
                    else if (etPin7.hasFocus())
                    {
                        etPin6.requestFocus();
                    }
                    else if (etPin6.hasFocus())
                    {
                        etPin5.requestFocus();
                    }
                    else if (etPin5.hasFocus())
                    {
                        etPin4.requestFocus();
                    }
                    else if (etPin4.hasFocus())
                    {
                        etPin3.requestFocus();
                    }
                    else if (etPin3.hasFocus())
                    {
                        etPin2.requestFocus();
                    }
                    else if (etPin2.hasFocus())
                    {
                        etPin1.requestFocus();
                    }

                }
            }, 50);
        }
        return false;
    }

    // Downloads the eligibility CSV line by line and splits each line on every comma, with no
    // quote handling. An IOException returns whatever lines were read so far, possibly none. The
    // connection is wrapped by Firebase Performance instrumentation.
    private List<String[]> downloadRemoteTextFileContent()
    {
        List<String[]> filedata = new ArrayList<>();
        URL url = null;
        try
        {
            url = new URL("https://download.quizapp.example/static/app/files/Eligibility-Criteria.csv");
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
        }

        BufferedReader reader = null;
        try
        {
            URLConnection ucon = (URLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            InputStream is = ucon.getInputStream();
            reader = new BufferedReader(new InputStreamReader(is));
            String line;
            while ((line = reader.readLine()) != null)
            {
                filedata.add(line.split(","));
            }
            reader.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }

        return filedata;
    }

    // Lets NavigationCommon handle the item first, then sends the toolbar home button through
    // onBackPressed so the same save and analytics steps run.
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        NavigationCommon.CommonActionBarInitialize(this, item);

        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    // Only the location request is handled. A grant calls selectionLocationAuto, while a denial or
    // an empty result array shows the need-location toast.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        if (requestCode == PERMISSION_ACCESS_FINE_LOCATION)
        {
            // If request is cancelled, the result arrays are empty.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            {
                selectionLocationAuto();
            }
            else
            {
                Toast.makeText(this, getString(R.string.need_your_location), Toast.LENGTH_SHORT).show();
            }
        }
    }

    // Every caller here passes true, so this sets the message and shows the dialog. The matching
    // dismiss happens directly in onEventMainThread. A message type other than the two checked
    // gives an empty message.
    public void showHideProgressDialog(boolean isToshow, int messageType)
    {
        try
        {
            if (!isToshow && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            else
            {
                progressDialog.setCanceledOnTouchOutside(false);
                String message = "";
                if (messageType == VERIFY_EMAIL_MOBILE_PROGRESS_MSG)
                {
                    message = getString(R.string.verifying);
                }
                else if (messageType == CALCULATING_ELIGIBILITY)
                {
                    message = getString(R.string.loading);
                }
                progressDialog.setMessage(message);
                progressDialog.show();
            }

        }
        catch (Exception e)
        {

        }

    }
}
