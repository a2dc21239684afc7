/*
 * Shows the All India Tests screen in three sections: an auto-swiping pager of live tests, a card
 * list of upcoming tests and, for logged-in users, attempted tests with a "load more" footer.
 * Loading runs on AitsLoaderThread. For each section it reads the local database and posts what it
 * finds, then fetches products from the network, sorts them into sections by their dates in
 * aitsStateCalculation, stores them and posts again. Each post is an EventBusContext on a private
 * EventBus. onEventMainThread receives it on the main thread and draws by action code, and for
 * DATA_LOAD by the section number carried in the error code: 1 upcoming, 2 live, 3 attempted. The
 * four section lists are fields that the loader thread writes and the UI reads, and the bus is
 * registered before any thread starts.
 */
package com.ixsano.modules.aitsRevamp;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.livetest.OtAisResultData;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.databases.LocalContentDatabase;
import com.ixsano.modules.aits.AITSCommon;
import com.ixsano.modules.aitsRevamp.adapter.AitsListingViewAdapter;
import com.ixsano.modules.aitsRevamp.adapter.LiveAitsPagerAdapter;
import com.ixsano.modules.aitsRevamp.model.AitsListRowItemModel;
import com.ixsano.modules.aitsRevamp.model.AitsStateModel;
import com.ixsano.modules.aitsRevamp.utils.UpcomingAitsListingCountDownTimer;
import com.ixsano.modules.aitsRevamp.utils.WrappingViewPager;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncProductCommon;
import com.ixsano.sync.mocktests.ProductData;
import com.ixsano.sync.mocktests.SyncProductListData;
import com.ixsano.utils.CommonUtils;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Registers the screen with the deep link dispatcher for eight URIs: the in-app and https forms of
 * the path, each with and without a trailing slash and with and without the hindi prefix.
 */
@DeepLink({"inapp://ixsano.com/all-india-tests", "inapp://ixsano.com/all-india-tests/",
        "https://ixsano.com/all-india-tests", "https://ixsano.com/all-india-tests/",
        "inapp://ixsano.com/hindi/all-india-tests", "inapp://ixsano.com/hindi/all-india-tests/",
        "https://ixsano.com/hindi/all-india-tests", "https://ixsano.com/hindi/all-india-tests/"
})
public class AitsListingActivity extends CommonBaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        ViewPager.OnPageChangeListener {
    // Action codes for AitsLoaderThread and for the EventBusContext events it posts back;
    // onEventMainThread branches on the same values. As a thread action this one requests the next
    // attempted page; as an event it carries that page.
    public static final int LOAD_MORE = 3;
    // Starts a per-card thread that looks up how many students took a test; the answer comes back
    // as ATTEMPTED_NUMBER_FOUND.
    public static final int ATTEMPTED_NUMBER = 9;
    // Event code for a test-download result; error code 1 closes the download dialog and shows an
    // error toast.
    public static final int MOCK_TEST_DOWNLOAD_THREAD = 101;
    // Starts the full three-section load; as an event, its error code names the section: 1
    // upcoming, 2 live, 3 attempted.
    private static final int DATA_LOAD = 1;
    // Posted when there is no local upcoming data and no connection; its value 2 is also used as
    // the error code of a LOAD_MORE event to mean offline.
    private static final int NO_INTERNET = 2;
    private static final int SYNC_LATEST = 4;
    private static final int LOAD_MORE_FROM_PAST = 5;
    // Shows the no-results text in the centre progress layout.
    private static final int NO_DATA_FOUND = 6;
    private static final int REFRESH_DATA = 7;
    private static final int DATA_LOAD_ATTEMPTED = 8;
    // Event that carries a student count in its position field and the TextView to fill.
    private static final int ATTEMPTED_NUMBER_FOUND = 10;
    // Posted when no live tests could be loaded; its handler only hides the horizontal progress
    // bar.
    private static final int NO_LIVE_AITS = 11;
    // Posted when paging finds no more attempted tests; its handler removes the footer for good.
    private static final int LOAD_MORE_NO_DATA_FOUND = 12;
    // Posted when load more is asked for while logged out.
    private static final int LOAD_MORE_NO_DATA_NO_LOGIN = 13;
    // Static, so one auto-swipe timer is shared across instances; swipeAutoViewPager cancels the
    // previous one before scheduling a new one, and onDestroy cancels it.
    public static Timer timerViewPager;
    private LinkedList<AitsListRowItemModel> aitsListRowItemsList;

    private boolean isLoadingFromPast = false;
    private boolean isLoadingFromPastFirstTime = false;
    private LinearLayout progressLayout;
    private LinearLayout llViewPager;
    private EventBus eventBus;
    // Set when a pull-to-refresh starts a load and cleared by the first DATA_LOAD event, so
    // refresh gestures are ignored only until the first section arrives.
    private boolean isRefreshing = false;
    private RelativeLayout headerLiveTxtRlLyt;
    private LiveAitsPagerAdapter liveAitsAdapter;
    private ProgressBar progressHoriz;
    private ProgressBar progressLoadMore;
    private Dialog dialogView;
    private WrappingViewPager mViewPager;
    private LinearLayout llPlusTouchPoint;
    private ImageView ivClose;
    private TextView tvLearnMore, tvHead, tvBelowHead;
    private TextView txtLoadingTextHomepage;
    private TextView txtNoResultsTextHomepage;
    private TextView mTxtLiveTextHeading;
    private NestedScrollView scrollView;
    private MaterialProgressBar materialProgressBar;
    // Download progress dialog; both download event branches cancel it and set it back to null.
    private Dialog testDownloadDV = null;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    // Section lists. The loader thread reassigns and fills them, and the main thread reads them
    // when the matching event arrives; onRefresh swaps in new empty lists before a reload.
    private LinkedList<AitsListRowItemModel> aitsLiveTestList;
    private LinkedList<AitsListRowItemModel> aitsUpcomingExamList;
    // Attempted tests in descending ltId order. Its last element is the cursor for the next
    // load-more page, so each appended page is also added here.
    private LinkedList<AitsListRowItemModel> aitsAttemptedExamList;
    // Index of the live page the auto-swipe shows; it wraps back to 0 after the last page.
    private int currentPage = 0;
    private ProgressBar bottomPrgBar;
    private TextView bottomPrgText;
    // Footer of the last section drawn. Each draw replaces these fields, so event handlers hide
    // and remove only the newest footer.
    private LinearLayout linearLayoutBottom;
    private View bottomView;
    // Container that holds the upcoming cards, then the attempted cards, then the footer, in that
    // order.
    private LinearLayout llUpcomingExamLyt;
    private int scrollPositionForAttempted;
    // Login state when the screen was created; onResume compares against it to reload once after a
    // login.
    private boolean isLoggedIn = false;
    public TextView quickActionButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_aits_listing);
            setToolBarTitle(getString(R.string.all_india_tests));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            materialProgressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            txtLoadingTextHomepage = (TextView) findViewById(R.id.loadingTextHomepage);
            txtNoResultsTextHomepage = (TextView) findViewById(R.id.noResultsTextHomepage);
            scrollView = (NestedScrollView) findViewById(R.id.scroll_upcoming);
            mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            mViewPager = (WrappingViewPager) findViewById(R.id.view_pager);
            llViewPager = (LinearLayout) findViewById(R.id.viewpagerLayout);
            llUpcomingExamLyt = (LinearLayout) findViewById(R.id.ll_upcoming_exam_lyt);
            progressHoriz = (ProgressBar) findViewById(R.id.progressHoriz);
            progressLoadMore = (ProgressBar) findViewById(R.id.prgloadmore);
            mTxtLiveTextHeading = (TextView) findViewById(R.id.header_dynamic_cards);
            headerLiveTxtRlLyt = (RelativeLayout) findViewById(R.id.headerDynamicCardsLyt);
            quickActionButton = (TextView) findViewById(R.id.cta_speed);

            //plus_touchpoint
            llPlusTouchPoint = (LinearLayout) findViewById(R.id.ll_plus_touchpoint);
            tvLearnMore = (TextView) findViewById(R.id.tv_learn_more);
            ivClose = (ImageView) findViewById(R.id.iv_close);
            tvHead = (TextView) findViewById(R.id.tv_head);
            tvBelowHead = (TextView) findViewById(R.id.tv_below_head);
            // Removing and re-adding the close icon moves it to the end of its parent's child
            // list, so it is drawn above the banner views that share that parent.
            ViewGroup group = (ViewGroup) ivClose.getParent();
            group.removeView(ivClose);
            group.addView(ivClose);
            //plus_touchpoint ends

            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The centre spinner stays up until the first upcoming or live section is drawn.
            showHideProgressBar(true);

            // A private bus instance rather than the default one, so only threads and adapters
            // given this instance reach this screen. It is registered before the loader starts so
            // the first posts are not lost, since a post only reaches subscribers registered at
            // that moment.
            eventBus = new EventBus();
            eventBus.register(this);


            // Start with empty lists so size checks in the event handler work before the loader
            // thread replaces them.
            aitsListRowItemsList = new LinkedList<>();
            aitsLiveTestList = new LinkedList<>();
            aitsUpcomingExamList = new LinkedList<>();
            aitsAttemptedExamList = new LinkedList<>();

            isLoggedIn = AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext());

            IxsaNoPlus ixsaNoPlus = new IxsaNoPlus();

            // Plus users get no promotion banner and no bottom margin; others get the banner and a
            // 200 px bottom margin from showPlusTouchPointAndHandleClick.
            if (ixsaNoPlus.isUserPlus()) {
                setMargins(mSwipeRefreshLayout, 0, 0, 0, 0);
                llPlusTouchPoint.setVisibility(View.GONE);
                ivClose.setVisibility(View.GONE);
            } else {
                showPlusTouchPointAndHandleClick();
            }

            // Starts the full load: upcoming, then live, then attempted when logged in.
            new AitsLoaderThread(DATA_LOAD).start();

            quickActionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    quickActionButtonClick();
                }
            });
        } catch (Exception e) {
        }
    }

    // Opens the list screen with type 3, the same type this screen draws as the attempted section,
    // or the login screen when logged out. The analytics event is sent in both cases.
    private void quickActionButtonClick() {
        try {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                Intent specificListActivity = new Intent(AitsListingActivity.this, AitsSpecificListingActivity.class);
                specificListActivity.putExtra("ait_list_type", 3);
                startActivity(specificListActivity);
            } else {
                startActivity(new Intent(AitsListingActivity.this, NewLoginActivity.class));
            }
            AnalyticsManager.sendAnalyticsEvent(AitsListingActivity.this, "All India Test", "View Attmepted Aits", "View Attmepted Aits");
        } catch (Exception e) {

        }
    }

    // Appends one section of cards to llUpcomingExamLyt and ends it with a footer. The first card
    // uses the layout with a header that carries the section title; later cards use the plain
    // layout with 10 px side margins. A null list draws the "no upcoming exams" card instead. With
    // listType 3 the footer is a clickable "load more"; otherwise it is a spinning "loading"
    // placeholder that the attempted-section event later removes.
    private void drawUpcomingExamCards(int listType, LinkedList<AitsListRowItemModel> previousTest) {

        try {

            // Only the upcoming draw clears the container. The loader posts upcoming before
            // attempted, so a redraw of upcoming drops stale attempted cards and the later
            // attempted event appends fresh ones after it.
            if (listType == 1
                    && llUpcomingExamLyt != null && llUpcomingExamLyt.getChildCount() > 0) {
                llUpcomingExamLyt.removeAllViews();
            }

            LayoutInflater inflater = LayoutInflater.from(this);
            boolean isLogged = AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext());
            if (previousTest != null) {
                // i is 1 only for the first card, which gets the header layout.
                int i = 1;
                Iterator attemptedTestList = previousTest.iterator();
                while (attemptedTestList.hasNext()) {
                    final AitsListRowItemModel model = (AitsListRowItemModel) attemptedTestList.next();

                    View childView = inflater.inflate(R.layout.aits_listing_upcoming_card, null);
                    if (i == 1) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(0, 10, 0, 0);

                        childView.setLayoutParams(layoutParams);
                        // Replaces the view inflated above with the header variant, so the first
                        // card carries the section title and the "view missed" link.
                        childView = inflater.inflate(R.layout.aits_listing_upcoming_card_with_header, null);
                        TextView upcoming_header = (TextView) childView.findViewById(R.id.header_dynamic_cards);
                        TextView view_missed = (TextView) childView.findViewById(R.id.cta_header_dynamic_cards);
                        RelativeLayout headerDynamicLyt = (RelativeLayout) childView.findViewById(R.id.headerDynamicCardsLyt);

                        // The header colour follows night mode.
                        if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                            upcoming_header.setTextColor(ContextCompat.getColor(this, R.color.accentColor));
                        } else {
                            upcoming_header.setTextColor(ContextCompat.getColor(this, R.color.toolbarPrimary));
                        }

                        // The "view missed" link is made visible only for the upcoming section;
                        // the attempted section shows its own title instead.
                        if(listType == 1 ) {
                            upcoming_header.setText(getString(R.string.upcoming_exams));
                            view_missed.setVisibility(View.VISIBLE);
                        } else {
                            view_missed.setVisibility(View.GONE);
                            upcoming_header.setText(getString(R.string.attempted_exams));
                        }

                        // Logged-in users get a link to list type 4. This branch sets text and
                        // click handling but not visibility, so in the attempted section, where
                        // the link was hidden above, it stays hidden.
                        if(isLogged) {
                            view_missed.setBackgroundResource(R.drawable.gray_effect_without_border_rounded_corner_transparent);
                            view_missed.setText(getString(R.string.view_missed_tests));

                            view_missed.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent specificListActivity = new Intent(AitsListingActivity.this, AitsSpecificListingActivity.class);
                                    specificListActivity.putExtra("ait_list_type", 4);
                                    startActivity(specificListActivity);

                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(AitsListingActivity.this, "All India Test", "View Missed Aits", "View Missed Aits");
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        } else {
                            view_missed.setVisibility(View.GONE);
                        }
                        headerDynamicLyt.setVisibility(View.VISIBLE);
                    } else {
                        // Cards after the first are full width with 10 px left and right margins.
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 0, 10, 0);
                        childView.setLayoutParams(layoutParams);
                    }


                    CardView card = (CardView) childView.findViewById(R.id.card_view);
                    TextView txtHeadind = (TextView) childView.findViewById(R.id.txtHeading);
                    TextView txtSubHeading = (TextView) childView.findViewById(R.id.txtSubHeading);
                    TextView txtSubHeadingSecond = (TextView) childView.findViewById(R.id.txtSubHeading_second);
                    TextView txtButton = (TextView) childView.findViewById(R.id.txtButton);
                    TextView txtButtonGrey = (TextView) childView.findViewById(R.id.txtButtonGrey);
                    TextView remainingTimeInfo = (TextView) childView.findViewById(R.id.remaining_time_info);
                    TextView txtStudentsAttempted = (TextView) childView.findViewById(R.id.txtStudentInfo);
                    View viewDividerSubHeading = childView.findViewById(R.id.view_divider_subheading);

                    txtHeadind.setText(model.aitsName);

                    // The subheading shows the start date as formatted by setFormattedDateForExam.
                    setFormattedDateForExam(model.ltStartDateInMilli, txtSubHeading);
                    txtButtonGrey.setText(getString(R.string.view_details));

                    // The student count stays hidden until its thread reports a number above 200.
                    txtStudentsAttempted.setVisibility(View.GONE);
                    remainingTimeInfo.setVisibility(View.VISIBLE);

                    // Each attempted card starts its own thread to fetch its student count. The
                    // thread keeps the TextView, and the result comes back through
                    // ATTEMPTED_NUMBER_FOUND.
                    if (listType == 3) {
                        txtButtonGrey.setText(getString(R.string.view_details));
                        new AitsLoaderThread(ATTEMPTED_NUMBER, model.ltId, txtStudentsAttempted).start();
                    } else {
                        // count down until the exam starts, never below zero
                        long timeToStart = model.ltStartDateInMilli - System.currentTimeMillis();
                        // Example: a test starting 90 seconds from now gives 90000 ms; one that
                        // started 5 seconds ago gives 0 instead of -5000.
                        long countDownMillis = timeToStart < 0L ? 0L : timeToStart;
                        // Ticks every 1000 ms and updates this card's two buttons and
                        // remaining-time text.
                        new UpcomingAitsListingCountDownTimer(countDownMillis, 1000L, txtButton, txtButtonGrey, remainingTimeInfo).start();
                    }

                    // Both buttons and the card itself open the same detail flow.
                    txtButtonGrey.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            openDetailActivity(model, v);
                        }
                    });

                    txtButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(model, v);
                        }
                    });

                    final View finalChildView = childView;
                    card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(model, finalChildView);
                        }
                    });

                    i++;


                    // Cards are added in list order: ascending start time for upcoming, descending
                    // ltId for attempted.
                    llUpcomingExamLyt.addView(childView);
                }
            } else {
                // Empty state: a card with the upcoming header, the "view missed" link when logged
                // in, and an "oops" message.
                View childView = inflater.inflate(R.layout.aits_listing_no_upcoming_card, null);
                TextView upcoming_header = (TextView) childView.findViewById(R.id.header_dynamic_cards);
                TextView view_missed = (TextView) childView.findViewById(R.id.cta_header_dynamic_cards);
                TextView txtNoAits = (TextView) childView.findViewById(R.id.txt_no_aits);

                if (CommonDataWrapper.getInstance().isNightModeEnabled()) {
                    upcoming_header.setTextColor(ContextCompat.getColor(this, R.color.accentColor));
                } else {
                    upcoming_header.setTextColor(ContextCompat.getColor(this, R.color.toolbarPrimary));
                }

                upcoming_header.setText(getString(R.string.upcoming_exams));

                if (isLogged) {
                    view_missed.setText(getString(R.string.view_missed_tests));
                    view_missed.setBackgroundResource(R.drawable.gray_effect_without_border_rounded_corner_transparent);
                    view_missed.setVisibility(View.VISIBLE);

                    view_missed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent specificListActivity = new Intent(AitsListingActivity.this, AitsSpecificListingActivity.class);
                            specificListActivity.putExtra("ait_list_type", 4);
                            startActivity(specificListActivity);

                            try {
                                AnalyticsManager.sendAnalyticsEvent(AitsListingActivity.this, "All India Test", "View Missed Aits", "View Missed Aits");
                            } catch (Exception e) {

                            }
                        }
                    });
                } else {
                    view_missed.setVisibility(View.GONE);
                }

                // A bold "oops" line, a line break, then the message, all rendered from HTML.
                String noAitsText = ("<b>" + getString(R.string.oops) + "</b> <br>")
                        .concat(getString(R.string.seems_there_are_no_upcoming_exams));
                txtNoAits.setText(new SpannableString(CommonUtils.fromHtml(noAitsText)));

                llUpcomingExamLyt.addView(childView);
            }

            // A new footer is inflated for every section and its views replace the fields, so
            // references to the previous footer are lost from here on.
            bottomView = inflater.inflate(R.layout.bottom_load_more_progress_bar, null);
            linearLayoutBottom = (LinearLayout) bottomView.findViewById(R.id.ll_btm);
            bottomPrgText = (TextView) bottomView.findViewById(R.id.bottomProgressBarTxt);
            bottomPrgBar = (ProgressBar) bottomView.findViewById(R.id.bottomProgressBar);

            // The load-more footer disables itself on click so only one page is requested at a
            // time, then shows its spinner and starts LOAD_MORE. Only the offline LOAD_MORE result
            // enables it again; other results remove it.
            if (listType == 3) {
                bottomPrgBar.setVisibility(View.GONE);
                bottomPrgText.setText(getString(R.string.load_more));
                linearLayoutBottom.setVisibility(View.VISIBLE);

                linearLayoutBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        bottomPrgBar.setVisibility(View.VISIBLE);
                        bottomPrgBar.setIndeterminate(true);
                        bottomPrgText.setText(getString(R.string.loading));
                        new AitsLoaderThread(LOAD_MORE).start();
                    }
                });
            } else {
                // For the upcoming section the footer is just a spinner, shown while the attempted
                // section loads.
                bottomPrgBar.setVisibility(View.VISIBLE);
                bottomPrgBar.setIndeterminate(true);
                bottomPrgText.setText(getString(R.string.loading));
                linearLayoutBottom.setVisibility(View.VISIBLE);
            }

            llUpcomingExamLyt.addView(bottomView);


        } catch (Exception e) {

        }
    }

    // Logged-in users go to the detail screen for the card's ltId; others go to login. Every card
    // logs "Upcoming Ait|" plus the test name whichever section it came from, e.g. a test named X
    // logs "Upcoming Ait|X".
    private void openDetailActivity(AitsListRowItemModel model, View childView) {
        try {
            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                Intent detailsActivity = new Intent(AitsListingActivity.this, AitsRevampDetailActivity.class);
                detailsActivity.putExtra(IntentConstants.LIVE_TEST_ID, model.ltId);
                startActivity(detailsActivity);
            } else {
                startActivity(new Intent(AitsListingActivity.this, com.ixsano.modules.newlogin.activities.NewLoginActivity.class));
            }
            AnalyticsManager.sendAnalyticsEvent(AitsListingActivity.this, "All India Test", "View Aits Details", "Upcoming Ait".concat("|").concat(model.aitsName));
        } catch (Exception e) {

        }
    }

    // Appends one load-more page of attempted cards, all in the plain layout, each starting its
    // own student-count thread, then adds a fresh load-more footer. The caller has already removed
    // the old footer, so the new one ends the list. A null page draws nothing, not even a footer.
    private void drawLoadMoreAttemptedCards(LinkedList<AitsListRowItemModel> previousTest) {
        try {


            LayoutInflater inflater = LayoutInflater.from(this);

            if (previousTest != null) {

                Iterator attemptedTestList = previousTest.iterator();

                while (attemptedTestList.hasNext()) {
                    final AitsListRowItemModel model = (AitsListRowItemModel) attemptedTestList.next();

                    View childView = inflater.inflate(R.layout.aits_listing_upcoming_card, null);

                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(10, 0, 10, 0);

                    childView.setLayoutParams(layoutParams);


                    CardView card = (CardView) childView.findViewById(R.id.card_view);
                    TextView txtHeading = (TextView) childView.findViewById(R.id.txtHeading);
                    TextView txtSubHeading = (TextView) childView.findViewById(R.id.txtSubHeading);
                    TextView txtSubHeadingSecond = (TextView) childView.findViewById(R.id.txtSubHeading_second);
                    TextView txtButton = (TextView) childView.findViewById(R.id.txtButton);
                    TextView txtButtonGrey = (TextView) childView.findViewById(R.id.txtButtonGrey);
                    TextView remainingTimeInfo = (TextView) childView.findViewById(R.id.remaining_time_info);
                    TextView txtStudentsAttempted = (TextView) childView.findViewById(R.id.txtStudentInfo);
                    View viewDividerSubHeading = childView.findViewById(R.id.view_divider_subheading);

                    txtHeading.setText(model.aitsName);

                    setFormattedDateForExam(model.ltStartDateInMilli, txtSubHeading);
                    txtButtonGrey.setText(getString(R.string.view_details));

                    txtStudentsAttempted.setVisibility(View.GONE);
                    remainingTimeInfo.setVisibility(View.VISIBLE);

                    new AitsLoaderThread(ATTEMPTED_NUMBER, model.ltId, txtStudentsAttempted).start();

                    txtButtonGrey.setOnClickListener(new View.OnClickListener() {


                        @Override
                        public void onClick(View v) {
                            openDetailActivity(model, v);
                        }
                    });

                    txtButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(model, v);
                        }
                    });

                    card.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openDetailActivity(model, v);
                        }
                    });

                    llUpcomingExamLyt.addView(childView);
                }

                bottomView = inflater.inflate(R.layout.bottom_load_more_progress_bar, null);
                linearLayoutBottom = (LinearLayout) bottomView.findViewById(R.id.ll_btm);
                bottomPrgText = (TextView) bottomView.findViewById(R.id.bottomProgressBarTxt);
                bottomPrgBar = (ProgressBar) bottomView.findViewById(R.id.bottomProgressBar);


                bottomPrgBar.setVisibility(View.GONE);
                bottomPrgText.setText(getString(R.string.load_more));

                linearLayoutBottom.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setEnabled(false);
                        bottomPrgBar.setVisibility(View.VISIBLE);
                        bottomPrgBar.setIndeterminate(true);
                        bottomPrgText.setText(getString(R.string.loading));
                        new AitsLoaderThread(LOAD_MORE).start();
                    }
                });

                llUpcomingExamLyt.addView(bottomView);

            }


        } catch (Exception e) {

        }
    }

    @Override
    public void onBackPressed() {
        // Cancels the adapter's countdown timers after the normal back handling.
        super.onBackPressed();

        try {
            clearStackedTimer();
        } catch (Exception e) {

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer is static and posts to this screen's pager, so it is cancelled when the screen
        // is destroyed.
        if (timerViewPager != null) {
            timerViewPager.cancel();
        }


    }

    // Cancels every countdown timer held in the adapter's static map, skipping null entries, and
    // empties the map. It runs before upcoming cards are redrawn and on back.
    private void clearStackedTimer() {
        try {
            Map<Integer, AitsListingViewAdapter.ListingCountDownTimer> data = AitsListingViewAdapter.integerListingCountDownTimerMap;

            if (data != null && data.size() > 0) {

                for (Map.Entry<Integer, AitsListingViewAdapter.ListingCountDownTimer> upcomingListingViewHolderEntry : AitsListingViewAdapter.integerListingCountDownTimerMap.entrySet()) {
                    if (upcomingListingViewHolderEntry != null)
                        upcomingListingViewHolderEntry.getValue().cancel();
                }

                AitsListingViewAdapter.integerListingCountDownTimerMap.clear();
            }
        } catch (Exception e) {

        }
    }

    // Builds "<label> <b>date</b>" as HTML with the date in "dd MMM yyyy" form, then colours the
    // text after the label. The span starts at the label length plus one for the space; e.g. a
    // 12-character label is coloured from index 13 to the end, which covers the date.
    private void setFormattedDateForExam(long ltStartDateInMilli, TextView txtExamDate) {
        try {
            String dateText = getString(R.string.date_of_exam);
            Spanned spanned = CommonUtils.fromHtml(dateText.concat(" <b>" + DateTimeHelper.getFormattedDateFromTimestamp(ltStartDateInMilli, "dd MMM yyyy") + "</b> "));
            SpannableString spnString = new SpannableString(spanned);
            int fcsElementColor = getResources().getColor(R.color.primaryTextColor);
            spnString.setSpan(new ForegroundColorSpan(fcsElementColor),
                    dateText.length() + 1,
                    spanned.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            txtExamDate.setText(spnString);
        } catch (Exception e) {

        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Tracks a page view on each start, including returns from other screens.
            AnalyticsManager.AddTrackEvent(IxsaNoApp.getCustomAppContext(), "Aits Listing Page");
        } catch (Exception e) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes once when the user was logged out when this activity was created and is logged
        // in now, so the attempted section can be loaded.
        if (!isLoggedIn && AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
            isLoggedIn = true;
            onRefresh();
        }
    }

    // Runs on the main thread for each EventBusContext posted on this screen's bus, since
    // greenrobot EventBus delivers to onEventMainThread methods there. It branches on the action
    // code, and for DATA_LOAD on the section number in the error code.
    public void onEventMainThread(EventBusContext ebc) {
        try {
            if (ebc.getActionCode() == DATA_LOAD) {
                // Each DATA_LOAD event may show the first-run intro dialog; the dialogView check
                // keeps it to one dialog at a time.
                showAitsModelInfoFirstTime();
                // Any section arriving ends the refresh lock, even while the loader thread is
                // still working on other sections.
                isRefreshing = false;
                // Section 2, live tests: rebuild the pager from the current list and hide the
                // centre spinner.
                if (ebc.getErrorCode() == 2) {
                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setRefreshing(false);
                    if (aitsLiveTestList != null && aitsLiveTestList.size() > 0) {

                        setUpViewPagerContent();

                        llViewPager.setVisibility(View.VISIBLE);
                        mTxtLiveTextHeading.setText(getString(R.string.live_exams));
                        mTxtLiveTextHeading.setTextColor(getResources().getColor(R.color.white));
                        showHideProgressBar(false);
                        progressHoriz.setVisibility(View.GONE);
                    } else {
                        // No live tests: the pager is hidden, leaving the upcoming section at the
                        // top.
                        llViewPager.setVisibility(View.GONE);
                        progressHoriz.setVisibility(View.GONE);
                    }
                } else if (ebc.getErrorCode() == DATA_LOAD) {
                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setRefreshing(false);
                    if (aitsUpcomingExamList != null && aitsUpcomingExamList.size() > 0) {

                        clearStackedTimer();
                        drawUpcomingExamCards(DATA_LOAD, aitsUpcomingExamList);
                        llUpcomingExamLyt.setVisibility(View.VISIBLE);

                        showHideProgressBar(false);

                    } else {

                        // An empty upcoming list draws the "no upcoming exams" card, still
                        // followed by the loading footer.
                        drawUpcomingExamCards(DATA_LOAD, null);
                        showHideProgressBar(false);
                    }
                } else if (ebc.getErrorCode() == 3) {

                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setRefreshing(false);

                    if (linearLayoutBottom != null)
                        linearLayoutBottom.setVisibility(View.GONE);

                    if (bottomView != null && llUpcomingExamLyt != null)
                        llUpcomingExamLyt.removeView(bottomView);


                    if (aitsAttemptedExamList != null && aitsAttemptedExamList.size() > 0) {
                        drawUpcomingExamCards(3, aitsAttemptedExamList);

                        showHideProgressBar(false);
                    } else if ((aitsUpcomingExamList != null && aitsUpcomingExamList.size() != 0) && (aitsLiveTestList != null && aitsLiveTestList.size() != 0)) {
                        // upcoming and live sections already have content

                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                        materialProgressBar.setVisibility(View.GONE);
                        txtLoadingTextHomepage.setVisibility(View.GONE);
                        txtNoResultsTextHomepage.setVisibility(View.GONE);
                    }

                }
            } else if (ebc.getActionCode() == LOAD_MORE) {
                // Offline (error code 2): show the snackbar and restore the footer to a clickable
                // "load more".
                if (ebc.getErrorCode() == 2) {
                    UICommon.showSnackBarForNoInternet(AitsListingActivity.this, mSwipeRefreshLayout);

                    bottomPrgBar.setVisibility(View.GONE);
                    bottomPrgText.setText(getString(R.string.load_more));
                    linearLayoutBottom.setEnabled(true);
                } else {


                    // A page arrived or the result was empty: remove the footer.
                    // drawLoadMoreAttemptedCards adds a new one when there are cards.
                    if (progressLoadMore != null)
                        progressLoadMore.setVisibility(View.GONE);

                    if (linearLayoutBottom != null)
                        linearLayoutBottom.setVisibility(View.GONE);

                    if (bottomView != null && llUpcomingExamLyt != null)
                        llUpcomingExamLyt.removeView(bottomView);

                    if (mSwipeRefreshLayout != null)
                        mSwipeRefreshLayout.setRefreshing(false);

                    if (ebc.listRowItemModels != null && ebc.listRowItemModels.size() > 0) {

                        // The page is drawn first, then appended to aitsAttemptedExamList so its
                        // last element, the cursor for the next page, moves forward.
                        drawLoadMoreAttemptedCards(ebc.listRowItemModels);
                        aitsAttemptedExamList.addAll(ebc.listRowItemModels);
                    }
                }

            } else if (ebc.getActionCode() == LOAD_MORE_NO_DATA_FOUND) {
                if (linearLayoutBottom != null)
                    linearLayoutBottom.setVisibility(View.GONE);

                if (bottomView != null && llUpcomingExamLyt != null)
                    llUpcomingExamLyt.removeView(bottomView);

                if (progressLoadMore != null) {
                    progressLoadMore.setVisibility(View.GONE);
                    Toast.makeText(this, getString(R.string.no_more_aits), Toast.LENGTH_SHORT).show();
                }
            } else if (ebc.getActionCode() == NO_DATA_FOUND) {
                progressLayout.setVisibility(View.VISIBLE);
                materialProgressBar.setVisibility(View.GONE);
                txtLoadingTextHomepage.setVisibility(View.GONE);
                txtNoResultsTextHomepage.setVisibility(View.VISIBLE);
            } else if (ebc.getActionCode() == NO_LIVE_AITS) {
                progressHoriz.setVisibility(View.GONE);
            } else if (ebc.getActionCode() == NO_INTERNET) {

                UICommon.showSnackBarForNoInternet(AitsListingActivity.this, mSwipeRefreshLayout);
                progressLayout.setVisibility(View.VISIBLE);
                txtLoadingTextHomepage.setVisibility(View.GONE);
                materialProgressBar.setVisibility(View.GONE);
                txtNoResultsTextHomepage.setVisibility(View.VISIBLE);
                txtNoResultsTextHomepage.setText(getString(R.string.no_internet_connection));
                if (mSwipeRefreshLayout != null) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            } else if (ebc.getActionCode() == MOCK_TEST_DOWNLOAD_THREAD) {
                // Error code 1 of a download: close the dialog and show an error toast.
                if (ebc.getErrorCode() == 1) {
                    if (testDownloadDV != null) {
                        testDownloadDV.cancel();
                        testDownloadDV = null;
                    }
                    Toast.makeText(AitsListingActivity.this, getString(R.string.something_went_wrong_), Toast.LENGTH_SHORT).show();
                }
            } else if (ebc.downloadStatus && ebc.pdi != null) {
                Objects.toString(ebc.pdi);
                if (testDownloadDV != null) {
                    testDownloadDV.cancel();
                    testDownloadDV = null;
                }

                openDetailActivity(PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).getInt("live_test_id", 0));
            } else if(ebc.getActionCode() == ATTEMPTED_NUMBER) {

            }  else if (ebc.getActionCode() == ATTEMPTED_NUMBER_FOUND) {

                // Counts of 200 or less hide the line; e.g. 150 hides it, while 350 shows a bold
                // 350 followed by the students_attempted text. A card can get this event twice,
                // first with the stored count and then with the server count, and the later one
                // wins.
                if (ebc.getPosition() > 200) {
                    String no_students = "<b>" + ebc.getPosition() + "</b> ";
                    no_students = no_students.concat(getString(R.string.students_attempted));

                    ((TextView) ebc.getView()).setText(CommonUtils.fromHtml(no_students));
                    ebc.getView().setVisibility(View.VISIBLE);
                } else {

                    ebc.getView().setVisibility(View.GONE);
                }
            } else if (ebc.getActionCode() == LOAD_MORE_NO_DATA_NO_LOGIN) {

                // Logged out: only the progress bar is hidden, and the footer stays disabled from
                // its click.
                if (progressLoadMore != null)
                    progressLoadMore.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onRefresh() {
        try {

            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                if (!isRefreshing) {
                    isRefreshing = true;
                    mSwipeRefreshLayout.setRefreshing(true);
                    aitsListRowItemsList = new LinkedList<AitsListRowItemModel>();
                    aitsLiveTestList = new LinkedList<AitsListRowItemModel>();
                    aitsUpcomingExamList = new LinkedList<AitsListRowItemModel>();
                    aitsAttemptedExamList = new LinkedList<AitsListRowItemModel>();
                    new AitsLoaderThread(DATA_LOAD).start();
                }
            } else {
                showNoInternetDialog();
                mSwipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {

        }
    }

    // Builds a new pager adapter over the current live list, hands it this screen's bus, and
    // restarts the auto-swipe timer. The 50 px side padding with clipToPadding off lets the
    // neighbouring pages show at the edges, 2 px apart.
    private void setUpViewPagerContent() {
        try {


            liveAitsAdapter = new LiveAitsPagerAdapter(getSupportFragmentManager(), aitsLiveTestList, eventBus, Boolean.FALSE);
            mViewPager.setAdapter(liveAitsAdapter);
            swipeAutoViewPager();
            mViewPager.setOffscreenPageLimit(1);
            mViewPager.addOnPageChangeListener(this);

            mViewPager.setClipToPadding(false);
            mViewPager.setPageMargin(2);
            mViewPager.setPadding(50, 0, 50, 0);
        } catch (Exception e) {

        }
    }

    // A warning dialog whose OK button dismisses it.
    private void showNoInternetDialog() {
        try {
            final AlertDialog dialog = new AlertDialog.Builder(AitsListingActivity.this).create();
            dialog.setTitle(getString(R.string.warning));
            dialog.setMessage(getString(R.string.no_internet_connection));
            dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.ok), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog1, int which) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {

        }
    }

    private void setUpAdapter(LinkedList<AitsListRowItemModel> localAitsListRowItemModels) {
        try {
            mSwipeRefreshLayout.setRefreshing(false);
        } catch (Exception e) {

        }
    }

    // Showing turns on the centre layout, spinner and loading text and hides the no-results text.
    // Hiding turns off the layout, spinner and loading text but leaves the no-results text as it
    // was.
    private void showHideProgressBar(boolean isShow) {
        try {
            if (isShow) {
                progressLayout.setVisibility(View.VISIBLE);
                materialProgressBar.setVisibility(View.VISIBLE);
                txtLoadingTextHomepage.setVisibility(View.VISIBLE);
                txtNoResultsTextHomepage.setVisibility(View.GONE);
            } else {
                progressLayout.setVisibility(View.GONE);
                materialProgressBar.setVisibility(View.GONE);
                txtLoadingTextHomepage.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    // Background worker for one action. The single-argument constructor serves the section loads
    // and paging; the three-argument one serves ATTEMPTED_NUMBER, which needs the test id and the
    // card's TextView to report back to. Results reach the UI through eventBus posts, while the
    // section list fields of the activity are read and reassigned directly from this thread.
    public class AitsLoaderThread extends Thread {
        public int action;
        public int liveTestId;
        public TextView txtNoOfStudents;

        public AitsLoaderThread(int action) {
            this.action = action;
        }


        public AitsLoaderThread(int action, int liveTestId, TextView txtNoOfStudents) {
            this.action = action;
            this.liveTestId = liveTestId;
            this.txtNoOfStudents = txtNoOfStudents;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Loads the sections in order: upcoming (1), live (2), then attempted (3) when
                // logged in. Each is posted as soon as it is ready, so the UI fills in section by
                // section.
                if (this.action == DATA_LOAD) {
                    aitsUpcomingExamList = AITSCommon.getAllLiveTestSeries(AitsListingActivity.this, -1, 1);

                    // Local data is posted at once; the network copy replaces it only when it
                    // holds more products than the local list. E.g. 4 local items and 6 fetched
                    // products rebuild the list, while 4 fetched keep the local one and nothing is
                    // stored. The comparison counts all fetched products, not just those that turn
                    // out to be upcoming.
                    if (aitsUpcomingExamList != null && aitsUpcomingExamList.size() > 0) {
                        sortAitsByDate(aitsUpcomingExamList);
                        eventBus.post(new EventBusContext(DATA_LOAD, 1));

                        SendToNewApi sendToNewApi = new SendToNewApi(AitsListingActivity.this);
                        SyncProductListData fullProductListData = sendToNewApi.syncUpcomingAitsCloudFront();

                        if (fullProductListData != null && fullProductListData.productList != null && fullProductListData.productList.size() > 0 && fullProductListData.productList.size() > aitsUpcomingExamList.size()) {
                            aitsUpcomingExamList = new LinkedList<>();
                            // Stores the user's attempt records first, so the attempted checks
                            // inside aitsStateCalculation see tests attempted elsewhere.
                            callForUserAttempt(fullProductListData);
                            aitsStateCalculation(aitsUpcomingExamList, fullProductListData, 1);
                            sortAitsByDate(aitsUpcomingExamList);
                            if (aitsUpcomingExamList != null && aitsUpcomingExamList.size() > 0) {
                                eventBus.post(new EventBusContext(DATA_LOAD, 1));
                                // Saves the fetched products locally, then syncFullProductInfo
                                // fetches each product's details one by one on this thread.
                                SyncProductCommon.InsertProductSyncData(AitsListingActivity.this, fullProductListData, 0, 64);
                                syncFullProductInfo(fullProductListData);

                            }
                        }
                    } else {

                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            SendToNewApi sendToNewApi = new SendToNewApi(AitsListingActivity.this);
                            SyncProductListData fullProductListData = sendToNewApi.syncUpcomingAitsCloudFront();
                            callForUserAttempt(fullProductListData);
                            aitsStateCalculation(aitsUpcomingExamList, fullProductListData, 1);

                            sortAitsByDate(aitsUpcomingExamList);

                            if (aitsUpcomingExamList != null && aitsUpcomingExamList.size() > 0) {
                                eventBus.post(new EventBusContext(DATA_LOAD, 1));
                                SyncProductCommon.InsertProductSyncData(AitsListingActivity.this, fullProductListData, 0, 64);
                                syncFullProductInfo(fullProductListData);
                            } else {
                                eventBus.post(new EventBusContext(DATA_LOAD, 1));
                            }
                        } else {
                            eventBus.post(new EventBusContext(NO_INTERNET));
                        }

                    }

                    // Live section, same pattern as upcoming with section 2; live items are those
                    // whose start has passed and whose end has not.
                    aitsLiveTestList = AITSCommon.getAllLiveTestSeries(AitsListingActivity.this, -1, 2);

                    if (aitsLiveTestList != null && aitsLiveTestList.size() > 0) {
                        sortAitsByDate(aitsLiveTestList);
                        eventBus.post(new EventBusContext(DATA_LOAD, 2));

                        SendToNewApi sendToNewApi = new SendToNewApi(AitsListingActivity.this);
                        SyncProductListData fullProductListData = sendToNewApi.syncLiveAitsCloudFront();

                        if (fullProductListData != null && fullProductListData.productList != null && fullProductListData.productList.size() > 0 && fullProductListData.productList.size() > aitsLiveTestList.size()) {
                            aitsLiveTestList = new LinkedList<>();
                            callForUserAttempt(fullProductListData);
                            aitsStateCalculation(aitsLiveTestList, fullProductListData, 2);
                            sortAitsByDate(aitsLiveTestList);
                            if (fullProductListData.productList.size() > 0) {
                                eventBus.post(new EventBusContext(DATA_LOAD, 2));
                                SyncProductCommon.InsertProductSyncData(AitsListingActivity.this, fullProductListData, 0, 64);
                                syncFullProductInfo(fullProductListData);
                            }
                        }
                    } else {

                        // Nothing stored locally: DATA_LOAD 2 is posted whenever products were
                        // fetched, even if none is live right now, in which case the handler hides
                        // the pager. Offline, or with no products, NO_LIVE_AITS is posted.
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            SendToNewApi sendToNewApi = new SendToNewApi(AitsListingActivity.this);
                            SyncProductListData fullProductListData = sendToNewApi.syncLiveAitsCloudFront();
                            callForUserAttempt(fullProductListData);
                            aitsStateCalculation(aitsLiveTestList, fullProductListData, 2);

                            sortAitsByDate(aitsLiveTestList);


                            if (fullProductListData != null && fullProductListData.productList.size() > 0) {
                                eventBus.post(new EventBusContext(DATA_LOAD, 2));
                                syncFullProductInfo(fullProductListData);
                                SyncProductCommon.InsertProductSyncData(AitsListingActivity.this, fullProductListData, 0, 64);
                            } else {
                                eventBus.post(new EventBusContext(NO_LIVE_AITS));
                            }
                        } else {
                            eventBus.post(new EventBusContext(NO_LIVE_AITS));
                        }

                    }

                    // The attempted section loads only for logged-in users; when logged out, no
                    // section-3 event is posted.
                    if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                        aitsAttemptedExamList = AITSCommon.getAllLiveTestSeries(AitsListingActivity.this, -1, 3);

                        if (aitsAttemptedExamList != null && aitsAttemptedExamList.size() > 0) {
                            // Stored attempted tests are posted at once. The first page is still
                            // fetched and saved but not reclassified, so the screen keeps the
                            // stored list for this load.
                            sortAitsByLtId(aitsAttemptedExamList);

                            eventBus.post(new EventBusContext(DATA_LOAD, 3));
                            SendToNewApi sendToNewApi = new SendToNewApi(AitsListingActivity.this);
                            SyncProductListData fullProductListData = sendToNewApi.syncAitsListByType(-1, "DESC", 43);

                            SyncProductCommon.InsertProductSyncData(AitsListingActivity.this, fullProductListData, 0, 64);
                        } else {

                            // Nothing stored: fetch the first page, keep only ended tests the user
                            // attempted, sort by descending ltId and post, even when the list is
                            // empty.
                            SendToNewApi sendToNewApi = new SendToNewApi(AitsListingActivity.this);
                            SyncProductListData fullProductListData = sendToNewApi.syncAitsListByType(-1, "DESC", 43);

                            callForUserAttempt(fullProductListData);
                            aitsStateCalculation(aitsAttemptedExamList, fullProductListData, 3);
                            sortAitsByLtId(aitsAttemptedExamList);
                            eventBus.post(new EventBusContext(DATA_LOAD, 3));
                            SyncProductCommon.InsertProductSyncData(AitsListingActivity.this, fullProductListData, 0, 64);
                            syncFullProductInfo(fullProductListData);
                        }
                    }
                } else if (this.action == DATA_LOAD_ATTEMPTED) {

                } else if (this.action == REFRESH_DATA) {
                    eventBus.post(new EventBusContext(DATA_LOAD));
                } else if (this.action == LOAD_MORE) {
                    // With no attempted tests drawn there is no cursor, so paging stops.
                    if(aitsAttemptedExamList != null && aitsAttemptedExamList.size() == 0) {
                        eventBus.post(new EventBusContext(LOAD_MORE_NO_DATA_FOUND));
                    } else {
                        if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                            // The next page is read locally first, using the last shown item's
                            // ltId and subcategory as the cursor.
                            LinkedList<AitsListRowItemModel> dataAttempted = AITSCommon.getAllLiveTestSeries(AitsListingActivity.this, aitsAttemptedExamList.getLast().ltId, aitsAttemptedExamList.getLast().aitsSubCategory);

                            if (dataAttempted != null && dataAttempted.size() > 0) {

                                sortAitsByLtId(dataAttempted);
                                eventBus.post(new EventBusContext(LOAD_MORE, dataAttempted));

                            } else {
                                // Nothing stored after the cursor: fetch the page after the last
                                // ltId online, classify it with aitsStateCalculation into the list
                                // the local query returned, then post and save it.
                                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                                    SendToNewApi sendToNewApi = new SendToNewApi(AitsListingActivity.this);

                                    SyncProductListData syncProductListData = sendToNewApi.syncAitsListByType(aitsAttemptedExamList.getLast().ltId, "DESC", 43);

                                    if (syncProductListData != null
                                            && syncProductListData.productList != null
                                            && syncProductListData.productList.size() > 0) {
                                        LinkedList<AitsListRowItemModel> previousAttemptedTests = aitsStateCalculation(dataAttempted, syncProductListData, 3);
                                        sortAitsByLtId(previousAttemptedTests);
                                        eventBus.post(new EventBusContext(LOAD_MORE, previousAttemptedTests));
                                        SyncProductCommon.InsertProductSyncData(AitsListingActivity.this, syncProductListData, 0, 64);
                                        syncFullProductInfo(syncProductListData);
                                    } else {
                                        eventBus.post(new EventBusContext(LOAD_MORE_NO_DATA_FOUND));
                                    }
                                } else {
                                    // Offline: LOAD_MORE is posted with NO_INTERNET as its error
                                    // code, which makes the handler re-enable the footer.
                                    eventBus.post(new EventBusContext(LOAD_MORE, NO_INTERNET));
                                }
                            }
                        } else {
                            eventBus.post(new EventBusContext(LOAD_MORE_NO_DATA_NO_LOGIN));
                        }
                    }
                } else if (this.action == SYNC_LATEST) {

                    eventBus.post(new EventBusContext(SYNC_LATEST));

                } else if (this.action == LOAD_MORE_FROM_PAST) {

                } else if (this.action == ATTEMPTED_NUMBER) {
                    // The stored count is posted first so the card shows a number quickly; when
                    // online, the server count replaces it.
                    int localNumberOfStudents = AITSCommon.getCountOfAttemptedUser(liveTestId);

                    if (localNumberOfStudents != 0) {
                        eventBus.post(new EventBusContext(ATTEMPTED_NUMBER_FOUND, localNumberOfStudents, txtNoOfStudents));
                    }

                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                        SendToNewApi sendToNewApi = new SendToNewApi(IxsaNoApp.getCustomAppContext());
                        // A server answer of 0 stops here and leaves the stored count on screen.
                        // Example: stored 250 and server 300 show 250, then save and show 300.
                        // Offline, a stored non-zero count is saved and posted a second time
                        // unchanged.
                        localNumberOfStudents = sendToNewApi.getNumberOfAttempted(liveTestId);
                    }

                    if (localNumberOfStudents != 0) {
                        AITSCommon.saveAttemptedNumberLocal(liveTestId, localNumberOfStudents);
                        eventBus.post(new EventBusContext(ATTEMPTED_NUMBER_FOUND, localNumberOfStudents, txtNoOfStudents));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    // Notifies the adapter on the handler's thread, because RecyclerView throws if an adapter is
    // notified while it computes a layout. Each retry is a fresh post, so it tries once per
    // handler turn until the layout pass ends.
    public void postAndNotifyAdapter(final Handler handler, final RecyclerView recyclerView, final RecyclerView.Adapter adapter) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // retry later while the RecyclerView is still laying out
                if (!recyclerView.isComputingLayout()) {
                    adapter.notifyDataSetChanged();
                } else {
                    postAndNotifyAdapter(handler, recyclerView, adapter);
                }
            }
        });
    }

    // Fetches full product info for each model's product id, one request per item in list order,
    // and only when online.
    private void syncFullProductInfo(LinkedList<AitsListRowItemModel> productLists) {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                if (productLists != null && productLists.size() > 0) {

                    for (AitsListRowItemModel model : productLists) {
                        ProductInfoFilterKey pInfoFilterKey = new ProductInfoFilterKey();
                        pInfoFilterKey.setProductId(model.getProductId());
                        new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(pInfoFilterKey);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    // Does the same per-product fetch for every product in a fetched list's map. The loader uses
    // this overload after saving each fetched list.
    private void syncFullProductInfo(SyncProductListData fullProductListData) {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                if (fullProductListData != null && fullProductListData.productList != null && fullProductListData.productList.size() > 0) {

                    for (Map.Entry<String, ProductData> productData : fullProductListData.productList.entrySet()) {
                        ProductInfoFilterKey pInfoFilterKey = new ProductInfoFilterKey();
                        pInfoFilterKey.setProductId(productData.getValue().productId);
                        new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(pInfoFilterKey);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(final int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    // Auto-advances the live pager. The Timer thread fires after 1000 ms and then every 10000 ms,
    // and posts Update to a Handler created on the calling main thread, so the pager is only
    // touched there. With 3 live tests and currentPage 0, the pages go 1, 2, 0, 1 and so on.
    private void swipeAutoViewPager() {
        final Handler handler = new Handler();
        Runnable Update = new Runnable() {
            public void run() {

                if (currentPage == (aitsLiveTestList.size() - 1)) {
                    currentPage = 0;
                } else {
                    currentPage++;
                }
                mViewPager.setCurrentItem(currentPage, true);
            }
        };

        // One timer at a time: a new live event replaces the old timer instead of adding a second
        // one.
        if (timerViewPager != null) {
            timerViewPager.cancel();
        }
        timerViewPager = new Timer(); // This will create a new Thread
        timerViewPager.schedule(new TimerTask() { // task to be scheduled
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 1000, 10000);
    }

    // Ascending start time, earliest test first; Long.compare avoids the overflow that subtracting
    // two timestamps could cause.
    private void sortAitsByDate(LinkedList<AitsListRowItemModel> localAitsListRowItemModels) {
        try {
            Collections.sort(localAitsListRowItemModels, new Comparator() {
                public int compare(Object o1, Object o2) {
                    AitsListRowItemModel p1 = (AitsListRowItemModel) o1;
                    AitsListRowItemModel p2 = (AitsListRowItemModel) o2;
                    return Long.compare(p1.ltStartDateInMilli, p2.ltStartDateInMilli);
                }
            });
        } catch (Exception e) {

        }
    }

    // Highest ltId first, e.g. 120, 118, 97, so the load-more cursor, the last item, holds the
    // lowest id shown.
    private void sortAitsByLtId(LinkedList<AitsListRowItemModel> localAitsListRowItemModels) {
        try {
            Collections.sort(localAitsListRowItemModels, new Comparator() {
                public int compare(Object o1, Object o2) {
                    AitsListRowItemModel p1 = (AitsListRowItemModel) o1;
                    AitsListRowItemModel p2 = (AitsListRowItemModel) o2;
                    return p1.ltId < p2.ltId ? 1 : -1;
                }
            });
        } catch (Exception e) {

        }
    }

    // Shows the intro dialog with three feature rows until the user taps its button, which writes
    // false to "is_aits_model_info_first". Cancelling it any other way, such as with back, leaves
    // the flag set, so the next DATA_LOAD event shows it again. The null check on dialogView keeps
    // repeated events from stacking dialogs, and the cancel listener clears it.
    private void showAitsModelInfoFirstTime() {
        try {
            if (isShowModelFirstTime()) {
                if (dialogView == null) {
                    LayoutInflater inflater = (LayoutInflater) getSystemService
                            (Context.LAYOUT_INFLATER_SERVICE);
                    dialogView = new Dialog(AitsListingActivity.this);
                    dialogView.setContentView(R.layout.aits_model_info);

                    LinearLayout llAdd;
                    TextView btnSubmit;

                    llAdd = (LinearLayout) dialogView.findViewById(R.id.llAdd);
                    btnSubmit = (TextView) dialogView.findViewById(R.id.txt_submit_btn);
                    View rowView;
                    // Rows 0, 1 and 2 use the mock_test, practice_set and strength images with
                    // their matching title and info strings.
                    for (int i = 0; i < 3; i++) {
                        rowView = inflater.inflate(R.layout.aits_model_info_row_layout, null);
                        ImageView imgView = (ImageView) rowView.findViewById(R.id.imgView);
                        TextView txtTitle = (TextView) rowView.findViewById(R.id.primaryText);
                        TextView txtInfo = (TextView) rowView.findViewById(R.id.secondaryText);

                        if (i == 0) {
                            imgView.setBackgroundResource(R.drawable.mock_test);
                            txtTitle.setText(getString(R.string.get_real));
                            txtInfo.setText(getString(R.string.practice_question_as_real));
                        } else if (i == 1) {
                            imgView.setBackgroundResource(R.drawable.practice_set);
                            txtTitle.setText(getString(R.string.know_your_rank));
                            txtInfo.setText(getString(R.string.see_where_you_stand));
                        } else if (i == 2) {
                            imgView.setBackgroundResource(R.drawable.strength);
                            txtTitle.setText(getString(R.string.know_your_strong_and_weak));
                            txtInfo.setText(getString(R.string.get_detailed_analysis));
                        }
                        llAdd.addView(rowView);
                    }

                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // cancel also fires the cancel listener, which resets dialogView to
                            // null.
                            dialogView.cancel();
                            PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext())
                                    .edit().putBoolean("is_aits_model_info_first", false).commit();

                        }
                    });

                    dialogView.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dialogView = null;
                        }
                    });

                    dialogView.setCanceledOnTouchOutside(false);
                    dialogView.show();
                }
            }
        } catch (Exception e) {

        }
    }

    // Defaults to true when the key has never been written, so first-time users see the dialog;
    // returns false if reading preferences fails.
    public boolean isShowModelFirstTime() {
        try {
            return PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext()).getBoolean("is_aits_model_info_first", true);
        } catch (Exception e) {

        }

        return false;
    }

    // Sorts fetched products into the given list by comparing their start, end and result dates
    // with now, and returns that same list. Option 1 keeps tests that start later; option 2 keeps
    // live tests, where start ≤ now ≤ end; option 3 keeps ended tests the user attempted; option 0
    // keeps both upcoming and ended attempted tests. E.g. with option 2, a test that started an
    // hour ago and ends in two hours is added, while one that ended a minute ago is skipped.
    private LinkedList<AitsListRowItemModel> aitsStateCalculation(LinkedList<AitsListRowItemModel> localAitsListRowItemModels,
                                                                  SyncProductListData fullProductListData,
                                                                  int option) {
        try {
            if (fullProductListData != null && fullProductListData.productList != null && fullProductListData.productList.size() > 0) {
                // Dates are read as "yyyy-MM-dd HH:mm:ss" in the device's default time zone.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                df.parse(DateTimeHelper.getCurrentDateTime());

                LocalContentDatabase localContentDatabase = new LocalContentDatabase(AitsListingActivity.this);

                for (Map.Entry<String, ProductData> productData : fullProductListData.productList.entrySet()) {

                    // Products without a start or an end date are skipped.
                    if (productData.getValue().getLiveTestSeries().ltStartDate == null ||
                            productData.getValue().getLiveTestSeries().ltEndDate == null) {
                        continue;
                    }

                    boolean isUserAttempted = new LocalContentDatabase(this).isAitsAttempted(productData.getValue().getLiveTestSeries().ltId);
                    Date endDate = df.parse(productData.getValue().getLiveTestSeries().ltEndDate);
                    Date startDate = df.parse(productData.getValue().getLiveTestSeries().ltStartDate);
                    // A missing or unparsable result date throws here, which ends the whole loop
                    // and returns what was added so far.
                    Date regDate = df.parse(productData.getValue().getLiveTestSeries().ltRegResult);

                    if ((option == 0 || option == 1) && startDate.getTime() > System.currentTimeMillis()) {

                        localAitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(),
                                endDate.getTime(),
                                productData.getValue().getLiveTestSeries().ltName,
                                productData.getValue().getManufacturerName(),
                                productData.getValue().getLiveTestSeries().ltId,
                                productData.getValue().getProductId(),
                                1
                        ));
                    } else if (option == 2 && startDate.getTime() <= System.currentTimeMillis() && endDate.getTime() >= System.currentTimeMillis()) {
                        // Live entries carry whether the user attempted the test; attempted ones
                        // also get their attempt data saved locally.
                        if (isUserAttempted) {
                            localAitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(),
                                    endDate.getTime(),
                                    productData.getValue().getLiveTestSeries().ltName,
                                    productData.getValue().getManufacturerName(),
                                    productData.getValue().getLiveTestSeries().ltId,
                                    productData.getValue().getProductId(),
                                    true,
                                    2,
                                    3));

                            localContentDatabase.insertOtAisResultData(productData.getValue().getUserAttemptData());
                        } else {
                            localAitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(),
                                    endDate.getTime(),
                                    productData.getValue().getLiveTestSeries().ltName,
                                    productData.getValue().getManufacturerName(),
                                    productData.getValue().getLiveTestSeries().ltId,
                                    productData.getValue().getProductId(),
                                    false,
                                    2,
                                    2
                            ));
                        }
                    } else if ((option == 0 || option == 3) && endDate.getTime() < System.currentTimeMillis()) {
                        if (isUserAttempted) {
                            // Ended attempted tests are split by whether the result date is still
                            // ahead; the two cases differ only in the last constructor argument.
                            if (regDate.getTime() >= System.currentTimeMillis()) {
                                localAitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(),
                                        endDate.getTime(),
                                        productData.getValue().getLiveTestSeries().ltName,
                                        productData.getValue().getManufacturerName(),
                                        productData.getValue().getLiveTestSeries().ltId,
                                        productData.getValue().getProductId(),
                                        3,
                                        6
                                ));
                            } else {


                                localAitsListRowItemModels.add(new AitsListRowItemModel(startDate.getTime(),
                                        endDate.getTime(),
                                        productData.getValue().getLiveTestSeries().ltName,
                                        productData.getValue().getManufacturerName(),
                                        productData.getValue().getLiveTestSeries().ltId,
                                        productData.getValue().getProductId(),
                                        3,
                                        5

                                ));


                            }
                            // Saves the user's attempt data for each ended attempted test.
                            localContentDatabase.insertOtAisResultData(productData.getValue().getUserAttemptData());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }

        return localAitsListRowItemModels;
    }

    // Asks the server about tests not yet marked attempted locally, sending their ltIds joined by
    // commas, e.g. "12,15,20", and stores every attempt record it returns. It runs before
    // aitsStateCalculation so the isAitsAttempted checks there reflect attempts made elsewhere.
    private void callForUserAttempt(SyncProductListData fullProductListData) {
        try {
            if (fullProductListData != null && fullProductListData.productList != null && fullProductListData.productList.size() > 0) {
                ArrayList<String> ltList = new ArrayList<>();

                for (Map.Entry<String, ProductData> productData : fullProductListData.productList.entrySet()) {
                    int ltId = productData.getValue().getLiveTestSeries().ltId;
                    boolean isUserAttempted = new LocalContentDatabase(this).isAitsAttempted(ltId);

                    if (!isUserAttempted) {
                        ltList.add(String.valueOf(ltId));
                    }
                }

                String ids = Utils.getListSeparatedByLiteral(ltList, ",");

                SendToNewApi sendToNewApi = new SendToNewApi(this);
                AitsStateModel aitsStateModel = sendToNewApi.getAitsStateStatus(ids);

                if (aitsStateModel != null && aitsStateModel.getUserAttemptData() != null) {

                    for (Map.Entry<String, OtAisResultData> otAisResultData : aitsStateModel.getUserAttemptData().entrySet()) {
                        new LocalContentDatabase(AitsListingActivity.this).insertOtAisResultData(otAisResultData.getValue());
                    }
                }
            }

        } catch (Exception e) {

        }
    }

    // Opens the detail screen for the given id, then removes "live_test_id" from default
    // preferences so the same stored id is not used again.
    private void openDetailActivity(int value) {
        try {
            Intent detailActivity = new Intent(AitsListingActivity.this, AitsRevampDetailActivity.class);
            detailActivity.putExtra(IntentConstants.LIVE_TEST_ID, value);
            startActivity(detailActivity);

            PreferenceManager.getDefaultSharedPreferences(com.ixsano.application.IxsaNoApp.getCustomAppContext()).edit().remove("live_test_id").commit();

        } catch (Exception e) {

        }
    }

    // Changes only views whose layout params support margins and leaves others as they are;
    // requestLayout makes the new margins apply.
    private void setMargins(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            p.setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    // Shows the Plus promotion banner for non-Plus users, sliding it and its close icon up and
    // giving the refresh layout a 200 px bottom margin so the end of the list is not hidden behind
    // it. "Learn more" logs analytics and opens the premium page. The close icon slides both views
    // down and, when that animation ends, hides them and sets the margin back to 0.
    private void showPlusTouchPointAndHandleClick() {
        try {
            final Animation scrollDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scroll_down);
            final Animation scrollUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.scroll_up);
            setMargins(mSwipeRefreshLayout, 0, 0, 0, 200);

            setMargins(tvLearnMore, 0, 0, 2, 0);
            llPlusTouchPoint.setVisibility(View.VISIBLE);
            tvHead.setText(getResources().getString(R.string.get_unlimited_tests_for_one_year));
            ivClose.setVisibility(View.VISIBLE);
            llPlusTouchPoint.startAnimation(scrollUpAnimation);
            ivClose.startAnimation(scrollUpAnimation);

            tvLearnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        AnalyticsManager.sendAnalyticsEvent(AitsListingActivity.this, "All India Test", "Join Plus", "Plus Promotion");
                    } catch (Exception e) {

                    }
                    Intent premiumPageIntent = new Intent(AitsListingActivity.this, PremiumLandingActivity.class);
                    startActivity(premiumPageIntent);

                }
            });

            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    llPlusTouchPoint.startAnimation(scrollDownAnimation);
                    ivClose.startAnimation(scrollDownAnimation);
                    scrollDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Hidden only after the slide-down finishes, so the animation is seen
                            // before the margin snaps back.
                            llPlusTouchPoint.setVisibility(View.GONE);
                            ivClose.setVisibility(View.GONE);

                            setMargins(mSwipeRefreshLayout, 0, 0, 0, 0);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

        } catch (Exception e) {

        }
    }
}
