/*
 * Shows a paged list of practice questions for one tag, with filter chips for All, Correct, Wrong,
 * Unattempted and, for logged-in users, Favourite. LoadQuestionsTask threads query
 * PracticeTabCommon or the Room database, write the results into the activity's fields and post an
 * EventBusContext on the activity's own bus. onEventMainThread then builds or refreshes the
 * adapter and chips according to the action code. Scrolling near the end starts a page load,
 * tapping a chip starts a filtered reload, and tapping a row either opens
 * PracticeQBankDetailActivity or, for non-plus users in the -10 favourites mode, shows an upgrade
 * wall. onResume recomputes the read count that the first wall check compares against a remote
 * limit.
 */
package com.ixsano.modules.practice.model.practiceqbank;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.NewHomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.currentaffairs.CurrentAffairCommon;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.practice.PracticeTabCommon;
import com.ixsano.modules.practice.model.PracticeTabQueListModel;
import com.ixsano.modules.practice.model.PracticeTabSingleTonModel;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.PracticeTabUpdateSingleTon;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

/**
 * Loader threads write the row list, id list, total and read count directly, and the views read
 * them only after the matching event arrives on the main thread; a scroll page is the one result
 * handed over inside the event instead of through a field.
 */
public class PracticeQBankListActivity extends CommonBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Keeps scroll loads from overlapping: it is set true before a scroll task starts, so repeated
     * onScroll calls while that load runs start nothing else. It is cleared when the page arrives
     * in onEventMainThread, or when a fromBottom task ends.
     */
    public boolean loading = false;
    private TextView txtBottomLoadingText;
    private Toolbar mToolBar;
    private ListView listView;
    private TextView txtNoData, tvAlert;
    private MaterialProgressBar progressBar;
    private LinearLayout progressLayout;
    private TextView loadingText;
    private TextView noResultText;
    private LinearLayout selectedFilterLL;
    private TextView selectedTextViewFilter;
    /**
     * Page index of the first visible row, updated by the scroll listener whenever the first
     * visible position is a whole multiple of AppConstants.Question_Limit.
     */
    private int startIndexScroll = 0;
    /**
     * Rows the adapter shows. LOAD_FIRST and FILTER_APPLY threads replace the field with a new
     * list object, so a new adapter is built for them; scroll pages are appended to the existing
     * object on the main thread.
     */
    public ArrayList<PracticeTabQueListModel> practiceTabQueRowItems;
    /**
     * Selected filter, kept as at most one key from 0 to 4 by setMapForIndex and passed to the
     * PracticeTabCommon queries. It starts empty even though chip 0 is drawn as selected.
     */
    public Map<Integer, Boolean> integerBooleanMap;
    /**
     * A bus instance of this activity's own, so only events posted by its loader threads reach
     * onEventMainThread.
     */
    private EventBus eventBus;
    private boolean isLoadFavourite;
    private boolean isLoadFavouriteLegacy;
    private String tagName;
    /**
     * Count of all questions for the current source and filter, taken from qIdList's size. The
     * scroll listener loads more only while it exceeds the loaded row count, and FILTER_APPLY
     * shows the no-data text when it is 0.
     */
    private int totalQue;
    /**
     * Read from the intent with -1 as default. The values -10, -11, -12 and -13 pick different
     * query sources in LoadQuestionsTask, and -10 with the favourites flag enables both wall
     * checks in onItemClick.
     */
    private int tagId;
    private int tagGroupId;
    private LinearLayout llFilterLayout;
    /**
     * Index of the chosen filter chip, forwarded to the detail screen as "filter_click_constant";
     * it stays 0 until setMapForIndex runs.
     */
    private int INTENT_CONSTANT_FOR_FILTER;
    /**
     * Ids of all questions for the current source; here only its size is used, to set totalQue.
     */
    private ArrayList<Integer> qIdList;
    /**
     * Number of filter chips; loadFilterUI sets it to 4 or 5 and setMarkOnFilterUI walks that many
     * children of llFilterLayout.
     */
    private int blockSize = 4;
    private PracticeQBListAdapter adapter;
    /**
     * Action codes shared by LoadQuestionsTask and onEventMainThread. GET_ATTEMPT_COUNT is handled
     * only on the loader side and posts no event.
     */
    private final static int LOAD_FIRST = 1;
    private final static int QBANK_SCROLL_TASK = 3;
    private final static int FILTER_APPLY = 4;
    /**
     * Values for the fromBottom argument of the two-argument LoadQuestionsTask constructor.
     */
    private final static boolean QBANK_SCROLL_TASK_FALSE = false;
    private final static boolean QBANK_SCROLL_TASK_TRUE = true;
    private final static int GET_ATTEMPT_COUNT = 5;
    /**
     * Questions read within the wall's day window, computed off the main thread on each onResume.
     * Until that task ends it holds its previous value, 0 on the first visit. onItemClick compares
     * it with the remote attempt limit, and it is forwarded to the detail screen.
     */
    private int readCountInLimiteddays;
    /**
     * Held as a field so the countdown's onFinish can dismiss the dialog that showWall built.
     */
    private AlertDialog wallDialog;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All setup runs inside one try, so an exception stops setup at that point and the later
        // steps, including the first load, are skipped.
        try {
            setContentView(R.layout.activity_practice_qbank_list);

            mToolBar = findViewById(R.id.toolbar);

            setSupportActionBar(mToolBar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            listView = (ListView) findViewById(R.id.list);

            // The listener is attached before the row list exists; ListScrollListener does nothing
            // until practiceTabQueRowItems is non-null.
            listView.setOnScrollListener(new ListScrollListener());

            llFilterLayout = (LinearLayout) findViewById(R.id.ll_filter_layout);
            progressLayout = (LinearLayout) findViewById(R.id.progressLayout);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            noResultText = (TextView) findViewById(R.id.noResultsTextHomepage);

            txtBottomLoadingText = (TextView) findViewById(R.id.bottom_loading_txt);

            Intent intent = getIntent();
            // Both ids fall back to -1 when the extra is missing, which selects the plain
            // getQuestionsByTagId path in the loader.
            this.tagId = intent.getIntExtra(IntentConstants.TAG_ID, -1);
            this.tagGroupId = intent.getIntExtra(IntentConstants.TAG_GROUP_ID, -1);

            txtNoData = (TextView) findViewById(R.id.txt_no_data);

            this.tagName = intent.getStringExtra(IntentConstants.TAG_NAME);
            // Both flags are forwarded unchanged to the detail screen; only isLoadFavourite
            // chooses query sources here.
            this.isLoadFavourite = intent.getBooleanExtra("my_question_flag", false);
            this.isLoadFavouriteLegacy = intent.getBooleanExtra("is_favpurite_old", false);

            // A missing or empty tag name falls back to the generic questions string, so the title
            // and the analytics labels always have text.
            if (this.tagName == null || this.tagName.isEmpty() || this.tagName.equalsIgnoreCase("")) {
                this.tagName = getString(R.string.questions);
            }

            getSupportActionBar().setTitle(this.tagName);

            this.eventBus = new EventBus();

            // Registration comes before the first loader starts below, so the LOAD_FIRST event
            // always has a subscriber.
            this.eventBus.register(this);
            // An empty list exists before any loader finishes, so the scroll listener and the
            // LOAD_FIRST no-data check never see null here.
            this.practiceTabQueRowItems = new ArrayList<>();
            this.integerBooleanMap = new HashMap<>();

            // These loading views stay visible until the LOAD_FIRST event arrives.
            progressBar.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);

            // First load, starting at position 0 with the empty filter map.
            new LoadQuestionsTask(PracticeQBankListActivity.LOAD_FIRST).start();

            AnalyticsManager.AddTrackEvent(this, "Question Bank Question List Page");
        } catch (Exception e) {
        }
    }


    /**
     * Named per the greenrobot EventBus convention, so events posted from loader threads are
     * delivered on the main thread; the body dispatches on the action code.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == PracticeQBankListActivity.LOAD_FIRST) {
                // With no rows only the spinner is hidden and the no-data text is shown;
                // progressLayout stays visible because it holds that text.
                if (practiceTabQueRowItems == null || practiceTabQueRowItems.size() <= 0) {
                    progressBar.setVisibility(View.GONE);
                    noResultText.setText(getString(R.string.no_data_available));
                    noResultText.setVisibility(View.VISIBLE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                    // The adapter, item click listener and filter chips are built here only when
                    // rows exist; LOAD_FIRST is posted only from onCreate's load, so the chips are
                    // built at most once.
                    adapter = new PracticeQBListAdapter(this, R.layout.question_bank_listing_layout, practiceTabQueRowItems, this.tagName, this.tagId);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(this);
                    loadFilterUI();
                    progressLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                }
            } else if (eventBusContext.getActionCode() == PracticeQBankListActivity.QBANK_SCROLL_TASK) {
                loading = false;
                // The scroll load's page is appended to the same list the adapter already holds,
                // so a change notice is enough.
                practiceTabQueRowItems.addAll((ArrayList<PracticeTabQueListModel>) eventBusContext.ContextHolder.get("page"));
                adapter.notifyDataSetChanged();
                if (txtBottomLoadingText != null) {
                    txtBottomLoadingText.setVisibility(View.GONE);
                }
            } else if (eventBusContext.getActionCode() == PracticeQBankListActivity.FILTER_APPLY) {
                // totalQue was set by the FILTER_APPLY thread from the filtered id list just
                // before posting.
                if (totalQue == 0) {
                    listView.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.VISIBLE);
                    txtNoData.setText(getString(R.string.no_que_found_for_filter));
                    // setMarkOnFilterUI runs in both branches, so the highlight moves to the
                    // tapped chip even when the filter matches nothing.
                    setMarkOnFilterUI();
                } else {
                    listView.setVisibility(View.VISIBLE);
                    txtNoData.setVisibility(View.GONE);
                    // A new adapter is needed because the loader replaced practiceTabQueRowItems
                    // with a new list object.
                    adapter = new PracticeQBListAdapter(this, R.layout.question_bank_listing_layout, practiceTabQueRowItems, this.tagName, this.tagId);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(this);
                    setMarkOnFilterUI();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Chooses between an attempts wall, a history wall and opening the tapped question; both walls
     * apply only to non-plus users in favourites mode with tag -10.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        try {
            long attemptTime = CommonDataWrapper.getFirstCAAttemptTime(PracticeQBankListActivity.this);

            long millis = System.currentTimeMillis() - attemptTime;

            // Whole days since the first attempt time, truncated: 3 days 20 hours gives 3.
            long dayDifference = TimeUnit.MILLISECONDS.toDays(millis);

            // Attempts wall: the read count has reached the remote limit, the master key is 1 or
            // 3, and the first attempt lies inside the remote day window. Example: limit 10, read
            // count 10, window 7 days, dayDifference 3 shows the wall with a countdown.
            if (!(new IxsaNoPlus().isUserPlus())
                    && readCountInLimiteddays >= (new RemoteConfigCommon().getAttemptCountForCAWall()) &&
                    ((new RemoteConfigCommon().getMasterKeyForCaWall() == 1) || (new RemoteConfigCommon().getMasterKeyForCaWall() == 3)) &&
                    this.isLoadFavourite && this.tagId == -10 && (dayDifference < (new RemoteConfigCommon().getDayCountForCAWall()))) {
                showWall(true);
                return;
            } else if (!(new IxsaNoPlus().isUserPlus()) && (practiceTabQueRowItems.get(position).isShowWallForDayDifference())
                    && !(new IxsaNoPlus().isUserPlus()) &&
                    ((new RemoteConfigCommon().getMasterKeyForCaWall() == 1) || (new RemoteConfigCommon().getMasterKeyForCaWall() == 3)) &&
                    this.isLoadFavourite && this.tagId == -10) {
                showWall(false);
                return;
            } else {
                // open the question detail screen
                int qId = practiceTabQueRowItems.get(position).getqId();

                Intent intent = new Intent(PracticeQBankListActivity.this, PracticeQBankDetailActivity.class);

                // The extras repeat this screen's source, filter and read count for the detail
                // screen.
                intent.putExtra(IntentConstants.Q_ID, qId);
                intent.putExtra(IntentConstants.TAG_ID, this.tagId);
                intent.putExtra(IntentConstants.TAG_NAME, this.tagName);
                intent.putExtra("my_question_flag", this.isLoadFavourite);
                intent.putExtra("is_favpurite_old", this.isLoadFavouriteLegacy);
                intent.putExtra("filter_click_constant", INTENT_CONSTANT_FOR_FILTER);
                intent.putExtra(IntentConstants.TAG_GROUP_ID, this.tagGroupId);
                intent.putExtra("read_count_in_lower_limit_days", readCountInLimiteddays);

                startActivity(intent);

                AnalyticsManager.sendAnalyticsEvent(PracticeQBankListActivity.this, "Question Bank Question List Page", AnalyticsConstants.OPEN_QUESTION, this.tagName);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow runs the same path as the back key, including its shared-map
        // cleanup.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; the steps below run after it.
        super.onBackPressed();

        try {
            // When launched with is_from_ca, the home screen is started with tag_id 5 and flags
            // that clear the activities above it and use a new task.
            if(this.getIntent().getBooleanExtra("is_from_ca", false)) {
                Intent intent = new Intent(PracticeQBankListActivity.this, NewHomeActivity.class);
                intent.putExtra("is_from_ca", this.getIntent().getBooleanExtra("is_from_ca", false));
                intent.putExtra("tag_id", 5);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
            // The favourite and correct maps are cleared only when the attempt map holds entries;
            // PracticeTabUpdateSingleTon's refresh flag is set at the same time.
            if (PracticeTabSingleTonModel.getInstance().getAttemptQIdMap() != null &&
                    PracticeTabSingleTonModel.getInstance().getAttemptQIdMap().size() > 0) {
                PracticeTabSingleTonModel.getInstance().getAttemptQIdMap().clear();
                PracticeTabSingleTonModel.getInstance().getFavQIdMap().clear();
                PracticeTabSingleTonModel.getInstance().getCorrectQIdMap().clear();
                PracticeTabUpdateSingleTon.getInstance().setNeedToRefresh(true);
            }
            AnalyticsManager.sendAnalyticsEvent(PracticeQBankListActivity.this, "Question Bank Question List Page", "Exit", this.tagName);

        } catch (Exception e) {

        }
    }

    /**
     * Builds the filter chips in llFilterLayout and marks the first as selected.
     */
    private void loadFilterUI() {
        try {
            // 4 chips for guests, 5 for logged-in users; the fifth is Favourite.
            int passTagId = 4;

            if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                passTagId = 5;
            }

            // setMarkOnFilterUI walks exactly this many children, so it must match the chips added
            // below.
            this.blockSize = passTagId;

            LayoutInflater layoutInflater = this.getLayoutInflater();

            for (int i = 0; i < passTagId; i++) {
                // Chips are added in index order, so the child at position i of llFilterLayout
                // belongs to filter index i.
                View view = layoutInflater.inflate(R.layout.current_affair_filter_tags, null);
                TextView textViews = (TextView) view.findViewById(R.id.dynamicTextView);
                LinearLayout selectedFilterTag = (LinearLayout) view.findViewById(R.id.selectedExamLyt);
                ImageView imageView = (ImageView) view.findViewById(R.id.img_remove_filter);

                imageView.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // setMargins takes pixels, not density-independent units.
                params.setMargins(5, 2, 10, 5);
                view.setLayoutParams(params);

                // Chip 0 is drawn selected and remembered, so setMarkOnFilterUI can unmark it when
                // another filter is chosen.
                if (i == 0) {
                    textViews.setText(getString(R.string.all));
                    textViews.setTextColor(ContextCompat.getColor(this, R.color.white));
                    selectedFilterTag.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                    imageView.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                    this.selectedFilterLL = selectedFilterTag;
                    this.selectedTextViewFilter = textViews;
                } else if (i == 1) {
                    textViews.setText(getString(R.string.correct));
                    textViews.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
                    selectedFilterTag.setBackgroundResource(R.drawable.exams_background_unselected);
                } else if (i == 2) {
                    textViews.setText(getString(R.string.wrong));
                    textViews.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
                    selectedFilterTag.setBackgroundResource(R.drawable.exams_background_unselected);
                } else if (i == 3) {
                    textViews.setText(getString(R.string.unattempted));
                    textViews.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
                    selectedFilterTag.setBackgroundResource(R.drawable.exams_background_unselected);
                } else if (i == 4) {
                    textViews.setText(getString(R.string.favourite));
                    selectedFilterTag.setBackgroundResource(R.drawable.exams_background_unselected);
                    textViews.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
                }

                textViews.setTypeface(Typeface.DEFAULT);
                // Each listener keeps its chip's index, which becomes the filter key in
                // setMapForIndex.
                view.setOnClickListener(new FilterTagClickListener(i, textViews));
                llFilterLayout.addView(view);
            }

            Animation anim = AnimationUtils.loadAnimation(this, R.anim.in_from_right_filter);

            llFilterLayout.startAnimation(anim);
        } catch (Exception e) {
        }
    }

    /**
     * Moves the highlight: it unmarks the remembered chip, then marks the chip whose index is the
     * key in integerBooleanMap and remembers it. Other chips are left as they are, since at most
     * one was highlighted. Nothing changes while the map is empty.
     */
    private void setMarkOnFilterUI() {

        try {
            if (integerBooleanMap != null && integerBooleanMap.size() > 0) {
                if (selectedTextViewFilter != null && selectedFilterLL != null) {
                    selectedTextViewFilter.setTextColor(ContextCompat.getColor(this, R.color.primaryTextColor));
                    selectedFilterLL.setBackgroundResource(R.drawable.exams_background_unselected);
                }
                // Example: with key 2 in the map, child 2 turns orange with white text and becomes
                // the remembered selection.
                for (int i = 0; i < this.blockSize; i++) {
                    TextView textViews = (TextView) llFilterLayout.getChildAt(i).findViewById(R.id.dynamicTextView);
                    LinearLayout selectedFilterTag = (LinearLayout) llFilterLayout.getChildAt(i).findViewById(R.id.selectedExamLyt);
                    ImageView imageView = (ImageView) llFilterLayout.getChildAt(i).findViewById(R.id.img_remove_filter);

                    imageView.setVisibility(View.GONE);

                    if (i == 0 && integerBooleanMap.containsKey(0)) {
                        textViews.setTextColor(ContextCompat.getColor(this, R.color.white));
                        selectedFilterTag.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        this.selectedFilterLL = selectedFilterTag;
                        this.selectedTextViewFilter = textViews;
                    } else if (i == 1 && integerBooleanMap.containsKey(1)) {
                        textViews.setTextColor(ContextCompat.getColor(this, R.color.white));
                        selectedFilterTag.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        this.selectedFilterLL = selectedFilterTag;
                        this.selectedTextViewFilter = textViews;
                    } else if (i == 2 && integerBooleanMap.containsKey(2)) {
                        textViews.setTextColor(ContextCompat.getColor(this, R.color.white));
                        selectedFilterTag.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        this.selectedFilterLL = selectedFilterTag;
                        this.selectedTextViewFilter = textViews;
                    } else if (i == 3 && integerBooleanMap.containsKey(3)) {
                        textViews.setTextColor(ContextCompat.getColor(this, R.color.white));
                        selectedFilterTag.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        this.selectedFilterLL = selectedFilterTag;
                        this.selectedTextViewFilter = textViews;
                    } else if (i == 4 && integerBooleanMap.containsKey(4)) {
                        textViews.setTextColor(ContextCompat.getColor(this, R.color.white));
                        selectedFilterTag.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        this.selectedFilterLL = selectedFilterTag;
                        this.selectedTextViewFilter = textViews;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the selection with a single key. An index outside 0 to 4 leaves the map empty, but
     * it is still stored in INTENT_CONSTANT_FOR_FILTER.
     */
    public void setMapForIndex(int index) {
        try {
            if (integerBooleanMap != null) {
                integerBooleanMap.clear();
            } else {
                integerBooleanMap = new HashMap<>();
            }

            switch (index) {
                case 0:
                    integerBooleanMap.put(0, true);
                    break;
                case 1:
                    integerBooleanMap.put(1, true);
                    break;
                case 2:
                    integerBooleanMap.put(2, true);
                    break;
                case 3:
                    integerBooleanMap.put(3, true);
                    break;
                case 4:
                    integerBooleanMap.put(4, true);
                    break;
            }

            INTENT_CONSTANT_FOR_FILTER = index;
        } catch (Exception e) {
        }
    }

    /**
     * One instance per chip; a tap records the chip's index as the filter and starts a filtered
     * reload.
     */
    public class FilterTagClickListener implements View.OnClickListener {

        private int filterIndex;
        private TextView filterTextView;

        FilterTagClickListener(int filterIndex, TextView filterTextView) {
            this.filterIndex = filterIndex;
            this.filterTextView = filterTextView;
        }

        @Override
        public void onClick(View v) {
            try {
                // Tapping the chip already selected does nothing. At start the map is empty, so
                // tapping All still runs one reload.
                if (integerBooleanMap != null && integerBooleanMap.size() > 0 && integerBooleanMap.containsKey(filterIndex)) {
                    return;
                }

                setMapForIndex(filterIndex);

                new LoadQuestionsTask(PracticeQBankListActivity.FILTER_APPLY).start();
                // The analytics label is the chip text, a space and the tag name: "Wrong" and
                // "Science" give "Wrong Science".
                AnalyticsManager.sendAnalyticsEvent(PracticeQBankListActivity.this, "Question Bank Question List Page", "Apply Filters", filterTextView.getText().toString().concat(" ".concat(tagName)));
            } catch (Exception e) {

            }
        }
    }

    /**
     * Installed in onCreate. On its first onScroll after the row list exists it replaces itself
     * with the inner listener that does the paging, so its own onScroll is not called after that.
     */
    private class ListScrollListener implements AbsListView.OnScrollListener {
        public void onScrollStateChanged(final AbsListView view, int scrollState) {

        }

        public void onScroll(AbsListView view, final int firstVisibleItem, int visibleItemCount,
                             final int totalItemCount) {
            if (PracticeQBankListActivity.this.practiceTabQueRowItems != null) {
                PracticeQBankListActivity.this.listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                    public void onScrollStateChanged(final AbsListView absListView, int i) {}

                    @Override
                    public void onScroll(AbsListView view, int first, int visible, int total) {
                        // the loaded list size stands in for the adapter's item count
                        int questionSize = total;

                        if (practiceTabQueRowItems != null)
                            questionSize = practiceTabQueRowItems.size();

                        // A page loads only when rows exist, more questions remain than are
                        // loaded, and no other load is running.
                        if (practiceTabQueRowItems != null && practiceTabQueRowItems.size() > 0 && (totalQue > practiceTabQueRowItems.size())
                                && (PracticeQBankListActivity.this.loading == false)) {
                            // near the end of the list: load the next page
                            if ((first + visible) >= (questionSize - 2)) {

                                // The flag is set before the thread starts, so the next onScroll
                                // call sees it at once.
                                PracticeQBankListActivity.this.loading = true;
                                txtBottomLoadingText.setVisibility(View.VISIBLE);
                                new LoadQuestionsTask(QBANK_SCROLL_TASK, QBANK_SCROLL_TASK_FALSE).start();
                            }
                        }

                        // Once at least three pages of rows are loaded and the first visible row
                        // is more than two pages from the end, a fromBottom task starts and the
                        // flag stays set while it runs. Example: limit 10, 30 rows, first 5 is
                        // under 10.
                        if (!PracticeQBankListActivity.this.loading) {
                            if ((practiceTabQueRowItems.size() >= (AppConstants.Question_Limit * 3))
                                    && first < questionSize - AppConstants.Question_Limit * 2) {
                                PracticeQBankListActivity.this.loading = true;
                                new LoadQuestionsTask(QBANK_SCROLL_TASK, QBANK_SCROLL_TASK_TRUE).start();
                            }
                        }

                        // Example: with a limit of 10, first 30 sets startIndexScroll to 3, and
                        // first 35 leaves it unchanged.
                        if (first % AppConstants.Question_Limit == 0 && startIndexScroll != (first / AppConstants.Question_Limit)) {
                            PracticeQBankListActivity.this.startIndexScroll = first / AppConstants.Question_Limit;
                        }

                    }
                });
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            // The rows are redrawn when either shared map holds entries, as after returning from
            // the detail screen.
            if ((PracticeTabSingleTonModel.getInstance().getAttemptQIdMap() != null && PracticeTabSingleTonModel.getInstance().getAttemptQIdMap().size() > 0)
                    || (PracticeTabSingleTonModel.getInstance().getFavQIdMap() != null && PracticeTabSingleTonModel.getInstance().getFavQIdMap().size() > 0)) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {

        }

        try {
            // The read count is recomputed on every resume, so the first wall check in onItemClick
            // sees counts from later reads.
            new LoadQuestionsTask(PracticeQBankListActivity.GET_ATTEMPT_COUNT).start();
        } catch (Exception e) {
        }
    }

    /**
     * Background loader for one action code. It writes the activity's fields directly (a scroll
     * load's page goes with its event instead), then posts the matching event. Every failure ends
     * the run without an event.
     */
    private class LoadQuestionsTask extends Thread {
        /**
         * Action code from the constants above; fromBottom stays false when the one-argument
         * constructor is used.
         */
        private int action;
        private boolean fromBottom;

        LoadQuestionsTask(int action) {
            this.action = action;
        }

        LoadQuestionsTask(int action, boolean fromBottom) {
            this.action = action;
            this.fromBottom = fromBottom;
        }

        public void run() {
            super.run();

            try {
                // The first load asks for rows from position 0 and for the full id list, whose
                // size becomes totalQue.
                if (action == PracticeQBankListActivity.LOAD_FIRST) {
                    if (PracticeQBankListActivity.this.isLoadFavourite) {
                        // Tag -10 reads through the current-affair helpers and -11 through the
                        // favourite helpers, both with the filter map.
                        if (PracticeQBankListActivity.this.tagId == -10) {
                            PracticeQBankListActivity.this.practiceTabQueRowItems = PracticeTabCommon.getCurrentAffairQue(0,
                                    PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                            PracticeQBankListActivity.this.qIdList = PracticeTabCommon.getCurrentAffairQueIdList(PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                        } else if (PracticeQBankListActivity.this.tagId == -11) {
                            PracticeQBankListActivity.this.practiceTabQueRowItems = PracticeTabCommon.getFavQue(0, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                            PracticeQBankListActivity.this.qIdList = PracticeTabCommon.getFavQueIdList(PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                        } else if (PracticeQBankListActivity.this.tagId == -13) {
                            // Tag -13 reads the favourite questions for all tags and a cached id
                            // list; neither call takes the filter map.
                            PracticeQBankListActivity.this.practiceTabQueRowItems = PracticeTabCommon.getFavQuestionsForAllTagId(0);
                            PracticeQBankListActivity.this.qIdList = PracticeTabCommon.getQuestionIdListFavCached();
                        } else if (PracticeQBankListActivity.this.tagId == -12) {
                            // Passes 0 and 50 to getFavQuestions for the current customer and
                            // language medium. qIdList holds the ids of the rows loaded here, so
                            // totalQue equals the row count and no further page is asked for.
                            List<PracticeQuestionsInfo> practiceQuestionsInfoList = PracticeRoomDatabase.getDataBase(PracticeQBankListActivity.this).
                                    practiceQuestionUserDetailDao().getFavQuestions(PracticeTabCommon.getCustomerId(), LanguageManager.getLanguageMediumType(PracticeQBankListActivity.this),
                                    0, 50);
                            PracticeQBankListActivity.this.qIdList = new ArrayList<>();

                            // When the query returns nothing, practiceTabQueRowItems keeps the
                            // empty list made in onCreate, so the LOAD_FIRST event shows the
                            // no-data text.
                            if (practiceQuestionsInfoList != null && practiceQuestionsInfoList.size() > 0) {
                                PracticeQBankListActivity.this.practiceTabQueRowItems = new ArrayList<>();

                                for (PracticeQuestionsInfo practiceQuestionsInfo : practiceQuestionsInfoList) {
                                    PracticeQBankListActivity.this.practiceTabQueRowItems.add(new PracticeTabQueListModel(practiceQuestionsInfo.getBase_q_id(), practiceQuestionsInfo.getQ_text()));
                                    PracticeQBankListActivity.this.qIdList.add(practiceQuestionsInfo.getBase_q_id());
                                }
                            }
                        } else {
                            // Other tags in favourites mode use the tag query, and the id list
                            // comes from the cached tag list, which takes no filter map.
                            PracticeQBankListActivity.this.practiceTabQueRowItems = PracticeTabCommon.getQuestionsByTagId(
                                    PracticeQBankListActivity.this.tagId, 0, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap, PracticeQBankListActivity.this.tagGroupId);
                            PracticeQBankListActivity.this.qIdList = PracticeTabCommon.
                                    getQuestionIdListCachedByTag(PracticeQBankListActivity.this.tagId, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.tagGroupId);
                        }
                    } else {
                        System.currentTimeMillis();
                        PracticeQBankListActivity.this.practiceTabQueRowItems = PracticeTabCommon.getQuestionsByTagId(
                                PracticeQBankListActivity.this.tagId, 0, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap, PracticeQBankListActivity.this.tagGroupId);
                        System.currentTimeMillis();
                        PracticeQBankListActivity.this.qIdList = PracticeTabCommon.getQuestionIdListCachedByTag(PracticeQBankListActivity.this.tagId, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.tagGroupId);
                    }

                    // totalQue comes from the full id list, not the first page, so it can exceed
                    // the loaded rows and allow scroll loading.
                    PracticeQBankListActivity.this.totalQue = PracticeQBankListActivity.this.qIdList.size();
                    System.currentTimeMillis();


                    PracticeQBankListActivity.this.eventBus.post(new EventBusContext(PracticeQBankListActivity.LOAD_FIRST));
                } else if (action == PracticeQBankListActivity.QBANK_SCROLL_TASK) {
                    // Only a fromBottom of false fetches anything. A fromBottom of true fetches
                    // nothing and posts no event, and only clears the loading flag it was started
                    // with, so scrolling to the end can load the next page again.
                    if (fromBottom) {
                        PracticeQBankListActivity.this.loading = false;
                    } else {
                        ArrayList<PracticeTabQueListModel> practiceTabQueList = null;

                        if (PracticeQBankListActivity.this.isLoadFavourite) {
                            if (PracticeQBankListActivity.this.tagId == -10) {
                                // Each branch passes the qId of the last loaded row where the
                                // first load passes 0, with the same source and filter choices as
                                // the first load.
                                practiceTabQueList =
                                        PracticeTabCommon.getCurrentAffairQue(
                                                PracticeQBankListActivity.this.
                                                        practiceTabQueRowItems.
                                                        get(PracticeQBankListActivity.this.
                                                                practiceTabQueRowItems.size() - 1).getqId(), PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                            } else if (PracticeQBankListActivity.this.tagId == -11) {
                                practiceTabQueList =
                                        PracticeTabCommon.getFavQue(PracticeQBankListActivity.this.practiceTabQueRowItems.
                                                get(PracticeQBankListActivity.this.
                                                        practiceTabQueRowItems.size() - 1).getqId(), PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                            } else if (PracticeQBankListActivity.this.tagId == -13) {
                                practiceTabQueList =
                                        PracticeTabCommon.getFavQuestionsForAllTagId(
                                                PracticeQBankListActivity.this.
                                                        practiceTabQueRowItems.
                                                        get(PracticeQBankListActivity.this.
                                                                practiceTabQueRowItems.size() - 1).getqId());
                            } else {
                                practiceTabQueList =
                                        PracticeTabCommon.getQuestionsByTagId(
                                                PracticeQBankListActivity.this.tagId, PracticeQBankListActivity.this.
                                                        practiceTabQueRowItems.
                                                        get(PracticeQBankListActivity.this.
                                                                practiceTabQueRowItems.size() - 1).getqId(), PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap, PracticeQBankListActivity.this.tagGroupId);
                            }
                        } else {

                            practiceTabQueList =
                                    PracticeTabCommon.getQuestionsByTagId(
                                            PracticeQBankListActivity.this.tagId, PracticeQBankListActivity.this.
                                                    practiceTabQueRowItems.
                                                    get(PracticeQBankListActivity.this.
                                                            practiceTabQueRowItems.size() - 1).getqId(), PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap, PracticeQBankListActivity.this.tagGroupId);

                        }

                        // The page goes with the event, and the main thread appends it to the list
                        // object the adapter holds, so the list never changes between a layout and
                        // its change notice.
                        EventBusContext pageLoaded = new EventBusContext(PracticeQBankListActivity.QBANK_SCROLL_TASK);
                        pageLoaded.ContextHolder.put("page", practiceTabQueList);

                        PracticeQBankListActivity.this.eventBus.post(pageLoaded);
                    }
                } else if (action == PracticeQBankListActivity.FILTER_APPLY) {
                    // Tags -10 and -11 use the same helpers as the first load. Every other tag,
                    // including -12 and -13, goes through getQuestionsByTagId, and its id list
                    // comes from getQuestionIdListByTag, which takes the filter map, so totalQue
                    // counts only filtered questions.
                    if (PracticeQBankListActivity.this.isLoadFavourite) {
                        if (PracticeQBankListActivity.this.tagId == -10) {
                            PracticeQBankListActivity.this.practiceTabQueRowItems = PracticeTabCommon.getCurrentAffairQue(0, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                            PracticeQBankListActivity.this.qIdList = PracticeTabCommon.getCurrentAffairQueIdList(PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                        } else if (PracticeQBankListActivity.this.tagId == -11) {
                            PracticeQBankListActivity.this.practiceTabQueRowItems = PracticeTabCommon.getFavQue(0, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                            PracticeQBankListActivity.this.qIdList = PracticeTabCommon.getFavQueIdList(PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap);
                        } else {
                            PracticeQBankListActivity.this.practiceTabQueRowItems = PracticeTabCommon.getQuestionsByTagId(
                                    PracticeQBankListActivity.this.tagId, 0, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap, PracticeQBankListActivity.this.tagGroupId);
                            PracticeQBankListActivity.this.qIdList = PracticeTabCommon.getQuestionIdListByTag(PracticeQBankListActivity.this.tagId, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap, PracticeQBankListActivity.this.tagGroupId);
                        }
                    } else {
                        PracticeQBankListActivity.this.practiceTabQueRowItems = PracticeTabCommon.getQuestionsByTagId(
                                PracticeQBankListActivity.this.tagId, 0, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap, PracticeQBankListActivity.this.tagGroupId);
                        PracticeQBankListActivity.this.qIdList = PracticeTabCommon.getQuestionIdListByTag(PracticeQBankListActivity.this.tagId, PracticeQBankListActivity.this.isLoadFavourite, PracticeQBankListActivity.this.integerBooleanMap, PracticeQBankListActivity.this.tagGroupId);
                    }

                    PracticeQBankListActivity.this.totalQue = PracticeQBankListActivity.this.qIdList.size();

                    PracticeQBankListActivity.this.eventBus.post(new EventBusContext(PracticeQBankListActivity.FILTER_APPLY));
                } else if (action == PracticeQBankListActivity.GET_ATTEMPT_COUNT) {

                    Date currentDate = new Date();
                    Date firstAttemptDate = new Date(CommonDataWrapper.getFirstCAAttemptTime(PracticeQBankListActivity.this));

                    // Integer division truncates to whole days: 2 days 5 hours gives 2.
                    int differenceIndays = (int) ((currentDate.getTime() - firstAttemptDate.getTime()) / (1000 * 60 * 60 * 24));

                    // Outside the window the count is 0; inside it, CurrentAffairCommon counts
                    // reads over that many days. No event is posted, and onItemClick reads the
                    // field on the next tap.
                    if (differenceIndays < (new RemoteConfigCommon()).getDayCountForCAWall()) {
                        PracticeQBankListActivity.this.readCountInLimiteddays = CurrentAffairCommon.getReadQueCount(differenceIndays);
                    } else {
                        PracticeQBankListActivity.this.readCountInLimiteddays = 0;
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows the upgrade dialog; true selects the attempts wall with a live countdown, false the
     * history wall with a fixed message.
     */
    private void showWall(boolean isForAttemptsWall) {
        try {
            LayoutInflater inflater = getLayoutInflater();

            View convertView = inflater.inflate(R.layout.non_plus_user_wall_layout, null);

            tvAlert = (TextView) convertView.findViewById(R.id.tv_alert);
            TextView tvHeading = (TextView) convertView.findViewById(R.id.tv_heading);
            TextView tvSubHeading = (TextView) convertView.findViewById(R.id.tv_sub_heading);
            TextView tvPointOne = (TextView) convertView.findViewById(R.id.tv_point_one);
            TextView tvPointTwo = (TextView) convertView.findViewById(R.id.tv_point_two);
            TextView tvPointThree = (TextView) convertView.findViewById(R.id.tv_point_three);
            TextView tvAboveButton = (TextView) convertView.findViewById(R.id.tv_above_button);
            TextView tvJoinNow = (TextView) convertView.findViewById(R.id.tv_join_now);

            if (isForAttemptsWall) {
                // The alert starts with an empty time, which the first countdown tick fills in.
                tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), ""));
                tvHeading.setText(getString(R.string.cant_wait));
            } else {
                tvAlert.setText(getString(R.string.ca_history_wall_alert));
                tvHeading.setText(getString(R.string.want_unlimted_access));
            }

            try {
                // Time left is the first attempt time plus the remote day window minus now.
                // Example: window 7 days, first attempt 5 days ago leaves about 2 days.
                long firstTimeDifference = CommonDataWrapper.getFirstCAAttemptTime(PracticeQBankListActivity.this) + TimeUnit.DAYS.toMillis((new RemoteConfigCommon()).getDayCountForCAWall()) - System.currentTimeMillis();

                // Ticks once per second; on the attempts wall the text is rewritten on each tick.
                new CountDownTimer(firstTimeDifference, 1000) {

                    public void onTick(long millisUntilFinished) {
                        // The history wall keeps its fixed message.
                        if (!isForAttemptsWall) {
                            return;
                        }
                        // Each plural form is chosen from the total count of that unit in the
                        // remaining time, such as all remaining hours, not the remainder left
                        // after whole days.
                        String hour = getResources().getQuantityString(R.plurals.hours, (int) (TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                        String day = getResources().getQuantityString(R.plurals.days, (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
                        String minute = getResources().getQuantityString(R.plurals.minutes, (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                        String second = getResources().getQuantityString(R.plurals.seconds, (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));

                        // Example: 90,061,000 ms splits into 1 day, 1 hour, 1 minute and 1 second
                        // as each unit is taken off in turn.
                        long days = millisUntilFinished / (1000 * 60 * 60 * 24);
                        millisUntilFinished -= days * (1000 * 60 * 60 * 24);

                        long hours = millisUntilFinished / (1000 * 60 * 60);
                        millisUntilFinished -= hours * (1000 * 60 * 60);

                        long minutes = millisUntilFinished / (1000 * 60);
                        millisUntilFinished -= minutes * (1000 * 60);

                        long seconds = millisUntilFinished / 1000;
                        millisUntilFinished -= seconds * (1000);

                        // Under an hour the text shows minutes and seconds, under a day hours and
                        // minutes, otherwise days and hours.
                        if (days == 0 && hours == 0) {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), "" + minutes + minute + " " + seconds + " " + second));
                        } else if (days == 0) {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), "" + hours + hour + " " + minutes + " " + minute));
                        } else {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), "" + days + " " + day + " " + hours + " " + hour));
                        }
                    }

                    public void onFinish() {
                        // Closes the wall when the window ends.
                        wallDialog.dismiss();
                    }
                }.start();
            } catch (Exception e) {

            }

            tvSubHeading.setText(getString(R.string.get_access_to));
            tvPointOne.setText(getString(R.string.unlimted_current_affairs_questions));
            tvPointTwo.setText(getString(R.string.monthly_current_affair_digest));
            tvPointThree.setText(getString(R.string.unlimted_test_and_lot_more));
            tvAboveButton.setText(getString(R.string.join_tyariplus_));
            tvJoinNow.setText((new RemoteConfigCommon()).getPlusWallsCTAText());

            // A new dialog is built on every call and replaces the field, so onFinish dismisses
            // the latest one; a tap outside does not close it.
            wallDialog = new AlertDialog.Builder(PracticeQBankListActivity.this).create();
            wallDialog.setView(convertView);
            wallDialog.setCanceledOnTouchOutside(false);

            tvJoinNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent premiumI = new Intent(PracticeQBankListActivity.this,
                            PremiumLandingActivity.class);
                    // The premium screen receives ExamIdNew 5; the wall stays open behind it.
                    premiumI.putExtra(IntentConstants.ExamIdNew, 5);
                    startActivity(premiumI);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(PracticeQBankListActivity.this,"Plus Access Wall", "View Plus Details", "Current Affairs Solutions");
                    } catch (Exception e) {
                    }
                }
            });

            if (!wallDialog.isShowing())
                wallDialog.show();
        } catch (Exception e) {
        }

        try {
            // This event is sent in its own try, so it is logged even when building the dialog
            // throws.
            AnalyticsManager.sendAnalyticsEvent(PracticeQBankListActivity.this, "Plus Access Wall", "Wall Viewed", "Current Affairs Solutions");
        } catch (Exception e) {
        }
    }

}
