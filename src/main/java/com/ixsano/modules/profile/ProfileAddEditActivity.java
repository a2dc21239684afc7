/*
 * Lets the user add or edit one profile section (coaching, education, employment, an exam taken,
 * or personal details) and send it to the server. onCreate reads the section code, task code and
 * entry id from the intent, or from a deep link's id segment. loadData then inflates that
 * section's layout into dynamicLyt and prefills it from the cached UserProfileData. Picker fields
 * open ProfileDialogScreenActivity or a year or date dialog, and the choices come back through
 * onActivityResult into the text fields and the selected*Id fields. Saving runs validateForm,
 * which builds userDataBeforeCall, and then SaveProfileThread. That thread posts SAVE_DATA, and
 * onEventMainThread either finishes with the section code as the result or shows an error dialog.
 */
package com.ixsano.modules.profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.textfield.TextInputLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.model.data.profile.CoachingData;
import com.ixsano.model.data.profile.CustomerInfo;
import com.ixsano.model.data.profile.EducationData;
import com.ixsano.model.data.profile.EmploymentData;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Add/edit screen for one profile section, also opened by either deep-link form with an {id}
 * segment. editType picks the section, taskType 11 prefills the form from the cached profile (the
 * personal details form always prefills from it), and
 * editTypeId picks the stored entry. Only one section layout is drawn into dynamicLyt per screen.
 */
@DeepLink({"inapp://examprep.example/profile-add/{id}", "https://examprep.example/profile-add/{id}"})
public class ProfileAddEditActivity extends CommonBaseActivity{
    // Holds the one section layout that a draw* method inflates. It must be found in onCreate
    // before loadData runs, because every draw method ends by adding its view here.
    public LinearLayout dynamicLyt;
    public EditText mobileEditText, dobEditText, permanentCityEditText, currentLocEditText;
    public EditText examNameTakenEditText, marksEditText, rankEditText, nameEditText, emailEditText;
    public TextInputLayout examNameTakenInputLyt, marksInputLyt, rankInputLyt, mobileInputLyt,  currentLocInputLyt;
    public TextInputLayout dobInputLyt, permanentCityInputLyt,emailInputLyt,nameInputLyt;
    public EditText instituteNameEditText, courseTypeEditText, fromCoachingEditText, toCoachingEditText;
    public TextInputLayout instituteNameInputLyt, courseTypeInputLyt, fromCoachingInputLyt, toCoachingInputLyt;
    public CheckBox pursuingCoachingCb;
    public EditText instituteNameEduEditText, locationEditText, startYearEducationEditText, educationEditText;
    public EditText specializationEditText, passoutEditText, percentEditText;
    public TextInputLayout instituteNameEduInputLyt, locationInputLyt, startYearEducationInputLyt, educationInputLyt;
    public TextInputLayout specializationInputLyt, passoutInputLyt, percentInputLyt;
    public CheckBox doingWithJobCb, pursuingEduCb;
    public RadioButton examClearedRb,examNotClearedRb;

    public TextInputLayout applicationDateInputLyt;
    public EditText applicationDateEditText;
    public TextInputLayout resultDateInputLyt;
    public EditText resultDateEditText;
    public TextInputLayout rollNoInputLyt;
    public EditText rollNoEditText;
    public EditText companyNameEditText,jobTitleEditText, ctcEditText, fromEmploymentEditText, toEmploymentEditText;
    public TextInputLayout companyNameInputLyt, jobTitleInputLyt, ctcInputLyt, fromEmploymentInputLyt, toEmploymentInputLyt;
    public CheckBox workingCb;
    public EditText examNameEditText;
    public TextInputLayout examNameInputLyt;
    public Button saveInfoBtn;

    // Section code that selects the layout, the validator and the analytics event: 1 coaching, 2
    // education, 3 employment, 5 exams taken, 6 personal details. It also becomes the result code
    // on a successful close.
    public int editType;
    // 11 prefills the section from the cache and labels analytics as Edit. The deep-link path sets
    // 12, which adds a connectivity check before saving. Any other value is labelled Add.
    public int taskType;

    // Key of the stored entry in the cached maps, used as String.valueOf(editTypeId); for example,
    // entry 7 is looked up under "7". New coaching, education and employment entries also receive
    // it as their own id, so deep-link opens send 0.
    public int editTypeId;
    public RadioGroup genderRg,examCleareOrNotRg;
    public RadioButton maleRb,feMaleRb;
    // Used both as the request code for the picker screen and as the EventBus action code that
    // SaveProfileThread posts and onEventMainThread switches on.
    private final int SAVE_DATA = 100;

    // 0 means nothing was picked on this screen. The validators then fall back to the id stored on
    // the cached entry.
    public  int selectedInstituteId = 0;
    // Written by the location, current-city and permanent-city pickers (21, 24, 25). Only
    // validateEducationForm reads it.
    public  int selectedLocationId = 0;
    public  int selectedEducationId = 0;
    public  int selectedCtcId = 0;
    public  int selectedSpecializationId = 0;
    // A new dialog is created on every show, and this field keeps the latest one so it can be
    // dismissed.
    public ProgressDialog progressDialog;

    // 0 until a gender button is checked or prefilled; 1 is male and 2 is female, the same mapping
    // the prefill and the radio listener use.
    public int genderCheckedId = 0;
    // Stays -1 until the user touches the radio group; an edit starts from the stored entry's
    // value. 1 is cleared and 2 not cleared, as the stored entries and the exams-taken list read it.
    public int examClearedId = -1;

    public String title;
    // Year chosen in the showDate picker, shared between showDate, the picker's change listener
    // and the OK button.
    public int value;


    // A private EventBus instance rather than the default one, so SAVE_DATA posted by
    // SaveProfileThread reaches only this activity.
    public EventBus eventBus;
    // Snapshot of the cached profile taken in onCreate. On edits, the validators copy stored dates
    // and ids from it into the payload.
    public UserData userPreviousData;

    // Payload rebuilt from scratch by validateForm on each save tap and read by SaveProfileThread.
    public UserData userDataBeforeCall;
    // Server reply from addEditUserProfile, written on the background thread. A non-null value
    // means the save succeeded.
    public UserData userDataAfterCall;

    // Cached upcoming-exams data; drawExamEnrolledLyt takes the exam name from its exam-taken map.
    public UpcomingExamsData upcomingExamsData;

    @Override
    public  void attachBaseContext(Context context) {
        // Passes the base context through LocaleHelper.onAttach before the activity is set up, so
        // resources are resolved from the context it returns.
        super.attachBaseContext(LocaleHelper.onAttach(context));
    }


    // Builds the coaching form. It binds the views, prefills them from the cached coaching entry
    // when editing, wires error-clearing watchers, the year and list pickers and the pursuing
    // checkbox, and adds the layout to dynamicLyt as the final step. If anything throws first, the
    // empty catch leaves the screen without a section.
    public void drawCoachingLyt() {
        try {
            LayoutInflater layoutInflater = this.getLayoutInflater();
            View layout = layoutInflater.inflate(R.layout.profile_coaching_layout, null);

            instituteNameInputLyt = (TextInputLayout)layout.findViewById(R.id.institute_name_til);
            courseTypeInputLyt = (TextInputLayout)layout.findViewById(R.id.course_type_til);
            fromCoachingInputLyt = (TextInputLayout)layout.findViewById(R.id.from_til);
            toCoachingInputLyt = (TextInputLayout)layout.findViewById(R.id.to_til);

            instituteNameEditText = (EditText)layout.findViewById(R.id.institute_name_et);
            courseTypeEditText = (EditText)layout.findViewById(R.id.course_type_et);
            fromCoachingEditText = (EditText)layout.findViewById(R.id.from_et);
            toCoachingEditText = (EditText)layout.findViewById(R.id.to_et);
            pursuingCoachingCb = (CheckBox)layout.findViewById(R.id.pursuing_cb);

            // Prefill runs only for taskType 11 with a cached profile. The entry is looked up
            // under editTypeId as a string key.
            if(taskType == 11 && UserProfileData.getInstance().getUserData() != null) {

                CoachingData coaching = UserProfileData.getInstance().getUserData().getCoachingData().get(String.valueOf(editTypeId));
                if(coaching.getCoachingName() != null) {
                    instituteNameEditText.setText(coaching.getCoachingName());
                }
                if(coaching.getExamName() != null) {
                    courseTypeEditText.setText(coaching.getExamName());
                }
                if(coaching.getStartYear() != null) {
                    fromCoachingEditText.setText(coaching.getStartYear());
                }
                if(coaching.getEndYear() != null) {

                    toCoachingEditText.setText(coaching.getEndYear());
                    // The pursuing checkbox's listener is attached further down, so this
                    // setChecked does not fire it. The stored "present" text stays in the field,
                    // and the field stays locked.
                    if(coaching.getEndYear().equalsIgnoreCase(this.getString(R.string.present))) {
                        toCoachingEditText.setEnabled(false);
                        pursuingCoachingCb.setChecked(true);
                    }
                }
            }

            // Non-focusable fields don't bring up the keyboard, so a tap goes to the click
            // listeners below, which open a picker instead of allowing free typing.
            fromCoachingEditText.setFocusable(false);
            instituteNameEditText.setFocusable(false);
            toCoachingEditText.setFocusable(false);
            courseTypeEditText.setFocusable(false);

            courseTypeEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clears the error only once the text does not start with a space, which is
                    // the same rule validateCoachingForm uses to reject the course type.
                    if(s.toString().length() > 0 && !s.toString().startsWith(" ")) {
                        courseTypeInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            instituteNameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        instituteNameInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            fromCoachingEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        fromCoachingInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            toCoachingEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        toCoachingInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });



            fromCoachingEditText.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The from-year picker is capped by the to-year when that is a number; -1
                    // tells showDate to cap at the current year. Example: to "2019" gives a range
                    // of 1900 to 2019, while to "present" gives 1900 to the current year.
                    int endDate = -1;
                    if(toCoachingEditText.length()  > 0 && !toCoachingEditText.getText().toString().equalsIgnoreCase(getString(R.string.present))) {
                        endDate = Integer.parseInt(toCoachingEditText.getText().toString());
                    }

                    showDate(fromCoachingEditText,1900,endDate);
                }
            });

            instituteNameEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOnClickDialogType(27);
                }
            });

            courseTypeEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOnClickDialogType(30);
                }
            });

            toCoachingEditText.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    // The to-year picker starts at the chosen from-year. Example: from "2016"
                    // gives 2016 to the current year; an empty from-field gives 1900 to the
                    // current year.
                    int startDate = 1900;
                    if(fromCoachingEditText.length()  > 0) {
                        startDate = Integer.parseInt(fromCoachingEditText.getText().toString());
                    }
                    showDate(toCoachingEditText,startDate,-1);
                }

            });

            pursuingCoachingCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Ticking fills the to-field with the "present" string and locks it. Unticking
                    // empties it, so a real year has to be picked again before validation passes.
                    if(isChecked) {
                        toCoachingEditText.setEnabled(false);
                        toCoachingEditText.setText(getString(R.string.present));
                    }
                    else {
                        toCoachingEditText.setEnabled(true);
                        toCoachingEditText.setText("");
                        toCoachingEditText.clearFocus();
                    }
                }
            });
            dynamicLyt.addView(layout);
        } catch (Exception e) {

        }
    }

    // Builds the education form in the same way as the coaching one, with seven fields. Institute,
    // location, education and specialization come from list dialogs, start and passout years from
    // the year picker, and percent is typed and range-checked as the user types.
    public void drawEducationLyt() {
        try {
            LayoutInflater layoutInflater = this.getLayoutInflater();
            View layout = layoutInflater.inflate(R.layout.profile_education_layout, null);

            instituteNameEduInputLyt = (TextInputLayout)layout.findViewById(R.id.institute_name_til);
            locationInputLyt = (TextInputLayout)layout.findViewById(R.id.location_til);
            specializationInputLyt = (TextInputLayout)layout.findViewById(R.id.specialization_til);
            passoutInputLyt = (TextInputLayout)layout.findViewById(R.id.passout_til);
            percentInputLyt = (TextInputLayout)layout.findViewById(R.id.percent_til);
            educationInputLyt = (TextInputLayout)layout.findViewById(R.id.education_til);
            startYearEducationInputLyt = (TextInputLayout)layout.findViewById(R.id.startYear_til);

            instituteNameEduEditText = (EditText)layout.findViewById(R.id.institute_name_et);
            startYearEducationEditText = (EditText)layout.findViewById(R.id.startYear_et);
            locationEditText = (EditText)layout.findViewById(R.id.location_et);
            specializationEditText = (EditText)layout.findViewById(R.id.specialization_et);
            passoutEditText = (EditText)layout.findViewById(R.id.passout_et);
            percentEditText = (EditText)layout.findViewById(R.id.percent_et);
            educationEditText = (EditText)layout.findViewById(R.id.education_et);
            pursuingEduCb = (CheckBox)layout.findViewById(R.id.pursuing_cb);

            if(taskType == 11 && UserProfileData.getInstance().getUserData() != null) {
                // The entry is read under editTypeId's string key; its getters are null-checked
                // one by one, so missing stored values leave the fields empty.
                EducationData educationData = UserProfileData.getInstance().getUserData().getEducationData().get(String.valueOf(editTypeId));
                if(educationData.getInstituteName() != null) {
                    instituteNameEduEditText.setText(educationData.getInstituteName());
                }
                if(educationData.getLocation() != null) {
                    locationEditText.setText(educationData.getLocation());
                }
                if(educationData.getStartYear() != null) {
                    startYearEducationEditText.setText(educationData.getStartYear());
                }
                if(educationData.getEducationName() != null) {
                    educationEditText.setText(educationData.getEducationName());
                }
                if(educationData.getEndYear() != null) {
                    passoutEditText.setText(educationData.getEndYear());
                    if(educationData.getEndYear().equalsIgnoreCase(this.getString(R.string.present))) {
                        passoutEditText.setEnabled(false);
                        pursuingEduCb.setChecked(true);
                    }
                }
                if(educationData.getSpecializationName() != null) {
                    specializationEditText.setText(educationData.getSpecializationName());
                }

                percentEditText.setText(String.valueOf(educationData.getPercentageMarks()));

                // Seeding the education id lets the specialization dialog (type 29) receive a
                // parent id on an edit without the education being picked again.
                selectedEducationId = educationData.getEducationId();
            }

            // All picker-backed fields are made non-focusable so taps open the dialogs. Percent
            // stays focusable because it is typed.
            passoutEditText.setFocusable(false);
            startYearEducationEditText.setFocusable(false);
            locationEditText.setFocusable(false);
            specializationEditText.setFocusable(false);
            educationEditText.setFocusable(false);
            instituteNameEduEditText.setFocusable(false);

            passoutEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        passoutInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            startYearEducationEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        startYearEducationInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            locationEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        locationInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            specializationEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        specializationInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            educationEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        educationInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            instituteNameEduEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        instituteNameEduInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            percentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Text starting with a space or a dot is skipped before parseDouble. Example:
                    // "100.5" sets the over-100 error, while "85" clears it.
                    if(s.toString().length() > 0 && !s.toString().startsWith(" ") && !s.toString().startsWith(".")) {
                        if(Double.parseDouble(s.toString()) > 100.00) {
                            percentInputLyt.setError(getString(R.string.percent_cannot_be_greater_than_100));
                        }else {
                            percentInputLyt.setError(null);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            passoutEditText.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    // Passout is bounded below by the start year. Example: start "2014" gives 2014
                    // to the current year, and an empty start field gives 1900 to the current
                    // year.
                    int endDate = 1900;
                    if(startYearEducationEditText.length()  > 0) {
                        endDate = Integer.parseInt(startYearEducationEditText.getText().toString());
                    }
                    showDate(passoutEditText,endDate,-1);
                }
            });

            startYearEducationEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int endDate = -1;
                    // The start year is capped by the passout year unless passout holds the
                    // "present" text, in which case -1 caps it at the current year.
                    if(passoutEditText.length()  > 0 && !passoutEditText.getText().toString().equalsIgnoreCase(getString(R.string.present))) {
                        endDate = Integer.parseInt(passoutEditText.getText().toString());
                    }

                    showDate(startYearEducationEditText,1900,endDate);
                }
            });




            locationEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOnClickDialogType(21);
                }
            });

            specializationEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOnClickDialogType(29);
                }
            });

            educationEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOnClickDialogType(28);
                }
            });

            instituteNameEduEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Type 26 is the education institute list. Its answer lands in
                    // instituteNameEduEditText and selectedInstituteId.
                    handleOnClickDialogType(26);
                }
            });

            // Same toggle as coaching. validateEducationForm stores "1970" as the end year
            // whenever this box is ticked.
            pursuingEduCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        passoutEditText.setEnabled(false);
                        passoutEditText.setText(getString(R.string.present));
                    }
                    else {
                        passoutEditText.setEnabled(true);
                        passoutEditText.setText("");
                        passoutEditText.clearFocus();
                    }
                }
            });
            dynamicLyt.addView(layout);
        } catch (Exception e) {

        }
    }

    // Builds the employment form. Company and job title are typed; CTC comes from dialog 23, and
    // the from and to years come from the year picker. The working checkbox locks the to-field to
    // "present".
    public void drawEmploymentLyt() {
        try {
            LayoutInflater layoutInflater = this.getLayoutInflater();
            View layout = layoutInflater.inflate(R.layout.profile_employment_layout, null);

            companyNameInputLyt = (TextInputLayout)layout.findViewById(R.id.company_name_til);
            jobTitleInputLyt = (TextInputLayout)layout.findViewById(R.id.job_title_til);
            ctcInputLyt = (TextInputLayout)layout.findViewById(R.id.ctc_til);
            fromEmploymentInputLyt = (TextInputLayout)layout.findViewById(R.id.from_til);
            toEmploymentInputLyt = (TextInputLayout)layout.findViewById(R.id.to_til);

            companyNameEditText = (EditText)layout.findViewById(R.id.company_name_et);
            jobTitleEditText = (EditText)layout.findViewById(R.id.job_title_et);
            ctcEditText = (EditText)layout.findViewById(R.id.ctc_et);
            fromEmploymentEditText = (EditText)layout.findViewById(R.id.from_et);
            toEmploymentEditText = (EditText)layout.findViewById(R.id.to_et);
            workingCb = (CheckBox)layout.findViewById(R.id.working_cb);

            if(taskType == 11 && UserProfileData.getInstance().getUserData() != null) {
                EmploymentData employmentData = UserProfileData.getInstance().getUserData().getEmployementData().get(String.valueOf(editTypeId));
                if(employmentData.getOrganization() != null) {
                    companyNameEditText.setText(employmentData.getOrganization());
                }
                if(employmentData.getDesignation() != null) {
                    jobTitleEditText.setText(employmentData.getDesignation());
                }
                if(employmentData.getCtc() != null) {
                    ctcEditText.setText(employmentData.getCtc());
                }
                if(employmentData.getStartYear() != null) {
                    fromEmploymentEditText.setText(employmentData.getStartYear());
                }
                if(employmentData.getEndYear() != null) {
                    toEmploymentEditText.setText(employmentData.getEndYear());
                    // As with the other sections, the checkbox listener is attached later, so this
                    // prefill does not clear the field.
                    if(employmentData.getEndYear().equalsIgnoreCase(this.getString(R.string.present))){
                        toEmploymentEditText.setEnabled(false);
                        workingCb.setChecked(true);
                    }
                }
            }

            fromEmploymentEditText.setFocusable(false);
            toEmploymentEditText.setFocusable(false);
            // Company and job title remain focusable for typing; only the picker fields are
            // locked.
            ctcEditText.setFocusable(false);

            jobTitleEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0 && !s.toString().startsWith(" ")) {
                        jobTitleInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            companyNameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0 && !s.toString().startsWith(" ")) {
                        companyNameInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            fromEmploymentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        fromEmploymentInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            toEmploymentEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        toEmploymentInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            // The CTC watcher clears the error as soon as the picker fills the field.
            ctcEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if(s.toString().length() > 0) {
                        ctcInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            fromEmploymentEditText.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v){
                    int endDate = -1;
                    // Same bounds rule as coaching: the to-year caps the from-year unless it reads
                    // "present".
                    if(toEmploymentEditText.length()  > 0 && !toEmploymentEditText.getText().toString().equalsIgnoreCase(getString(R.string.present))) {
                        endDate = Integer.parseInt(toEmploymentEditText.getText().toString());
                    }
                    showDate(fromEmploymentEditText,1900,endDate);
                }
            });

            toEmploymentEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int startDate = 1900;
                    if(fromEmploymentEditText.length()  > 0) {
                        startDate = Integer.parseInt(fromEmploymentEditText.getText().toString());
                    }
                    showDate(toEmploymentEditText,startDate,-1);
                }
            });

            ctcEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOnClickDialogType(23);
                }
            });

            workingCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        toEmploymentEditText.setEnabled(false);
                        toEmploymentEditText.setText(getString(R.string.present));
                    }
                    else {
                        toEmploymentEditText.setEnabled(true);
                        toEmploymentEditText.setText("");
                        toEmploymentEditText.clearFocus();
                    }
                }
            });
            dynamicLyt.addView(layout);
        } catch (Exception e) {

        }
    }

    // Builds the exams-taken form with exam name, marks and rank, plus a cleared or not-cleared
    // radio pair. On edits it prefills from the cached exam-instance entry and takes the exam's
    // name from the upcoming-exams cache.
    public void drawExamEnrolledLyt() {
        try {
            LayoutInflater layoutInflater = this.getLayoutInflater();
            View layout = layoutInflater.inflate(R.layout.profile_exam_taken_layout, null);

            examNameTakenInputLyt = (TextInputLayout)layout.findViewById(R.id.exam_name_til);
            marksInputLyt = (TextInputLayout)layout.findViewById(R.id.marks_til);
            rankInputLyt = (TextInputLayout)layout.findViewById(R.id.ranks_til);


            examNameTakenEditText = (EditText)layout.findViewById(R.id.exam_name_et);
            marksEditText = (EditText)layout.findViewById(R.id.marks_et);
            rankEditText = (EditText)layout.findViewById(R.id.ranks_et);
            examClearedRb = (RadioButton) layout.findViewById(R.id.exam_cleared_rb);
            examNotClearedRb = (RadioButton) layout.findViewById(R.id.exam_not_cleared_rb);
            examCleareOrNotRg = (RadioGroup) layout.findViewById(R.id.profile_exam_page_rg);

            ExamInstanceData examInstance = null;
            // Both the profile and its exam-instance map are checked before the lookup, so
            // examInstance stays null when either is missing and nothing is prefilled.
            if(UserProfileData.getInstance().getUserData() != null && UserProfileData.getInstance().getUserData().getExamInstanceData() != null) {
                examInstance = UserProfileData.getInstance().getUserData().getExamInstanceData().get(String.valueOf(editTypeId));
            }
            if(taskType == 11 && examInstance != null) {
                // The name comes from a different cache, the upcoming exams' exam-taken map, read
                // under the same editTypeId key.
                if(upcomingExamsData.getExamTaken().get(String.valueOf(editTypeId)).getExamInstanceName() != null) {
                    examNameTakenEditText.setText(upcomingExamsData.getExamTaken().get(String.valueOf(editTypeId)).getExamInstanceName());
                }
                // Marks and rank are converted to strings and passed through Html.fromHtml before
                // being shown.
                marksEditText.setText(Html.fromHtml(String.valueOf(examInstance.getMarks())));
                rankEditText.setText(Html.fromHtml(String.valueOf(examInstance.getRank())));
                // The stored value seeds examClearedId so an unchanged radio group still saves the
                // entry's value; 1 and 2 also select the matching button.
                examClearedId = examInstance.getExamCleared();
                if (examInstance.getExamCleared() == 1) {
                    examClearedRb.setChecked(true);
                } else if (examInstance.getExamCleared() == 2) {
                    examNotClearedRb.setChecked(true);
                }
            }

            examCleareOrNotRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // The radio listener only ever writes 1 or 2; any other checked id leaves
                    // examClearedId as it was.
                    if (checkedId == R.id.exam_cleared_rb) {
                        examClearedId = 1;
                    } else if (checkedId == R.id.exam_not_cleared_rb) {
                        examClearedId = 2;
                    }

                }
            });


            dynamicLyt.addView(layout);
        } catch (Exception e) {

        }
    }

    // Builds the personal-details form. Unlike the other sections it prefills whenever a cached
    // profile exists, whatever taskType is. Email is shown but disabled, and DOB, permanent city
    // and current location open pickers.
    public void drawPersonalInfoLyt() {

        try {
            LayoutInflater layoutInflater = this.getLayoutInflater();
            View layout = layoutInflater.inflate(R.layout.profile_personal_layout, null);

            nameInputLyt = (TextInputLayout)layout.findViewById(R.id.name_til);
            emailInputLyt = (TextInputLayout)layout.findViewById(R.id.email_til);
            mobileInputLyt = (TextInputLayout)layout.findViewById(R.id.mobile_til);
            dobInputLyt = (TextInputLayout)layout.findViewById(R.id.dob_til);
            permanentCityInputLyt = (TextInputLayout)layout.findViewById(R.id.permanent_city_til);
            currentLocInputLyt = (TextInputLayout)layout.findViewById(R.id.current_loc_til);

            nameEditText = (EditText)layout.findViewById(R.id.name_et);
            emailEditText = (EditText)layout.findViewById(R.id.email_et);
            mobileEditText = (EditText)layout.findViewById(R.id.mobile_et);
            dobEditText = (EditText)layout.findViewById(R.id.dob_et);
            permanentCityEditText = (EditText)layout.findViewById(R.id.permanent_city_et);
            currentLocEditText = (EditText)layout.findViewById(R.id.current_loc_et);
            doingWithJobCb = (CheckBox)layout.findViewById(R.id.doing_with_job_cb);

            genderRg = (RadioGroup)layout.findViewById(R.id.genderRG);
            maleRb = (RadioButton)layout.findViewById(R.id.maleRb);
            feMaleRb = (RadioButton)layout.findViewById(R.id.femaleRb);

            mobileEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {}

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Each field is filled only when its cached value is non-null and non-empty. The date
            // of birth is converted from the stored "yyyy-MM-dd" pattern to the "dd MMM, yyyy"
            // display pattern, and validatePersonalInfoForm converts it back.
            if(UserProfileData.getInstance().getUserData() != null) {
                CustomerInfo customer = UserProfileData.getInstance().getUserData().getCustomer();
                if(customer.getName() != null && !customer.getName().equalsIgnoreCase("")) {
                    nameEditText.setText(customer.getName());
                }
                if(customer.getEmail() != null && !customer.getEmail().equalsIgnoreCase("")) {
                    emailEditText.setText(customer.getEmail());
                }
                if(customer.getContact_num() != null && !customer.getContact_num().equalsIgnoreCase("")) {
                    mobileEditText.setText(customer.getContact_num());
                }
                if(customer.getDateofbirth() != null && !customer.getDateofbirth().equalsIgnoreCase("")) {
                    String formatedDate = DateTimeHelper.dateFormatter(customer.getDateofbirth(), "yyyy-MM-dd", "dd MMM, yyyy");
                    dobEditText.setText(formatedDate);
                }
                if(customer.getCity() != null && !customer.getCity().equalsIgnoreCase("")) {
                    permanentCityEditText.setText(customer.getCity());
                }

                if(customer.getCurrentCity() != null && !customer.getCurrentCity().equalsIgnoreCase("")) {
                    currentLocEditText.setText(customer.getCurrentCity());
                }
                // isWorking 1 ticks the checkbox; any other value leaves it unticked, and the
                // validator then saves 0.
                if(customer.getIsWorking() == 1) {
                    doingWithJobCb.setChecked(true);
                }

                // Gender 2 checks female and 1 checks male, and genderCheckedId is set to match.
                // Any other stored value leaves both unchecked and genderCheckedId at 0.
                if (customer.getGender() == 2) {
                    feMaleRb.setChecked(true);
                    genderCheckedId = 2;
                } else if (customer.getGender() == 1) {
                    maleRb.setChecked(true);
                    genderCheckedId = 1;
                }

            }

            nameEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The name watcher clears the error only for text without a leading space, the
                    // same rule validatePersonalInfoForm enforces.
                    if(s.toString().length() > 0 && !s.toString().startsWith(" ")) {
                        nameInputLyt.setError(null);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

            genderRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId)
                {
                    if (checkedId == R.id.maleRb)
                    {
                        genderCheckedId = 1;
                    }
                    else if (checkedId == R.id.femaleRb)
                    {
                        genderCheckedId = 2;
                    }

                }
            });

            doingWithJobCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                }
            });

            // Email cannot be edited here. The validator never writes it, so the cached email goes
            // out unchanged.
            emailEditText.setEnabled(false);
            dobEditText.setFocusable(false);
            permanentCityEditText.setFocusable(false);
            currentLocEditText.setFocusable(false);

            dobEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Date of birth uses the full calendar dialog rather than the year-only picker
                    // used by the other sections.
                    showDateDialog(dobEditText);
                }
            });

            permanentCityEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOnClickDialogType(25);
                }
            });

            currentLocEditText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleOnClickDialogType(24);
                }
            });

            dynamicLyt.addView(layout);
        } catch (Exception e) {

        }
    }

    // Opens ProfileDialogScreenActivity for a list choice. The dialog type says which list it is,
    // and the same number comes back as the result code that onActivityResult switches on.
    public void handleOnClickDialogType(int dialogType) {
        try {
            Intent intent = new Intent(ProfileAddEditActivity.this, ProfileDialogScreenActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("profile_select_dialog_type", dialogType);
            // The specialization list (29) is given the currently selected education id as its
            // parent. That id is 0 on a new entry until an education is picked.
            if(dialogType == 29) {
                intent.putExtra("specialization_parent_id",selectedEducationId);
            }
            // SAVE_DATA is only the request code. onActivityResult never checks it and routes on
            // the result code alone.
            startActivityForResult(intent, SAVE_DATA);
            overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit);
        } catch (Exception e) {

        }
    }

    // Sets the toolbar title and draws the section for editType. An editType of 4, or any code not
    // listed, draws nothing and leaves the empty title set in onCreate.
    public void loadData() {
        try {
            switch (editType) {
                case 1: {
                    setToolBarTitleForClose(getString(R.string.coaching_details));
                    drawCoachingLyt();
                    break;
                }
                case 2: {
                    setToolBarTitleForClose(getString(R.string.education));
                    drawEducationLyt();
                    break;
                }
                case 3: {
                    setToolBarTitleForClose(getString(R.string.employment));
                    drawEmploymentLyt();
                    break;
                }
                case 5: {
                    setToolBarTitleForClose(getString(R.string.exams_taken));
                    drawExamEnrolledLyt();
                    break;
                }
                case 6: {
                    setToolBarTitleForClose(getString(R.string.personal_details));
                    drawPersonalInfoLyt();
                    break;
                }
                default: {
                    break;
                }

            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Mapping of result codes: 21 location, 23 CTC, 24 current city, 25 permanent city, 26
        // education institute, 27 coaching institute, 28 education, 29 specialization, 30 course
        // type. A cancelled return has code 0 and falls to default.
        super.onActivityResult(requestCode, resultCode, data);
        // the dialog screen answers with its dialog type as the result code
        switch (resultCode) {

            case 27: {
                try {
                    // selectedInstituteId is shared with case 26. Only one of the coaching and
                    // education layouts exists on a screen, so the two never compete.
                    selectedInstituteId = data.getIntExtra("id_returned_from_dialog", 0);
                    instituteNameEditText.setText(data.getStringExtra("string_returned_from_dialog"));
                } catch (Exception e) {

                }
                break;
            }
            case 30: {
                try {
                    // The course type keeps only its text; validateCoachingForm saves the name
                    // with no id.
                    courseTypeEditText.setText(data.getStringExtra("string_returned_from_dialog"));
                } catch (Exception e) {

                }
                break;
            }
            case 26: {
                try {
                    selectedInstituteId = data.getIntExtra("id_returned_from_dialog", 0);
                    instituteNameEduEditText.setText(data.getStringExtra("string_returned_from_dialog"));
                } catch (Exception e) {

                }
                break;
            }
            case 24: {
                try {
                    // Cases 24, 21 and 25 all write selectedLocationId. Only the education
                    // validator reads it, and the personal form saves just the city text.
                    selectedLocationId = data.getIntExtra("id_returned_from_dialog", 0);
                    currentLocEditText.setText(data.getStringExtra("string_returned_from_dialog"));
                } catch (Exception e) {

                }
                break;
            }
            case 21: {
                try {
                    selectedLocationId = data.getIntExtra("id_returned_from_dialog", 0);
                    locationEditText.setText(data.getStringExtra("string_returned_from_dialog"));
                } catch (Exception e) {

                }
                break;
            }
            case 25: {
                try {
                    selectedLocationId = data.getIntExtra("id_returned_from_dialog", 0);
                    permanentCityEditText.setText(data.getStringExtra("string_returned_from_dialog"));
                } catch (Exception e) {

                }
                break;
            }
            case 28: {
                try {
                    // Changing the education here also changes the parent id that the next
                    // specialization dialog receives.
                    selectedEducationId = data.getIntExtra("id_returned_from_dialog", 0);
                    educationEditText.setText(data.getStringExtra("string_returned_from_dialog"));
                } catch (Exception e) {

                }
                break;
            }
            case 29: {
                try {
                    selectedSpecializationId = data.getIntExtra("id_returned_from_dialog", 0);
                    specializationEditText.setText(data.getStringExtra("string_returned_from_dialog"));
                } catch (Exception e) {

                }
                break;
            }
            case 23: {
                try {
                    selectedCtcId = data.getIntExtra("id_returned_from_dialog", 0);
                    ctcEditText.setText(data.getStringExtra("string_returned_from_dialog"));
                } catch (Exception e) {

                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the same slide-down exit as a successful save.
        overridePendingTransition(0, R.anim.out_to_bottom);
    }

    @Override
    public void onClick(View view) {
        try {
            // validateForm both checks the fields and builds userDataBeforeCall, so it must run
            // before saveDataAndBack. A false result leaves the field errors on screen and sends
            // nothing.
            if(view.getId() == R.id.profile_save_info_btn) {
                if(this.validateForm()) {
                    // Only deep-link opens (taskType 12) check connectivity first. Every other
                    // task type goes straight to saving.
                    if(taskType == 12) {
                        if(!NetworkCommon.IsConnected(ProfileAddEditActivity.this)) {
                            UICommon.ShowDialog(ProfileAddEditActivity.this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                            return;
                        }
                        this.saveDataAndBack();
                    }else {
                        this.saveDataAndBack();
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Sets the layout, locks portrait orientation and clears the title; loadData later
            // replaces the title with the section name.
            this.setContentView(R.layout.profile_edit_add_common_layout);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setToolBarTitle("");

            Intent intent = getIntent();
            boolean isDeepLink = intent.getBooleanExtra("is_deep_link_flag",false);
            // Deep-link path: the {id} segment picks the section by name. An unrecognised segment
            // leaves editType at 0, so loadData draws nothing.
            if(isDeepLink){

                String id = intent.getExtras().getString("id");

                if("coaching".equalsIgnoreCase(id)){
                    editType = 1;
                }
                if("education".equalsIgnoreCase(id)){
                    editType = 2;
                }
                if("employment".equalsIgnoreCase(id)){
                    editType = 3;
                }
                if("exam-taken".equalsIgnoreCase(id)){
                    editType = 5;
                }
                if("personal-info".equalsIgnoreCase(id)){
                    editType = 6;
                }
                // Deep-link opens are treated as new entries, with taskType 12 and editTypeId 0,
                // so only the personal form gets prefilled.
                taskType = 12;
                editTypeId = 0;

            }else{
                // Missing extras give -1 for both codes and 0 for the entry id.
                editType = intent.getIntExtra("profile_edit_type",-1);
                taskType = intent.getIntExtra("profile_task_type",-1);
                editTypeId = intent.getIntExtra("profile_edit_type_id",0);
            }

            dynamicLyt = (LinearLayout)findViewById(R.id.profile_edit_add_dynamicLyt);
            saveInfoBtn = (Button)findViewById(R.id.profile_save_info_btn);
            // The activity is its own click handler; onClick reacts only to the save button's id.
            saveInfoBtn.setOnClickListener(this);

            // Both caches are read before loadData, because the draw methods and later the
            // validators read these fields.
            userPreviousData = UserProfileData.getInstance().getUserData();
            upcomingExamsData = UpcomingExamsList.getInstance().getUpcomingExamsData();
            eventBus = new EventBus();
            // Registration happens before any save can start, so the SAVE_DATA post from
            // SaveProfileThread always finds this subscriber.
            eventBus.register(this);
            this.loadData();
        } catch (Exception e) {
            Toast.makeText(ProfileAddEditActivity.this, getString(R.string.unable_to_load_settings), Toast.LENGTH_LONG).show();
            DebugHandler.ReportException(ProfileAddEditActivity.this, e);
        }
    }


    // With EventBus's onEventMainThread naming, this runs on the UI thread even though
    // SaveProfileThread posts from a background thread. That is why it can dismiss the dialog and
    // finish.
    public void onEventMainThread(EventBusContext eventBusContext ) {
        try {
            switch(eventBusContext.getActionCode()) {
                case SAVE_DATA: {

                    // Closes with the section code as the result, so the education section returns
                    // setResult(2). Edits (taskType 11) close even when the reply is null. Other
                    // task types show an error and stay open so the user can try again.
                    if(userDataAfterCall != null || taskType == 11 ) {
                        Intent intent = new Intent();
                        ProfileAddEditActivity.this.setResult(editType, intent);
                        showHideProgressDialog(false);
                        finish();
                        overridePendingTransition(0, R.anim.out_to_bottom);

                    }else{
                        showHideProgressDialog(false);
                        UICommon.ShowDialog(ProfileAddEditActivity.this,getString(R.string.error),getString(R.string.unable_to_save_data));
                    }

                    break;
                }
            }
        } catch (Exception e) {

        }
    }

    // Elapsed-realtime timestamp of the last accepted save, used to debounce saveDataAndBack.
    public long btnLastClickTime = 0;

    // Starts a save. It ignores repeat taps within two seconds, shows the progress dialog, starts
    // SaveProfileThread, and then logs an analytics event for the section, labelled Edit for
    // taskType 11 and Add otherwise.
    public void saveDataAndBack() {
        try {
            // Example: a tap at 10,000 ms sets btnLastClickTime; a second tap at 11,500 ms gives a
            // difference of 1,500, which is under 2,000, so it returns without a second request.
            if (SystemClock.elapsedRealtime() - btnLastClickTime < 2000L) {
                return;
            }
            btnLastClickTime = SystemClock.elapsedRealtime();
            // The progress dialog is shown before the thread starts, so onEventMainThread always
            // has a dialog to dismiss when the reply arrives.
            showHideProgressDialog(true);
            new SaveProfileThread().start();
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("action_id", AnalyticsConstants.SaveInformation);
            // Every case builds the same map shape, with action_id SaveInformation plus a label,
            // and differs only in the section constant passed to addAnalyticsEvents. editType 4 or
            // unknown codes log nothing.
            switch(editType){

                case 6: {
                    if(taskType == 11){
                        map.put("label_id",AnalyticsConstants.Edit);
                    }else{
                        map.put("label_id",AnalyticsConstants.Add);
                    }
                    addAnalyticsEvents(map, AnalyticsConstants.PersonalDetails);
                    break;
                }
                case 5: {
                    if(taskType == 11){
                        map.put("label_id",AnalyticsConstants.Edit);
                    }else{
                        map.put("label_id",AnalyticsConstants.Add);
                    }
                    addAnalyticsEvents(map, AnalyticsConstants.ExamTaken);
                    break;
                }
                case 3: {
                    if(taskType == 11){
                        map.put("label_id",AnalyticsConstants.Edit);
                    }else{
                        map.put("label_id",AnalyticsConstants.Add);
                    }
                    addAnalyticsEvents(map, AnalyticsConstants.Employment);
                    break;
                }
                case 2: {
                    if(taskType == 11){
                        map.put("label_id",AnalyticsConstants.Edit);
                    }else{
                        map.put("label_id",AnalyticsConstants.Add);
                    }
                    addAnalyticsEvents(map, AnalyticsConstants.EducationDetails);
                    break;
                }
                case 1: {
                    if(taskType == 11){
                        map.put("label_id",AnalyticsConstants.Edit);
                    }else{
                        map.put("label_id",AnalyticsConstants.Add);
                    }
                    addAnalyticsEvents(map, AnalyticsConstants.CoachingDetails);
                    break;
                }
                default:{
                    break;

                }
            }

        } catch (Exception e) {

        }
    }


    // Sends userDataBeforeCall off the UI thread and stores the reply in userDataAfterCall before
    // posting SAVE_DATA. That order matters, because onEventMainThread reads userDataAfterCall to
    // decide between closing and showing the error.
    public class SaveProfileThread extends Thread {

        @Override
        public void run() {
            super.run();
            try {
                // The exams-taken section (editType 5) is sent to the API with section code 4;
                // every other section is sent with its own editType.
                if(editType == 5) {
                    userDataAfterCall = new SendToNewApi(ProfileAddEditActivity.this).addEditUserProfile(4,userDataBeforeCall);
                }else {

                    userDataAfterCall = new SendToNewApi(ProfileAddEditActivity.this).addEditUserProfile(editType, userDataBeforeCall);
                }
                eventBus.post(new EventBusContext(SAVE_DATA));
            } catch (Exception e) {

            }
        }
    }

    // Opens a year-only picker between startYear and endYear, where -1 for endYear means the
    // current year, and writes the chosen year into editText on OK. The start value is the field's
    // current year when it holds one, otherwise the cap.
    public void showDate(EditText editText, int startYear, int endYear) {
        try {
            if(endYear != -1) {
                value = endYear;
            }
            else {
                value = Calendar.getInstance().get(Calendar.YEAR);
            }
            // "1970" is the stored end year of an entry that is still ongoing
            if(editText.getText().toString() != null && !editText.getText().toString().equalsIgnoreCase("") && !editText.getText().toString().equalsIgnoreCase("1970")) {
                // Example: from-field "2012" with endYear 2018 gives value 2012 in a 1900 to 2018
                // range. An empty field gives value 2018, and "1970" is ignored the same way as an
                // empty field.
                value = Integer.parseInt(editText.getText().toString());
            }

            final Dialog datesDialog = new Dialog(ProfileAddEditActivity.this);

            datesDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            datesDialog.setContentView(R.layout.common_dialog_wnm);

            TextView heading = (TextView) datesDialog.findViewById(R.id.header_dynamic_cards);

            LinearLayout addLyt = (LinearLayout) datesDialog.findViewById(R.id.addLyt);

            TextView cancelBtn = (TextView) datesDialog.findViewById(R.id.cancel_btn);
            TextView okBtn = (TextView) datesDialog.findViewById(R.id.ok_btn);

            heading.setText(Html.fromHtml(getString(R.string.select_year)));
            cancelBtn.setText(Html.fromHtml(getString(R.string.cancel)));
            okBtn.setText(Html.fromHtml(getString(R.string.ok)));

            final View dateView = LayoutInflater.from(ProfileAddEditActivity.this).inflate(R.layout.number_picker, null);

            final NumberPicker np = (NumberPicker) dateView.findViewById(R.id.numberPicker1);

            addLyt.addView(dateView);

            if(endYear == -1) {
                np.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
            }
            else {
                np.setMaxValue(endYear);

            }
            np.setMinValue(startYear);
            np.setValue(value);
            // Turning off click, focus and descendant focus stops the picker's inner text box from
            // being typed into, so a year can only be chosen by scrolling. Turning off wrap stops
            // the year rolling from the cap back to the minimum.
            np.setClickable(false);
            np.setFocusable(false);
            np.setWrapSelectorWheel(false);
            np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            np.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(NumberPicker numberPicker, int i, int newVal) {
                    // value tracks the wheel as it moves. Cancel leaves the field untouched; the
                    // next open recomputes value from the field anyway.
                    value = newVal;
                }
            });
            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editText.setText(String.valueOf(value));
                    datesDialog.dismiss();
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    datesDialog.dismiss();
                }
            });
            datesDialog.show();
        } catch (Exception e) {

        }
    }

    // Shows a calendar dialog that opens on today and cannot go past the current time. The chosen
    // date is formatted as "dd/MM/yyyy" with an English locale and then passed to DateTimeHelper
    // to become the "dd MMM, yyyy" display text.
    public void showDateDialog(final EditText editText) {
        try {
            Calendar calendar =  Calendar.getInstance();
            DatePickerDialog datePicker = new DatePickerDialog(ProfileAddEditActivity.this, new DatePickerDialog.OnDateSetListener()
            {
                @Override
                public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy",Locale.ENGLISH);
                    Calendar dateObject = Calendar.getInstance();
                    // Calendar months are zero-based, so picking 5 March 2001 arrives as (2001, 2,
                    // 5) and formats to "05/03/2001".
                    dateObject.set(selectedYear,selectedMonth,selectedDay);
                    String date = sdf.format(dateObject.getTime());
                    if(!date.equalsIgnoreCase("")) {
                        String formatedDate = DateTimeHelper.dateFormatter(date,"dd/MM/yyyy","dd MMM, yyyy");
                        editText.setText(formatedDate);
                    }
                    else {
                        editText.clearFocus();
                    }
                }
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePicker.getDatePicker().setMaxDate(DateTimeHelper.getCurrentTimeMilliSeconds());
            datePicker.show();
        } catch (Exception e) {

        }

    }

    // Shows a fresh dialog that a touch outside cannot close, or hides the current one only if it
    // exists and is showing, so a hide call with no dialog does nothing.
    public void showHideProgressDialog(boolean show)
    {
        try
        {
            if (show)
            {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setMessage(this.getString(R.string.saving_information));
                this.progressDialog.setCanceledOnTouchOutside(false);
                this.progressDialog.show();
            }
            else
            {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            }

        }
        catch (Exception e)
        {

        }

        return;
    }

    // Checks all four coaching fields and sets or clears each error, so every problem shows at
    // once. Only when all pass does it build a CoachingData into userDataBeforeCall; any exception
    // returns false.
    public boolean validateCoachingForm() {
        try {

            boolean isValid = true;
            if(instituteNameEditText.getText().toString().equals("")) {
                instituteNameInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                instituteNameInputLyt.setError(null);
            }

            // The course type is also rejected when it starts with a space, matching its text
            // watcher.
            if(courseTypeEditText.getText().toString().equals("") || courseTypeEditText.getText().toString().startsWith(" ")) {
                courseTypeInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                courseTypeInputLyt.setError(null);
            }

            if(fromCoachingEditText.getText().toString().equals("")) {
                fromCoachingInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                fromCoachingInputLyt.setError(null);
            }

            if(toCoachingEditText.getText().toString().equals("")) {
                toCoachingInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                toCoachingInputLyt.setError(null);
            }

            if(isValid){
                CoachingData coaching = new CoachingData();
                // The entry's own id is editTypeId, so edits update that entry and deep-link adds
                // send 0.
                coaching.setCustomerCoachingId(editTypeId);
                coaching.setCustomerId(AccountCommon.GetCustomerId(ProfileAddEditActivity.this));
                // Edits carry the stored added and modified dates over from the cached entry.
                if(taskType == 11){
                    coaching.setDateAdded(userPreviousData.getCoachingData().get(String.valueOf(editTypeId)).getDateAdded());
                    coaching.setDateModified(userPreviousData.getCoachingData().get(String.valueOf(editTypeId)).getDateModified());
                }
                // If no institute was picked on this screen, the cached entry's coaching id is
                // kept. A new pick replaces it.
                if(selectedInstituteId == 0){
                    coaching.setCoachingId(userPreviousData.getCoachingData().get(String.valueOf(editTypeId)).getCoachingId());
                }else {
                    coaching.setCoachingId(selectedInstituteId);
                }

                coaching.setCoachingName(instituteNameEditText.getText().toString());
                coaching.setExamName(courseTypeEditText.getText().toString());
                coaching.setStartYear(fromCoachingEditText.getText().toString());

                // An ongoing coaching course is saved with "1970" as its end year instead of the
                // "present" text shown in the field. showDate treats that value as empty.
                if(this.pursuingCoachingCb.isChecked()) {
                    coaching.setEndYear("1970");
                }
                else {
                    coaching.setEndYear(toCoachingEditText.getText().toString());
                }
                userDataBeforeCall.setCoaching(coaching);
            }
            return isValid;
        } catch (Exception e) {

            return false;
        }
    }

    // Checks seven education fields with the same error-per-field pattern and the percent rules
    // below. When all pass it builds an EducationData into userDataBeforeCall, falling back to the
    // cached entry's ids for any list that was not picked on this screen.
    public boolean validateEducationForm() {
        try {

            boolean isValid = true;
            if(instituteNameEduEditText.getText().toString().equals("")) {
                instituteNameEduInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                instituteNameEduInputLyt.setError(null);
            }

            if(locationEditText.getText().toString().equals("")) {
                locationInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                locationInputLyt.setError(null);
            }

            if(educationEditText.getText().toString().equals("")) {
                educationInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                educationInputLyt.setError(null);
            }

            if(passoutEditText.getText().toString().equals("")) {
                passoutInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                passoutInputLyt.setError(null);
            }

            if(specializationEditText.getText().toString().equals("")) {
                specializationInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                specializationInputLyt.setError(null);
            }

            if(startYearEducationEditText.getText().toString().equals("")) {
                startYearEducationInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                startYearEducationInputLyt.setError(null);
            }
            // An empty percent, one starting with a space, or one starting with a dot gets the
            // empty-field error, and parseDouble is never reached. Example: "." gets the
            // empty-field error, "101" gets the over-100 error and "99.5" passes.
            if(percentEditText.getText().toString().equals("") || percentEditText.getText().toString().startsWith(" ") || percentEditText.getText().toString().startsWith(".")) {
                percentInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                if(Double.parseDouble(percentEditText.getText().toString()) > 100.00) {
                    percentInputLyt.setError(getString(R.string.percent_cannot_be_greater_than_100));
                    isValid = false;
                }else {
                    percentInputLyt.setError(null);
                }
            }
            if(isValid) {
                EducationData education = new EducationData();
                education.setCustomerEducationId(editTypeId);
                education.setCustomerId(AccountCommon.GetCustomerId(ProfileAddEditActivity.this));
                education.setInstituteName(instituteNameEduEditText.getText().toString());
                education.setLocation(locationEditText.getText().toString());
                if(taskType == 11){
                    education.setDateModified(userPreviousData.getEducationData().get(String.valueOf(editTypeId)).getDateModified());
                    education.setDateAdded(userPreviousData.getEducationData().get(String.valueOf(editTypeId)).getDateAdded());
                }
                // Each of the four picked ids (specialization, location, education, institute)
                // falls back on its own to the stored value when still 0.
                if(selectedSpecializationId == 0){
                    education.setSpecializationId(userPreviousData.getEducationData().get(String.valueOf(editTypeId)).getSpecializationId());
                }else {
                    education.setSpecializationId(selectedSpecializationId);
                }
                if(selectedLocationId == 0){
                    education.setLocationId(userPreviousData.getEducationData().get(String.valueOf(editTypeId)).getLocationId());
                }else {
                    education.setLocationId(selectedLocationId);
                }
                if(selectedEducationId == 0){
                    education.setEducationId(userPreviousData.getEducationData().get(String.valueOf(editTypeId)).getEducationId());
                }else {
                    education.setEducationId(selectedEducationId);
                }
                if(selectedInstituteId == 0){
                    education.setInstituteId(userPreviousData.getEducationData().get(String.valueOf(editTypeId)).getInstituteId());
                }else {
                    education.setInstituteId(selectedInstituteId);
                }

                // A ticked pursuing box saves "1970" as the end year, the same convention used for
                // coaching and employment.
                if(this.pursuingEduCb.isChecked()) {
                    education.setEndYear("1970");
                }
                else {
                    education.setEndYear(passoutEditText.getText().toString());
                }

                 education.setStartYear(startYearEducationEditText.getText().toString());
                education.setSpecializationName(specializationEditText.getText().toString());
                education.setEducationName(educationEditText.getText().toString());
                education.setPercentageMarks(Double.parseDouble(percentEditText.getText().toString()));

                userDataBeforeCall.setEducation(education);
            }
            return isValid;
        } catch (Exception e) {

            return true;
        }
    }

    // Checks the five employment fields. Company and job title are also rejected when they start
    // with a space, because they are typed. When all pass it builds an EmploymentData, with the
    // CTC id falling back to the cached entry's id when none was picked.
    public boolean validateEmploymentForm() {
        try {

            boolean isValid = true;
            if(companyNameEditText.getText().toString().equals("") || companyNameEditText.getText().toString().startsWith(" ")) {
                companyNameInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                companyNameInputLyt.setError(null);
            }

            if(jobTitleEditText.getText().toString().equals("") || jobTitleEditText.getText().toString().startsWith(" ")) {
                jobTitleInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                jobTitleInputLyt.setError(null);
            }

            if(ctcEditText.getText().toString().equals("")) {
                ctcInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                ctcInputLyt.setError(null);
            }

            if(fromEmploymentEditText.getText().toString().equals("")) {
                fromEmploymentInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                fromEmploymentInputLyt.setError(null);
            }

            if(toEmploymentEditText.getText().toString().equals("")) {
                toEmploymentInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                toEmploymentInputLyt.setError(null);
            }

            if(isValid){
                EmploymentData employment = new EmploymentData();
                employment.setOrganization(companyNameEditText.getText().toString());
                // editTypeId becomes the employment id, so an edit targets the same stored entry.
                employment.setEmployementId(editTypeId);
                employment.setDesignation(jobTitleEditText.getText().toString());
                if(taskType == 11){
                    employment.setDateModified(userPreviousData.getEmployementData().get(String.valueOf(editTypeId)).getDateModified());
                    employment.setDateAdded(userPreviousData.getEmployementData().get(String.valueOf(editTypeId)).getDateAdded());
                }
                if(selectedCtcId == 0){
                    employment.setCtcId(userPreviousData.getEmployementData().get(String.valueOf(editTypeId)).getCtcId());
                }else {
                    employment.setCtcId(selectedCtcId);
                }
                employment.setCustomerId(AccountCommon.GetCustomerId(ProfileAddEditActivity.this));
                employment.setCtc(ctcEditText.getText().toString());
                 employment.setStartYear(fromEmploymentEditText.getText().toString());

                // A ticked working box saves "1970" as the end year.
                if(this.workingCb.isChecked()) {
                    employment.setEndYear("1970");
                }
                else {
                    employment.setEndYear(toEmploymentEditText.getText().toString());
                }

                userDataBeforeCall.setEmployement(employment);
            }
            return isValid;
        } catch (Exception e) {

            return true;
        }
    }

    // Requires exam name, rank and marks. The rank must parse as an int and the marks as a double;
    // otherwise the parse throws and the catch returns false without setting a field error.
    public boolean validateExamsTakenForm() {
        try {

            boolean isValid = true;
            if(examNameTakenEditText.getText().toString().equals("")) {
                examNameTakenInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                examNameTakenInputLyt.setError(null);
            }

            if(rankEditText.getText().toString().equals("")) {
                rankInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                rankInputLyt.setError(null);
            }

            if(marksEditText.getText().toString().equals("")) {
                marksInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                marksInputLyt.setError(null);
            }

            if(isValid){
                ExamInstanceData examTaken = new ExamInstanceData();
                // Edits carry over the stored instance id, dates, roll number and cutoff flag,
                // none of which appear on the form.
                if(taskType == 11){
                    examTaken.setExamInstanceId(userPreviousData.getExamInstanceData().get(String.valueOf(editTypeId)).getExamInstanceId());
                    examTaken.setDateModified(userPreviousData.getExamInstanceData().get(String.valueOf(editTypeId)).getDateModified());
                    examTaken.setDateAdded(userPreviousData.getExamInstanceData().get(String.valueOf(editTypeId)).getDateAdded());
                    examTaken.setRollNumber(userPreviousData.getExamInstanceData().get(String.valueOf(editTypeId)).getRollNumber());
                    examTaken.setCuttoffCleared(userPreviousData.getExamInstanceData().get(String.valueOf(editTypeId)).getCuttoffCleared());
                }
                examTaken.setCustomerId(AccountCommon.GetCustomerId(ProfileAddEditActivity.this));
                // examClearedId is saved as it stands, whether it was seeded from the entry or set
                // by the radio group.
                examTaken.setExamCleared(examClearedId);
                examTaken.setRank(Integer.parseInt(rankEditText.getText().toString()));
                examTaken.setMarks(Double.parseDouble(marksEditText.getText().toString()));
                userDataBeforeCall.setExamInstance(examTaken);
            }
            return isValid;
        } catch (Exception e) {


            return false;
        }
    }

    // Replaces userDataBeforeCall with a new UserData on every call, so a section built by an
    // earlier failed attempt is not sent. It then runs the validator for editType; unknown codes
    // return false.
    public boolean validateForm() {
        try {

            boolean isValid = false;
            userDataBeforeCall = new UserData();

            switch(editType){

                case 6: {
                    isValid = validatePersonalInfoForm();
                    break;
                }
                case 5: {
                    isValid = validateExamsTakenForm();
                    break;
                }
                case 4: {
                    isValid = validateExamEnrolledForm();
                    break;
                }
                case 3: {
                    isValid = validateEmploymentForm();
                    break;
                }
                case 2: {
                    isValid = validateEducationForm();
                    break;
                }
                case 1: {
                    isValid = validateCoachingForm();
                    break;
                }
                default: {

                    break;
                }
            }
            return isValid;
        } catch (Exception e) {

            return false;
        }
    }

    // Checks four fields and sets or clears their errors. Unlike the other validators it builds
    // nothing into userDataBeforeCall.
    public boolean validateExamEnrolledForm() {
        try {

            boolean isValid = true;
            if(examNameEditText.getText().toString().equals("")) {
                examNameInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                examNameInputLyt.setError(null);
            }

            if(rollNoEditText.getText().toString().equals("")) {
                rollNoInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                rollNoInputLyt.setError(null);
            }

            if(applicationDateEditText.getText().toString().equals("")) {
                applicationDateInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                applicationDateInputLyt.setError(null);
            }

            if(resultDateEditText.getText().toString().equals("")) {
                resultDateInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                resultDateInputLyt.setError(null);
            }

            return isValid;
        } catch (Exception e) {


            return true;
        }    }

    // Only the name is required, and it must not start with a space. When it passes, the cached
    // customer record becomes the base and the form's editable values are written onto it.
    public boolean validatePersonalInfoForm() {
        try {

            boolean isValid = false;
            if(nameEditText.getText().toString().equals("") || nameEditText.getText().toString().startsWith(" ")) {
                nameInputLyt.setError(getString(R.string.this_field_cannot_be_empty));
                isValid = false;
            } else {
                nameInputLyt.setError(null);
                isValid = true;
            }

            if(isValid){
                // Starting from the cached customer means fields the form does not edit, such as
                // email, go out with their cached values.
                userDataBeforeCall.setCustomer(userPreviousData.getCustomer());
                userDataBeforeCall.getCustomer().setName(nameEditText.getText().toString());

                if(this.doingWithJobCb.isChecked()){
                    userDataBeforeCall.getCustomer().setIsWorking(1);
                }
                else {
                    userDataBeforeCall.getCustomer().setIsWorking(0);
                }

                userDataBeforeCall.getCustomer().setCurrentCity(currentLocEditText.getText().toString());
                userDataBeforeCall.getCustomer().setCity(permanentCityEditText.getText().toString());

                userDataBeforeCall.getCustomer().setContact_num(mobileEditText.getText().toString());

                // An empty DOB field leaves the cached date as it was; otherwise the display
                // pattern is converted back to the stored "yyyy-MM-dd" pattern.
                if(!dobEditText.getText().toString().equalsIgnoreCase("")) {
                    String formattedDate = DateTimeHelper.dateFormatter(dobEditText.getText().toString(), "dd MMM, yyyy", "yyyy-MM-dd");
                    userDataBeforeCall.getCustomer().setDateofbirth(formattedDate);
                }

                // genderCheckedId is 0 when neither button was prefilled or checked, and 0 is what
                // gets saved.
                userDataBeforeCall.getCustomer().setGender(genderCheckedId);
            }

            return isValid;
        } catch (Exception e) {

            return true;
        }
    }



}
