/*
 * Hosts the onboarding flow in a single container. It starts with the language screen and swaps in
 * later screens by tag, moving a bottom progress bar to 0, 25 or 50 along the way. It also holds
 * the user's state, exam and upcoming-exam choices, which it loads from AccountCommon at creation
 * and which the fragments read and change through its getters and setters. openNextFragment
 * replaces screens and pushes them on the back stack, and back presses pop that stack before
 * leaving the activity.
 */
package com.ixsano.modules.onboarding;

import android.app.NotificationManager;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.OnboardingConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.onboarding.OnboardingDefaultList;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.utils.AnimatingProgressBar;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class OnboardingActivity extends CommonBaseActivity {

    /**
     * Set in onCreate. openNextFragment skips the transaction while this is still null.
     */
    public FragmentManager fragmentManager;
    private AnimatingProgressBar bottomOnBoardingProgressBar;
    /**
     * Set in onCreate, either newly created or found by tag after recreation, and replaced
     * whenever getFragment builds a new language screen.
     */
    public SelectLanguageFragment languageFragment = null;
    /**
     * Replaced by a new instance each time getFragment builds the exam selection screen.
     */
    public ExamSelectionFragment examSelectionFragment = null;
    public StateSelectionFragment stateSelectionFragment = null;
    public StateExamSelectionFragment stateExamSelectionFragment = null;
    private ArrayList<String> userUpcomingExam = new ArrayList<>();
    private ArrayList<Integer> userSelectedExam = new ArrayList<>();
    /**
     * Upcoming exam ids the user has picked. addUpcomingExamId keeps this list free of duplicates.
     */
    private ArrayList<String> userSelectedUpcomingExam = new ArrayList<>();
    private String intentionId = "";
    private String stateSelectedId = "";
    private boolean isExploreSelected = false;
    private LinkedHashMap<String, String> examMap = new LinkedHashMap<>();
    private ArrayList<String> multipleIntention = new ArrayList<>();
    private FrameLayout container;
    private OnboardingDefaultList.OnboardingData onboardingData;


    private EventBus eventBus ;

    /**
     * Sets the progress value directly; any animation is left to AnimatingProgressBar.
     */
    private void setProgressAnimate(int animateToPosition) {
        bottomOnBoardingProgressBar.setProgress(animateToPosition);
    }

    /**
     * Adds the id only if it is absent, so picking the same upcoming exam twice stores it once.
     */
    public void addUpcomingExamId(String upcomingExamId)
    {
        if(!userSelectedUpcomingExam.contains(upcomingExamId))
            userSelectedUpcomingExam.add(upcomingExamId);
    }

    public ExamSelectionFragment getExamSelectionFragment() {
        return examSelectionFragment;
    }

    /**
     * Builds a new screen for the tag and moves the progress bar as a side effect: 0 for language
     * and 25 for exam selection. Any other tag, such as LOGIN_FRGMENT, returns null and leaves the
     * bar unchanged.
     */
    public Fragment getFragment(OnboardingEnum onboardingTag) {

        switch (onboardingTag) {


            case LANGUAGE_FRAGMENT:

                setProgressAnimate(0);
                languageFragment = new SelectLanguageFragment();
                return languageFragment;
            case EXAM_SELECTION_FRAGMENT:
                setProgressAnimate(25);
                examSelectionFragment = new ExamSelectionFragment();
                return examSelectionFragment;

        }

        return null;

    }

    public String getIntentionId() {
        return intentionId;
    }

    public SelectLanguageFragment getLanguageFragment() {
        return languageFragment;
    }

    public StateExamSelectionFragment getStateExamSelectionFragment() {
        return stateExamSelectionFragment;
    }

    public String getStateSelectedId() {
        return stateSelectedId;
    }

    public StateSelectionFragment getStateSelectionFragment() {
        return stateSelectionFragment;
    }

    public ArrayList<Integer> getUserSelectedExam() {
        return userSelectedExam;
    }

    public ArrayList<String> getUserSelectedUpcomingExam() {
        return userSelectedUpcomingExam;
    }

    public ArrayList<String> getUserUpcomingExam() {
        return userUpcomingExam;
    }

    /**
     * Replaces the state id and the three choice lists with what AccountCommon holds for this
     * context. The numeric state id is stored in its string form.
     */
    public void initializeValues()
    {
        setStateSelectedId(String.valueOf(AccountCommon.getSelectedStateId(this)));
        setUserUpcomingExam(AccountCommon.getUpcomingExamChoice(this));
        setUserSelectedUpcomingExam(AccountCommon.getUpcomingExamChoice(this));
        setUserSelectedExam(AccountCommon.getExamChoice(this));
    }


    public boolean isExploreSelected() {
        return isExploreSelected;
    }

    /**
     * While the back stack has entries it pops one screen, for example from exam selection back to
     * language. Only on the first screen does it leave the activity, and it sends the back-exit
     * analytics event after that.
     */
    @Override
    public void onBackPressed() {

        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();

        } else {
            super.onBackPressed();

            AnalyticsManager.sendAnalyticsEvent(this,"Onboarding", AnalyticsConstants.EXIT_METHOD_BACK,"Exam");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception during setup is caught and dropped, so the activity keeps whatever was set
        // up before the failure.
        try {


            setContentView(R.layout.activity_onboarding);

            this.container = (FrameLayout) findViewById(R.id.fragment_container);

            this.bottomOnBoardingProgressBar = (AnimatingProgressBar) findViewById(R.id.pB);

            fragmentManager = getSupportFragmentManager();

            FragmentTransaction ft = fragmentManager.beginTransaction();

            // Resets a shared static flag at the start of each onboarding run.
            OnboardingConstants.isExamSelectionVisible = false;

            // Loads saved choices before any fragment is attached, so the first screen can read
            // them.
            initializeValues();

            setProgressAnimate(0);
            // On a fresh start the language screen is added with its tag but not to the back
            // stack, so pressing back on it exits. After recreation the restored fragment is
            // looked up by the same tag instead of adding a second copy.
            if (savedInstanceState == null) {
                languageFragment = new SelectLanguageFragment();

                ft.add(R.id.fragment_container, languageFragment, OnboardingEnum.LANGUAGE_FRAGMENT.getString());

                ft.commit();
            } else {
                languageFragment = (SelectLanguageFragment) fragmentManager.findFragmentByTag(OnboardingEnum.LANGUAGE_FRAGMENT.getString());
            }

            // Clears every notification this app has posted.
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(getApplicationContext().NOTIFICATION_SERVICE);
            manager.cancelAll();

        } catch (Exception e) {
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void onEventMainThread(EventBusContext e) {

    }


    /**
     * Replaces the current screen with a new one for the key, using slide animations for both
     * forward and back. It records the step on the back stack under the key's tag so onBackPressed
     * can return to the previous screen. Exceptions are caught and dropped.
     */
    public void openNextFragment(OnboardingEnum key) {
        try {
            Fragment nextFragment = getFragment(key);
            if (fragmentManager != null) {
                fragmentManager.beginTransaction()
                        .setCustomAnimations(R.anim.in_from_right, R.anim.out_to_left, R.anim.in_from_left, R.anim.out_to_right)
                        .replace(R.id.fragment_container, nextFragment, key.getString())
                        .addToBackStack(key.getString())
                        .commit();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Removes the first matching id, and does nothing if the id is absent.
     */
    public void removeUpcomingExamId(String upcomingExamId)
    {
        userSelectedUpcomingExam.remove(upcomingExamId);
    }

    public void setExploreSelected(boolean exploreSelected) {
        isExploreSelected = exploreSelected;
    }

    public void setIntentionId(String intentionId) {
        this.intentionId = intentionId;
    }

    public void setStateSelectedId(String stateId) {
        this.stateSelectedId = stateId;
    }

    /**
     * Installs the toolbar as the action bar on every call and routes its up arrow to
     * onBackPressed, so the arrow behaves like the back key.
     */
    public void setToolBarTitle(String title, boolean isBackShow) {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(isBackShow);

        SpannableString spannable = new SpannableString(title);

        getSupportActionBar().setTitle(spannable);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * The list setters keep the passed list itself rather than a copy, so later add and remove
     * calls change that same object.
     */
    public void setUserSelectedExam(ArrayList<Integer> userSelectedExam) {
        this.userSelectedExam = userSelectedExam;
    }

    public void setUserSelectedUpcomingExam(ArrayList<String> userSelectedUpcomingExam) {
        this.userSelectedUpcomingExam = userSelectedUpcomingExam;
    }

    public void setUserUpcomingExam(ArrayList<String> userUpcomingExam) {
        this.userUpcomingExam = userUpcomingExam;
    }


    /**
     * Moves the bar to 50, past the 25 set when exam selection opens.
     */
    public void updateProgress( ) {
        setProgressAnimate(50);
    }

}
