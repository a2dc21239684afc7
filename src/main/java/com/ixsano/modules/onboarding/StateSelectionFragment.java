/*
 * Lists the states for the current language and intention as single-choice rows. Tapping a row
 * marks it and unmarks the previous one, stores its id in OnboardingActivity, shows a wait dialog
 * and starts LoadStateUpcoming. That thread syncs the state's upcoming-exam data and posts a
 * result code on this fragment's own EventBus. onEventMainThread closes the dialog and, for loaded
 * or no data, starts the onboarding upload, whose result codes 100 and 101 arrive on the same bus.
 * Skip clears the state id and uploads at once. The load codes 1 to 5 and the upload codes share
 * one bus and one handler, so their values must stay distinct.
 */
package com.ixsano.modules.onboarding;

import android.app.ProgressDialog;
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
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import events.EventBusPoster;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.OnboardingWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.tasks.threads.UploadOnboardingThread;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

public class StateSelectionFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and cast to OnboardingActivity everywhere, so this fragment works only
     * inside that activity.
     */
    private Context mContext;
    private OnboardingDefaultList onboardingDefaultList;

    private LinearLayout header;
    private TextView heading;
    private LinearLayout dynamicLyt;
    private LinearLayout nextButtonLyt;
    private TextView nextButton;
    private TextView selectCount;

    private String langId;
    private String stateId;
    private String intentionId;
    /**
     * A value of -1 means no row is marked yet. Together with selectedCB and selectedRL it records
     * the marked row, so the next tap can unmark it.
     */
    private int selectedPosition = -1;
    private CheckBox selectedCB;
    private RelativeLayout selectedRL;
    private EventBus eventBus;
    private RelativeLayout progressLayout;

    /**
     * Codes posted by LoadStateUpcoming and read by onEventMainThread. They must differ from the
     * upload codes 100 and 101 that share the bus.
     */
    private final int LOAD_UPCOMING = 1;
    private final int LOAD_SUCCESSFUL = 2;
    private final int LOAD_UNSUCCESSFUL = 3;
    private final int NO_DATA = 4;
    private final int SEND_STATE_DATA = 5;
    /**
     * Non-null only while a dialog is showing; showDialog keeps to that.
     */
    private ProgressDialog progressDialog;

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
            header = (LinearLayout) rootView.findViewById(R.id.header);
            heading = (TextView) rootView.findViewById(R.id.heading_text);
            dynamicLyt = (LinearLayout) rootView.findViewById(R.id.dynamicLayout);
            nextButtonLyt = (LinearLayout) rootView.findViewById(R.id.next_button_lyt);
            nextButton = (TextView) rootView.findViewById(R.id.next_button);
            selectCount = (TextView) rootView.findViewById(R.id.select_count);
            progressLayout = (RelativeLayout) rootView.findViewById(R.id.customProgressLayout);

            //Update views accordingly
            ((OnboardingActivity) mContext).setToolBarTitle(getString(R.string.state_level_exam), true);

            heading.setText(getString(R.string.state_level_heading));

            nextButtonLyt.setBackgroundResource(R.drawable.full_width_grey_ripple_button);
            nextButton.setText(getString(R.string.skip));
            nextButton.setTextColor(ContextCompat.getColor(mContext, R.color.primaryTextColor));

            header.setVisibility(View.VISIBLE);
            heading.setVisibility(View.VISIBLE);
            nextButtonLyt.setVisibility(View.VISIBLE);
            nextButton.setVisibility(View.VISIBLE);
            selectCount.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);

            nextButtonLyt.setOnClickListener(this);

            // Registered before the rows are drawn, because taps start threads that post to it.
            // Both LoadStateUpcoming and UploadOnboardingThread use this bus.
            eventBus = new EventBus();
            eventBus.register(this);

            onboardingDefaultList = OnboardingWrapper.getInstance().getOnboardingData();

            intentionId = ((OnboardingActivity)mContext).getIntentionId();
            langId = String.valueOf(LanguageManager.getLanguageMediumType(mContext));
            // The id already stored in the activity decides which row starts marked.
            stateId = ((OnboardingActivity) mContext).getStateSelectedId();
            drawStateList(inflater);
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

    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusContext event) {

        // Every event first dismisses the wait dialog. For upload results none is open, and
        // showDialog then does nothing.
        showDialog(null, false);
                // Once the state's upcoming data has loaded, or could not be synced, onboarding is
                // uploaded straight away.
                if (event.getActionCode() == NO_DATA || event.getActionCode() == LOAD_SUCCESSFUL) {
                    UploadOnboardingThread uploadUserOnboardingDataThread = new UploadOnboardingThread(mContext, eventBus);
                    uploadUserOnboardingDataThread.start();
                } else if (event.getActionCode() == LOAD_UNSUCCESSFUL) {
                    Toast.makeText(mContext, getString(R.string.seems_no_internet), Toast.LENGTH_SHORT).show();
                } else if (event.getActionCode() == 100) {
                    Intent intent = new Intent(mContext, NewHomeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    ((OnboardingActivity) mContext).finish();
                } else if (event.getActionCode() == 101) {
                    progressLayout.setVisibility(View.GONE);
                    Toast.makeText(mContext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
                }
    }

    @Override
    public void onClick(View view) {
        if(view == nextButtonLyt) {
            // Skip sets the activity's state id to an empty string and uploads without loading any
            // state exam data.
            progressLayout.setVisibility(View.VISIBLE);
            ((OnboardingActivity) mContext).setStateSelectedId("");
            UploadOnboardingThread uploadUserOnboardingDataThread = new UploadOnboardingThread(mContext, eventBus);
            uploadUserOnboardingDataThread.start();
        }
    }

    private void drawStateList(final LayoutInflater inflater) {
        try {

            // A raw map of state id to display name; its iteration order sets the row order and
            // each row's pos.
            LinkedHashMap stateMap = onboardingDefaultList.getDefaultList().get(langId)
                    .getExamStateData().get(intentionId).getStateMap();

            int count = 0;
            Iterator mapIterator = stateMap.entrySet().iterator();
            while(mapIterator.hasNext()) {
                final Map.Entry item = (Map.Entry) mapIterator.next();

                final View examView = inflater.inflate(R.layout.row_onboarding, null);
                final RelativeLayout rl = (RelativeLayout) examView.findViewById(R.id.relative_layout);
                final TextView mainText = (TextView) examView.findViewById(R.id.main_text);
                TextView subText = (TextView) examView.findViewById(R.id.sub_text);
                final CheckBox selectIcon = (CheckBox) examView.findViewById(R.id.select_icon);
                selectIcon.setId(new Random().nextInt());

                subText.setVisibility(View.GONE);
                mainText.setVisibility(View.VISIBLE);

                mainText.setText((String)item.getValue());

                // The pre-selected row is matched case-insensitively against the stored state id.
                if(stateId.equalsIgnoreCase((String)item.getKey())) {
                    selectedPosition = count;
                    selectedCB = selectIcon;
                    selectedRL = rl;
                    selectIcon.setChecked(true);
                    rl.setBackgroundResource(R.drawable.row_selected_onboarding);
                }

                // Copied into a final local because the click listener captures it, while count
                // keeps changing.
                final int pos = count;
                examView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The tapped row is always marked first, and the branches below only move
                        // the stored selection. Example: with row 2 marked, tapping row 5 unchecks
                        // row 2 and stores pos 5. Tapping the marked row again changes nothing but
                        // still reloads.
                        selectIcon.setChecked(true);
                        rl.setBackgroundResource(R.drawable.row_selected_onboarding);

                        stateId = (String)item.getKey();

                        if(selectedPosition == -1) {
                            selectedPosition = pos;
                            selectedCB = selectIcon;
                            selectedRL = rl;
                            selectIcon.setChecked(true);
                            rl.setBackgroundResource(R.drawable.row_selected_onboarding);
                        }
                        else if(selectedPosition != pos) {
                            selectedCB.setChecked(false);
                            selectedRL.setBackgroundResource(R.drawable.gray_effect_with_bottom_border_light);


                            selectIcon.setChecked(true);
                            rl.setBackgroundResource(R.drawable.row_selected_onboarding);
                            selectedCB = selectIcon;
                            selectedRL = rl;
                            selectedPosition = pos;
                        }
                        ((OnboardingActivity) mContext).setStateSelectedId((String)item.getKey());

                        showDialog(getString(R.string.please_wait), true);

                        LoadStateUpcoming loadStateUpcomingDataThread = new LoadStateUpcoming(LOAD_UPCOMING);
                        loadStateUpcomingDataThread.start();

                    }
                });

                count++;

                dynamicLyt.addView(examView);
            }

        } catch (Exception e) {
        }
    }

    public void showDialog(String message, boolean show) {

        try {
            // A dialog is created only when none exists, so repeated taps never stack dialogs, and
            // a new message is ignored while one is showing.
            if ((progressDialog == null) && show) {
                progressDialog = new ProgressDialog(mContext);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setMessage(message);
                progressDialog.show();
            }

            // Dismissing also clears the field, so the next show builds a fresh dialog.
            if ((progressDialog != null) && !show) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        }catch (Exception e) {}

    }

    /**
     * Runs off the main thread and reports only by posting a code to eventBus, which
     * onEventMainThread then handles on the main thread.
     */
    public class LoadStateUpcoming extends Thread {

        private int requestType;

        public LoadStateUpcoming(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void run() {
            try {
                // Only LOAD_UPCOMING is handled. Any other request type posts nothing, so the wait
                // dialog would stay open.
                switch (requestType) {
                    case LOAD_UPCOMING:
                        if (NetworkCommon.IsConnected(mContext)) {

                            SendToNewApi sendToNewApi = new SendToNewApi(mContext);
                            // On a true result, CommonDataWrapper's getUpcomingExam is called
                            // before LOAD_SUCCESSFUL is posted.
                            boolean isDataSynced = sendToNewApi.syncStateUpcomingExamDataCloudFront(String.valueOf(stateId));
                            if (isDataSynced) {
                                    CommonDataWrapper.getInstance().getUpcomingExam();
                                    eventBus.post(new EventBusContext(LOAD_SUCCESSFUL));

                            }
                            else {
                                // A false sync result is posted as NO_DATA, which
                                // onEventMainThread handles like success by going on to the
                                // upload.
                                eventBus.post(new EventBusContext(NO_DATA));
                            }
                        }
                        else {
                            eventBus.post(new EventBusContext(LOAD_UNSUCCESSFUL));
                        }
                        break;
                }
            } catch (Exception e) {
                // An exception whose message is "No Network" is reported as LOAD_UNSUCCESSFUL.
                // Any other exception is treated as no data.
                if("No Network".equalsIgnoreCase(e.getMessage())) {
                    EventBusPoster.post(LOAD_UNSUCCESSFUL, eventBus);
                } else {
                    eventBus.post(new EventBusContext(NO_DATA));
                }
            }
        }
    }
}
