/*
 * Drives a swipe-refreshable, endlessly scrolling list of community questions, each shown with its
 * top answer, and a horizontal row of filter chips above it. UI callbacks such as the chips, the
 * filter dialog, pull-to-refresh, scrolling and visibility changes start a DataLoadThread with an
 * action code. That worker optionally syncs with the server through SendToCommunityApi and then
 * reads the filtered questions from the local store. It posts an EventBusContext carrying a result
 * code to this fragment's private EventBus, and onEventMainThread then redraws the adapter, shows
 * the empty layout or chains a server sync. Filter state is held in shared fields (the committed
 * exam and category id lists, the selected topic id and the highlighted chip's views), which the
 * worker reads on each query.
 */
package com.ixsano.launch.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.analytics.Localytics.LocalyticsModel.CommunityRecorder;
import com.ixsano.api.SendToCommunityApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.BaseFragment;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.Topic;
import com.ixsano.model.data.askanswer.SyncAskedQuestionsResponse;
import com.ixsano.model.data.upcoming.UpcomingExamItems;
import com.ixsano.model.data.upcoming.UpcomingExamsList;
import com.ixsano.modules.askanswer.AskQuestionByCategoryActivity;
import com.ixsano.modules.askanswer.MyCommunityActivity;
import com.ixsano.modules.askanswer.MyCommunityRecyclerViewAdapter;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.newlogin.activities.NewLoginActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.utils.MyBounceInterpolator;
import com.ixsano.utils.Utils;
import com.ixsano.view.rowitems.AskAnswerCategoryRowItem;
import com.ixsano.view.rowitems.AskAnswerListRowItem;
import com.ixsano.view.rowitems.AskAnswerQuestionListRowItem;

import de.greenrobot.event.EventBus;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Acts as its own refresh listener (onRefresh) and as the click listener for both the host's ask
 * button and the scroll-to-top icon, which onClick tells apart by view id.
 */
public class HomepageTabCommunityFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    /**
     * Action codes, each used both as the DataLoadThread action and as the code of the event that
     * thread posts back. The LOAD_DATA_AFTER_FILTER thread is the exception: it reports with
     * THREAD_SYNC.
     */
    private static final int THREAD_SYNC = 1;
    private static final int THREAD_DATA_LOAD = 2;
    private static final int THREAD_SHOW_LATEST_DATA = 3;
    private static final int THREAD_PURPOSE_LOAD_MORE = 4;
    private static final int LOAD_DATA_AFTER_FILTER = 5;
    /**
     * Keys accepted by showProgress; any other string shows nothing.
     */
    private final static String BAR_PROGRESS = "bar_progress";
    private final static String SWIPE_PROGRESS = "swipe_progress";
    private final static String BOTTOM_PROGRESS = "bottom_progress";
    /**
     * Argument key under which newInstance stores the tab position.
     */
    private static final String TAB_POSITION = "tab_position";
    /**
     * Each is both the map key and the visible label of one of the two fixed chips; the chip and
     * dialog handlers route by comparing the chip text against these values.
     */
    private static final String CATEGORY = "Category";
    private static final String UPCOMING_EXAM = "Upcoming Exam";

    /**
     * Static flags, so they are shared by every instance; onResume reloads when either is set and
     * then clears both.
     */
    public static boolean isQuestionAsked = false;
    public static boolean isQuestionDeleted = false;

    public int fragCount ;

    /**
     * Shared singleton that setMenuVisibility uses to time how long this tab stays visible.
     */
    private CommunityRecorder recorder = CommunityRecorder.getInstance();
    /**
     * Guards DataLoadThread against overlapping runs. A thread that finds it set waits until the
     * running one clears it. The scroll listener also skips load-more while it is set.
     */
    private volatile boolean isThreadRunning = false;
    /**
     * Written by the worker in the THREAD_SHOW_LATEST_DATA branch and read on the main thread when
     * that event arrives, to decide whether "see more" appears.
     */
    private boolean isQuestionExistInResponse = false;
    private Animation myAnim;
    /**
     * Date of the last listed question, used as the cursor for load-more; it is refreshed after
     * every load that yields rows.
     */
    private String lastrowItemDate = null;
    private int groupId = -2 ;
    private static int FB_ADS_GAP = 3;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows currently handed to the adapter. Worker loads swap in a fresh list object, and
     * load-more swaps in a merged copy, so the adapter only sees new rows once drawQuestionListLyt
     * passes the new reference to it.
     */
    private ArrayList<AskAnswerQuestionListRowItem> rowItems;
    private ArrayList<AskAnswerQuestionListRowItem> originalrowItems;
    /**
     * Rows from the latest-questions check or from the last load-more page; the "see more" click
     * copies them into rowItems.
     */
    private ArrayList<AskAnswerQuestionListRowItem> newrowItems;
    /**
     * Maps a question id to its top answer, for the adapter. loadAnswers rebuilds it on forced
     * loads and extends it on load-more.
     */
    private HashMap<Integer, AskAnswerListRowItem> answerListRowItemHashMap;
    private RecyclerView recyclerView;
    private MyCommunityRecyclerViewAdapter communityAdapter;
    private LinearLayout progressLayout;
    private RelativeLayout bottomProgress;
    private MaterialProgressBar progressBar;
    private TextView loadingText;
    private LinearLayoutManager mLayoutManager;
    private RelativeLayout blurrLayout;
    private FloatingActionButton askButton;
    /**
     * Committed exam and category id lists, stored as strings, that the worker passes to every
     * query. The updated* lists hold the pending checkbox edits of an open dialog until OK copies
     * them back.
     */
    private ArrayList<String> examFilter = new ArrayList<>();
    private ArrayList<String> updatedExamFilter = new ArrayList<>();
    private ArrayList<String> categoryFilter = new ArrayList<>();
    private ArrayList<String> updatedCategoryFilter = new ArrayList<>();
    private TextView dynamicTextNoData;
    private LinearLayout noDataLayout;
    private HorizontalScrollView horizontalScrollView;
    private LinearLayout linearLayoutToolBar;
    /**
     * Key of the selected topic chip. It is compared with chip keys to toggle the selection and is
     * passed to every sync and local query.
     */
    private String topicId;
    /**
     * Compared case-insensitively with chip labels in setCustomToolBarView and
     * resetPreviousFilter; initializeSelectedFilterVariables sets it to an empty string.
     */
    private String selectedFilterName;
    /**
     * Gates load-more in the scroll listener. It starts true, so no page is requested before
     * drawQuestionListLyt first fills the list and sets it false.
     */
    private boolean loading = true;
    /**
     * Views of the chip currently highlighted, kept so resetPreviousFilter can restore its
     * unselected style when another chip is chosen.
     */
    private ImageView selectedFilterImageView;
    private LinearLayout selectedFilterLayout;
    private TextView selectedFilterTextView;
    /**
     * Private bus created in onCreateView, so events posted by this fragment's workers reach only
     * this fragment.
     */
    private EventBus eventBus;
    private LinearLayout bottomLayoutEventCard;
    private TextView scheduleTxt;
    private TextView see_more;

    private ImageView scrollToTopIcon;
    /**
     * Set once the first visible-tab load has started, so setMenuVisibility triggers that load
     * only one time.
     */
    public boolean isInitialized = false;
    /**
     * Clears the highlighted chip, shows the full-screen loader and reloads from the local store;
     * the result arrives as a THREAD_DATA_LOAD event.
     */
    public void onUpdate() {
        resetPreviousFilter();
        showLoading();
        DataLoadThread dataLoadThread = new DataLoadThread(THREAD_DATA_LOAD);
        dataLoadThread.start();
    }

    /**
     * Creates the fragment with its tab position stored in the arguments bundle under
     * TAB_POSITION.
     */
    @Nullable
    public static HomepageTabCommunityFragment newInstance(int position_value) {
        HomepageTabCommunityFragment f = new HomepageTabCommunityFragment();
        Bundle b = new Bundle();
        b.putInt(TAB_POSITION, position_value);
        f.setArguments(b);
        return f;
    }

    /**
     * Binds the views, the bounce animation, the private event bus, the filter chips and the
     * scroll listener, and then schedules a first server sync. The whole body is wrapped in a try,
     * so a failure part-way still returns the inflated view.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Defines the xml file for the fragment
        View view = inflater.inflate(R.layout.community_fragment_homepage, container, false);

        try {
            loadingText = (TextView) view.findViewById(R.id.loadingTextHomepage);
            linearLayoutToolBar = (LinearLayout) view.findViewById(R.id.linear_tool_bar);
            horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_tool_bar);
            see_more = (TextView) view.findViewById(R.id.see_more_id);
            progressBar = (MaterialProgressBar) view.findViewById(R.id.progressBarHomepage);
            scrollToTopIcon = (ImageView)view.findViewById(R.id.scroll_to_top);
            progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
            scrollToTopIcon.setOnClickListener(this);
            blurrLayout = (RelativeLayout) view.findViewById(R.id.blurredLayout);

            // The ask button lives in the host activity's layout rather than in this fragment's
            // view, so it is looked up through getActivity().
            askButton = (FloatingActionButton) getActivity().findViewById(R.id.ask_fab_btn);
            askButton.setOnClickListener(this);

            bottomProgress = (RelativeLayout) view.findViewById(R.id.bottomProgressBar);

            answerListRowItemHashMap = new HashMap<>();

            bottomLayoutEventCard = (LinearLayout) view.findViewById(R.id.bottomLayoutEventCard);
            scheduleTxt = (TextView) view.findViewById(R.id.scheduleTxt);
            handleTopLayout();

            // The bounce animation is played on "see more" when newer questions are found.
            myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
            myAnim.setInterpolator(interpolator);

            recyclerView = (RecyclerView) view.findViewById(R.id.recy_community);
            noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_layout);

            dynamicTextNoData = (TextView) view.findViewById(R.id.dynamicText2NoData);

            // The bus must be registered before any DataLoadThread posts to it, otherwise
            // onEventMainThread would miss the result.
            eventBus = new EventBus();
            eventBus.register(this);

            swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

            rowItems = new ArrayList<>();

            swipeRefreshLayout.setOnRefreshListener(this);

            // Posted to the layout's message queue so the first sync and its spinner start on the
            // UI thread once the view is attached and laid out, not during inflation.
            swipeRefreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    HomepageTabCommunityFragment.this.fetchQuestionsOnUpSwipe();
                }
            });

            // use a linear layout manager since the cards are vertically scrollable
            mLayoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(mLayoutManager);

            // Builds the chip row from the two fixed filters plus the saved topics.
            setDataForFilter();

            // Endless scroll: when a downward scroll reaches the end of the list, and neither a
            // load nor a first draw is pending, it shows the bottom spinner and fetches the next
            // page.
            recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (isThreadRunning) {
                        return;  // Loading is already happening.
                    }

                    // Children currently laid out, total adapter items, and the adapter position
                    // of the first visible row.
                    int visibleItemCount = recyclerView.getChildCount();
                    int totalItemCount = mLayoutManager.getItemCount();
                    int pastVisibleItems = mLayoutManager.findFirstVisibleItemPosition();

                    // Example: with 20 items, 5 visible and the first visible at 14, the sum is 5
                    // + 14 + 1 = 20 ≥ 20, so this outer test already passes one row early.
                    if (visibleItemCount + pastVisibleItems + 1 >= totalItemCount) {
                        // Load more results.

                        if (dy > 0) //check for scroll down
                        {
                            if (!loading) //if loading is not going on
                            {
                                // The stricter inner test needs the last item really reached.
                                // Continuing the example, 20 − 5 = 15 ≤ 14 fails, while a first
                                // visible position of 15 passes it.
                                if (totalItemCount - visibleItemCount <= pastVisibleItems) {
                                    showProgress(BOTTOM_PROGRESS);
                                    DataLoadThread dataLoadThread = new DataLoadThread(THREAD_PURPOSE_LOAD_MORE);
                                    dataLoadThread.start();
                                }
                            }
                        }
                    }
                }
            });

            // Bundle.getInt returns 0 when the key is absent, so fragCount stays 0 unless the
            // arguments carry this key.
            Bundle bundle =  getArguments();
            if(bundle != null) {
                fragCount = bundle.getInt("com.f22labs.instalikefragmenttransaction");
            }
        }
        catch (Exception e)
        {
        }
        return view;
    }

    /**
     * Inflates one clickable chip per map entry, where the key is the filter id and the value the
     * label. It hides the scroll row when the map is null or empty.
     */
    private void setCustomToolBarView(final Map<String, String> map)
    {
        try
        {
            // On a rebuild, the old chips and every exam and category selection are dropped
            // together, so no filter stays active without a chip to show it.
            if (linearLayoutToolBar.getChildCount() > 0) {
                linearLayoutToolBar.removeAllViews();
                examFilter = new ArrayList<>();
                categoryFilter = new ArrayList<>();
                updatedCategoryFilter = new ArrayList<>();
                updatedExamFilter = new ArrayList<>();
            }

            LayoutInflater inflater = (LayoutInflater) linearLayoutToolBar.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if(map != null && map.size()>0) {
                horizontalScrollView.setVisibility(View.VISIBLE);
                for (final Map.Entry<String, String> mapEntry : map.entrySet()) {

                    // Each chip gets weight 1 and a 1-pixel horizontal margin inside the toolbar.
                    View view = inflater.inflate(R.layout.current_affair_filter_tags, null);
                    final TextView textView = (TextView) view.findViewById(R.id.dynamicTextView);
                    final LinearLayout layout = (LinearLayout) view.findViewById(R.id.selectedExamLyt);
                    final ImageView imageView = (ImageView) view.findViewById(R.id.img_remove_filter);
                    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    lp.setMargins(1, 0, 1, 0);
                    view.setLayoutParams(lp);

                    textView.setText(mapEntry.getValue());
                    // Only a chip whose label matches selectedFilterName is drawn highlighted with
                    // the tick icon; every other chip starts unselected.
                    if (selectedFilterName!=null && selectedFilterName.equalsIgnoreCase(mapEntry.getValue())) {
                        layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        textView.setTextColor(getContext().getResources().getColor(R.color.white));

                        imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        layout.setBackgroundResource(R.drawable.exams_background_unselected);
                        textView.setTextColor(getContext().getResources().getColor(R.color.primaryTextColor));
                        imageView.setVisibility(View.GONE);
                    }
                    // Chip click routing: the two fixed labels open a checkbox dialog, and any
                    // other chip toggles a single topic filter.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Builds the dialog rows from the cached upcoming exams, using the map
                            // key as the row id and the instance name as its label.
                            if (mapEntry.getValue().equalsIgnoreCase(UPCOMING_EXAM)) {
                                int examId;
                                ArrayList<AskAnswerCategoryRowItem> categoryRowItemArrayList = new ArrayList<>();
                                UpcomingExamsList upcomingExams = UpcomingExamsList.getInstance();
                                upcomingExams.getUpcomingExamsData();
                                CommonDataWrapper.getInstance().getUpcomingExam();
                                for (Map.Entry<String, UpcomingExamItems> entry : upcomingExams.getUpcomingExamsData().getUpcomingExams().entrySet()) {
                                    examId = AccountCommon.getSelectedExamExamId(getActivity().getApplicationContext());
                                    // Only exams whose type id equals the user's selected exam id
                                    // are offered; the selected id is read again for each entry.
                                    if (entry.getValue().getExamTypeId() == examId) {
                                        // The map key must parse as an int, because it becomes
                                        // both the row id and later the checkbox id and filter
                                        // value.
                                        AskAnswerCategoryRowItem row = new AskAnswerCategoryRowItem(Integer.parseInt(entry.getKey()), entry.getValue().getExamInstanceName(),false);
                                        categoryRowItemArrayList.add(row);
                                    }
                                }
                                showFilterDialog(categoryRowItemArrayList, mapEntry.getValue(), layout, textView, imageView);
                            } else if (mapEntry.getValue().equalsIgnoreCase(CATEGORY)) {
                                // Category rows come from AskAnswerCommon and are shown in the
                                // same dialog, which fills categoryFilter instead of examFilter.
                                ArrayList<AskAnswerCategoryRowItem> categoryRowItemArrayList = AskAnswerCommon.GetCategory(getActivity(), false);
                                showFilterDialog(categoryRowItemArrayList, mapEntry.getValue(), layout, textView, imageView);
                            } else {
                                // Clicking the already selected topic turns it off: the chip is
                                // restyled, the selection is cleared and the list reloads from the
                                // local store.
                                if (mapEntry.getKey().equalsIgnoreCase(topicId)) {
                                    layout.setBackgroundResource(R.drawable.exams_background_unselected);
                                    textView.setTextColor(getContext().getResources().getColor(R.color.primaryTextColor));
                                    imageView.setVisibility(View.GONE);
                                    initializeSelectedFilterVariables();
                                    refreshData();
                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.COMMUNITY, "Filter", mapEntry.getKey() + " | FALSE");
                                    } catch (Exception e) {

                                    }
                                } else {
                                    // Selecting a topic is exclusive, so the exam and category
                                    // lists are emptied before topicId is set.
                                    examFilter = new ArrayList<>();
                                    updatedExamFilter = new ArrayList<>();
                                    categoryFilter = new ArrayList<>();
                                    updatedCategoryFilter = new ArrayList<>();
                                    // Must run before the selectedFilter fields point at this
                                    // chip, so that it restyles the previously highlighted chip.
                                    resetPreviousFilter();
                                    selectedFilterImageView = imageView;
                                    selectedFilterLayout = layout;
                                    selectedFilterTextView = textView;
                                    layout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                                    textView.setTextColor(getContext().getResources().getColor(R.color.white));
                                    topicId = mapEntry.getKey();

                                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                                    imageView.setVisibility(View.VISIBLE);

                                    // The filtered load syncs first when online and then reports
                                    // back as THREAD_SYNC.
                                    DataLoadThread dataLoadThread = new DataLoadThread(LOAD_DATA_AFTER_FILTER);
                                    dataLoadThread.start();
                                    swipeRefreshLayout.setRefreshing(true);
                                    try {
                                        AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.COMMUNITY, "Filter", mapEntry.getKey() + " | TRUE");
                                    } catch (Exception e) {

                                    }
                                }
                                // Runs on both topic paths; the refreshing state is cleared again
                                // when the worker's event arrives.
                                swipeRefreshLayout.setRefreshing(true);
                            }
                        }
                    });
                    // Chips are appended in the map's iteration order.
                    linearLayoutToolBar.addView(view);
                }
                linearLayoutToolBar.setVisibility(View.VISIBLE);
            }
            else
            {
                // With nothing to show, the old chips are removed and the scroll row is hidden.
                linearLayoutToolBar.removeAllViews();
                horizontalScrollView.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Reloads from the local store with the full-screen loader; if nothing is stored, the
     * THREAD_DATA_LOAD handler follows up with a server sync.
     */
    public void refreshData() {
        showLoading();
        DataLoadThread dataLoadThread = new DataLoadThread(THREAD_DATA_LOAD);
        dataLoadThread.start();
    }

    /**
     * Collects the chip entries and hands them to setCustomToolBarView. Because a HashMap is used,
     * the on-screen order of the chips is not fixed.
     */
    private void setDataForFilter() {

        Map<String,String> dataMap = new HashMap<>();

        // The two fixed chips use their label as their key, so the click handler can recognise
        // them by value.
        dataMap.put(UPCOMING_EXAM,UPCOMING_EXAM);
        dataMap.put(CATEGORY,CATEGORY);

        try {
            SharedPreferences sharedPreferences = getContext().getSharedPreferences(
                    "ak_question_new_token", Context.MODE_PRIVATE);

            Gson gson = new Gson();

            // TypeToken carries the generic Map<String, Topic> type that Gson needs to build the
            // map.
            Type mapType = new TypeToken<Map<String, Topic>>() {
            }.getType();
            // When the stored JSON is absent, Gson yields null and only the two fixed chips are
            // added; a parse error is caught below with the same result.
            Map<String, Topic> topics = gson.fromJson(sharedPreferences.getString(LoginConstants.Topics_Ask_Answer, ""), mapType);
            if (topics != null) {
                for (Map.Entry<String, Topic> topicEntry : topics.entrySet()) {
                    // Chips for topics are keyed by topic id, so two topics with the same id
                    // collapse into one chip showing the name written last.
                    dataMap.put(topicEntry.getValue().getTopicId(),topicEntry.getValue().getTopicName());
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // The map already holds the two fixed entries at this point, so the chips are built
        // through setCustomToolBarView.
        if(dataMap.size() == 0)
        {
            linearLayoutToolBar.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.GONE);
        }
        else
        {
            linearLayoutToolBar.setVisibility(View.VISIBLE);
            horizontalScrollView.setVisibility(View.VISIBLE);
            setCustomToolBarView(dataMap);
        }
    }


    /**
     * Pull-to-refresh runs the same server sync as the first load and logs a "Pull" event.
     */
    @Override
    public void onRefresh() {
        fetchQuestionsOnUpSwipe();
        AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), AnalyticsConstants.COMMUNITY,
                AnalyticsConstants.SYNC,
                "Pull");
    }

    /**
     * Detaching the adapter releases the row views along with the destroyed view; any failure is
     * ignored so super.onDestroyView still runs.
     */
    @Override
    public void onDestroyView() {
        try {
            recyclerView.removeAllViewsInLayout();
            recyclerView.setAdapter(null);
        }
        catch (Exception e)
        {

        }
        super.onDestroyView();
    }

    /**
     * EventBus calls methods with this name on the main thread, so every worker result is applied
     * to the views here. It returns early once the fragment is detached.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (getActivity() == null)
                return;

            if (isAdded()) {

                // Loading indicators are cleared before the error check, so a failed run still
                // hides the full-screen loader and the pull spinner.
                hideLoading();
                swipeRefreshLayout.setRefreshing(false);

                // On an error event the list is left as it was.
                if (eventBusContext.isError()) {

                    hideLoading();
                    return;

                }

                // A local load that found nothing chains a server sync when online; offline, the
                // empty layout is shown instead.
                if(eventBusContext.getActionCode() == THREAD_DATA_LOAD)
                {
                    if (rowItems.size() == 0) {
                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            showLoading();
                            showNODataLayout(false);
                            DataLoadThread dataLoadThread = new DataLoadThread(THREAD_SYNC);
                            dataLoadThread.start();

                        } else {
                            showNODataLayout(true);
                        }
                    } else {
                        showNODataLayout(false);
                        drawQuestionListLyt();
                    }
                }

                // Result of a sync or a filtered load. An empty result shows the empty layout,
                // which still redraws so the old rows are cleared.
                if (eventBusContext.getActionCode() == THREAD_SYNC) {
                    if (rowItems.size() == 0) {
                        showNODataLayout(true);
                    } else {
                        showNODataLayout(false);
                        drawQuestionListLyt();
                    }
                }

                // Shows "see more" only for a successful response (result == 1) with questions,
                // and only when the first question id differs from the one shown.
                if (eventBusContext.getActionCode() == THREAD_SHOW_LATEST_DATA) {

                    if (eventBusContext.getQuestionResponse() != null) {

                        if (eventBusContext.getQuestionResponse().result == 1) {

                            if (eventBusContext.getQuestionResponse().questions_info != null) {
                                if (eventBusContext.getQuestionResponse().questions_info.size() > 0) {
                                    if (isQuestionExistInResponse) {
                                        see_more.setVisibility(View.VISIBLE);
                                        see_more.startAnimation(myAnim);
                                    } else {
                                        see_more.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                see_more.setVisibility(View.GONE);
                            }
                        }
                    }

                    // A new click listener is attached for each such event; on click it replaces
                    // the shown rows with the latest ones and hides the button.
                    see_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            rowItems.clear();
                            rowItems.addAll(newrowItems);
                            drawQuestionListLyt();
                            see_more.setVisibility(View.GONE);
                        }
                    });
                }

                // The handler sets loading to true and hides the bottom spinner; when rows exist,
                // drawQuestionListLyt sets loading back to false, which re-enables further pages.
                if (eventBusContext.getActionCode() == THREAD_PURPOSE_LOAD_MORE) {
                    loading = true;
                    bottomProgress.setVisibility(View.GONE);
                    if (!rowItems.isEmpty()) {
                        lastrowItemDate = rowItems.get(rowItems.size() - 1).getDate();
                        drawQuestionListLyt();
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates the adapter on first use. Later calls hand it the current list and answer map
     * objects, because workers swap in new objects instead of editing the ones it already holds.
     */
    private void drawQuestionListLyt() {
        if (communityAdapter == null) {
            communityAdapter = new MyCommunityRecyclerViewAdapter(getContext(), rowItems, answerListRowItemHashMap,false,noDataLayout);
            recyclerView.setAdapter(communityAdapter);
        } else {
            communityAdapter.setMyRowItems(rowItems);
            communityAdapter.setAnswerMap(answerListRowItemHashMap);
            communityAdapter.notifyDataSetChanged();
        }
        // Re-enables load-more after every draw.
        loading = false;
    }

      /**
       * Background worker that runs one action code per instance. Runs are serialised on the
       * fragment's monitor: a second thread queues rather than being dropped, and then runs its
       * own action after the first one finishes.
       */
      public class DataLoadThread extends Thread {

        /**
         * One of the THREAD_* codes or LOAD_DATA_AFTER_FILTER; it picks which branch below runs.
         */
        public int actionCode = -1;

        public DataLoadThread(int action) {
            actionCode = action;
        }

        @Override
        public void run() {
            super.run();

            // Marks that this thread set isThreadRunning, so that finally clears the flag only
            // then. A thread that returns early or is interrupted while waiting leaves it alone.
            boolean ownsRun = false;
            try {

                // Returns before taking the lock, so a detached fragment neither blocks nor posts
                // an event.
                if (getActivity() == null)
                    return;

                // Waits in a loop because notifyAll wakes every queued thread, and only one of
                // them may claim the flag.
                synchronized (HomepageTabCommunityFragment.this) {
                    while (isThreadRunning)
                        HomepageTabCommunityFragment.this.wait();
                    isThreadRunning = true;
                    ownsRun = true;
                }

                SendToCommunityApi sendToCommunityApi;

                // Local-only load with the current filters; it never contacts the server.
                if (actionCode == THREAD_DATA_LOAD) {
                    rowItems = new ArrayList<>();

                    // Clears the highlighted chip fields and topicId before the query, which is
                    // why refreshData and onUpdate reload without a topic filter.
                    initializeSelectedFilterVariables();

                    // The exam and category lists are passed joined with a "," separator, together
                    // with topicId.
                    ArrayList<AskAnswerQuestionListRowItem> askAnswerQuestionListRowItems = AskAnswerCommon.GetFilteredQuestions(IxsaNoApp.getCustomAppContext(), Utils.getListSeparatedByLiteral(categoryFilter, ","), false, Utils.getListSeparatedByLiteral(examFilter, ","),topicId);

                    rowItems.addAll(askAnswerQuestionListRowItems);

                    if (rowItems.size() > 0) {
                        // Saves the date of the last row as the cursor for the next load-more
                        // page.
                        lastrowItemDate = rowItems.get(rowItems.size() - 1).getDate();

                        loadAnswers(rowItems, true);
                        // Keeps a second reference to the same freshly loaded list, not a copy.
                        originalrowItems = rowItems;
                    }

                    // The main thread decides whether an empty result needs a server sync.
                    eventBus.post(new EventBusContext(THREAD_DATA_LOAD));
                }

                // Server sync followed by a local read. Questions, answers and topics are synced
                // only when online; offline, the same local query still runs.
                if (actionCode == THREAD_SYNC) {
                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                        sendToCommunityApi = new SendToCommunityApi(IxsaNoApp.getCustomAppContext());
                        // This call filters by category and topic only, not by exam.
                        sendToCommunityApi.SyncAskedQuestionsByCategoryAndGroup(Utils.getListSeparatedByLiteral(categoryFilter, ","), "syncAskQuestion",topicId);
                        sendToCommunityApi.SyncAnswers();
                        sendToCommunityApi.syncTopics();
                    }

                    // The local read runs after the sync, so rows fetched from the server are
                    // included.
                    ArrayList<AskAnswerQuestionListRowItem> questionListRowItems = AskAnswerCommon.GetFilteredQuestions(IxsaNoApp.getCustomAppContext(), Utils.getListSeparatedByLiteral(categoryFilter, ","), false, Utils.getListSeparatedByLiteral(examFilter, ","),topicId);
                    rowItems = new ArrayList<>();

                    if (questionListRowItems.size() > 0) {
                        lastrowItemDate = questionListRowItems.get(questionListRowItems.size() - 1).getDate();

                        if (rowItems == null || rowItems.size() == 0) {
                            originalrowItems = questionListRowItems;
                        }
                        rowItems.addAll(questionListRowItems);
                        loadAnswers(questionListRowItems, true);
                    }

                    // THREAD_SYNC results are drawn directly; an empty result shows the empty
                    // layout rather than triggering another sync.
                    eventBus.post(new EventBusContext(THREAD_SYNC));

                }

                // Chip or dialog filter: it syncs with the category, exam and topic filters, then
                // reads locally with the same filters.
                if (actionCode == LOAD_DATA_AFTER_FILTER) {
                    sendToCommunityApi = new SendToCommunityApi(IxsaNoApp.getCustomAppContext());
                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                        // This branch uses the marker "latestAskQuestion", while the plain sync
                        // uses "syncAskQuestion".
                        sendToCommunityApi.SyncAskedQuestionsByCategoryAndExam(Utils.getListSeparatedByLiteral(categoryFilter, ","), "latestAskQuestion",Utils.getListSeparatedByLiteral(examFilter, ","),topicId);
                        sendToCommunityApi.SyncAnswers();
                    }

                    ArrayList<AskAnswerQuestionListRowItem> questionListRowItems = AskAnswerCommon.GetFilteredQuestions(IxsaNoApp.getCustomAppContext(), Utils.getListSeparatedByLiteral(categoryFilter, ","), false, Utils.getListSeparatedByLiteral(examFilter, ","),topicId);
                    rowItems = new ArrayList<>();

                    if (questionListRowItems.size() > 0) {
                        lastrowItemDate = questionListRowItems.get(questionListRowItems.size() - 1).getDate();

                        rowItems.addAll(questionListRowItems);
                        loadAnswers(rowItems, true);
                    }

                    // Posts THREAD_SYNC rather than its own code, so the main thread draws the
                    // filtered rows or shows the empty layout without chaining a further sync.
                    eventBus.post(new EventBusContext(THREAD_SYNC));

                }

                // Checks for newer questions without replacing the shown list; the filtered local
                // rows are kept in newrowItems until "see more" is clicked.
                if (actionCode == THREAD_SHOW_LATEST_DATA) {
                    SyncAskedQuestionsResponse syncedQuestions = null;
                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                        sendToCommunityApi = new SendToCommunityApi(IxsaNoApp.getCustomAppContext());
                        // The sync here is unfiltered (null category and topic); its response is
                        // passed on so the main thread can check its result and questions.
                        syncedQuestions = sendToCommunityApi.SyncAskedQuestionsByCategoryAndGroup(null, "latestAskQuestion",null);
                        sendToCommunityApi.SyncAnswers();
                    }

                    newrowItems = AskAnswerCommon.GetFilteredQuestions(IxsaNoApp.getCustomAppContext(), Utils.getListSeparatedByLiteral(categoryFilter, ","), false, Utils.getListSeparatedByLiteral(examFilter, ","),topicId);

                    //For comparing first question in response and in db for same category
                    int qid = -1;
                    // Example: if the shown list starts with question 120 and the fresh read with
                    // 125, the ids differ and the flag becomes true. If both lists are empty, both
                    // ids are -1 and it stays false.
                    if(rowItems.size()>0){
                        qid = rowItems.get(0).getQId();
                    }
                    int qidCurrent = -1;

                    if(newrowItems.size()>0){
                        qidCurrent = newrowItems.get(0).getQId();
                    }

                    isQuestionExistInResponse = (qid != qidCurrent);

                    if (isQuestionExistInResponse) {
                        loadAnswers(rowItems, true);
                    }

                    // The sync response travels with the event; it is null when offline.
                    eventBus.post(new EventBusContext(THREAD_SHOW_LATEST_DATA, syncedQuestions));
                }

                // Fetches the page of questions older than lastrowItemDate and appends it to the
                // list.
                if (actionCode == THREAD_PURPOSE_LOAD_MORE) {
                    try {

                        if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                            sendToCommunityApi = new SendToCommunityApi(IxsaNoApp.getCustomAppContext());
                            // On this path the second argument is the date cursor, where the other
                            // sync calls pass a marker string.
                            sendToCommunityApi.SyncAskedQuestionsByCategoryAndGroup(null, lastrowItemDate,topicId);
                            sendToCommunityApi.SyncAnswers();
                        }

                        // The local query uses the same cursor and the current filters.
                        newrowItems = AskAnswerCommon.LoadMoreQuestionsFromBottom(IxsaNoApp.getCustomAppContext(),
                                lastrowItemDate, Utils.getListSeparatedByLiteral(categoryFilter, ","), Utils.getListSeparatedByLiteral(examFilter, ","),topicId);

                        if (newrowItems.size() > 0) {
                            // Builds a merged copy instead of appending to the list the adapter
                            // already holds. Example: 20 shown rows plus a page of 10 give a new
                            // 30-row list, and the cursor then moves to row 30.
                            ArrayList<AskAnswerQuestionListRowItem> mergedRowItems = new ArrayList<>(rowItems);
                            mergedRowItems.addAll(newrowItems);
                            rowItems = mergedRowItems;
                        }
                        // Not forced, so the answers for the new page are added to the existing
                        // map instead of replacing it.
                        loadAnswers(newrowItems, false);
                    }

                    catch (Exception e)
                    {

                    }

                    // Runs even if the fetch above failed, so the event is still posted and the
                    // bottom spinner gets hidden.
                    if (rowItems.size() > 0) {
                        lastrowItemDate = rowItems.get(rowItems.size() - 1).getDate();
                    }
                    // Log Event
                    AnalyticsManager.sendAnalyticsEvent(IxsaNoApp.getCustomAppContext(), AnalyticsConstants.COMMUNITY,
                            AnalyticsConstants.LOAD_MORE, "Community Question Ask Page");
                    eventBus.post(new EventBusContext(THREAD_PURPOSE_LOAD_MORE));
                }
            } catch (Exception e) {
                // Any failure posts an error event so the main thread can hide the loading state.
                // The finally block clears the running flag this thread set.
                if (eventBus != null)
                    eventBus.post(EventBusContext.getErrorEventBusContext());
                DebugHandler.ReportException(IxsaNoApp.getCustomAppContext(), e);
            } finally {
                // Releases the run flag and wakes queued threads, whether this run ended normally
                // or by an exception.
                if (ownsRun) {
                    synchronized (HomepageTabCommunityFragment.this) {
                        isThreadRunning = false;
                        HomepageTabCommunityFragment.this.notifyAll();
                    }
                }
            }
        }
    }

    /**
     * Fills the question-id to top-answer map for the given rows. It starts a new map when forced
     * or when none exists; questions without a top answer get no entry.
     */
    private void loadAnswers(ArrayList<AskAnswerQuestionListRowItem> askAnswerQuestionListRowItem, boolean isForced) {
        try {
            if (answerListRowItemHashMap == null || isForced) {
                answerListRowItemHashMap = new HashMap<>();
            }

            // An empty list leaves the map as it is, apart from the fresh empty map created on a
            // forced call.
            if (!askAnswerQuestionListRowItem.isEmpty())
                for (AskAnswerQuestionListRowItem index : askAnswerQuestionListRowItem) {
                    // Reaches the application context through getActivity(), so a detached
                    // fragment throws here; the catch keeps whatever entries were already added.
                    AskAnswerListRowItem answerListRowItem = AskAnswerCommon.getTopAnswer(getActivity().getApplicationContext(), index.getQId());
                    if (answerListRowItem != null) {
                        answerListRowItemHashMap.put(index.getQId(), answerListRowItem);
                    }
                }
        } catch (Exception e) {

        }
    }

    /**
     * Starts a server sync behind the pull spinner. Offline, the spinner is stopped and nothing is
     * reloaded.
     */
    private void fetchQuestionsOnUpSwipe() {
        try {
            showProgress(SWIPE_PROGRESS);
            if (NetworkCommon.IsConnected(getActivity().getApplicationContext())) {
                DataLoadThread dataLoadThread = new DataLoadThread(THREAD_SYNC);
                dataLoadThread.start();
            } else {
                swipeRefreshLayout.setRefreshing(false);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows one of three indicators depending on the given key: the full-screen loader, the pull
     * spinner or the bottom spinner.
     */
    private void showProgress(String type) {
        try {
            if (type.equalsIgnoreCase(BAR_PROGRESS)) {
                progressLayout.setVisibility(View.VISIBLE);
            } else if (type.equalsIgnoreCase(SWIPE_PROGRESS)) {
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(true);
                }
            } else if (type.equalsIgnoreCase(BOTTOM_PROGRESS)) {
                bottomProgress.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows or hides the blurred overlay; failures, such as a view not yet bound, are ignored.
     */
    public void handleBlurredLayout(boolean flag) {
        try {
            if (flag) {
                blurrLayout.setVisibility(View.VISIBLE);
            } else {
                blurrLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Sets up the "my questions" entry above the list, with its label, icon and click target.
     */
    public void handleTopLayout() {
        try {
            bottomLayoutEventCard.setVisibility(View.VISIBLE);


            scheduleTxt.setText(getString(R.string.my_questions));
            scheduleTxt.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.my_questions1), null, null, null);
            scheduleTxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // open my questions activity for logged in user otherwise open login
                    Intent intent;
                    // Users who are not logged in are sent to the login screen instead of their
                    // question list.
                    if (!AccountCommon.IsLoggedIn(getActivity().getApplicationContext())) {
                        intent = new Intent(getContext(), NewLoginActivity.class);
                    } else {
                        intent = new Intent(getContext(), MyCommunityActivity.class);
                    }
                    // Started with CLEAR_TOP and NEW_TASK, which reuses an existing instance of
                    // the target screen in the back stack.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                    // Log Event
                    AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), AnalyticsConstants.COMMUNITY,
                            "My Community Questions", "My Community Questions");
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Swaps the full-screen loader for the list.
     */
    private void hideLoading() {
        progressLayout.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the list behind the full-screen loader and its text until onEventMainThread calls
     * hideLoading.
     */
    private void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Shared handler for the ask button and the scroll-to-top icon.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ask_fab_btn:
                // Asking requires login; a user who is not logged in gets a login dialog instead
                // of the ask screen.
                if (!AccountCommon.IsLoggedIn(getActivity())) {

                    UICommon.showLoginDialog(getContext(), -1, "", 0, LoginConstants.CommunityQuestionActivityTracking);

                } else {
                    Intent intent = new Intent(getActivity(),
                            AskQuestionByCategoryActivity.class);
                    // Passes the user's selected exam id on to the ask screen.
                    intent.putExtra("exam_id", AccountCommon.getSelectedExamExamId(getActivity()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    // Log Event
                    AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), AnalyticsConstants.COMMUNITY,
                            AnalyticsConstants.ASK_COMMUNITY_QUESTION, AnalyticsConstants.True);
                }
                break;
            case R.id.scroll_to_top:
                // Jumps to the first row and hides the icon.
                recyclerView.scrollToPosition(0);
                scrollToTopIcon.setVisibility(View.GONE);
                AnalyticsManager.sendAnalyticsEvent(getActivity().getApplicationContext(), AnalyticsConstants.COMMUNITY, AnalyticsConstants.SCROLL_TO_TOP, AnalyticsConstants.True);
                break;
        }
    }

    /**
     * Treated as the tab-visibility signal: the first time the tab is shown after its views exist
     * and it is resumed, it starts the local load. It also times each visible period.
     */
    @Override
    public void setMenuVisibility(boolean menuVisible) {
        super.setMenuVisibility(menuVisible);
        // All four conditions must hold; a tab becoming visible before onResume waits for a later
        // call.
        if (recyclerView != null && menuVisible && isResumed() && !isInitialized) {
            showLoading();
            DataLoadThread dataLoadThread = new DataLoadThread(THREAD_DATA_LOAD);
            dataLoadThread.start();
            isInitialized = true;
        }
        // Example: start time 1000 and hidden at 6000 record a duration of 5000 ms. No duration is
        // recorded while the start time is not positive.
        if (menuVisible) {
            recorder.setStartTime(System.currentTimeMillis());
        } else {
            recorder.getStartTime();
            if (recorder.getStartTime() > 0L) {
                long duration = System.currentTimeMillis() - recorder.getStartTime();
                recorder.setDuration(duration);
                recorder.getDuration();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Reloads with the filters cleared when a question was asked or deleted elsewhere since the
     * last resume.
     */
    @Override
    public void onResume() {

        super.onResume();
        try {
            if (isQuestionAsked || isQuestionDeleted) {
                resetPreviousFilter();
                initializeSelectedFilterVariables();
                showLoading();
                DataLoadThread dataLoadThread = new DataLoadThread(THREAD_DATA_LOAD);
                dataLoadThread.start();
                // The flags are cleared after starting the reload, so the next resume does not
                // reload again.
                isQuestionAsked = false;
                isQuestionDeleted = false;
            }
        } catch (Exception e) {

        }
    }

    /**
     * Shows or hides the empty-state layout.
     */
    public void showNODataLayout(boolean isShow) {
        try {
            if (isShow) {
                noDataLayout.setVisibility(View.VISIBLE);
                // Redraws while showing the empty layout, so the adapter drops the old rows and
                // load-more is re-enabled.
                drawQuestionListLyt();
                dynamicTextNoData.setText(R.string.no_community_question);

            } else {
                noDataLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {

        }
    }


    /**
     * Forgets the highlighted chip and sets the selected name and topic id to empty strings; the
     * exam and category lists are left unchanged.
     */
    public void initializeSelectedFilterVariables()
    {
        try
        {
            selectedFilterLayout = null;
            selectedFilterTextView = null;
            selectedFilterImageView = null;
            selectedFilterName = "";
            topicId = "";
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Opens a checkbox dialog for the exam or category filter. Ticks edit a pending copy of the
     * list, OK commits that copy and starts a filtered load, and Cancel throws the edits away.
     */
    public void showFilterDialog(ArrayList<AskAnswerCategoryRowItem> categoryRowItemArrayList , final String filterName, final LinearLayout selectedFilterLyt, final TextView filterText, final ImageView removeImageView) {
        try {
            // Pending lists start as clones of the committed lists, so ticking boxes changes
            // nothing until OK is pressed.
            updatedExamFilter = (ArrayList<String>) examFilter.clone();
            updatedCategoryFilter = (ArrayList<String>) categoryFilter.clone();
            final Dialog dialog = new Dialog(getContext());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.common_dialog);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            TextView ok = (TextView) dialog.findViewById(R.id.ok_btn);
            TextView cancel = (TextView) dialog.findViewById(R.id.cancel_btn);
            TextView dialogTittle = (TextView) dialog.findViewById(R.id.header_dynamic_cards);


            cancel.setText(Html.fromHtml(getString(R.string.cancel)));
            ok.setText(Html.fromHtml(getString(R.string.ok)));
            dialogTittle.setText(filterName);

            final LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.addLyt);

            // With no rows the dialog is never shown; the listeners below are still attached to
            // it.
            if (categoryRowItemArrayList != null && categoryRowItemArrayList.size() > 0) {

                for (final AskAnswerCategoryRowItem data : categoryRowItemArrayList) {
                    View inflatedLayout = LayoutInflater.from(getActivity()).inflate(R.layout.filter_layout_item_new, null);
                    CheckBox loopcheckBox = (CheckBox) inflatedLayout.findViewById(R.id.filter_cb_items);
                    loopcheckBox.setText(data.getCategoryName());
                    // The row id doubles as the checkbox view id and, as a string, as the value
                    // stored in the filter list.
                    loopcheckBox.setId(data.getCategoryId());

                    // Initial ticks come from the committed list that matches the dialog:
                    // categoryFilter for Category, examFilter otherwise.
                    if(filterName.equalsIgnoreCase(CATEGORY))
                    {
                        if (categoryFilter != null && categoryFilter.size() > 0 && categoryFilter.contains("" + data.getCategoryId())) {
                            loopcheckBox.setChecked(true);
                        } else {
                            loopcheckBox.setChecked(false);
                        }
                    }
                    else
                    {
                        if (examFilter != null && examFilter.size() > 0 && examFilter.contains("" + data.getCategoryId())) {
                            loopcheckBox.setChecked(true);
                        } else {
                            loopcheckBox.setChecked(false);
                        }
                    }

                    // Attached after setChecked, so the initial ticks do not fire it and are not
                    // added to the pending list twice.
                    loopcheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            if(filterName.equals(UPCOMING_EXAM)) {
                                if (b) {
                                    // The id is turned into a String first, so
                                    // ArrayList.remove(Object) removes that value and not the
                                    // element at an int index.
                                    updatedExamFilter.add("" + data.getCategoryId());
                                } else {
                                    updatedExamFilter.remove("" + data.getCategoryId());
                                }
                            }
                            else
                            {
                                if (b) {
                                    updatedCategoryFilter.add("" + data.getCategoryId());
                                } else {
                                    updatedCategoryFilter.remove("" + data.getCategoryId());
                                }
                            }
                        }
                    });
                    layout.addView(inflatedLayout);
                }
                // Shown only once every row has been added.
                dialog.show();
            }

            // Cancel restores the pending list from the committed one and unhighlights the chip if
            // nothing was committed.
            cancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View view) {
                    dialog.dismiss();

                    if(filterName.equalsIgnoreCase(UPCOMING_EXAM)) {

                        updatedExamFilter = (ArrayList<String>) examFilter.clone();

                        if (examFilter != null && examFilter.size() == 0) {
                            selectedFilterLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                            filterText.setTextColor(getContext().getResources().getColor(R.color.primaryTextColor));
                            removeImageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            removeImageView.setVisibility(View.GONE);
                        }

                    }

                    else {

                        updatedCategoryFilter = (ArrayList<String>) categoryFilter.clone();

                        if (categoryFilter != null && categoryFilter.size() == 0) {
                            selectedFilterLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                            filterText.setTextColor(getContext().getResources().getColor(R.color.primaryTextColor));
                            removeImageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            removeImageView.setVisibility(View.GONE);
                        }
                    }

                    try {
                        AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.COMMUNITY,
                                "Filter",
                                filterName + " | FALSE");
                    } catch (Exception e)
                    {

                    }

                }

            });

            // OK commits the pending list. A non-empty result makes this filter the only active
            // one and starts a filtered load; an empty result clears the chip and reloads without
            // it.
            ok.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    dialog.dismiss();
                    if(filterName.equalsIgnoreCase(UPCOMING_EXAM)) {
                        // Cloned so that edits in a later dialog to the pending list cannot change
                        // the committed one.
                        examFilter = (ArrayList<String>) updatedExamFilter.clone();

                        if (examFilter != null && examFilter.size() > 0) {
                            // The exam filter excludes the category and topic filters, which are
                            // cleared before the load starts.
                            categoryFilter = new ArrayList<>();
                            updatedCategoryFilter = new ArrayList<>();
                            // Restyles the previously highlighted chip before the selectedFilter
                            // fields are pointed at this one below.
                            resetPreviousFilter();
                            topicId = "";
                            categoryFilter = new ArrayList<>();
                            selectedFilterLyt.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            filterText.setTextColor(getContext().getResources().getColor(R.color.white));

                            removeImageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            removeImageView.setVisibility(View.VISIBLE);

                            // The worker reads examFilter and topicId after they are set above,
                            // and reports back as THREAD_SYNC.
                            DataLoadThread dataLoadThread = new DataLoadThread(LOAD_DATA_AFTER_FILTER);
                            dataLoadThread.start();

                            swipeRefreshLayout.setRefreshing(true);
                            // Remembers this chip so that the next selection can unhighlight it.
                            selectedFilterImageView = removeImageView;
                            selectedFilterLayout = selectedFilterLyt;
                            selectedFilterTextView = filterText;
                        } else {
                            // An empty commit reverts the chip style and reloads from the local
                            // store.
                            selectedFilterLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                            filterText.setTextColor(getContext().getResources().getColor(R.color.primaryTextColor));
                            removeImageView.setVisibility(View.GONE);
                            initializeSelectedFilterVariables();
                            refreshData();
                        }
                    }

                    else {

                        // Same commit for categories; here the exam lists are cleared instead.
                        categoryFilter = (ArrayList<String>) updatedCategoryFilter.clone();

                        if (categoryFilter != null && categoryFilter.size() > 0) {
                            examFilter = new ArrayList<>();
                            updatedExamFilter = new ArrayList<>();
                            resetPreviousFilter();
                            topicId = "";
                            selectedFilterLyt.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                            filterText.setTextColor(getContext().getResources().getColor(R.color.white));

                            removeImageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                            removeImageView.setVisibility(View.VISIBLE);

                            DataLoadThread dataLoadThread = new DataLoadThread(LOAD_DATA_AFTER_FILTER);
                            dataLoadThread.start();

                            swipeRefreshLayout.setRefreshing(true);
                            selectedFilterImageView = removeImageView;
                            selectedFilterLayout = selectedFilterLyt;
                            selectedFilterTextView = filterText;
                        } else {
                            selectedFilterLyt.setBackgroundResource(R.drawable.exams_background_unselected);
                            filterText.setTextColor(getContext().getResources().getColor(R.color.primaryTextColor));
                            removeImageView.setVisibility(View.GONE);
                            initializeSelectedFilterVariables();
                            refreshData();
                        }
                    }
                    try {
                        AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.COMMUNITY,
                                "Filter",
                                filterName + " | TRUE");
                    } catch (Exception e)
                    {

                    }


                }
            });

        } catch (Exception e) {

        }
    }

    /**
     * Restores the unselected style of the remembered chip. It also empties the exam or category
     * lists when selectedFilterName matches that chip's label; with no chip remembered, it does
     * nothing.
     */
    public void resetPreviousFilter()
    {
        try
        {
            if(selectedFilterLayout!=null) {
                selectedFilterLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                selectedFilterTextView.setTextColor(getContext().getResources().getColor(R.color.primaryTextColor));
                selectedFilterImageView.setVisibility(View.GONE);

                // The match is case-insensitive, like the chip routing in setCustomToolBarView.
                if(selectedFilterName.equalsIgnoreCase(UPCOMING_EXAM))
                {
                    examFilter = new ArrayList<>();
                    updatedExamFilter = new ArrayList<>();
                }

                if(selectedFilterName.equalsIgnoreCase(CATEGORY))
                {
                    categoryFilter = new ArrayList<>();
                    updatedCategoryFilter = new ArrayList<>();
                }


            }
        }
        catch (Exception e)
        {

        }

    }
}
