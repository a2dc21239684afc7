/*
 * Shows one section of the user's profile as a list of cards. The section is picked by a view type
 * from 1 to 5 (coaching, education, employment, exams enrolled, exams taken), which comes from an
 * intent extra or a deep-link path segment. Each draw method reads the shared profile and
 * upcoming-exam singletons, inflates one common card layout per map entry, hides the lines that
 * section does not use, and wires the card's edit icon. Edit and add taps open another screen for
 * a result; onActivityResult re-reads the profile and redraws the affected section after clearing
 * it. Roll numbers of enrolled exams are edited in place through a dialog and sent on a background
 * ProfileThread, and leaving the screen returns the view type as the result code.
 */
package com.ixsano.modules.profile;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.model.data.profile.CoachingData;
import com.ixsano.model.data.profile.EducationData;
import com.ixsano.model.data.profile.EmploymentData;
import com.ixsano.model.data.profile.ExamInstanceData;
import com.ixsano.model.data.profile.UserData;
import com.ixsano.model.data.profile.UserProfileData;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsData;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.upcomingexams.UpcomingExamActivity;
import com.ixsano.modules.upcomingexams.UpcomingExamCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.ui.charts.CustomScrollView;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.LocaleHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * Either URI form opens this screen. The {id} segment reaches onCreate as the "id" extra and must
 * match one of the five section names tested there; any other value leaves viewType at 0, so no
 * section is drawn.
 */
@DeepLink({"inapp://exams.example/profile-view-all/{id}","https://exams.example/profile-view-all/{id}"})
public class ProfileViewAllActivity extends CommonBaseActivity {

    // Only dynamicLyt is filled by the draw methods. Cards are appended in the iteration order of
    // the map being drawn, so every redraw must clear it first or cards would appear twice.
    public LinearLayout dynamicLyt, educationLyt, employmentLyt;
    public CustomScrollView scrollView;
    // Profile read from the UserProfileData singleton in onCreate and read again in
    // onActivityResult before any redraw, so cards always reflect the latest saved state.
    public UserData userData;
    // Section on screen: 1 coaching, 2 education, 3 employment, 4 exams enrolled, 5 exams taken.
    // It is also the result code handed back on back press and when the enrolled list has nothing
    // to show.
    public int viewType;
    // Upcoming-exam data read once in onCreate. drawExamEnrolledLyt looks up each enrolled exam's
    // name and important dates here by the same key used in the profile's exam-instance map.
    public UpcomingExamsData upcomingExamsData;
    public FloatingActionButton fab;
    // Request body built by ProfileThread for a roll-number save; it is assigned on that
    // background thread.
    private UserData userDataBeforeCall;
    // Request code for the upcoming-exam screen. It is kept apart from the edit types 1 to 5 that
    // handleButtonClick passes as request codes.
    private static final int CHANGE_FROM_UPCOMING = 21;
    // Thread type that makes ProfileThread.run send a roll-number update; run acts on no other
    // type.
    private static final int UPDATE_ROLL_NO = 16;

    @Override
    public void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity attaches, so resources
        // and strings resolve against the context that helper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // Draws one card per coaching entry. Pass true to clear dynamicLyt first when redrawing after
    // an edit; onCreate passes false because the container starts empty.
    public void drawCoachingLyt(boolean removeAllView) {
        try {
            if (removeAllView) {
                dynamicLyt.removeAllViews();
            }
            // A null or empty coaching map draws nothing and leaves the container as it was, or
            // empty if it was just cleared.
            if (userData.getCoachingData() != null && userData.getCoachingData().size() > 0) {
                for (final Map.Entry<String, CoachingData> entry : userData.getCoachingData().entrySet()) {

                    View v = getLayoutInflater().inflate(R.layout.profile_page_card_item_lyt_common, null);
                    TextView topLineLeft = (TextView) v.findViewById(R.id.topLineLeft);
                    TextView topLineRight = (TextView) v.findViewById(R.id.topLineRight);
                    TextView secondLineLeft = (TextView) v.findViewById(R.id.secondLineLeft);
                    TextView secondLineRight = (TextView) v.findViewById(R.id.secondLineRight);
                    TextView thirdLineLeft = (TextView) v.findViewById(R.id.thirdLineLeft);
                    TextView thirdLineRightBlue = (TextView) v.findViewById(R.id.thirdLineRightBlue);
                    TextView thirdLineRightTag = (TextView) v.findViewById(R.id.thirdLineRightTag);
                    TextView fourthLineLeftGreen = (TextView) v.findViewById(R.id.fourthLineLeftGreen);
                    TextView fourthLineLeftRed = (TextView) v.findViewById(R.id.fourthLineLeftRed);
                    TextView fourthLineRightBlue = (TextView) v.findViewById(R.id.fourthLineRightBlue);
                    ImageView editIcon = (ImageView) v.findViewById(R.id.editIconProfile);
                    // The common card has ten text slots; coaching uses only the top-left,
                    // second-left and third-left lines plus the optional blue tag, so the rest are
                    // hidden.
                    topLineRight.setVisibility(View.GONE);
                    thirdLineRightTag.setVisibility(View.GONE);
                    fourthLineLeftRed.setVisibility(View.GONE);
                    secondLineRight.setVisibility(View.GONE);
                    fourthLineLeftGreen.setVisibility(View.GONE);
                    fourthLineRightBlue.setVisibility(View.GONE);
                    topLineLeft.setText(Html.fromHtml(entry.getValue().getCoachingName()));
                    secondLineLeft.setText(Html.fromHtml(entry.getValue().getExamName()));
                    // Shows the period as start and end year joined by a hyphen, e.g. a start of
                    // 2018 and an end of 2019 give "2018-2019".
                    thirdLineLeft.setText(Html.fromHtml(entry.getValue().getStartYear() + "-" + entry.getValue().getEndYear()));
                    // The blue "doing with job" tag depends on the customer-level working flag,
                    // not on the entry, so when the flag is 1 every coaching card shows it.
                    if (userData.getCustomer().getIsWorking() == 1) {
                        thirdLineRightBlue.setVisibility(View.VISIBLE);
                        thirdLineRightBlue.setText(Html.fromHtml(getString(R.string.doing_with_job)));
                    } else {
                        thirdLineRightBlue.setVisibility(View.GONE);
                    }
                    editIcon.setId(v.getId());
                    editIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The map key is parsed as the id of the entry to edit, so coaching
                            // keys must be decimal integer strings. Task type 11 is the value
                            // every edit icon sends, and edit type 1 comes back as the request
                            // code.
                            handleButtonClick(11, 1, Integer.parseInt(entry.getKey()));
                            HashMap<String, String> para_map = new HashMap<>();
                            para_map.put("action_id", AnalyticsConstants.CoachingDetails);
                            para_map.put("label_id", AnalyticsConstants.Edit + " | " + entry.getValue().getCoachingName());
                            ProfileViewAllActivity.this.addAnalyticsEvents(para_map, AnalyticsConstants.CoachingDetails);
                        }
                    });
                    // Each card is added only after all its listeners are wired, so a failure
                    // partway through one entry leaves that card out.
                    dynamicLyt.addView(v);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * This method sets the data of education section details into views
     *
     * @param removeAllView boolean
     */
    public void drawEducationDetailLyt(boolean removeAllView) {
        try {
            if (removeAllView) {
                dynamicLyt.removeAllViews();
            }
            if (userData.getEducationData() != null && userData.getEducationData().size() > 0) {
                for (final Map.Entry<String, EducationData> entry : userData.getEducationData().entrySet()) {
                    View v = getLayoutInflater().inflate(R.layout.profile_page_card_item_lyt_common, null);
                    TextView topLineLeft = (TextView) v.findViewById(R.id.topLineLeft);
                    TextView topLineRight = (TextView) v.findViewById(R.id.topLineRight);
                    TextView secondLineLeft = (TextView) v.findViewById(R.id.secondLineLeft);
                    TextView secondLineRight = (TextView) v.findViewById(R.id.secondLineRight);
                    TextView thirdLineLeft = (TextView) v.findViewById(R.id.thirdLineLeft);
                    TextView thirdLineRightBlue = (TextView) v.findViewById(R.id.thirdLineRightBlue);
                    TextView thirdLineRightTag = (TextView) v.findViewById(R.id.thirdLineRightTag);
                    TextView fourthLineLeftGreen = (TextView) v.findViewById(R.id.fourthLineLeftGreen);
                    TextView fourthLineLeftRed = (TextView) v.findViewById(R.id.fourthLineLeftRed);
                    TextView fourthLineRightBlue = (TextView) v.findViewById(R.id.fourthLineRightBlue);
                    ImageView editIcon = (ImageView) v.findViewById(R.id.editIconProfile);
                    topLineRight.setVisibility(View.GONE);
                    secondLineRight.setVisibility(View.GONE);
                    // When percentage marks are present, the value is shown in the tag slot.
                    // Otherwise the blue slot shows an underlined prompt instead, so only one of
                    // the two right-hand slots is ever visible.
                    if (String.valueOf(entry.getValue().getPercentageMarks()).length() > 0) {
                        thirdLineRightBlue.setVisibility(View.GONE);
                        thirdLineRightTag.setVisibility(View.VISIBLE);
                        thirdLineRightTag.setText(Html.fromHtml(String.valueOf(entry.getValue().getPercentageMarks())));
                    } else {
                        thirdLineRightTag.setVisibility(View.GONE);
                        thirdLineRightBlue.setVisibility(View.VISIBLE);
                        thirdLineRightBlue.setText(Html.fromHtml(getString(R.string.add_cgpa)));
                        // OR-ing the underline flag onto the existing paint flags keeps
                        // anti-aliasing and any other flags the layout already set.
                        thirdLineRightBlue.setPaintFlags(thirdLineRightBlue.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    }
                    fourthLineLeftGreen.setVisibility(View.GONE);
                    fourthLineLeftRed.setVisibility(View.GONE);
                    fourthLineRightBlue.setVisibility(View.GONE);
                    topLineLeft.setText(Html.fromHtml(entry.getValue().getInstituteName()));
                    secondLineLeft.setText(Html.fromHtml(entry.getValue().getEducationName()));
                    // Education cards show only the end year on the third line, unlike coaching
                    // cards, which show a start-end range.
                    thirdLineLeft.setText(Html.fromHtml(entry.getValue().getEndYear()));
                    editIcon.setId(v.getId());
                    thirdLineRightBlue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });

                    editIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Edit type 2 opens the education editor for the entry whose id is the
                            // parsed map key, and it doubles as the request code seen in
                            // onActivityResult.
                            handleButtonClick(11, 2, Integer.parseInt(entry.getKey()));
                            HashMap<String, String> para_map = new HashMap<>();
                            para_map.put("action_id", AnalyticsConstants.EducationDetails);
                            para_map.put("label_id", AnalyticsConstants.Edit + " | " + entry.getValue().getEducationName());
                            ProfileViewAllActivity.this.addAnalyticsEvents(para_map, AnalyticsConstants.EducationDetails);
                        }
                    });

                    dynamicLyt.addView(v);
                }
            }
        } catch (Exception e) {
        }
    }

    public void drawEmployementLyt(boolean removeAllview) {
        try {
            if (removeAllview) {
                dynamicLyt.removeAllViews();
            }
            if (userData.getEmployementData() != null && userData.getEmployementData().size() > 0) {
                for (final Map.Entry<String, EmploymentData> entry : userData.getEmployementData().entrySet()) {
                    View v = getLayoutInflater().inflate(R.layout.profile_page_card_item_lyt_common, null);
                    TextView topLineLeft = (TextView) v.findViewById(R.id.topLineLeft);
                    TextView topLineRight = (TextView) v.findViewById(R.id.topLineRight);
                    TextView secondLineLeft = (TextView) v.findViewById(R.id.secondLineLeft);
                    TextView secondLineRight = (TextView) v.findViewById(R.id.secondLineRight);
                    TextView thirdLineLeft = (TextView) v.findViewById(R.id.thirdLineLeft);
                    TextView thirdLineRightBlue = (TextView) v.findViewById(R.id.thirdLineRightBlue);
                    TextView thirdLineRightTag = (TextView) v.findViewById(R.id.thirdLineRightTag);
                    TextView fourthLineLeftGreen = (TextView) v.findViewById(R.id.fourthLineLeftGreen);
                    TextView fourthLineLeftRed = (TextView) v.findViewById(R.id.fourthLineLeftRed);
                    TextView fourthLineRightBlue = (TextView) v.findViewById(R.id.fourthLineRightBlue);
                    ImageView editIcon = (ImageView) v.findViewById(R.id.editIconProfile);
                    // Employment uses the top-right slot for the period and the third-left line
                    // for CTC; every right-hand tag and fourth-line slot stays hidden.
                    thirdLineRightBlue.setVisibility(View.GONE);
                    thirdLineRightTag.setVisibility(View.GONE);
                    fourthLineLeftRed.setVisibility(View.GONE);
                    secondLineRight.setVisibility(View.GONE);
                    fourthLineLeftGreen.setVisibility(View.GONE);
                    fourthLineRightBlue.setVisibility(View.GONE);
                    topLineLeft.setText(Html.fromHtml(entry.getValue().getOrganization()));
                    // An end year of 1970 marks the current employment
                    if (entry.getValue().getEndYear().equalsIgnoreCase("1970")) {
                        topLineRight.setText(Html.fromHtml(getString(R.string.present)));
                    } else {
                        // For a finished job, the period reads as start-end years, e.g.
                        // "2016-2019"; the other branch shows the "present" string instead.
                        topLineRight.setText(Html.fromHtml(entry.getValue().getStartYear() + "-" + entry.getValue().getEndYear()));
                    }
                    secondLineLeft.setText(Html.fromHtml(entry.getValue().getDesignation()));
                    // CTC is set as plain text, so unlike the other lines any markup in it is
                    // shown literally.
                    thirdLineLeft.setText(entry.getValue().getCtc());
                    editIcon.setId(v.getId());

                    editIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Edit type 3 opens the employment editor for this entry; keys must
                            // parse as integers.
                            handleButtonClick(11, 3, Integer.parseInt(entry.getKey()));
                            HashMap<String, String> para_map = new HashMap<>();
                            para_map.put("action_id", AnalyticsConstants.Employment);
                            para_map.put("label_id", AnalyticsConstants.Edit + " | " + entry.getValue().getOrganization());
                            ProfileViewAllActivity.this.addAnalyticsEvents(para_map, AnalyticsConstants.Employment);
                        }
                    });
                    dynamicLyt.addView(v);
                }
            }
        } catch (Exception e) {
        }
    }

    // Draws one card per enrolled exam that also exists in the upcoming-exam data. The card gets
    // the exam name, its current or next important date and the roll number. If no card is drawn,
    // the screen returns viewType as its result and closes.
    public void drawExamEnrolledLyt(boolean removeAllView) {
        try {
            if (removeAllView) {
                dynamicLyt.removeAllViews();
            }
            // Set to 1 once any card is added; it decides after the loop whether the screen
            // closes.
            int flag = 0;
            if (userData.getExamInstanceData() != null && userData.getExamInstanceData().size() > 0) {
                for (final Map.Entry<String, ExamInstanceData> entry : userData.getExamInstanceData().entrySet()) {
                    // Enrolled exams with no matching key in the upcoming-exam map are skipped
                    // entirely, so the profile can hold more enrolled exams than cards are drawn
                    // for.
                    if (upcomingExamsData.getUpcomingExams().get(entry.getKey()) != null) {
                        View v = getLayoutInflater().inflate(R.layout.profile_page_card_item_lyt_common, null);
                        TextView topLineLeft = (TextView) v.findViewById(R.id.topLineLeft);
                        TextView topLineRight = (TextView) v.findViewById(R.id.topLineRight);
                        TextView secondLineLeft = (TextView) v.findViewById(R.id.secondLineLeft);
                        TextView secondLineRight = (TextView) v.findViewById(R.id.secondLineRight);
                        TextView thirdLineLeft = (TextView) v.findViewById(R.id.thirdLineLeft);
                        TextView thirdLineRightBlue = (TextView) v.findViewById(R.id.thirdLineRightBlue);
                        TextView thirdLineRightTag = (TextView) v.findViewById(R.id.thirdLineRightTag);
                        TextView fourthLineLeftGreen = (TextView) v.findViewById(R.id.fourthLineLeftGreen);
                        TextView fourthLineLeftRed = (TextView) v.findViewById(R.id.fourthLineLeftRed);
                        TextView fourthLineRightBlue = (TextView) v.findViewById(R.id.fourthLineRightBlue);
                        ImageView editIcon = (ImageView) v.findViewById(R.id.editIconProfile);
                        topLineRight.setVisibility(View.GONE);
                        thirdLineRightBlue.setVisibility(View.GONE);
                        thirdLineRightTag.setVisibility(View.GONE);
                        fourthLineLeftRed.setVisibility(View.GONE);
                        secondLineRight.setVisibility(View.GONE);
                        if (upcomingExamsData.getUpcomingExams() != null && upcomingExamsData.getUpcomingExams().size() > 0) {
                            if ((upcomingExamsData.getUpcomingExams().get(entry.getKey()) != null) && (upcomingExamsData.getUpcomingExams().get(entry.getKey()).getExamInstanceName() != null)) {
                                topLineLeft.setText(Html.fromHtml(upcomingExamsData.getUpcomingExams().get(entry.getKey()).getExamInstanceName()));
                            }
                        }
                        fourthLineLeftGreen.setVisibility(View.GONE);
                        fourthLineRightBlue.setVisibility(View.GONE);
                        thirdLineLeft.setVisibility(View.GONE);
                        String examDateTypeTxt = "";
                        String mExamDateTypeValue;
                        int mFlag = 1;
                        int mExamDateTypeId = 0;
                        SimpleDateFormat dateFormat;
                        Date current_date;
                        // The parse pattern must match both DateTimeHelper.getCurrentDateTime and
                        // the important-date strings. A string that fails to parse throws
                        // ParseException, which ends the whole draw in the catch and keeps only
                        // the cards already added.
                        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                        String currentDate;
                        currentDate = DateTimeHelper.getCurrentDateTime();
                        current_date = dateFormat.parse(currentDate);
                        // Defaults used when no important date has a value: the type id stays 0
                        // and the shown date is now.
                        mExamDateTypeValue = currentDate;
                        if (upcomingExamsData.getUpcomingExams() != null && upcomingExamsData.getUpcomingExams().size() > 0) {
                            // Keys are copied into a TreeSet of strings, so they are visited in
                            // string order; "10" comes before "2", which matters because the
                            // choice below depends on visiting order.
                            for (String key : new TreeSet<>(upcomingExamsData.getUpcomingExams().get(String.valueOf(entry.getKey())).getImportantDates().keySet())) {
                                String value = upcomingExamsData.getUpcomingExams().get((String.valueOf(entry.getKey()))).getImportantDates().get(key).getStartDateType();
                                if (value != null && !value.isEmpty()) {
                                    Date date = dateFormat.parse(value);
                                    int result = current_date.compareTo(date);
                                    // A date at or before now replaces the current pick only if
                                    // its numeric key is larger. For example, keys "1" (past) then
                                    // "3" (past) end with type 3.
                                    if (result >= 0) {
                                        int examDateTypeId = Integer.valueOf(key);
                                        if (examDateTypeId > mExamDateTypeId) {
                                            mExamDateTypeId = examDateTypeId;
                                            mExamDateTypeValue = value;
                                        }
                                    } else {
                                        // The first future date in visiting order is taken once,
                                        // whatever its key, and mFlag stops later future dates
                                        // from replacing it. A later past date with a larger key
                                        // can still override it: "1" future then "2" past ends
                                        // with type 2.
                                        if (mFlag == 1) {
                                            mExamDateTypeId = Integer.valueOf(key);
                                            mExamDateTypeValue = value;
                                            mFlag = 0;
                                        }
                                    }
                                }
                                // The label is recomputed on every pass, so only the name for the
                                // final pick matters.
                                examDateTypeTxt = UpcomingExamCommon.setExamDateTypeName(mExamDateTypeId);
                            }
                            secondLineLeft.setVisibility(View.VISIBLE);
                            // The type name appears as a coloured label, followed by the picked
                            // date reformatted from the yyyy-MM-dd HH:mm:ss pattern to dd MMM,
                            // yyyy.
                            secondLineLeft.setText(Html.fromHtml("<font color='#000000'>" + examDateTypeTxt + ":</font> " + DateTimeHelper.dateFormatter(mExamDateTypeValue, "yyyy-MM-dd HH:mm:ss", "dd MMM, yyyy")));
                        } else {
                            secondLineLeft.setVisibility(View.GONE);
                        }
                        // Null and empty roll numbers both hide the line; the dialog can show it
                        // again later without a redraw.
                        if (entry.getValue().getRollNumber() != null && !entry.getValue().getRollNumber().equalsIgnoreCase("")) {
                            thirdLineLeft.setVisibility(View.VISIBLE);
                            thirdLineLeft.setText(Html.fromHtml("<font color='#000000'>" + getString(R.string.roll_no) + ":</font> " + entry.getValue().getRollNumber()));
                        } else {
                            thirdLineLeft.setVisibility(View.GONE);
                        }
                        editIcon.setId(v.getId());
                        editIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Unlike the other sections, editing here opens the in-place
                                // roll-number dialog, not the add/edit screen. The third-line view
                                // is passed so the dialog can update this card directly.
                                showRollNoDialog(entry.getKey(), thirdLineLeft);

                                HashMap<String, String> para_map = new HashMap<>();
                                para_map.put("action_id", AnalyticsConstants.ExamEnrolled);
                                para_map.put("label_id", AnalyticsConstants.Edit + " | " + upcomingExamsData.getUpcomingExams().get(entry.getKey()).getExamInstanceName());
                                ProfileViewAllActivity.this.addAnalyticsEvents(para_map, AnalyticsConstants.ExamEnrolled);
                            }
                        });
                        dynamicLyt.addView(v);
                        flag = 1;
                    }
                }
            }

            // No enrolled exam matched the upcoming-exam data. The screen closes with viewType as
            // its result code, the same code a back press returns.
            if (flag == 0) {
                Intent in = new Intent();
                setResult(viewType, in);
                finish();
            }
        } catch (Exception e) {
        }
    }

    // Background worker for profile saves. Only the (type, key, rollNo) constructor supplies what
    // run needs for a roll-number update.
    public class ProfileThread extends Thread {
        public int threadType;
        public String key;
        public String rollNo;
        public String path;

        public ProfileThread(int threadType) {
            this.threadType = threadType;
        }

        public ProfileThread(int threadType, String path) {
            this.threadType = threadType;
            this.path = path;
        }

        public ProfileThread(int threadType, String key, String rollNo) {
            this.threadType = threadType;
            this.key = key;
            this.rollNo = rollNo;
        }

        @Override
        public void run() {
            // Thread.run does nothing here because no Runnable is passed to the constructor; the
            // work is all in the branch below.
            super.run();
            try {
                if (threadType == UPDATE_ROLL_NO) {
                    // Builds a request holding only the enrolled exam stored under key in the
                    // profile, with its roll number set to the value typed in the dialog. A key
                    // missing from the map yields a null instance, and the failure is dropped in
                    // the catch.
                    userDataBeforeCall = new UserData();
                    userDataBeforeCall.setExamInstance(userData.getExamInstanceData().get(key));
                    userDataBeforeCall.getExamInstance().setRollNumber(rollNo);
                    SendToNewApi sendToNewApi = new SendToNewApi(ProfileViewAllActivity.this);
                    // Sends the request from this thread, so the dialog's OK handler returns at
                    // once. Operation code 4 goes to SendToNewApi as given.
                    sendToNewApi.addEditUserProfile(4, userDataBeforeCall);
                }
            } catch (Exception e) {
            }
        }
    }


    // Draws one card per taken exam from the UpcomingExamsList singleton, read fresh here rather
    // than from the upcomingExamsData field. Rank, marks, cleared state and roll number come from
    // the profile entry under the same key.
    public void drawExamsTakenLyt(boolean removeAllView) {
        try {
            if (removeAllView) {
                dynamicLyt.removeAllViews();
            }
            // Each taken-exam key must also exist in the profile's exam-instance map. A missing
            // one makes the lookups below throw, and drawing stops in the catch with earlier cards
            // kept.
            if (UpcomingExamsList.getInstance().getUpcomingExamsData().getExamTaken() != null && UpcomingExamsList.getInstance().getUpcomingExamsData().getExamTaken().size() > 0) {
                for (final Map.Entry<String, UpcomingExamItems> entry : UpcomingExamsList.getInstance().getUpcomingExamsData().getExamTaken().entrySet()) {
                    View v = getLayoutInflater().inflate(R.layout.profile_page_card_item_lyt_common, null);
                    TextView topLineLeft = (TextView) v.findViewById(R.id.topLineLeft);
                    TextView topLineRight = (TextView) v.findViewById(R.id.topLineRight);
                    TextView secondLineLeft = (TextView) v.findViewById(R.id.secondLineLeft);
                    TextView secondLineRight = (TextView) v.findViewById(R.id.secondLineRight);
                    TextView thirdLineLeft = (TextView) v.findViewById(R.id.thirdLineLeft);
                    TextView thirdLineRightBlue = (TextView) v.findViewById(R.id.thirdLineRightBlue);
                    TextView thirdLineRightTag = (TextView) v.findViewById(R.id.thirdLineRightTag);
                    TextView fourthLineLeftGreen = (TextView) v.findViewById(R.id.fourthLineLeftGreen);
                    TextView fourthLineLeftRed = (TextView) v.findViewById(R.id.fourthLineLeftRed);
                    TextView fourthLineRightBlue = (TextView) v.findViewById(R.id.fourthLineRightBlue);
                    ImageView editIcon = (ImageView) v.findViewById(R.id.editIconProfile);
                    topLineRight.setVisibility(View.GONE);
                    thirdLineRightBlue.setVisibility(View.GONE);
                    thirdLineRightTag.setVisibility(View.GONE);
                    fourthLineLeftGreen.setVisibility(View.GONE);
                    fourthLineLeftRed.setVisibility(View.GONE);
                    fourthLineRightBlue.setVisibility(View.GONE);
                    topLineLeft.setText(Html.fromHtml(entry.getValue().getExamInstanceName()));
                    // Rank and marks share the second line, left and right, each behind a coloured
                    // label.
                    secondLineLeft.setText(Html.fromHtml("<font color='#000000'>" + getString(R.string.rank) + ":</font> " + userData.getExamInstanceData().get(entry.getKey()).getRank()));
                    secondLineRight.setText(Html.fromHtml("<font color='#000000'>" + getString(R.string.marks) + ":</font> " + userData.getExamInstanceData().get(entry.getKey()).getMarks()));

                    // Cleared state 1 shows the green line and 2 shows the red line; any other
                    // value, such as 0, hides both.
                    if (userData.getExamInstanceData().get(entry.getKey()).getExamCleared() == 1) {
                        fourthLineLeftGreen.setText(Html.fromHtml("Exam Cleared"));
                        fourthLineLeftRed.setVisibility(View.GONE);
                        fourthLineLeftGreen.setVisibility(View.VISIBLE);
                    } else if (userData.getExamInstanceData().get(entry.getKey()).getExamCleared() == 2) {
                        fourthLineLeftRed.setText(Html.fromHtml("Exam not cleared"));
                        fourthLineLeftRed.setVisibility(View.VISIBLE);
                        fourthLineLeftGreen.setVisibility(View.GONE);
                    } else {
                        fourthLineLeftRed.setVisibility(View.GONE);
                        fourthLineLeftGreen.setVisibility(View.GONE);
                    }

                    // Null or empty roll numbers hide the third line, as on the enrolled cards.
                    if (userData.getExamInstanceData().get(entry.getKey()).getRollNumber() != null && !userData.getExamInstanceData().get(entry.getKey()).getRollNumber().equalsIgnoreCase("")) {
                        thirdLineLeft.setVisibility(View.VISIBLE);
                        thirdLineLeft.setText(Html.fromHtml("<font color='#000000'>" + getString(R.string.roll_no) + ":</font> " + userData.getExamInstanceData().get(entry.getKey()).getRollNumber()));
                    } else {
                        thirdLineLeft.setVisibility(View.GONE);
                    }
                    editIcon.setId(v.getId());

                    editIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Edit type 5 opens the add/edit screen for this exam; the add button
                            // is hidden for this section, so editing is the only action here.
                            handleButtonClick(11, 5, Integer.parseInt(entry.getKey()));
                            HashMap<String, String> para_map = new HashMap<>();
                            para_map.put("action_id", AnalyticsConstants.ExamTaken);
                            para_map.put("label_id", AnalyticsConstants.Edit + " | " + entry.getValue().getExamInstanceName());
                            ProfileViewAllActivity.this.addAnalyticsEvents(para_map, AnalyticsConstants.ExamTaken);
                        }
                    });
                    dynamicLyt.addView(v);
                }
            }
        } catch (Exception e) {
        }
    }


    // Opens a one-field dialog for a roll number. On OK it updates the given card line at once,
    // then starts the save in the background. The card therefore shows the new value before the
    // server call finishes, and nothing here reverts it if the save fails.
    private void showRollNoDialog(String key, TextView textView) {
        try {
            final String type_key = key;
            Dialog dialog = null;
            dialog = new Dialog(ProfileViewAllActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            // Outside taps don't close the dialog, so it closes only through OK with text or
            // through Cancel.
            dialog.setCanceledOnTouchOutside(false);

            final TextView header_dynamic_cards_txt = (TextView) dialog.findViewById(R.id.header_dynamic_cards);
            final LinearLayout addLyt = (LinearLayout) dialog.findViewById(R.id.addLyt);
            final TextView cancel_btn = (TextView) dialog.findViewById(R.id.cancel_btn);
            final TextView ok_btn = (TextView) dialog.findViewById(R.id.ok_btn);
            header_dynamic_cards_txt.setText(Html.fromHtml(getString(R.string.enter_roll_no)));
            cancel_btn.setText(Html.fromHtml(getString(R.string.cancel)));
            ok_btn.setText(Html.fromHtml(getString(R.string.ok)));
            LayoutInflater li = LayoutInflater.from(ProfileViewAllActivity.this);
            final View promptsView = li.inflate(R.layout.single_edittext, null);
            final TextInputLayout dynamicInputLyt = (TextInputLayout) promptsView.findViewById(R.id.dynamicInputLyt);
            final EditText dynamicEditText = (EditText) promptsView.findViewById(R.id.dynamicEditText);
            dynamicEditText.setHint(Html.fromHtml(getString(R.string.roll_no)));
            final Dialog finalDialog = dialog;
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any non-empty text is accepted as typed, including spaces; only the empty
                    // string is rejected.
                    if (!dynamicEditText.getText().toString().equalsIgnoreCase("")) {
                        finalDialog.dismiss();
                        // Makes the roll-number line visible in case the card hid it for a missing
                        // value.
                        textView.setVisibility(View.VISIBLE);
                        textView.setText(Html.fromHtml(new StringBuilder("<font color='#000000'>")
                                .append(getString(R.string.roll_no))
                                .append(":</font> ")
                                .append(dynamicEditText.getText().toString())
                                .toString()));
                        // The key is the enrolled exam's map key, captured when the dialog opened,
                        // so the thread updates the exam whose card was tapped.
                        new ProfileThread(UPDATE_ROLL_NO, type_key, dynamicEditText.getText().toString()).start();
                        dynamicInputLyt.setError(null);

                    } else {
                        // On empty input the dialog stays open with the error under the field; the
                        // error is cleared on the next successful OK.
                        dynamicInputLyt.setError("This field cannot be empty");
                    }
                }
            });

            cancel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel discards the typed text and leaves the card and the profile
                    // unchanged.
                    finalDialog.dismiss();
                }
            });
            addLyt.addView(promptsView);
            dialog.show();
        } catch (Exception e) {
        }
    }


    // Opens the add/edit screen with the task type, the section (edit type) and the entry id; id 0
    // is sent when adding. The edit type is reused as the request code.
    public void handleButtonClick(int taskType, int editType, int editTypeId) {
        try {
            Intent profileAddEditActivityIntent = new Intent(ProfileViewAllActivity.this, ProfileAddEditActivity.class);
            // CLEAR_TOP brings back an existing add/edit instance and closes anything above it
            // rather than stacking a second one.
            profileAddEditActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            profileAddEditActivityIntent.putExtra("profile_task_type", taskType);
            profileAddEditActivityIntent.putExtra("profile_edit_type", editType);
            profileAddEditActivityIntent.putExtra("profile_edit_type_id", editTypeId);

            // The add/edit screen's result code, not this request code, decides which section
            // onActivityResult redraws.
            this.startActivityForResult(profileAddEditActivityIntent, editType);
            this.overridePendingTransition(R.anim.enter_from_bottom, R.anim.exit);
        } catch (Exception e) {
        }
    }

    // Sections are redrawn by the result code the add/edit screen returns, not by the request
    // code: 1 coaching, 2 education, 3 employment, 4 exams enrolled, 5 exams taken. A return from
    // the upcoming-exam screen always redraws the enrolled list first.
    @Override
    public void onActivityResult(int request_code, int result_code, Intent data) {
        super.onActivityResult(request_code, result_code, data);
        try {
            userData = UserProfileData.getInstance().getUserData(); // the profile as the save answered it
            if (request_code == CHANGE_FROM_UPCOMING) {
                drawExamEnrolledLyt(true);
            }
            // Result codes outside 1 to 5, such as a cancelled edit's, leave every section as it
            // is.
            switch (result_code) {
                case 1:
                    drawCoachingLyt(true);
                    break;

                case 2:
                    drawEducationDetailLyt(true);
                    break;

                case 3:
                    drawEmployementLyt(true);
                    break;
                case 4:
                    drawExamEnrolledLyt(true);
                    break;
                case 5:
                    drawExamsTakenLyt(true);
                    break;
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        Intent in = new Intent();
        // Returns the section number as the result code, so the caller can tell which section was
        // viewed.
        setResult(viewType, in);
        finish();
        // Overrides the closing animation with the slide-out resource, which pairs with the
        // enter-from-bottom animation used when opening the add/edit screen.
        overridePendingTransition(0, R.anim.out_to_bottom);
    }

    @Override
    public void onClick(View view) {
        // Only the floating add button is routed here; clicks on any other view do nothing.
        switch (view.getId()) {
            case R.id.add_button:
                HashMap<String, String> para_map = new HashMap<>();
                para_map.put("label_id", AnalyticsConstants.AddMore);
                // Add for sections 1 to 3 opens the add/edit screen with task type 12 and entry id
                // 0. Section 5 has no case because onCreate hides the button there.
                switch (viewType) {
                    case 1:
                        // Analytics for every add tap use the AddMore label; only the action id
                        // varies by section.
                        handleButtonClick(12, 1, 0);
                        para_map.put("action_id", AnalyticsConstants.CoachingDetails);
                        addAnalyticsEvents(para_map, AnalyticsConstants.CoachingDetails);
                        break;
                    case 2:
                        handleButtonClick(12, 2, 0);
                        para_map.put("action_id", AnalyticsConstants.EducationDetails);
                        addAnalyticsEvents(para_map, AnalyticsConstants.EducationDetails);
                        break;
                    case 3:
                        handleButtonClick(12, 3, 0);
                        para_map.put("action_id", AnalyticsConstants.Employment);
                        addAnalyticsEvents(para_map, AnalyticsConstants.Employment);
                        break;
                    case 4:
                        // Enrolled exams are added from the upcoming-exam screen, opened at pager
                        // index 1 rather than through the add/edit screen.
                        Intent in = new Intent(this, UpcomingExamActivity.class);
                        in.putExtra("pager_index", 1);
                        // Request code 21 makes onActivityResult redraw the enrolled list on
                        // return, whatever result code that screen sets.
                        startActivityForResult(in, CHANGE_FROM_UPCOMING);
                        para_map.put("action_id", AnalyticsConstants.ExamEnrolled);
                        addAnalyticsEvents(para_map, AnalyticsConstants.ExamEnrolled);
                        break;
                }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_profile_view_all);
            // Locks the screen to portrait, so no rotation recreates the activity and redraws the
            // cards.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // Clears the title until the section is known; the switch below sets the real one.
            setToolBarTitle("");
            dynamicLyt = (LinearLayout) findViewById(R.id.dynamicLyt);
            fab = (FloatingActionButton) findViewById(R.id.add_button);
            fab.setOnClickListener(this);
            // Both data sets come from shared singletons; the profile is read again when an edit
            // screen answers (onActivityResult).
            userData = UserProfileData.getInstance().getUserData();
            upcomingExamsData = UpcomingExamsList.getInstance().getUpcomingExamsData();
            Intent intent = getIntent();
            // The deep-link dispatcher marks its launches with this boolean extra; ordinary
            // launches pass the section number under "profile_view_type_id" instead.
            boolean flag_deep_link = intent.getBooleanExtra("is_deep_link_flag", false);

            if (flag_deep_link) {
                Bundle bundle = intent.getExtras();
                String id = bundle.getString("id");

                // Section names are matched case-insensitively, e.g. "Exam-Taken" still selects
                // section 5.
                if ("coaching".equalsIgnoreCase(id))
                    viewType = 1;

                if ("education".equalsIgnoreCase(id))
                    viewType = 2;

                if ("employment".equalsIgnoreCase(id))
                    viewType = 3;

                if ("exam-enrolled".equalsIgnoreCase(id))
                    viewType = 4;

                if ("exam-taken".equalsIgnoreCase(id))
                    viewType = 5;
            } else
                viewType = intent.getIntExtra("profile_view_type_id", -1);

            // A missing extra gives -1 and an unknown deep-link name leaves 0; neither matches a
            // case, so the screen stays blank with an empty title.
            switch (viewType) {
                case 1:
                    setToolBarTitle(getString(R.string.coaching_details));
                    drawCoachingLyt(false);
                    break;
                case 2:
                    setToolBarTitle(getString(R.string.education));
                    drawEducationDetailLyt(false);
                    break;
                case 3:
                    setToolBarTitle(getString(R.string.employment));
                    drawEmployementLyt(false);
                    break;
                case 4:
                    setToolBarTitle(getString(R.string.exams_enrolled));
                    drawExamEnrolledLyt(false);
                    break;
                case 5:
                    // Taken exams can only be edited here, not added, so the add button is hidden
                    // for this section.
                    fab.setVisibility(View.GONE);
                    setToolBarTitle(getString(R.string.exams_taken));
                    drawExamsTakenLyt(false);
                    break;
            }
        } catch (Exception e) {
            // Any failure while setting up the screen shows a long toast and is reported through
            // DebugHandler, but the activity stays open.
            Toast.makeText(ProfileViewAllActivity.this, getString(R.string.unable_to_load_settings), Toast.LENGTH_LONG).show();
            DebugHandler.ReportException(this, e);
        }
    }
}
