/*
 * Shows the upcoming exams for the state picked earlier in onboarding as checkable rows. On Done
 * it hands the checked keys to OnboardingActivity and starts the onboarding upload. onCreateView
 * reads the language, intention and state ids and the activity's upcoming-exam lists, registers a
 * private EventBus, draws the rows and titles the toolbar with the state name. Row taps keep
 * selectedUpcomingStateExams and selectedExamCount in step, and an id is removed from the activity
 * as soon as its row is unchecked. The upload result comes back on the same bus to
 * onEventMainThread, and the bus is unregistered in onDestroyView.
 */
package com.ixsano.modules.onboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.OnboardingWrapper;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.tasks.threads.UploadOnboardingThread;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class StateExamSelectionFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and cast to OnboardingActivity throughout, so this fragment works only
     * inside that activity.
     */
    private Context mContext;
    private OnboardingDefaultList onboardingDefaultList;

    private LinearLayout nextButtonLyt;
    private TextView nextButton;
    private TextView selectCount;
    private RelativeLayout progressLayout;
    private LinearLayout dynamicLyt;

    private String langId;
    private String intentionId;
    private EventBus eventBus;
    private String selectedStateId;
    private final int SEND_STATE_EXAM_DATA = 1;
    private String stateName;

    /**
     * Number shown by updateCount. onCreateView seeds it from the size of the activity's selected
     * upcoming exams, drawStateExamList adds one per pre-checked row, and each tap moves it by
     * one.
     */
    private int selectedExamCount = 0;
    /**
     * Keys of rows checked on this screen. Toggling never adds a key twice, and only these keys
     * are pushed to the activity on Done. A row unchecked here is taken off the activity's list
     * at once.
     */
    private ArrayList<String> selectedUpcomingStateExams = new ArrayList<String>();
    /**
     * Replaced in onCreateView by the activity's list, and read here only to decide which rows
     * start checked.
     */
    private ArrayList<String> selectedUpcomingExams = new ArrayList<String>();
    /**
     * Exam key to exam item; the LinkedHashMap's insertion order sets the order of the rows drawn.
     */
    private LinkedHashMap<String, UpcomingExamItems> upcomingStateExamMap;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    @Override
    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_onboarding, null);

        try {
            // Find Views
            dynamicLyt = (LinearLayout) rootView.findViewById(R.id.dynamicLayout);
            nextButtonLyt = (LinearLayout) rootView.findViewById(R.id.next_button_lyt);
            nextButton = (TextView) rootView.findViewById(R.id.next_button);
            selectCount = (TextView) rootView.findViewById(R.id.select_count);
            progressLayout = (RelativeLayout) rootView.findViewById(R.id.customProgressLayout);

            //Update views accordingly
            nextButton.setText(getString(R.string.done));
            nextButtonLyt.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            selectCount.setVisibility(View.GONE);

            nextButtonLyt.setOnClickListener(this);

            // All setup is inside one try, so an exception at any step skips every later step and
            // the partly set up view is still returned.
            onboardingDefaultList = OnboardingWrapper.getInstance().getOnboardingData();

            intentionId = ((OnboardingActivity)mContext).getIntentionId();
            langId = String.valueOf(LanguageManager.getLanguageMediumType(mContext));
            selectedStateId = ((OnboardingActivity) mContext).getStateSelectedId();

            upcomingStateExamMap = UpcomingExamsList.getInstance().getUpcomingExamsData().getUpcomingExams();

            selectedUpcomingExams = ((OnboardingActivity) mContext).getUserUpcomingExam();
            // This count comes from getUserSelectedUpcomingExam, a different getter from the
            // getUserUpcomingExam list read just above.
            selectedExamCount = ((OnboardingActivity) mContext).getUserSelectedUpcomingExam().size();

            // A new bus per view is passed to the upload thread, so its result event reaches only
            // this fragment. The onEventMainThread name makes greenrobot EventBus deliver it on
            // the main thread.
            eventBus = new EventBus();
            eventBus.register(this);

            // Must run after selectedUpcomingExams and selectedExamCount are loaded, since drawing
            // reads the list and raises the count.
            drawStateExamList(inflater);
            updateCount();

            // The name is found in four steps: defaults by language id, exam-state data by
            // intention id, the state map, then the state id. A missing level throws, the catch
            // takes it, and the title is left unset.
            stateName = onboardingDefaultList.getDefaultList()
                    .get(langId).getExamStateData().get(intentionId).getStateMap().get(String.valueOf(selectedStateId));
            ((OnboardingActivity) mContext).setToolBarTitle(stateName, true);
        } catch (Exception e) {

        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    // Result of the onboarding upload: 100 on success, 101 on failure
    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusContext event) {
        // Code 100 opens the home screen with NEW_TASK and CLEAR_TOP and then finishes the
        // onboarding activity. Code 101 hides the progress overlay so Done can be pressed again.
        if(event.getActionCode() == 100) {
            Intent intent = new Intent(mContext, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            ((OnboardingActivity)mContext).finish();
        } else if(event.getActionCode() == 101) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(mContext,getString(R.string.something_went_wrong),Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onClick(View view) {
        // saveUpcomingData runs first so the activity already holds this screen's checked keys
        // when the upload thread starts.
        if(view == nextButtonLyt) {
            saveUpcomingData();
            progressLayout.setVisibility(View.VISIBLE);
            UploadOnboardingThread uploadUserOnboardingDataThread = new UploadOnboardingThread(mContext, eventBus);
            uploadUserOnboardingDataThread.start();
        }
    }

    private void drawStateExamList(final LayoutInflater inflater) {
        try {

            Iterator mapIterator = upcomingStateExamMap.entrySet().iterator();
            while(mapIterator.hasNext()) {
                final Map.Entry item = (Map.Entry) mapIterator.next();
                // Keeps only exams whose sub exam type id equals the selected state id. If that id
                // is not numeric, parseInt throws, the catch takes it, and the remaining rows are
                // not drawn.
                if(((UpcomingExamItems)item.getValue()).getSubExamTypeId() == Integer.parseInt(selectedStateId)) {

                    final View examView = inflater.inflate(R.layout.row_onboarding, null);
                    final RelativeLayout rl = (RelativeLayout) examView.findViewById(R.id.relative_layout);
                    final TextView mainText = (TextView) examView.findViewById(R.id.main_text);
                    TextView subText = (TextView) examView.findViewById(R.id.sub_text);
                    final CheckBox selectIcon = (CheckBox) examView.findViewById(R.id.select_icon);
                    selectIcon.setId(new Random().nextInt());

                    subText.setVisibility(View.GONE);
                    mainText.setVisibility(View.VISIBLE);

                    mainText.setText(((UpcomingExamItems)item.getValue()).getExamInstanceName());

                    // A key already in the activity's list starts checked and is recorded here as
                    // well, so pressing Done without touching the row still adds it again.
                    if(selectedUpcomingExams.contains(item.getKey())) {
                        selectIcon.setChecked(true);
                        examView.setBackgroundResource(R.drawable.row_selected_onboarding);
                        selectedUpcomingStateExams.add((String)item.getKey());
                        selectedExamCount++;
                    }

                    examView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The checkbox state decides the toggle. Example: with the count at 2,
                            // tapping a checked row makes it 1 and drops the key here and from the
                            // activity.
                            if(selectIcon.isChecked()) {
                                selectedExamCount--;
                                selectIcon.setChecked(false);
                                examView.setBackgroundResource(R.drawable.gray_effect_with_bottom_border_light);
                                selectedUpcomingStateExams.remove(item.getKey());
                                ((OnboardingActivity) mContext).removeUpcomingExamId((String) item.getKey());
                                // If the unchecked exam's instance id equals the exam stored as
                                // selected in AccountCommon, that default selection is reset.
                                if(AccountCommon.getSelectedExamExamId(getContext()) == ((UpcomingExamItems)item.getValue()).getExamInstanceId()){
                                    AccountCommon.resetDefaultSelectedExams(getContext());
                                }
                            }
                            else {
                                selectedExamCount++;
                                selectIcon.setChecked(true);
                                examView.setBackgroundResource(R.drawable.row_selected_onboarding);

                                // The guard keeps each key listed once when a row is checked,
                                // unchecked and checked again.
                                if(!selectedUpcomingStateExams.contains((String)item.getKey())) {
                                    selectedUpcomingStateExams.add((String)item.getKey());
                                }

                            }
                            updateCount();
                        }
                    });

                    dynamicLyt.addView(examView);

                }
                // Called for every map entry, matched or not.
                updateCount();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only adds ids to the activity. Ids unchecked on this screen were already removed from it
     * when their row was unchecked.
     */
    public void saveUpcomingData() {
        for(String id : selectedUpcomingStateExams) {
            ((OnboardingActivity) mContext).addUpcomingExamId(id);
        }
    }

    public void updateCount() {
        // A count of zero hides the label. Otherwise num_selected_exam is formatted with the
        // count, e.g. 3.
        if (selectedExamCount == 0) {
            selectCount.setVisibility(View.GONE);
        } else {
            selectCount.setText(String.format(getString(R.string.num_selected_exam), selectedExamCount));
            selectCount.setVisibility(View.VISIBLE);
        }
    }
}
