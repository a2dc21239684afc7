/*
 * Runs the first onboarding screen. It draws one tappable row for each enabled language in the
 * stored onboarding data and marks the current language. A tap saves and applies the language,
 * then asks OnboardingActivity to open exam selection. The screen also offers a login link. When
 * the user comes back logged in, onResume reloads the activity's shared choices and
 * redirectAfterLogin either goes home or on to exam selection. A background thread starts a sync
 * of upcoming exam data whenever a network is available. All shared state goes through the host
 * activity, reached by casting mContext.
 */
package com.ixsano.modules.onboarding;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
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
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.NoSQLDatabase.OnboardingWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Map;
import java.util.Random;

public class SelectLanguageFragment extends Fragment implements View.OnClickListener {
    private String upcomingId;
    /**
     * The hosting activity, set in onAttach. Later casts assume it is an OnboardingActivity.
     */
    private Context mContext;
    private EventBus eventBus;
    /**
     * Index of the highlighted row among the drawn rows; -1 means nothing has been picked yet.
     */
    private int selectedPosition = -1;
    private RelativeLayout progressLayout;
    private LinearLayout dynamicLyt;
    /**
     * String form of the current language medium type, compared against the keys of the language
     * map.
     */
    private String langId = "";
    private int selectedLangId = -1;
    private TextView loginText;
    /**
     * The checkbox and row of the highlighted language are kept so the next tap can clear them.
     */
    private CheckBox selectedCB;
    private RelativeLayout selectedRL;
    /**
     * Lets onResume skip its login check on the first resume and act only when the user returns
     * later.
     */
    private boolean firstLoad = true;
    private TextView privacyPolicy;
    private OnboardingDefaultList onboardingDefaultList;

    private LinearLayout nextButtonLyt;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mContext = activity;
    }

    /**
     * Only entries whose status is true get a row, and index counts drawn rows only. For example,
     * with keys 1, 2 and 3 where 2 is disabled, key 3 gets position 1. Any exception stops drawing
     * the remaining rows.
     */
    private void drawLanguageList(LayoutInflater inflater) {
        try {
            int index = 0;

            for (Map.Entry<String, OnboardingDefaultList.OnboardingData> entry : onboardingDefaultList.getDefaultList().entrySet()) {

                if (entry.getValue().isStatus()) {

                    View editTextView = inflater.inflate(R.layout.row_onboarding, null);

                    final RelativeLayout layout = (RelativeLayout) editTextView.findViewById(R.id.relative_layout);
                    final TextView mainText = (TextView) editTextView.findViewById(R.id.main_text);
                    final TextView subText = (TextView) editTextView.findViewById(R.id.sub_text);
                    final CheckBox checkBox = (CheckBox) editTextView.findViewById(R.id.select_icon);
                    checkBox.setId(new Random().nextInt());

                    subText.setVisibility(View.GONE);
                    mainText.setVisibility(View.VISIBLE);

                    final int position = index;
                    mainText.setText(entry.getValue().getLanguageName());
                    // Padding is set again after every background change because a background
                    // drawable can replace the view's padding.
                    layout.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);

                    // The row matching the current language starts highlighted. This assumes
                    // numeric keys, since langId is parsed as an int; for example, langId "2"
                    // preselects key "2" and sets selectedLangId to 2.
                    if (langId.equals(entry.getKey())) {
                        checkBox.setChecked(true);
                        layout.setBackgroundResource(R.drawable.row_selected_onboarding);
                        layout.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);

                        selectedPosition = position;
                        selectedCB = checkBox;
                        selectedRL = layout;
                        selectedLangId = Integer.parseInt(langId);
                    } else {
                        checkBox.setChecked(false);
                        layout.setBackgroundResource(R.drawable.gray_effect_with_bottom_border_light);
                        layout.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);

                    }

                    editTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // With no selection, the tapped row is marked. With another row
                            // selected, that row is cleared first. Tapping the already selected
                            // row leaves the highlight as it is, but the steps below still run.
                            if (selectedPosition == -1) {

                                selectedPosition = position;
                                selectedCB = checkBox;
                                selectedRL = layout;
                                checkBox.setChecked(true);
                                layout.setBackgroundResource(R.drawable.row_selected_onboarding);
                                layout.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);
                                selectedLangId = Integer.parseInt(entry.getKey());
                            } else {

                                if (selectedPosition != position) {
                                    selectedCB.setChecked(false);
                                    selectedRL.setBackgroundResource(R.drawable.gray_effect_with_bottom_border_light);
                                    selectedRL.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);


                                    checkBox.setChecked(true);
                                    layout.setBackgroundResource(R.drawable.row_selected_onboarding);
                                    layout.setPadding(Utils.getPixelsFromDp(mContext, 16), 0, 0, 0);

                                    selectedCB = checkBox;
                                    selectedRL = layout;
                                    selectedPosition = position;
                                    selectedLangId = Integer.parseInt(entry.getKey());
                                }

                            }


                            // Saves the choice as both the language type and the local app
                            // language, then applies it. The analytics call then reads the
                            // language after the change.
                            LanguageManager.setLanguageType(mContext, selectedLangId);

                            LanguageManager.setLocalAppLanguageType(mContext, selectedLangId);
                            LanguageManager.changeAppLanguage(mContext);

                            // An analytics failure is ignored so the move to exam selection still
                            // happens.
                            try {
                                AnalyticsManager.sendAnalyticsEvent(mContext, "Onboarding", "Choose Language", LanguageManager.getLanguageString(mContext));
                            } catch (Exception e) {

                            }

                            ((OnboardingActivity) mContext).openNextFragment(OnboardingEnum.EXAM_SELECTION_FRAGMENT);
                        }
                    });

                    index++;
                    dynamicLyt.addView(editTextView);

                }

            }
        } catch (Exception e) {

        }
    }

    /**
     * Returns the instance ids of every upcoming exam whose exam type matches, in the map's
     * iteration order, or an empty list if none match. For example, type 5 with instances 11 and
     * 12 gives [11, 12].
     */
    public ArrayList<Integer> getUpcomingExamsOfAnExam(int exam_type_id) {

        ArrayList<Integer> exam_ids = new ArrayList<>();

        CommonDataWrapper.getInstance().getUpcomingExam();

        UpcomingExamsList examsList = UpcomingExamsList.getInstance();

        Map<String, UpcomingExamItems> upcomingExamItemsMap = examsList.getUpcomingExamsData().getUpcomingExams();

        for ( Map.Entry<String, UpcomingExamItems> entry : upcomingExamItemsMap.entrySet()) {
            UpcomingExamItems examItem = entry.getValue();
            if (examItem.getExamTypeId() == exam_type_id ) {
                exam_ids.add(examItem.getExamInstanceId());
            }
        }

        return exam_ids;
    }

    /**
     * Reloads the activity's state and choice lists from AccountCommon, so choices saved by a
     * login reach the activity before redirecting.
     */
    public void initializeValues()
    {

        ((OnboardingActivity) mContext).setStateSelectedId(String.valueOf(AccountCommon.getSelectedStateId(mContext)));
        ((OnboardingActivity) mContext).setUserUpcomingExam(AccountCommon.getUpcomingExamChoice(mContext));
        ((OnboardingActivity) mContext).setUserSelectedUpcomingExam(AccountCommon.getUpcomingExamChoice(mContext));
        ((OnboardingActivity) mContext).setUserSelectedExam(AccountCommon.getExamChoice(mContext));


    }

    /**
     * Only the login text is handled: it opens the login screen in a new task with the top
     * cleared, passing false for is_from_onboarding.
     */
    @Override
    public void onClick(View v) {
        try {
            if(v.getId() == R.id.loginText)
            {
                Intent loginIntent = new Intent(mContext, NewLoginActivity.class);
                loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                loginIntent.putExtra("is_from_onboarding", false);
                startActivity(loginIntent);
            }
        } catch (Exception e) {

        }
    }

    /**
     * If any setup step fails, a toast is shown but the inflated view is still returned.
     */
    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_onboarding, null);
        try {


            dynamicLyt = (LinearLayout) rootView.findViewById(R.id.dynamicLayout);
            nextButtonLyt = (LinearLayout) rootView.findViewById(R.id.next_button_lyt);
            loginText = (TextView) rootView.findViewById(R.id.loginText);
            privacyPolicy = (TextView) rootView.findViewById(R.id.privacyPolicy);
            loginText.setText(Html.fromHtml(mContext.getString(R.string.already_registered) + " <font color=#3da0e9>" + mContext.getString(R.string.login) + "</font"));
            // The login link is shown only to users who are not logged in.
            if(!AccountCommon.IsLoggedIn(mContext))
            {
                loginText.setVisibility(View.VISIBLE);
            }
            else
            {
                loginText.setVisibility(View.GONE);
            }

            try {
                privacyPolicy.setVisibility(View.VISIBLE);
                privacyPolicy.setText(Html.fromHtml("As per our <a href=\"https://www.policy-host.example/tos\"> Privacy Policy</a>, by continuing, you consent to share your QuizMate app usage data with QuizMate to help us with visual and non-visual feedback for improving the user experience in the app."));
                // LinkMovementMethod makes the embedded link in the policy text tappable.
                privacyPolicy.setMovementMethod(LinkMovementMethod.getInstance());
            } catch (Exception e) {

            }

            // A new, private EventBus rather than the shared default one, so onEventMainThread
            // receives only events posted to this instance.
            eventBus = new EventBus();
            progressLayout = (RelativeLayout) rootView.findViewById(R.id.customProgressLayout);
            eventBus.register(this);
            loginText.setOnClickListener(this);

            // The next button stays hidden because tapping a row advances directly.
            nextButtonLyt.setVisibility(View.GONE);


            ((OnboardingActivity) mContext).setToolBarTitle(getString(R.string.choose_language) + " भाषा चुनें"    , false);

            langId = String.valueOf(LanguageManager.getLanguageMediumType(mContext));

            onboardingDefaultList = OnboardingWrapper.getInstance().getOnboardingData();
            drawLanguageList(inflater);

            // Started after the list is drawn so that syncing upcoming exams does not hold up the
            // screen.
            SyncUpcomingExamsThread syncThread = new SyncUpcomingExamsThread();
            syncThread.start();

        } catch (Exception e) {
            Toast.makeText(mContext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();
        }
        return rootView;
    }

    /**
     * Action code 100 opens the home screen and finishes onboarding; 101 hides the progress
     * overlay and shows an error toast. Other codes are ignored.
     */
    public void onEventMainThread(EventBusContext o) {
        if (o.getActionCode() == 100) {

            Intent intent = new Intent(mContext, NewHomeActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            ((OnboardingActivity) mContext).finish();

        } else if (o.getActionCode() == 101) {
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(mContext, getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show();

        }


    }

    @Override
    public void onResume() {
        super.onResume();

        // On later resumes, for example after returning from the login screen, the login link is
        // refreshed to match the current login state.
        if (!firstLoad) {
            if (!AccountCommon.IsLoggedIn(mContext)) {
                loginText.setVisibility(View.VISIBLE);
            } else {
                loginText.setVisibility(View.GONE);
            }
        }

        // A logged-in user returning to this screen skips language choice. Choices are reloaded
        // and redirectAfterLogin runs, all within this one main-thread call, so the overlay is
        // shown and hidden in the same pass.
        if (!firstLoad && AccountCommon.IsLoggedIn(mContext)) {
            progressLayout.setVisibility(View.VISIBLE);

            initializeValues();
            redirectAfterLogin();
            progressLayout.setVisibility(View.GONE);
        } else {
            firstLoad = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Onboarding_Language");
        } catch (Exception e) {

        }

    }

    /**
     * A user with at least one exam choice gets the first one as the selected exam and goes
     * straight home, with onboarding marked complete; otherwise exam selection opens.
     */
    public void redirectAfterLogin() {

        if (AccountCommon.getExamChoice(mContext) != null && AccountCommon.getExamChoice(mContext).size() > 0) {
            ArrayList<Integer> userSelectedExams = AccountCommon.getExamChoice(mContext);
            AccountCommon.SetSelectedExamId(mContext, userSelectedExams.get(0));

            // If no upcoming exams were chosen, the first upcoming exam of each chosen exam
            // becomes the default. For example, exams [3, 7], where 3 has upcoming [40, 41] and 7
            // has none, gives ["40"].
            if (AccountCommon.getUpcomingExamChoice(mContext) == null || AccountCommon.getUpcomingExamChoice(mContext).size() == 0) {
                ArrayList<String> upcomingExamIds = new ArrayList<>();

                // Default to the first upcoming exam of each selected exam
                for (int exam_id : userSelectedExams) {
                    ArrayList<Integer> upcomingExams = getUpcomingExamsOfAnExam(exam_id);
                    if (upcomingExams != null && upcomingExams.size() > 0) {
                        upcomingExamIds.add(String.valueOf(upcomingExams.get(0)));
                    }
                }

                AccountCommon.setUpcomingExamChoice(mContext, upcomingExamIds);
            }

            AccountCommon.markOnboardingComplete();

            Intent intent = new Intent(mContext, NewHomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);

            ((OnboardingActivity) mContext).finish();
        } else {
            ((OnboardingActivity) mContext).openNextFragment(OnboardingEnum.EXAM_SELECTION_FRAGMENT);

        }


    }

    /**
     * Runs the connectivity check and the upcoming exam sync off the main thread, using the
     * application context.
     */
    public class SyncUpcomingExamsThread extends Thread {
        @Override
        public void run() {

            boolean isNetworkAvail = NetworkCommon.IsConnected(getActivity().getApplicationContext());

            if (isNetworkAvail) {
                SendToNewApi apiObj = new SendToNewApi(getActivity().getApplicationContext());
                apiObj.syncUpcomingExamDataCloudFront();
            }
        }
    }

}
