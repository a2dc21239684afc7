/*
 * Onboarding screen where the student picks an exam from a per-language default list, after which
 * the choice is uploaded. onCreateView reads earlier choices from the hosting OnboardingActivity
 * and the upcoming-exam data, builds examMap from the OnboardingWrapper defaults for the current
 * language medium, and draws one checkbox row per exam. A row tap or the next button passes the
 * selection to the activity, shows a progress dialog and starts UploadOnboardingThread with the
 * fragment's own EventBus. onEventMainThread closes the dialog, then either routes to login or
 * home or shows an error toast. The host must be an OnboardingActivity, since mContext is cast to
 * it throughout.
 */
package com.ixsano.modules.onboarding;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.OnboardingWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.OnboardingConstants;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.tasks.threads.UploadOnboardingThread;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class ExamSelectionFragment extends Fragment implements View.OnClickListener {

    private final int LOAD_UPCOMING = 1;
    private final int LOAD_SUCCESSFUL = 2;
    private final int LOAD_UNSUCCESSFUL = 3;
    private final int NO_DATA = 4;
    private int selectedExamCount = 0;
    private ArrayList<CheckBox> checkBoxArrayList = new ArrayList<CheckBox>();
    private LinearLayout header;
    private TextView heading;
    private TextView subHeading;
    private LinearLayout dynamicLyt;
    private TextView bottomText;
    private TextView nextButton;
    private TextView selectCount;
    private LinearLayout nextButtonLyt, nextButtonInnerLyt;
    private String langId;
    private OnboardingDefaultList onboardingDefaultList;
    /**
     * Starts as the activity's stored choices, is replaced with an empty list before drawing, and
     * from then on holds the exam ids of rows tapped here.
     */
    private ArrayList<Integer> selectedExams = new ArrayList<>();
    /**
     * Exam ids chosen on this screen, kept free of duplicates by contains checks. This list is
     * sent to the activity and drives the count label and the next button.
     */
    private ArrayList<Integer> examsSelectedByUser = new ArrayList<>();
    private ArrayList<String> removedExams;
    /**
     * Exam id, as a string, mapped to display name in insertion order, merged from every exam
     * state of the current language; a later state with the same id overwrites the name but keeps
     * the first position.
     */
    private LinkedHashMap<String, String> examMap = new LinkedHashMap<String, String>();
    /**
     * The checkbox, row and exam id of the last tapped row, kept so that selection can be undone
     * when another row is tapped; all three stay null until the first tap.
     */
    private CheckBox currentSelectedIcon;
    private String currentSelectedExam;
    private View currentSelectedView;
    private LinkedHashMap<String, UpcomingExamItems> upcomingExamTakenMap;
    private LinkedHashMap<String, UpcomingExamItems> upcomingExamMap;
    /**
     * Upcoming exam ids held by the activity; only its size is checked here.
     */
    private ArrayList<String> selectedUpcomingExam;
    private EventBus eventBus;
    private Context mContext;
    /**
     * Works with isComingFromLogin so onResume can tell the first resume apart from a return from
     * the login screen.
     */
    private boolean firstLoad = true;
    private ProgressDialog progressDialog;
    private boolean isComingFromLogin = false;
    private ArrayList<String> addedExams;

    /**
     * Inflates one row per examMap entry, in map order, and appends it to dynamicLyt. A row whose
     * id is in selectedExams starts checked and is recorded in examsSelectedByUser; every other
     * row starts unchecked. Each checkbox gets a random view id. Since selectedExams is emptied
     * just before this call in onCreateView, in practice every row starts unchecked.
     */
    private void drawExamList(LayoutInflater layoutInflater) {
        try {
            for (Map.Entry<String, String> examEntry : examMap.entrySet()) {
                View view = layoutInflater.inflate(R.layout.row_onboarding, null);
                TextView mainText = (TextView) view.findViewById(R.id.main_text);
                TextView subText = (TextView) view.findViewById(R.id.sub_text);
                final CheckBox checkBox = (CheckBox) view.findViewById(R.id.select_icon);
                int id = new Random().nextInt();
                checkBox.setId(id);
                subText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);
                mainText.setText(examEntry.getValue());

                // Integer.valueOf expects numeric keys; a non-numeric key throws, and the catch
                // below stops any further rows from being drawn.
                if (selectedExams.contains(Integer.valueOf(examEntry.getKey()))) {
                    selectedExamCount++;

                    checkBox.setChecked(true);
                    view.setBackgroundResource(R.drawable.row_selected_onboarding);
                    view.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);
                    checkBoxArrayList.add(checkBox);
                    if (!examsSelectedByUser.contains(Integer.valueOf(examEntry.getKey()))) {
                        examsSelectedByUser.add(Integer.valueOf(examEntry.getKey()));
                    }
                } else {
                    checkBox.setChecked(false);
                    view.setBackgroundResource(R.drawable.gray_effect_with_bottom_border_light);
                    view.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);
                }
                setSelectCount();
                final View finalView = view;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        finalView.setClickable(false);

                        // Only one exam stays selected: deselect the previous one first
                        if (currentSelectedIcon != null) {
                            selectedExamCount--;
                            currentSelectedIcon.setChecked(false);
                            currentSelectedView.setBackgroundResource(R.drawable.gray_effect_with_bottom_border_light);
                            currentSelectedView.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);

                            if (checkBoxArrayList.contains(currentSelectedIcon)) {
                                checkBoxArrayList.remove(currentSelectedIcon);
                            }
                            // Passing an Integer makes remove() drop the matching value, not an
                            // index: exam id 12 removes the element 12 rather than position 12.
                            selectedExams.remove(Integer.valueOf(currentSelectedExam));
                            examsSelectedByUser.remove(Integer.valueOf(currentSelectedExam));
                            // Also removes from the activity every upcoming exam of the deselected
                            // type.
                            removeAnExam(currentSelectedExam);
                        }
                        selectedExamCount++;
                        checkBox.setChecked(true);
                        finalView.setBackgroundResource(R.drawable.row_selected_onboarding);
                        finalView.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);
                        checkBoxArrayList.add(checkBox);

                        selectedExams.add(Integer.valueOf(examEntry.getKey()));
                        if (!examsSelectedByUser.contains(Integer.valueOf(examEntry.getKey()))) {
                            examsSelectedByUser.add(Integer.valueOf(examEntry.getKey()));
                        }

                        currentSelectedIcon = checkBox;
                        currentSelectedView = finalView;
                        currentSelectedExam = examEntry.getKey();
                        setSelectCount();

                        ((OnboardingActivity) mContext).setUserSelectedExam(examsSelectedByUser);

                        // Always true right after the add above, so every tap uploads at once
                        // instead of waiting for the next button.
                        if (examsSelectedByUser.size() > 0) {
                            showDialog(true);
                            // The fragment's eventBus, registered in onCreateView, is passed to
                            // the thread; onEventMainThread handles the EventBusContext events
                            // that arrive on it.
                            new UploadOnboardingThread(getContext(), eventBus).start();

                            AnalyticsManager.sendAnalyticsEvent(mContext, "Onboarding", "Select Exam", examEntry.getValue());
                        }

                        finalView.setClickable(true);
                    }
                });

                dynamicLyt.addView(view);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Merges every exam state of the current language from the onboarding defaults into examMap,
     * then shows the header texts, the grey italic footer and the next button. langId must be set
     * first. If the language has no entry, the call throws, onCreateView's catch swallows it, and
     * no rows are drawn.
     */
    private void handleDifferentExamIntention() {

        for (Map.Entry<String, OnboardingDefaultList.ExamStateData> defaultListdata : onboardingDefaultList.getDefaultList().get(langId).getExamStateData().entrySet()) {
            if (onboardingDefaultList.getDefaultList().get(langId).getExamStateData().get(defaultListdata.getKey()) != null) {
                examMap.putAll(onboardingDefaultList.getDefaultList().get(langId).getExamStateData().get(defaultListdata.getKey()).getExamMap());
            }
        }
        ((OnboardingActivity) mContext).setToolBarTitle(getString(R.string.select_exam), true);
        heading.setText(getString(R.string.select_exam_heading));
        subHeading.setText(getString(R.string.select_exam_subheading));
        header.setVisibility(View.VISIBLE);
        heading.setVisibility(View.VISIBLE);
        subHeading.setVisibility(View.VISIBLE);
        String htmlTxt = "<font color=\"#B4B4B4\"><i>" + getString(R.string.botton_txt) + "</i></font>";
        bottomText.setText(Html.fromHtml(htmlTxt));
        bottomText.setVisibility(View.VISIBLE);
        nextButtonLyt.setVisibility(View.VISIBLE);
        nextButton.setVisibility(View.VISIBLE);
    }

    /**
     * For each stored exam type, adds to the activity the first upcoming exam of that type, in
     * upcomingExamMap's iteration order; the break limits it to one match per exam type.
     */
    public void makeFirstUpcomingSelected() {
        try {
            for (Integer selectedTakenExamId : selectedExams) {
                for (Map.Entry<String, UpcomingExamItems> upcomingExamMapdata : upcomingExamMap.entrySet()) {
                    if (selectedTakenExamId == upcomingExamMapdata.getValue().getExamTypeId()) {
                        ((OnboardingActivity) mContext).addUpcomingExamId(upcomingExamMapdata.getKey());
                        break;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mContext = activity;
        OnboardingConstants.isExamSelectionVisible = true;
    }

    @Override
    public void onClick(View v) {
        // Only the inner next-button layout is handled. With a selection, it sends the same upload
        // a row tap starts and reports the name of the first chosen exam to analytics. With no
        // selection, a toast asks the user to pick a course.
        if (v == nextButtonInnerLyt) {
            if (examsSelectedByUser.size() > 0) {
                ((OnboardingActivity) mContext).setUserSelectedExam(examsSelectedByUser);
                showDialog(true);
                new UploadOnboardingThread(getContext(), eventBus).start();

                // examMap keys are strings, so the integer id is turned back into its string form
                // for the lookup.
                AnalyticsManager.sendAnalyticsEvent(mContext, "Onboarding", "Select Exam", examMap.get(String.valueOf(examsSelectedByUser.get(0))));
            } else if (examsSelectedByUser.size() == 0) {
                Toast.makeText(mContext, getString(R.string.select_course), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters. Views are bound before anything writes to them, and earlier choices
        // are read from the activity before upcoming-exam data is used. Only then is selectedExams
        // reset and the list built. Any exception silently skips the remaining steps, and the
        // partly set-up view is still returned.
        View view = layoutInflater.inflate(R.layout.fragment_onboarding, null);
        try {
            header = (LinearLayout) view.findViewById(R.id.header);
            heading = (TextView) view.findViewById(R.id.heading_text);
            subHeading = (TextView) view.findViewById(R.id.subheading_text);
            dynamicLyt = (LinearLayout) view.findViewById(R.id.dynamicLayout);
            bottomText = (TextView) view.findViewById(R.id.bottom_text);
            nextButtonLyt = (LinearLayout) view.findViewById(R.id.next_button_lyt);
            nextButtonInnerLyt = (LinearLayout) view.findViewById(R.id.next_button_inner_lyt);
            nextButton = (TextView) view.findViewById(R.id.next_button);
            selectCount = (TextView) view.findViewById(R.id.select_count);
            selectCount.setVisibility(View.GONE);
            nextButtonInnerLyt.setOnClickListener(this);
            // A private EventBus instance is used instead of the default one, so only events
            // posted to this instance reach onEventMainThread.
            eventBus = new EventBus();
            eventBus.register(this);
            selectedExamCount = 0;
            selectedUpcomingExam = ((OnboardingActivity) mContext).getUserSelectedUpcomingExam();
            onboardingDefaultList = OnboardingWrapper.getInstance().getOnboardingData();
            selectedExams = ((OnboardingActivity) mContext).getUserSelectedExam();

            CommonDataWrapper.getInstance().getUpcomingExam();
            upcomingExamMap = UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();
            upcomingExamTakenMap = UpcomingExamsList.getInstance().getUpcomingExamsData().getExamTaken();

            // More than one stored upcoming exam advances the activity's progress.
            if (selectedUpcomingExam.size() > 1) {
                ((OnboardingActivity) mContext).updateProgress();
            }
            // With more than one stored exam and no upcoming exam chosen yet, the first matching
            // upcoming exam for each is added. This must run before selectedExams is replaced
            // below.
            if (selectedExams.size() > 1 && selectedUpcomingExam.size() == 0) {
                makeFirstUpcomingSelected();
            }
            // Emptied so that no row starts checked; from here on, selectedExams holds only rows
            // tapped on this screen.
            selectedExams = new ArrayList<>();
            // handleDifferentExamIntention looks up the defaults by langId, so langId is set just
            // before that call.
            langId = String.valueOf(LanguageManager.getLanguageMediumType(mContext));

            handleDifferentExamIntention();
            drawExamList(layoutInflater);
        } catch (Exception e) {
        }
        return view;
    }

    /**
     * Every event closes the progress dialog. Code 100 first makes the first exam choice the
     * selected exam when there is more than one choice and no selected id above 0. A logged-out
     * user then goes to NewLoginActivity with the skip flag, while a logged-in user goes home and
     * the activity finishes. Code 101 shows a generic error toast, and other codes only close the
     * dialog.
     */
    public void onEventMainThread(EventBusContext event) {

        showDialog(false);

        if (event.getActionCode() == 100) {

            if (AccountCommon.getExamChoice(mContext) != null && AccountCommon.getExamChoice(mContext).size() > 1) {
                if (AccountCommon.getSelectedExamExamId(mContext) < 1) {
                    AccountCommon.SetSelectedExamId(mContext, AccountCommon.getExamChoice(mContext).get(0));
                }
            }
            if (!AccountCommon.IsLoggedIn(mContext)) {
                Intent startNewLoginActivity = new Intent(mContext, NewLoginActivity.class);
                startNewLoginActivity.putExtra("login_skip_now_flag", true);
                // Tells onResume to call redirectAfterLogin when the user comes back from the
                // login screen.
                isComingFromLogin = true;
                startActivity(startNewLoginActivity);
            } else {
                startActivity(new Intent(mContext, NewHomeActivity.class));
                ((OnboardingActivity) mContext).finish();
            }

        } else if (event.getActionCode() == 101) {
            Toast.makeText(mContext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Unregistering means a thread that finishes after the view is gone no longer delivers events
     * to this fragment.
     */
    @Override
    public void onDestroyView() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume only clears firstLoad. Later resumes redirect only after this screen
        // has launched login, and the flag is then reset so the redirect happens once per launch.
        if (!firstLoad && isComingFromLogin) {
            redirectAfterLogin();
            isComingFromLogin = false;
        } else {
            firstLoad = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Onboarding_Exam");
        } catch (Exception e) {
        }
    }

    /**
     * Both branches open NewHomeActivity with NEW_TASK and CLEAR_TOP. The first branch runs when
     * there is more than one upcoming-exam choice and the selected exam id is 0, and it also
     * copies the stored upcoming-exam and exam choices into the activity.
     */
    public void redirectAfterLogin() {
        if (AccountCommon.getUpcomingExamChoice(getContext()) != null && AccountCommon.getUpcomingExamChoice(getContext()).size() > 1 && AccountCommon.getSelectedExamExamId(getContext()) == 0) {
            ((OnboardingActivity) getContext()).setUserSelectedUpcomingExam(AccountCommon.getUpcomingExamChoice(getContext()));
            ((OnboardingActivity) getContext()).setUserSelectedExam(AccountCommon.getExamChoice(getContext()));
            startActivity(new Intent(getContext(), NewHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        } else {
            startActivity(new Intent(getContext(), NewHomeActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    /**
     * Unlike makeFirstUpcomingSelected, this removes every upcoming exam whose type matches, not
     * just the first. A non-numeric examId or a null upcomingExamMap is swallowed by the catch.
     */
    public void removeAnExam(String examId) {
        try {
            for (Map.Entry<String, UpcomingExamItems> upcomingExamMapdata : upcomingExamMap.entrySet()) {
                if (upcomingExamMapdata.getValue().getExamTypeId() == Integer.valueOf(examId)) {
                    ((OnboardingActivity) mContext).removeUpcomingExamId(upcomingExamMapdata.getKey());
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Fills the num_selected_exam format with the number of chosen exams, so after one tap the
     * count is 1. The label is hidden when nothing is chosen.
     */
    public void setSelectCount() {
        if (examsSelectedByUser.size() == 0) {
            selectCount.setVisibility(View.GONE);
        } else {
            selectCount.setText(String.format(getString(R.string.num_selected_exam), examsSelectedByUser.size()));
            selectCount.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Showing creates a dialog only if none exists, and hiding dismisses and forgets it only if it
     * is showing, so repeated calls do nothing extra. A dialog that exists but isn't showing is
     * neither shown again nor cleared.
     */
    public void showDialog(boolean isLoad) {
        try {
            if (progressDialog == null && isLoad == true) {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(getString(R.string.please_wait));
                progressDialog.show();
            }
            if (progressDialog != null && progressDialog.isShowing() && isLoad == false) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
        }
    }
}
