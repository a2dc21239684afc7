/*
 * Shows one live All India test as a card: its name, exam date, a countdown to the end time, how
 * many students attempted it, and a button that either starts the test download or opens the
 * test's detail screen. `newInstance` packs a listing row into fragment arguments, and `onCreate`
 * unpacks them. `onCreateView` then binds views, registers a private EventBus and calls
 * `setUpDataInCard`. That method starts a `ListingCountDownTimer` and a `GetAttemptCount` worker
 * thread, whose counts return to the main thread through `onEventMainThread`. `onResume` refreshes
 * the download status that `actionButtonClick` uses to choose between the download dialog and the
 * detail activity.
 */
package com.ixsano.modules.aitsRevamp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.aitsRevamp.utils.AITsUtils;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ShimmerFrameLayoutLegacy;

import de.greenrobot.event.EventBus;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class AitsLiveTestCardFragment extends Fragment {

    private String liveTestName;
    private long liveTestStartDateLong;
    private long liveTestEndDateLong;
    private int liveTestUser;
    private TextView liveTag, txtNoOfReg;
    private TextView txtActionButton;
    private TextView txtActionButtonGrey;
    private int productId;
    private int liveTestId;
    /**
     * Test state code from the listing row. Only the values 2 and 3 are branched on: 2 counts down
     * and can open the download dialog, 3 shows "view details" and "result pending". Any other
     * value takes the non-3 branches.
     */
    private int aitState;
    private int testTypeId;
    private LinearLayout llCardLayout;
    private TextView txtHeadingLiveTest, txtSubHeadingLiveText, txtTimerInfo;
    private CardView cardView;
    private CountDownTimer timer;
    /**
     * Stays 0 until `setUpDataInCard` resolves it from the product's test type and language.
     * `onResume` runs after `onCreateView`, so it normally sees the resolved id.
     */
    private int mockTestId = 0;
    private ShimmerFrameLayoutLegacy mShimmerViewContainer;
    /**
     * Per-instance bus created in `onCreateView`. It carries attempt counts from the
     * `GetAttemptCount` thread to `onEventMainThread`, so views are only touched on the main
     * thread.
     */
    private EventBus eventBusFragment;
    /**
     * Recomputed on every `onResume`, so a download finished while this card was paused changes
     * what the next click does.
     */
    private boolean isDownloadStatus;
    private static final int GET_ATTEMPTED_NUMBER = 1;
    private Boolean isFromTestListActivity;
    /**
     * Static, so it is shared by every instance and overwritten by each `newInstance` call; the
     * last caller's bus is the one handed to the download dialog.
     */
    private static EventBus eventBus;

    /**
     * Starts the attempt count lookup off the main thread, so the network call inside
     * `GetAttemptCount` does not block the UI. Any failure to start the thread is swallowed and
     * the count view keeps its layout state.
     */
    private void callToGetLatestAttemptNumber(TextView textVieew, int testID) {
        try {
            GetAttemptCount getAttemptedNumberThread = new GetAttemptCount(GET_ATTEMPTED_NUMBER, textVieew, testID);
            getAttemptedNumberThread.start();
        } catch (Exception e) {}
    }

    /**
     * Worker thread keyed by `actionCode`; only `GET_ATTEMPTED_NUMBER` does any work. The target
     * `TextView` rides along in each posted event so the main thread handler knows which view to
     * update.
     */
    public class GetAttemptCount extends Thread {

        public int actionCode;
        public TextView view;
        public int testId;

        public GetAttemptCount(int actionCode, TextView view, int testId) {
            this.actionCode = actionCode;
            this.view = view;
            this.testId = testId;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Posts twice: first the locally stored count, for an immediate display, then the
                // server count, which also overwrites the local store. The second event replaces
                // the text set by the first.
                if (actionCode == GET_ATTEMPTED_NUMBER) {
                    int count = AITSCommon.getCountOfAttemptedUser(liveTestId);
                    eventBusFragment.post(new EventBusContext(GET_ATTEMPTED_NUMBER, count, view));
                    SendToNewApi sendToNewApi = new SendToNewApi(sContext);
                    int attemptedCount = sendToNewApi.getNumberOfAttempted(testId);
                    // A server result of 0 is treated as no answer. The local count already shown
                    // stays on screen, and the stored value is left unchanged.
                    if (attemptedCount != 0) {
                        eventBusFragment.post(new EventBusContext(GET_ATTEMPTED_NUMBER, attemptedCount, view));
                        AITSCommon.saveAttemptedNumberLocal(testId, attemptedCount);
                    }
                }
            } catch (Exception e) {}
        }
    }

    /**
     * The greenrobot EventBus calls methods named `onEventMainThread` on the main thread. The
     * attempt count travels in the event's position field. Only counts above 200 are shown: 150
     * hides the view, while 350 shows "350" followed by the `students_attempted` text, rendered as
     * HTML.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == GET_ATTEMPTED_NUMBER) {
                if (eventBusContext.getPosition() > 200) {
                    String attemptStr = "" + eventBusContext.getPosition() + "";
                    attemptStr = attemptStr.concat(sContext.getString(R.string.students_attempted));
                    ((TextView) eventBusContext.getView()).setVisibility(View.VISIBLE);
                    ((TextView) eventBusContext.getView()).setText(CommonUtils.fromHtml(attemptStr));
                } else {
                    ((TextView) eventBusContext.getView()).setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {}
    }

    public AitsLiveTestCardFragment() {}

    private Context sContext;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        sContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The keys match those written by `newInstance`. If the arguments are absent, every field
        // keeps its Java default and `isFromTestListActivity` stays null.
        if (getArguments() != null) {
            liveTestName = getArguments().getString("live_test_name");
            liveTestStartDateLong = getArguments().getLong("live_test_date");
            liveTestEndDateLong = getArguments().getLong("live_test_end_date");
            liveTestUser = getArguments().getInt("live_test_users");
            productId = getArguments().getInt("product_id");
            liveTestId = getArguments().getInt("live_test_id");
            aitState = getArguments().getInt("ait_state");
            isFromTestListActivity = getArguments().getBoolean("isFromTestListActivity", false);
        }

    }

    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_aits_live_test_card, container, false);
        cardView = view.findViewById(R.id.card_view);
        txtHeadingLiveTest = view.findViewById(R.id.txtHeading);
        txtSubHeadingLiveText = view.findViewById(R.id.txtSubHeading);
        txtTimerInfo=view.findViewById(R.id.remaining_time_info);
        txtNoOfReg = view.findViewById(R.id.txtStudentInfo);
        liveTag = view.findViewById(R.id.liveTag);
        mShimmerViewContainer=view.findViewById(R.id.shimmer_view_container);
        txtActionButton = view.findViewById(R.id.txtButton);
        txtActionButtonGrey = view.findViewById(R.id.txtButtonGrey);

        // The bus is registered before `setUpDataInCard` starts the worker thread, so its first
        // post already has a subscriber.
        eventBusFragment = new EventBus();
        eventBusFragment.register(this);

        setUpDataInCard();

        liveTag.setVisibility(View.VISIBLE);

        txtActionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    actionButtonClick();
                } else {
                    showLoginAlert();
                }
            }
        });

        txtActionButtonGrey.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    actionButtonClick();
                } else {
                    showLoginAlert();
                }
            }
        });

        // A tap on the card body does the same login check and action as the two buttons, whatever
        // the state.
        cardView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (aitState==3) {
                    if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                        actionButtonClick();
                    } else {
                        showLoginAlert();
                    }
                } else {
                    if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                       actionButtonClick();
                    } else {
                        showLoginAlert();
                    }
                }
            }
        });

        return view;
    }

    private void showLoginAlert() {

        try {
            Intent loginIntent = new Intent(sContext, NewLoginActivity.class);
            startActivity(loginIntent);
        } catch (Exception e) {}
    }

    /**
     * Cancels the listing activity's shared `timerViewPager` before leaving or opening a dialog.
     * Then, for a live test (state 2) not yet downloaded, it opens the download dialog and logs an
     * analytics event. In every other case it opens `AitsRevampDetailActivity` with the test and
     * product ids. Exceptions are swallowed, so a failed step simply does nothing.
     */
    private void actionButtonClick() {

        try {

            if (AitsListingActivity.timerViewPager!=null) {
                AitsListingActivity.timerViewPager.cancel();
            }
            if (aitState == 2 && !isDownloadStatus) {
                AITsUtils.downloadDialog(sContext, mockTestId, eventBus, liveTestId, productId,
                        false);

                // The analytics category and action depend on whether the card was created from
                // the test list screen or from the All India Test listing.
                if (isFromTestListActivity) {
                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MY_MOCK_TESTS, "start_aits", "");
                } else {
                    AnalyticsManager.sendAnalyticsEvent(sContext, "All India Test", AnalyticsConstants.START_TEST, liveTestName);
                }

            } else {
                Intent intent = new Intent(sContext, AitsRevampDetailActivity.class);
                intent.putExtra(IntentConstants.LIVE_TEST_ID, liveTestId);
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                startActivity(intent);
            }
        } catch (Exception e) {}
    }

    /**
     * Cancels the countdown so no later tick or finish callback writes into views that no longer
     * belong to a live layout.
     */
    @Override
    public void onDestroyView() {        super.onDestroyView();
        if (timer!=null){
            timer.cancel();
        }
    }

    @Override
    public void onPause() {
        mShimmerViewContainer.stopShimmerAnimation();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Looks up the download status of the resolved mock test for the product's language.
            // Only `DownloadComplete` counts as downloaded; any other status leaves the download
            // dialog path open.
            int mockTestStatus = MockTestSyncCommon.MockTestDownloadStatus(IxsaNoApp.getCustomAppContext(), mockTestId,  ProductCommon.getLangIdByProductId(productId));
            isDownloadStatus = mockTestStatus == SyncApiConstants.DownloadComplete;
            mShimmerViewContainer.setBaseAlpha(0.8f);
            mShimmerViewContainer.setDropoff(0.1f);
            mShimmerViewContainer.setIntensity(0.35f);
            mShimmerViewContainer.startShimmerAnimation();
        } catch (Exception e) {}
    }

    /**
     * Sets the initial buttons from the state. State 3 hides the primary button and shows the grey
     * "view details" button with "result pending". Every other state shows "start now". The timer
     * text itself is written later by the countdown callbacks.
     */
    private void actionButtonState() {
        if (aitState == 3) {
            txtActionButton.setVisibility(View.GONE);
            txtActionButtonGrey.setVisibility(View.VISIBLE);
            txtActionButtonGrey.setText(sContext.getString(R.string.view_details));
            txtTimerInfo.setText(sContext.getString(R.string.result_pending));
            txtTimerInfo.setVisibility(View.VISIBLE);
        } else {
            txtActionButton.setText(sContext.getString(R.string.start_now));
            txtActionButton.setVisibility(View.VISIBLE);
            txtActionButtonGrey.setVisibility(View.GONE);
            txtTimerInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Runs only while the fragment is attached, since it reads strings through `sContext` and
     * `getString`. It fills the card, starts the timer and the count lookup, and resolves
     * `mockTestId`, which `onResume` and `actionButtonClick` depend on.
     */
    private void setUpDataInCard() {
        try {
            if (isAdded()) {

                txtHeadingLiveTest.setText(liveTestName);
                setFormattedDateForExam();
                // remaining time until the test ends, never negative once the end time has passed
                long totalTime = getTotalTime(liveTestEndDateLong);
                // Ticks once per second. When `totalTime` is 0, Android's `CountDownTimer.start`
                // calls `onFinish` straight away instead of ticking.
                timer = new ListingCountDownTimer(totalTime, 1000).start();
                testTypeId = AITSCommon.getTestTypeIdByProductId(sContext, productId);
                int languageId = ProductCommon.getLangIdByProductId(productId);
                // `mockTestId` comes from a chain: product id to test type id, plus product id to
                // language id, then both to the mock test id. A failure anywhere in the chain is
                // swallowed and leaves it at 0.
                mockTestId = MockTestCommon.getMockTestIdFromTestTypeIdForAits(sContext, testTypeId, languageId);
                callToGetLatestAttemptNumber(txtNoOfReg, liveTestId);
                actionButtonState();
            }
        } catch (Exception e) {}
    }

    /**
     * Builds the "date of exam" subheading as a date range when the test spans more than one day,
     * and otherwise as a single date. It then colours the appended date part with
     * `primaryTextColor`.
     */
    private void setFormattedDateForExam() {
        try {
            String strDate = sContext.getString(R.string.date_of_exam);
            long dateDiff= liveTestEndDateLong- liveTestStartDateLong;
            String dateString = "";
            long dateDiffToDays = TimeUnit.DAYS.convert(dateDiff, TimeUnit.MILLISECONDS);
            // `TimeUnit.convert` truncates. A 36-hour window gives 1 day and a single date, while
            // 49 hours gives 2 and a start-to-end range.
            if(dateDiffToDays>1) {
                String endDate = DateTimeHelper.getFormattedDateFromTimestamp(liveTestEndDateLong, "dd MMM yyyy");
              dateString =DateTimeHelper.getFormattedDateFromTimestamp(liveTestStartDateLong,"").concat(endDate) ;
            } else {
                dateString = DateTimeHelper.getFormattedDateFromTimestamp(liveTestStartDateLong,"dd MMM yyyy");
            }
            strDate = strDate.concat(""+dateString+"");
            Spanned spanned = CommonUtils.fromHtml(strDate);
            SpannableString spannableString = new SpannableString(spanned);
            ForegroundColorSpan foreGroundColor = new ForegroundColorSpan(sContext.getResources().getColor(R.color.primaryTextColor));
            // The span starts one character after where the date begins in the raw string and runs
            // to the end of the HTML-rendered text.
            spannableString.setSpan(foreGroundColor, strDate.length() - dateString.length() + 1, spanned.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtSubHeadingLiveText.setText(spannableString);
        } catch (Exception e) {}
    }


    /**
     * Time left until the given instant, clamped at 0. For example, an end time 90,000 ms after
     * now returns 90,000, and an end time already passed returns 0.
     */
    private long getTotalTime(long liveTestDateLong) {
        long remainingTime = 0;
        long currentTime = System.currentTimeMillis();
        long timeDifference = (liveTestDateLong - currentTime);
        remainingTime = timeDifference;
        if (remainingTime < 0) {
            remainingTime = 0;
        }
        return remainingTime;
    }

    /**
     * Copies the row's fields into the argument bundle so they survive fragment recreation. The
     * EventBus cannot go in a bundle, so it is stored in the static field instead.
     */
    static synchronized public AitsLiveTestCardFragment newInstance(AitsListRowItemModel aitsListingRowItemModel, EventBus eventBus, Boolean mIsFromTestListActivity) {
        Bundle args = new Bundle();
        AitsLiveTestCardFragment fragment = new AitsLiveTestCardFragment();
        args.putString("live_test_name", aitsListingRowItemModel.aitsName);
        args.putLong("live_test_date", aitsListingRowItemModel.ltStartDateInMilli);
        args.putLong("live_test_end_date", aitsListingRowItemModel.ltEndDateInMilli);
        args.putInt("live_test_users", aitsListingRowItemModel.numOfRgstrn);
        args.putInt("product_id", aitsListingRowItemModel.getProductId());
        args.putInt("live_test_id", aitsListingRowItemModel.ltId);
        args.putInt("ait_state", aitsListingRowItemModel.aitsState);
        args.putBoolean("isFromTestListActivity", mIsFromTestListActivity);
        AitsLiveTestCardFragment.eventBus = eventBus;
        fragment.setArguments(args);
        return fragment;
    }

    public class ListingCountDownTimer extends CountDownTimer {

        public ListingCountDownTimer(long totalTime, long countDown) {
            super(totalTime, countDown);
        }

        /**
         * At zero, a live test (state 2) switches to "test ended" with the grey "view details"
         * button. State 3 shows the same button with "result pending".
         */
        @Override
        public void onFinish() {
            if (aitState == 2) {
                txtTimerInfo.setText(sContext.getString(R.string.test_ended));
                txtActionButtonGrey.setText(sContext.getString(R.string.view_details));
                txtActionButton.setVisibility(View.GONE);
                txtActionButtonGrey.setVisibility(View.VISIBLE);

            } else if (aitState == 3) {
                txtActionButtonGrey.setText(sContext.getString(R.string.view_details));
                txtActionButtonGrey.setVisibility(View.VISIBLE);
                txtActionButton.setVisibility(View.GONE);
                txtTimerInfo.setText(sContext.getString(R.string.result_pending));
            }
        }

        /**
         * Splits the remaining time into whole days, hours, minutes and seconds, subtracting each
         * unit before taking the next. For example, 2 d 3 h 4 min 5 s gives days 2, then hours 3
         * from the 3 h 4 min 5 s remainder, minutes 4 and seconds 5. Only state 2 writes any text.
         */
        @Override
        public void onTick(long totalTimeInMillis) {
            long totalTimeInDays = TimeUnit.MILLISECONDS.toDays(totalTimeInMillis);
            String days = String.format(Locale.ENGLISH, "", totalTimeInDays);
            long totalTimeInHours = totalTimeInMillis - TimeUnit.DAYS.toMillis(totalTimeInDays);
            long hoursLong = TimeUnit.MILLISECONDS.toHours(totalTimeInHours);
            String hours = String.format(Locale.ENGLISH, "", hoursLong);
            totalTimeInMillis = totalTimeInHours - TimeUnit.HOURS.toMillis(hoursLong);
            long minutesLong = TimeUnit.MILLISECONDS.toMinutes(totalTimeInMillis);
            String minutes = String.format(Locale.ENGLISH, "", minutesLong);
            totalTimeInMillis = totalTimeInMillis - TimeUnit.MINUTES.toMillis(minutesLong);
            String seconds = String.format(Locale.ENGLISH, "", TimeUnit.MILLISECONDS.toSeconds(totalTimeInMillis));
            String textToShow = null;
            if (aitState == 2) {
                // The shown day count is `totalTimeInDays + 1`, so 2 full days plus some hours
                // reads as 3 days.
                if(totalTimeInDays>0) {
                    textToShow = sContext.getString(R.string.test_ends_in).concat(new StringBuilder("").append(totalTimeInDays+1).append(" ").toString())
                            .concat(getString(R.string.days).concat(""));
                    Spanned spanned = CommonUtils.fromHtml(textToShow);
                    SpannableString spanString = new SpannableString(spanned);
                    txtTimerInfo.setText(spanString);
                } else if (totalTimeInDays==0){
                    String remTime = sContext.getString(R.string.test_ends_in);
                    textToShow = remTime.concat(""+hours+" : "+minutes+" : "+seconds+"");
                    Spanned spanned = CommonUtils.fromHtml(textToShow);
                    SpannableString spanString = new SpannableString(spanned);
                    ForegroundColorSpan redcolorHomeLocaL
                            = new ForegroundColorSpan(Color.RED);
                    spanString.setSpan(redcolorHomeLocaL, remTime.length(),
                            spanString.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    txtTimerInfo.setText(spanString);
                }
            }

        }
    }

}
