/*
 * Shows a paged, filterable list of current-affairs questions for one notification key and opens a
 * tapped question in QBActivity. For users who are not plus members it mixes ad rows and
 * supercharge rows into the list. Work is split in two: DataLoadThread queries, syncs and rebuilds
 * the row lists off the main thread, then posts an action code on the fragment's private EventBus.
 * onEventMainThread reacts to that code by updating views and the adapter. Filter state lives in
 * appliedFilterDataMap, which the tag strip and the filter dialog write to, and it is copied into
 * the hosting NewNotificationActivity or SeparateNotificationActivity after each change. When the
 * question bank or the six-month archive is not yet on the device, the fragment starts that
 * download and reloads once it reports back on the same bus.
 */
package com.ixsano.modules.revamp.notification;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.CommonDataWrapper;
import com.ixsano.adNetwork.AdSyncCommon;
import com.ixsano.analytics.Localytics.LocalyticsModel.CurrentAffairRecorder;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.CurrentAffairSixMonthData;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.cleaner.RemoteConfigCommon;
import com.ixsano.modules.currentaffairs.AppliedFilterData;
import com.ixsano.modules.currentaffairs.CurrentAffairActivityFragmentAdapter;
import com.ixsano.modules.currentaffairs.CurrentAffairCommon;
import com.ixsano.modules.currentaffairs.CurrentAffairFilterData;
import com.ixsano.modules.currentaffairs.SelectFilterCurrentAffairAdapter;
import com.ixsano.modules.currentaffairs.SubFilterData;
import com.ixsano.modules.performance.data.DownloadViewHolder;
import com.ixsano.modules.plus.IxsaNoPlus;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.premium.PremiumLandingActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTPreferenceManager;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.FileDownloader;
import com.ixsano.utils.MyBounceInterpolator;
import com.ixsano.utils.Utils;
import com.ixsano.utils.expandableListView.StickyListHeadersListView;
import com.ixsano.view.adapters.QuestionBankSubscriptionListViewAdapter;
import com.ixsano.view.rowitems.QBQueRowItem;
import com.ixsano.view.rowitems.QcInfo;
import com.ixsano.view.rowitems.TagInfo;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import access.AccessCheck;

/**
 * One instance serves one notification key. Paging (pageCount), ad spacing (counter,
 * totalCountOfIndex) and the row lists are instance fields. Background threads write them and the
 * main thread reads them once the matching event arrives, so each full load first puts them back
 * to a known starting point.
 */
public class CAFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * The list is given a new adapter after each full load or sync. The adapter is detached in
     * onDestroyView.
     */
    public StickyListHeadersListView mExpandableListView;
    /**
     * The adapter is rebuilt on full loads and syncs. refreshList reuses it through updateResults,
     * and the updated-feed button clears its ad map before a reload.
     */
    public CurrentAffairActivityFragmentAdapter mAdapter;

    private ProgressBar prgDwnldQue;
    private Button btnDownload;
    private TextView txtDwnldStatus;
    private TextView txtDwnldCancel;
    private TextView txtUpdatedFeed;
    /**
     * Size of the last list adInsertionInBetweenQB returned, counting inserted rows as well as
     * questions. initializeVariables and the sync paths reset it to 0.
     */
    private int tempRowItemsSize = 0;

    /**
     * This field and the next few hold the ad series settings. onCreateView reads them from
     * preferences stored under the notification key.
     */
    private int adSeriesType;
    /**
     * Question ids passed to the question screen as "que_ids". Its size is also sent as the total
     * question count. Unfiltered loads fill it from CurrentAffairCommon.getTotalQIdList; filter
     * queries and favourite imports fill it from the ids of the returned rows.
     */
    private ArrayList<Integer> qIdList;
    private int adStartIndex;
    private int adSeriesLimit;
    private int adCommonDifference;
    /**
     * One-based page number. Every full load and every filter change sets it back to 1.
     * InfiniteScrollListener increments it before each scroll request reads it.
     */
    private int pageCount = 1;

    public View view;
    /**
     * Rows the adapter shows: question rows plus inserted ad and supercharge rows. A full load
     * replaces the list; a scroll load appends to this same list object.
     */
    public ArrayList<QBQueRowItem> mRowItems;
    /**
     * Rows the last filter query or import returned, before any rows were inserted.
     */
    public ArrayList<QBQueRowItem> mFilteredRowItems;
    /**
     * Rows of the most recent scroll page, before they are merged into mRowItems.
     */
    public ArrayList<QBQueRowItem> mLoadRowItems;
    /**
     * Filter groups offered by the next showFilterDialog call. Each month, topic or answer-type
     * tag tap rebuilds it, and the loader thread also replaces it.
     */
    public List<CurrentAffairFilterData> currentAffairFilterDataList;
    /**
     * Active filters, keyed by filter group; an empty map means the unfiltered feed. The tag strip
     * and setupBookmarkFilter store every answer-type choice under key -23, with the chosen id as
     * its filter id, so they leave at most one such entry.
     */
    private Map<Integer, AppliedFilterData> appliedFilterDataMap;
    /**
     * Private bus created in onCreateView and registered on this fragment. Only posts made through
     * this instance reach onEventMainThread, which is why it is handed to the download helpers
     * below.
     */
    public EventBus eventBus;

    private TextView mTxtNoQueFound;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    /**
     * Questions that a successful server sync brought in and that were not in qIdList before. Only
     * the sync step of QUESTION_LOAD_REQUEST fills it.
     */
    private ArrayList<QBQueRowItem> mRowItemUpdatedFeedList;

    private TextView txtDwnldQue;
    private ArrayList<Character> adCharacterList;
    /**
     * Number of filter tags. createViewForFilter sets it to 7 when logged in, which adds the
     * favourite tag at index 6, and to 6 otherwise. highlightFilterLayout walks the same number of
     * strip children.
     */
    public int blockSize = 3;
    public Toolbar toolbar;
    public String notificationKey;
    public String notificationSubType;
    public String notificationTitle;
    public String notificationType;
    /**
     * For each notification key, the labels of the applied filters as shown in the host's toolbar.
     * The filter dialog buttons share it with the host activity through selectedFilterStringMap.
     */
    public Map<String, Set<String>> valueToolBarListMap = new HashMap<String, Set<String>>();
    public Set<String> valueToolBarList = new HashSet<String>();
    public LinearLayout filterLinearLayout;
    public QcInfo qcInfo;
    /**
     * Set when the six-month archive download starts, so that later POST_FILTER_APPLIED_REQUEST
     * events do not start it again. Nothing in this class clears it.
     */
    private boolean isSixMonthZipDownloading = false;

    /**
     * Action codes. A request code picks a branch in DataLoadThread.run, and each POST_ code is
     * what a branch sends back for onEventMainThread. All values must stay distinct from one
     * another and from the negative zip results.
     */
    private static final int QUESTION_LOAD_REQUEST = 1;
    private static final int POST_QUESTION_LOAD_REQUEST = 2;
    private static final int QUESTION_SCROLL_REQUEST = 3;
    private static final int POST_QUESTION_SCROLL_REQUEST = 4;
    private static final int MONTHS_NAME_LOAD = 5;
    private static final int POST_MONTHS_NAME_LOAD = 6;
    private static final int TOPICS_LOAD_THREAD = 7;
    private static final int POST_TOPICS_NAME_LOAD = 8;
    private static final int POST_REQUEST_MONTH = 9;
    private static final int POST_REQUEST_TOPIC = 10;
    private static final int APPLIED_FILTER_REQUEST = 11;
    private static final int FAB_CLICK_REQUEST = 13;
    private static final int QUESTION_INDEX_CLICK = 14;
    private static final int SEND_TO_RUN_ACTIVITY = 15;
    private static final int POST_SEND_TO_RUN_ACTIVITY = 16;
    private static final int CURRENT_AFFAIR_SYNC = 17;
    private static final int POST_CURRENT_AFFAIR_SYNC = 18;
    private static final int POST_FILTER_APPLIED_REQUEST = 19;
    private static final int FAV_QUESTION_IMPORT_REQUEST = 20;
    private static final int FAV_QUESTION_EXPORT_REQUEST = 21;
    private static final int POST_FAV_QUESTION_EXPORT_REQUEST = 22;
    /**
     * Negative codes reporting the six-month archive result. They arrive on the bus handed to the
     * downloader in startDownloadSixMonthZip.
     */
    private static final int SIX_MONTH_ZIP_DOWNLOAD_COMPLETE = -1;
    private static final int ERROR_IN_SIX_MONTH_ZIP_DOWNLOAD = -2;
    /**
     * Background request that recomputes readCountInLimiteddays. onResume starts it every time.
     */
    private static final int GET_ATTEMPT_COUNT = 32;
    /**
     * Posted after a sync finds new questions. It shows the updated-feed button and bounces it
     * with myAnim.
     */
    private static final int SHOW_NEW_UPDATE_REFRESH = 31;
    private boolean isFromBookmark = false;
    private SharedPreferences.Editor editor;
    private SharedPreferences preferences;
    private String adListSet;
    /**
     * Posted first by APPLIED_FILTER_REQUEST. The main thread then hides the list and shows the
     * spinner while the query runs.
     */
    private static final int PRE_FILTER_APPLIED_REQUEST = 12;
    private int intentSource;
    /**
     * Static, so one flag is shared by every instance. The first instance whose onResume sees it
     * set does a full reload and clears it for all the others.
     */
    public static boolean RELOAD_QUESTION;
    /**
     * Static and public. startDownloadSixMonthZip sets it true; it becomes false once questions
     * are shown or when a filter result needs no archive.
     */
    public static boolean showUpdateOfDownloading = true;
    /**
     * Keeps openQuestion from acting more than once per fragment instance, since several
     * adapter-building paths call it.
     */
    private boolean isQuestionOpened = false;
    public Animation myAnim;

    private String notifListAdUnit;
    private String notifDetailAdUnit;

    private FileDownloader.DownLoadFileThread downLoadFileThread;
    private QuestionBankDownloadThread questionBankDownloadThread;
    private ProgressDialog progressDialog;

    /**
     * True until the first onResume starts a load. After that, a resume only redraws the rows
     * unless RELOAD_QUESTION is set.
     */
    private boolean isFirstLoad = true;
    private HorizontalScrollView horizontalScrollView;
    private int adCounter = 0;
    private int selectedPosition = 0;
    private int qIndexClicked;

    /**
     * Running absolute index across batches. adInsertionInBetweenQB numbers each batch's questions
     * from this value and then adds the batch size.
     */
    private int totalCountOfIndex = 0;
    /**
     * Questions added since the last supercharge row. It carries over between calls, so the
     * spacing continues across pages until initializeVariables resets it.
     */
    public int counter = 0;
    private AlertDialog wallDialog;
    /**
     * Countdown shown on the attempt wall. showWall cancels the previous one before starting a new
     * one, and onDestroyView cancels it too.
     */
    private CountDownTimer countdowntimer;
    /**
     * Questions read inside the configured wall window, as computed by GET_ATTEMPT_COUNT. Once the
     * window has passed it is 0, which keeps the attempt-count check in sendToRunActivity false.
     */
    private int readCountInLimiteddays;
    private TextView tvAlert;

    /**
     * Puts the launch values into the arguments Bundle, which the fragment manager keeps when it
     * re-creates the fragment. onCreate reads them back, so the key strings in both places must
     * match. quePos is the row to open automatically when intentSource is 1.
     */
    public static Fragment newInstance(String notificationTitle, String notificationType, String notificationSubType, String key,String notifListAdUnit,String notifDetailAdUnit,boolean isFromBookmark,int intentSource, int quePos)
    {
        Fragment fragment = new CAFragment();

        Bundle bundle = new Bundle();
        bundle.putString("notification_title",notificationTitle);
        bundle.putString("notification_type",notificationType);
        bundle.putString("key", key);
        bundle.putString("subtype", notificationSubType);
        bundle.putBoolean("is_from_bookmark", isFromBookmark);
        bundle.putString("notifListAdUnitId",notifListAdUnit);
        bundle.putString("notifDetailAdUnitId",notifDetailAdUnit);
        bundle.putInt("intent_source_launch_activity",intentSource);
        bundle.putInt("ques_pos", quePos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every field below is read from the arguments, so the fragment must be created through
        // newInstance; getArguments would otherwise return null.
        notificationType = this.getArguments().getString("notification_type");
        notificationKey = this.getArguments().getString("key");
        notificationSubType = this.getArguments().getString("subtype");
        notificationTitle = this.getArguments().getString("notification_title");
        isFromBookmark = this.getArguments().getBoolean("is_from_bookmark");
        this.notifListAdUnit=this.getArguments().getString("notifListAdUnitId");
        this.notifDetailAdUnit=this.getArguments().getString("notifDetailAdUnitId");
        intentSource=this.getArguments().getInt("intent_source_launch_activity");
        // A missing "ques_pos" falls back to -1, which openQuestion treats as no question to open.
        quesPos = this.getArguments().getInt("ques_pos", -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and binds views, listeners and the bus. onResume, which runs after
        // this, starts the first load.
        view = inflater.inflate(R.layout.fragment_current_affair, container, false);
        try
        {
            horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.horizontal_filter_linear_layout);
            filterLinearLayout = (LinearLayout) view.findViewById(R.id.filter_linear_layout);
            mExpandableListView = (StickyListHeadersListView) view.findViewById(R.id.expandable_list_view);
            mTxtNoQueFound = (TextView) view.findViewById(R.id.txt_no_question_found);
            mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
            mProgressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
            txtDwnldQue = (TextView)view.findViewById(R.id.no_que_found_text);
            btnDownload = (Button)view.findViewById(R.id.btn_download);
            prgDwnldQue = (ProgressBar)view.findViewById(R.id.pB_qbank);
            txtDwnldCancel = (TextView)view.findViewById(R.id.cancel_download);
            txtDwnldStatus = (TextView)view.findViewById(R.id.download_status);
            txtUpdatedFeed = (TextView)view.findViewById(R.id.btn_updated_feed);

            // Bounce animation, built once and played each time the updated-feed button appears.
            myAnim = AnimationUtils.loadAnimation(getContext(), R.anim.bounce_in);
            MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
            myAnim.setInterpolator(interpolator);
            // A new bus is created each time the view is built. Registering the fragment makes
            // EventBus deliver this bus's posts to onEventMainThread on the main thread.
            this.eventBus = new EventBus();
            this.eventBus.register(this);
            // The lists, the filter map and preferences are created before any listener can fire
            // and before onResume starts a load that reads them.
            mRowItems = new ArrayList<>();
            mLoadRowItems = new ArrayList<>();
            mFilteredRowItems = new ArrayList<>();
            qIdList = new ArrayList<>();
            appliedFilterDataMap = new HashMap<>();
            preferences = PreferenceManager.getDefaultSharedPreferences(getContext());
            editor = preferences.edit();
            qcInfo = new QcInfo();

            // The scroll listener asks for further pages; the item click listener opens the tapped
            // row.
            mExpandableListView.setOnScrollListener(new InfiniteScrollListener());
            mExpandableListView.setOnItemClickListener(new QuestionItemClickListener(QUESTION_INDEX_CLICK));


            mSwipeRefreshLayout.setOnRefreshListener(this);
            // The button has two jobs, told apart by its label. The download label starts the
            // question bank download. Any other label, such as the import_que text
            // postFilterUiChange sets for an empty favourites filter, imports favourites from the
            // server behind a cancelable spinner that postFilterUiChange later dismisses. Both
            // need a connection; when offline only a toast appears.
            btnDownload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
                        {
                        if(btnDownload.getText().equals(getString(R.string.download)))
                        {
                            btnDownload.setVisibility(View.GONE);
                            txtDwnldQue.setVisibility(View.GONE);
                            startDownload();
                        }
                        else
                        {
                            btnDownload.setVisibility(View.GONE);
                            txtDwnldQue.setVisibility(View.GONE);
                            mTxtNoQueFound.setVisibility(View.GONE);
                            progressDialog = new ProgressDialog(getContext());
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(true);
                            progressDialog.setMessage(getContext().getString(R.string.importing_question));
                            progressDialog.show();
                            importFavouriteQuestion(progressDialog);
                        }
                    }
                    else
                    {
                        Toast.makeText(getContext(), getContext().getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
                    }
                    }
                    catch (Exception e)
                    {

                    }
                }
            });
            // Clears the adapter's ad map and reloads page one so that questions added by a sync
            // appear, then hides the button. Nothing happens before an adapter exists.
            txtUpdatedFeed.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try
                            {
                                if(mAdapter!=null)
                                {
                                    mAdapter.clearAdMap();
                                    DataLoadThread dataLoadThread = new DataLoadThread(QUESTION_LOAD_REQUEST);
                                    dataLoadThread.start();
                                    txtUpdatedFeed.setVisibility(View.GONE);
                                    AnalyticsManager.sendAnalyticsEvent(getContext(),"Daily Content","Update Feed",notificationKey);
                                }
                            }
                            catch (Exception e)
                            {

                            }
                        }
                    });
                }
            });
            // Ad series settings are stored per notification key, with defaults of "ab" for the
            // set string, 1 for the type, 4 for the start index, 10 for the limit and 5 for the
            // common difference.
            adListSet = preferences.getString(notificationKey+"_series_ad_sets","ab");
            adSeriesType = preferences.getInt(notificationKey+"_series_type",1);
            adStartIndex = preferences.getInt(notificationKey+"_series_start_index",4);
            adSeriesLimit = preferences.getInt(notificationKey+"_series_limit",10);
            adCommonDifference = preferences.getInt(notificationKey+"_series_ad_common_diff",5);

            // Turns the stored set string into the list of ad characters.
            adCharacterList = AdSyncCommon.getAdsArrayFromString(adListSet);
            // Bookmark mode hides the tag strip and fixes the favourite filter in the map, so
            // every load returns favourites only.
            if(!isFromBookmark) {
                this.createViewForFilter();
            }else{
                horizontalScrollView.setVisibility(View.GONE);
                setupBookmarkFilter();
            }
            SyncAlarmCommon.resetNewProductCount(getContext(),71,0);

        }
        catch (Exception ex)
        {

        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try
        {
            // Cancelling stops onTick from writing into the wall text and onFinish from dismissing
            // the dialog after the view is gone.
            if (countdowntimer != null) {
                countdowntimer.cancel();
            }
            // Stores the visit time for this notification key each time the view is destroyed.
            OTPreferenceManager.instance().setLastVisitedTimeForKeys(notificationKey);
            mExpandableListView.removeAllViewsInLayout();
            mExpandableListView.setAdapter(null);
        }
        catch (Exception ex){}
    }


    /**
     * Resets the state adInsertionInBetweenQB continues from, so the next batch starts with fresh
     * numbering and fresh supercharge spacing. mRowItems becomes a new empty list, and that list
     * is what remains when a filter query returns nothing.
     */
    private void initializeVariables() {
        try{
            mRowItems = new ArrayList<>();
            this.tempRowItemsSize = 0;
            this.adCounter = 0;
            this.totalCountOfIndex = 0;
            counter=0;
        }catch (Exception ex){

        }
    }

    /**
     * Builds the tag strip in a fixed order: All, month, topics, correct, wrong, unattempted and,
     * when logged in, favourite. FilterTagClickListener's index and the child positions
     * highlightFilterLayout reads both depend on this order.
     */
    private void createViewForFilter() {
        LayoutInflater inflater = (LayoutInflater) filterLinearLayout.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if(AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext()))
        {
            // Only logged-in users get the seventh tag, favourite.
            blockSize = 7;
        }
        else
        {
            blockSize = 6;
        }

        try {
            for (int i = 0; i < blockSize; i++)
            {
                View layout = inflater.inflate(R.layout.current_affair_filter_tags, null);
                TextView filterText = (TextView) layout.findViewById(R.id.dynamicTextView);
                LinearLayout topicLayout = (LinearLayout) layout.findViewById(R.id.selectedExamLyt);
                ImageView imgremvFilter = (ImageView) layout.findViewById(R.id.img_remove_filter);
                imgremvFilter.setVisibility(View.GONE);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                params.setMargins(5, 2, 10, 5);
                layout.setLayoutParams(params);
                // Only All starts highlighted, because no filter is applied when the strip is
                // first built.
                if (i == 0) {
                    filterText.setText(getString(R.string.all));
                    filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                    topicLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                    imgremvFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                    imgremvFilter.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    filterText.setText(getString(R.string.month_filter));
                    topicLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                    filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                } else if (i == 2) {
                    filterText.setText(getString(R.string.topics));
                    filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                    topicLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                } else if (i == 3) {
                    filterText.setText(getString(R.string.correct_answered));
                    filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                    topicLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                } else if (i == 4) {
                    filterText.setText(getString(R.string.wrong_answered));
                    filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                    topicLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                } else if (i == 5) {
                    filterText.setText(getString(R.string.unattempted));
                    filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                    topicLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                } else if (i == 6) {
                    filterText.setText(getString(R.string.favourite));
                    topicLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                    filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                }

                layout.setOnClickListener(new FilterTagClickListener(i, filterText, topicLayout));
                filterLinearLayout.addView(layout);
            }

            Animation in_right_filter = AnimationUtils.loadAnimation(getContext(), R.anim.in_from_right_filter);
            filterLinearLayout.startAnimation(in_right_filter);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Opens the deep-linked row once, and only when the fragment was launched with intentSource 1,
     * a row position was given and no earlier call has opened it. It runs after each adapter
     * build, so the first list that loads triggers it.
     */
    private void openQuestion() {
        try
        {
            if(intentSource == 1 && !isQuestionOpened && quesPos != -1)
            {
                isQuestionOpened = true;
                sendToRunActivity(quesPos);
            }
        }
        catch (Exception e){}
    }

    /**
     * Recolours the tag strip from appliedFilterDataMap. A tag is highlighted when its filter
     * group is present, and All only when the map is empty. Bookmark mode skips this because no
     * tags were built.
     */
    private void highlightFilterLayout() {
        try
        {
            if(!isFromBookmark) {
                boolean isMonthFilterApplied = false;
                boolean isTopicFilterApplied = false;
                boolean isFavFilterApplied = false;
                boolean isCorrectFilterApplied = false;
                boolean isWrongFilterApplied = false;
                boolean isUnattemptedFilterApplied = false;
                boolean isAnyFilterApplied = false;

                if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {

                    // Month and topic filters are recognised by filter type. Answer-type entries
                    // are told apart by filter id; for example, id -14 lights the wrong-answered
                    // tag at index 4.
                    for (Integer key : appliedFilterDataMap.keySet()) {
                        if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("MONTH")) {
                            isMonthFilterApplied = true;
                        } else if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("TOPICS")) {
                            isTopicFilterApplied = true;
                        } else if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("QUE_TYPE")) {
                            if (appliedFilterDataMap.get(key).getFilterId() == -24) {
                                isFavFilterApplied = true;
                            } else if (appliedFilterDataMap.get(key).getFilterId() == -13) {
                                isCorrectFilterApplied = true;
                            } else if (appliedFilterDataMap.get(key).getFilterId() == -14) {
                                isWrongFilterApplied = true;
                            } else if (appliedFilterDataMap.get(key).getFilterId() == -15) {
                                isUnattemptedFilterApplied = true;
                            }
                        }
                    }
                    // Any entry at all, even one of an unrecognised type, counts as a filter and
                    // takes the highlight off All.
                    isAnyFilterApplied = true;
                }

                TextView filterText;
                LinearLayout topicLayout;
                ImageView imgremvFilter;

                // Walks exactly blockSize children, so the strip must have been built by
                // createViewForFilter with the same count.
                for (int i = 0; i < blockSize; i++) {
                    filterText = (TextView) filterLinearLayout.getChildAt(i).findViewById(R.id.dynamicTextView);
                    topicLayout = (LinearLayout) filterLinearLayout.getChildAt(i).findViewById(R.id.selectedExamLyt);
                    imgremvFilter = (ImageView) filterLinearLayout.getChildAt(i).findViewById(R.id.img_remove_filter);

                    if (i == 1 && isMonthFilterApplied) {
                        filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        topicLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        imgremvFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                        imgremvFilter.setVisibility(View.VISIBLE);
                    } else if (i == 2 && isTopicFilterApplied) {
                        filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        topicLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        imgremvFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                        imgremvFilter.setVisibility(View.VISIBLE);
                    } else if (i == 3 && isCorrectFilterApplied) {
                        filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        topicLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        imgremvFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                        imgremvFilter.setVisibility(View.VISIBLE);
                    } else if (i == 4 && isWrongFilterApplied) {
                        filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        topicLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        imgremvFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                        imgremvFilter.setVisibility(View.VISIBLE);
                    } else if (i == 5 && isUnattemptedFilterApplied) {
                        filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        topicLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        imgremvFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                        imgremvFilter.setVisibility(View.VISIBLE);
                    } else if (i == 6 && isFavFilterApplied) {
                        filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        topicLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        imgremvFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                        imgremvFilter.setVisibility(View.VISIBLE);
                    } else if (i == 0 && !isAnyFilterApplied) {
                        filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        topicLayout.setBackgroundResource(R.drawable.current_affair_orange_background_selected);
                        imgremvFilter.setImageDrawable(getResources().getDrawable(R.drawable.tick_filter));
                        imgremvFilter.setVisibility(View.VISIBLE);
                    } else {
                        filterText.setTextColor(ContextCompat.getColor(getContext(), R.color.primaryTextColor));
                        topicLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                        imgremvFilter.setVisibility(View.GONE);
                    }
                }
            }
        }
        catch (Exception e){}
    }

    @Override
    public void onResume() {

        super.onResume();
        try
        {
            // On the first resume, or when some other screen has set RELOAD_QUESTION: with no
            // filters, page one of the full feed loads and the strip is recoloured; otherwise the
            // filter query runs again. Any later resume only redraws the existing rows.
            if(isFirstLoad || RELOAD_QUESTION)
            {
                if(appliedFilterDataMap!=null && appliedFilterDataMap.size()==0) {
                    pageCount = 1;
                    DataLoadThread dataLoadThread = new DataLoadThread(QUESTION_LOAD_REQUEST);
                    dataLoadThread.start();
                    highlightFilterLayout();
                }
                else
                {
                    DataLoadThread dataLoadThread = new DataLoadThread(APPLIED_FILTER_REQUEST);
                    dataLoadThread.start();
                }
                isFirstLoad = false;
                RELOAD_QUESTION = false;
            }
            else if(mAdapter!=null) {
                mAdapter.notifyDataSetChanged();
            }
        }
        catch (Exception ex){}
        try
        {
            // Refreshes the read count on every resume so the wall check in sendToRunActivity uses
            // a current value.
            DataLoadThread dataLoadThread1 = new DataLoadThread(GET_ATTEMPT_COUNT);
            dataLoadThread1.start();
        }
        catch (Exception ex){}
    }

    /**
     * Runs one request type off the main thread. Results go back through fragment fields, not
     * through the event. Most branches post their result code even after a caught exception, so
     * the UI can leave its loading state.
     */
    public class DataLoadThread extends Thread {
        public int requestType;

        public DataLoadThread(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void run() {
            super.run();

            try
            {
                // Full reload. It resets the paging state, fetches page one from offset 0,
                // replaces qIdList with every question id and inserts ad rows. The list is posted
                // first; a server sync runs afterwards and only when local rows already existed.
                if (requestType == QUESTION_LOAD_REQUEST) {
                    try
                    {
                        mFilteredRowItems = new ArrayList<>();
                        initializeVariables();
                        mRowItems = CurrentAffairCommon.getQuestionList(pageCount,appliedFilterDataMap,0);
                        qIdList = CurrentAffairCommon.getTotalQIdList();
                        if(mRowItems!=null && mRowItems.size()>0) {
                            // Only a non-empty local list leads to the sync attempt below. When
                            // the list is empty, onEventMainThread offers the download instead.
                            isCallToUpdate = true;
                            mRowItems = adInsertionInBetweenQB(mRowItems,new ArrayList<QBQueRowItem>());
                        }
                        else
                        {
                            isCallToUpdate = false;
                        }
                    }
                    catch (Exception ex){

                    }
                    eventBus.post(new EventBusContext(POST_QUESTION_LOAD_REQUEST));
                    if(isCallToUpdate)
                    {
                        int qcId = LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());
                        String lastModifiedDate = QuestionBankCommon.GetLastModifiedDate(getContext(),qcId);
                        String lastModifiedDateQcMeta = QuestionBankCommon.GetLastModifiedDateQcMeta(getContext(),qcId);
                        SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());
                        try
                        {
                            // When the sync reports new data, the paging state is reset and page
                            // one is queried again. Questions whose ids are not yet in qIdList are
                            // collected, but mRowItems is left as it is shown. The updated-feed
                            // button then lets the user reload.
                            if(syncApiCommon.SyncCurrentAffairsQue(getContext(),lastModifiedDate,qcId,lastModifiedDateQcMeta)==true)
                            {
                                pageCount = 1;
                                mFilteredRowItems = new ArrayList<QBQueRowItem>();
                                tempRowItemsSize = 0;
                                adCounter = 0;
                                totalCountOfIndex = 0;
                                counter=0;
                                mRowItemUpdatedFeedList = new ArrayList<>();
                                for(QBQueRowItem temp : CurrentAffairCommon.getQuestionList(pageCount,appliedFilterDataMap,0)){
                                    if(!qIdList.contains(temp.getQuestion_id())){
                                        mRowItemUpdatedFeedList.add(temp);
                                    }
                                }
                                eventBus.post(new EventBusContext(SHOW_NEW_UPDATE_REFRESH));
                            }
                        }
                        catch (Exception ex){}
                    }

                    // Refreshes the ad config for this key after every full load, whatever the
                    // sync result.
                    AdSyncCommon adSyncCommon = new AdSyncCommon();
                    adSyncCommon.fetchLatestAdConfig(notificationKey);
                } else if (requestType == QUESTION_SCROLL_REQUEST) {
                    try
                    {
                        // Logged-out users stop once the list holds 20 rows, counting inserted
                        // rows. A login prompt appears and nothing is posted, so the list stays as
                        // it is.
                        if(mRowItems!=null && mRowItems.size()>=20 && !AccountCommon.IsLoggedIn(getContext()))
                        {
                            UICommon.showSnackBarForLogin(getContext(),view);
                            return;
                        }
                        // With filters applied, no further page is fetched and the current rows
                        // are only redrawn.
                        if(appliedFilterDataMap!=null && appliedFilterDataMap.size()>0)
                        {
                            eventBus.post(new EventBusContext(POST_QUESTION_SCROLL_REQUEST));
                        }
                        else {
                            // The next page starts after the question index of the last shown row.
                            // adInsertionInBetweenQB then appends the new rows to mRowItems
                            // itself.
                            mLoadRowItems = CurrentAffairCommon.getQuestionList(pageCount, appliedFilterDataMap,mRowItems.get(mRowItems.size() - 1).getQuestionIndex());
                            if (mLoadRowItems != null && mLoadRowItems.size() != 0) {
                                mRowItems = adInsertionInBetweenQB(mLoadRowItems, mRowItems);
                            }
                        }
                    }
                    catch (Exception ex){}

                    eventBus.post(new EventBusContext(POST_QUESTION_SCROLL_REQUEST));

                } else if (requestType == MONTHS_NAME_LOAD) {
                    try
                    {
                        // Builds the month filter group for the dialog entirely from the clock,
                        // without a query.
                        currentAffairFilterDataList = new ArrayList<>();
                        Date d = new Date();
                        Calendar calendar = new GregorianCalendar();
                        calendar.setTime(d);
                        List<String> lMonthList = new ArrayList<String>();
                        // Six labels in "MMM yyyy" form, from the current month backwards.
                        // Calendar.add keeps the day of month valid, so no month is skipped.
                        for(int i =0;i<6;i++) {
                            lMonthList.add(DateTimeHelper.getFormattedDateFromTimestamp(calendar.getTime().getTime(), "MMM yyyy"));
                            calendar.add(Calendar.MONTH,-1);
                        }
                        ArrayList<SubFilterData> subFilterDataList = new ArrayList<SubFilterData>();
                        CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                        if (lMonthList.size() > 0) {
                            for (int i = 0; i < lMonthList.size(); i++) {
                                // Sub ids count down from -1 for the current month to -6 for five
                                // months back.
                                subFilterDataList.add(new SubFilterData(-(i + 1), lMonthList.get(i)));
                            }
                        }
                        currentAffairFilterData.setFilterType("MONTH");
                        currentAffairFilterData.setFilterId(-21);
                        currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                        currentAffairFilterDataList.add(currentAffairFilterData);
                    }
                    catch (Exception e)
                    {

                    }
                    // The dialog kind is read back through getErrorCode, as 9 for month or 10 for
                    // topic. Neither clashes with the value 1 that onEventMainThread turns into a
                    // retry toast.
                    eventBus.post(new EventBusContext(POST_MONTHS_NAME_LOAD,POST_REQUEST_MONTH));
                } else if (requestType == TOPICS_LOAD_THREAD) {
                    try
                    {
                        List<TagInfo> tagInfoList = new ArrayList<>();
                        currentAffairFilterDataList = new ArrayList<>();
                        QcInfo qcInfo = new QcInfo();

                        // Topic names come from the tags QcInfo finds for current affairs.
                        tagInfoList = qcInfo.getTagNameListInCurrentAffair();

                        // With no tags the group list stays empty, and showFilterDialog then shows
                        // nothing.
                        if (tagInfoList != null && tagInfoList.size() > 0) {
                            ArrayList<SubFilterData> subFilterDataList = new ArrayList<SubFilterData>();
                            CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();

                            for (int i = 0; i < tagInfoList.size(); i++) {

                                subFilterDataList.add(new SubFilterData(tagInfoList.get(i).getTag_id(),tagInfoList.get(i).getTag_name()));
                            }
                            currentAffairFilterData.setFilterType("TOPICS");
                            currentAffairFilterData.setFilterId(-22);
                            currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                            currentAffairFilterDataList.add(currentAffairFilterData);
                        }
                    }
                    catch (Exception e)
                    {

                    }

                    eventBus.post(new EventBusContext(POST_TOPICS_NAME_LOAD, POST_REQUEST_TOPIC));
                } else if (requestType == APPLIED_FILTER_REQUEST) {
                    try
                    {
                        // Runs the query for appliedFilterDataMap from page one. The PRE_ post
                        // puts the spinner up before the slow query.
                        eventBus.post(new EventBusContext(PRE_FILTER_APPLIED_REQUEST));
                        mFilteredRowItems = new ArrayList<>();

                        initializeVariables();
                        pageCount = 1;

                        mFilteredRowItems = CurrentAffairCommon.getQuestionList(pageCount,appliedFilterDataMap,0);

                        // qIdList then holds only the filtered questions, so the question screen
                        // moves through the filtered set. With no results, mRowItems stays the
                        // empty list from initializeVariables, which postFilterUiChange shows as
                        // no results.
                        if (mFilteredRowItems != null && mFilteredRowItems.size() != 0) {
                            qIdList.clear();
                            for(QBQueRowItem item : mFilteredRowItems)
                            {
                                qIdList.add(item.getQuestionId());
                            }
                            mRowItems = adInsertionInBetweenQB(mFilteredRowItems, new ArrayList<QBQueRowItem>());

                        }

                    }
                    catch (Exception ex){

                    }
                    eventBus.post(new EventBusContext(POST_FILTER_APPLIED_REQUEST));
                }
                else if(requestType == SEND_TO_RUN_ACTIVITY)
                {
                    eventBus.post(new EventBusContext(POST_SEND_TO_RUN_ACTIVITY));
                }
                else if(requestType == CURRENT_AFFAIR_SYNC)
                {
                    try
                    {
                        // In bookmark mode, pull-to-refresh first pulls favourites from the server
                        // and then rebuilds the list. Otherwise it syncs questions.
                        if(isFromBookmark){
                            SyncNewApiCommon syncNewApiCommonob = new SyncNewApiCommon(getContext());
                            syncNewApiCommonob.importFavouriteQuestion();
                            mRowItems = CurrentAffairCommon.getQuestionList(pageCount,appliedFilterDataMap,0);
                            pageCount = 1;
                            mFilteredRowItems = new ArrayList<QBQueRowItem>();
                            tempRowItemsSize = 0;
                            adCounter = 0;
                            totalCountOfIndex = 0;
                            counter=0;
                            qIdList = CurrentAffairCommon.getTotalQIdList();

                            if(mRowItems!=null && mRowItems.size()>0) {
                                mRowItems = adInsertionInBetweenQB(mRowItems,new ArrayList<QBQueRowItem>());
                            }
                        }else{
                            String lastModifiedDate = QuestionBankCommon.GetLastModifiedDate(getContext(),LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()));
                            String lastModifiedDateQcMeta = QuestionBankCommon.GetLastModifiedDateQcMeta(getContext(), LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()));
                            SyncApiCommon syncApiCommon = new SyncApiCommon(getContext());

                            try
                            {
                                // The sync result is not checked; the local list is reloaded and
                                // the counters reset whether or not the sync brought anything.
                                syncApiCommon.SyncCurrentAffairsQue(getContext(), lastModifiedDate, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()),lastModifiedDateQcMeta);
                            }
                            catch (Exception ex)
                            {

                            }
                            pageCount = 1;
                            mFilteredRowItems = new ArrayList<QBQueRowItem>();
                            tempRowItemsSize = 0;
                            adCounter = 0;
                            totalCountOfIndex = 0;
                            counter=0;
                            mRowItems = CurrentAffairCommon.getQuestionList(pageCount,appliedFilterDataMap,0);
                            qIdList = CurrentAffairCommon.getTotalQIdList();
                            if(mRowItems!=null && mRowItems.size()>0) {
                                mRowItems = adInsertionInBetweenQB(mRowItems,new ArrayList<QBQueRowItem>());
                            }
                        }
                    }
                    catch (Exception ignored)
                    {

                    }
                    eventBus.post(new EventBusContext(POST_CURRENT_AFFAIR_SYNC));
                }
                else if(requestType == FAV_QUESTION_IMPORT_REQUEST)
                {
                    try{

                        SyncNewApiCommon syncNewApiCommonob = new SyncNewApiCommon(getContext());
                        // Pulls favourites from the server, empties the shown rows, then rebuilds
                        // them from the current filter. Posting POST_FILTER_APPLIED_REQUEST reuses
                        // the filter path on the main thread, which also dismisses the import
                        // spinner.
                        syncNewApiCommonob.importFavouriteQuestion();
                        mFilteredRowItems = new ArrayList<QBQueRowItem>();
                        mRowItems.clear();
                        mFilteredRowItems = CurrentAffairCommon.getQuestionList(pageCount,appliedFilterDataMap,0);
                        if (mFilteredRowItems != null && mFilteredRowItems.size() != 0) {
                            qIdList.clear();
                            for(QBQueRowItem item : mFilteredRowItems)
                            {
                                qIdList.add(item.getQuestionId());
                            }
                            mRowItems = adInsertionInBetweenQB(mFilteredRowItems,mRowItems);
                        }
                    }catch (Exception ignored){}

                    eventBus.post(new EventBusContext(POST_FILTER_APPLIED_REQUEST));
                }
                else if(requestType == FAV_QUESTION_EXPORT_REQUEST)
                {
                    try{
                        SyncNewApiCommon syncNewApiCommon = new SyncNewApiCommon(getContext());
                        // Sends favourites to the server. The main thread then shows a backup
                        // dialog and redraws.
                        syncNewApiCommon.exportFavouriteQuestion();
                    }
                    catch (Exception e) {
                    }
                    eventBus.post(new EventBusContext(POST_FAV_QUESTION_EXPORT_REQUEST));
                }
                else if (requestType == GET_ATTEMPT_COUNT) {
                    // Days since the first attempt, rounded down; 86,400,000 ms make one day, so
                    // 60 hours gives 2. The remote day count sets the window inside which reads
                    // are counted.
                    Date now = new Date();
                    Date firstAttemptdate = new Date(CommonDataWrapper.getFirstCAAttemptTime(getContext()));
                    long diff = now.getTime() - firstAttemptdate.getTime();
                    int days = (int) (diff / (1000 * 60 * 60 * 24));

                    if(days < new RemoteConfigCommon().getDayCountForCAWall()) {
                        readCountInLimiteddays = CurrentAffairCommon.getReadQueCount(days);
                    }else{
                        readCountInLimiteddays = 0;
                    }

                }
            }
            catch (Exception Ex)
            {

            }
        }

    }

    /**
     * Written and read on the loader thread during one QUESTION_LOAD_REQUEST. It is true when page
     * one had rows, which is the condition for trying a server sync.
     */
    private boolean isCallToUpdate = false;
    /**
     * The branches test the action code in order. An error code of 1 is checked first and only
     * shows a retry toast. An event whose pdi is set reloads page one before the six-month archive
     * codes are checked.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        if (eventBusContext.getErrorCode() == 1) {
            Toast.makeText(getContext(), getContext().getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
        }else if(eventBusContext.getActionCode() == POST_QUESTION_LOAD_REQUEST){
            if(mRowItems!=null && mRowItems.size()>0)
            {
                try
                {
                    // Rows are present, so every download and empty-state view is hidden and the
                    // list with its tag strip is shown.
                    showUpdateOfDownloading = false;
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    filterLinearLayout.setVisibility(View.VISIBLE);
                    mTxtNoQueFound.setVisibility(View.GONE);
                    btnDownload.setVisibility(View.GONE);
                    mProgressBar.setVisibility(View.GONE);
                    txtUpdatedFeed.setVisibility(View.GONE);
                    txtDwnldQue.setVisibility(View.GONE);
                    prgDwnldQue.setVisibility(View.GONE);
                    txtDwnldStatus.setVisibility(View.GONE);
                    txtDwnldCancel.setVisibility(View.GONE);

                    highlightFilterLayout();

                    // Gives the host the filter map for this key so its toolbar matches the list.
                    if (getActivity() instanceof NewNotificationActivity) {
                        NewNotificationActivity newNotificationActivity = (NewNotificationActivity) getActivity();
                        newNotificationActivity.setAppliedFilterKeyMap(this.notificationKey,this.appliedFilterDataMap);
                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                        SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity) getActivity();
                        separateNotificationActivity.setAppliedFilterKeyMap(this.notificationKey,this.appliedFilterDataMap);
                    }
                    // A new adapter built from the freshly loaded rows and the current filters.
                    // openQuestion then opens a deep-linked row if one is pending.
                    mAdapter = new CurrentAffairActivityFragmentAdapter(isFromBookmark,getContext(), R.layout.notification_listview_revamp_row, mRowItems,appliedFilterDataMap,notifListAdUnit);
                    mExpandableListView.setAdapter(mAdapter);
                    mExpandableListView.setVisibility(View.VISIBLE);
                    openQuestion();

                }
                catch (Exception Ex)
                {}

            }
            else
            {
                // The feed is empty. If the question bank is already downloaded, the load is
                // retried. Otherwise the download is offered, or an already running download is
                // reattached through startDownload so that its progress shows here.
                int qcId = LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());
                int downloadStatus = QuestionBankCommon.QBankProductDownloadStatus(getContext(),qcId,0);


                if(downloadStatus ==  SyncApiConstants.DownloadComplete)
                {
                    DataLoadThread dataLoadThread = new DataLoadThread(QUESTION_LOAD_REQUEST);
                    dataLoadThread.start();
                }
                else {
                    filterLinearLayout.setVisibility(View.INVISIBLE);
                    ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(getContext(), "download_product_question_bank_" + LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()) + "_" + 0);
                    if (NetworkCommon.IsConnected(getContext())) {
                        if (productDownloadInfo != null && productDownloadInfo.questionBankDownloadThread != null && productDownloadInfo.questionBankDownloadThread.isAlive()) {
                            startDownload();
                        } else {
                            btnDownload.setVisibility(View.VISIBLE);
                            txtDwnldQue.setVisibility(View.VISIBLE);
                            btnDownload.setText(getString(R.string.download));
                            txtDwnldQue.setText(getString(R.string.no_que_found_text));
                        }
                    } else {
                        UICommon.showSnackBarForNoInternet(getContext(),view);
                        btnDownload.setVisibility(View.VISIBLE);
                        txtDwnldQue.setVisibility(View.VISIBLE);
                    }
                }
            }

        }else if (eventBusContext.getActionCode() == POST_QUESTION_SCROLL_REQUEST) {
            // Shows the empty message or the list after a scroll page, then pushes the rows to the
            // adapter.
            if (mRowItems!=null && mRowItems.size() == 0) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            } else {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mTxtNoQueFound.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
            }
            txtUpdatedFeed.setVisibility(View.GONE);
            refreshList();

        } else if (eventBusContext.getActionCode() == POST_FILTER_APPLIED_REQUEST) {
            if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                // Keys -4, -5 and -6 equal the sub ids the month list gives its three oldest
                // months. Such a filter needs the six-month archive, which is downloaded once per
                // language medium and remembered in a preference flag.
                if ((appliedFilterDataMap.containsKey(-4) || appliedFilterDataMap.containsKey(-5) || appliedFilterDataMap.containsKey(-6))) {
                    if (!isSixMonthZipDownloading) {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        if (!sharedPreferences.getBoolean("is_six_month_zip_download_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), false)) {
                            filterLinearLayout.setVisibility(View.INVISIBLE);
                            startDownloadSixMonthZip();
                            isSixMonthZipDownloading = true;
                        } else {
                            postFilterUiChange();
                        }
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                        if (preferences.getBoolean("is_six_month_zip_download_" + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), false)) {
                            postFilterUiChange();
                        }
                    }
                } else {
                    showUpdateOfDownloading = false;
                    postFilterUiChange();
                }
            }
            else
            {
                // When offline, results from local data are shown without the archive check.
                postFilterUiChange();
            }
        } else if (eventBusContext.getActionCode() == POST_CURRENT_AFFAIR_SYNC) {
            if (mSwipeRefreshLayout != null) {
                // Stops the pull-to-refresh spinner and shows the rebuilt list through a fresh
                // adapter.
                mSwipeRefreshLayout.setRefreshing(false);
            }
            filterLinearLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);

            mAdapter = new CurrentAffairActivityFragmentAdapter(isFromBookmark, getContext(), R.layout.notification_listview_revamp_row, mRowItems,appliedFilterDataMap,notifListAdUnit);
            mExpandableListView.setAdapter(mAdapter);
            mExpandableListView.setVisibility(View.VISIBLE);
            openQuestion();

        } else if (eventBusContext.getActionCode() == POST_MONTHS_NAME_LOAD || eventBusContext.getActionCode() == POST_TOPICS_NAME_LOAD) {
            // Opens the month or topic dialog with the group list the loader thread just built.
            if (eventBusContext.getErrorCode() == POST_REQUEST_MONTH) {
                showFilterDialog(currentAffairFilterDataList,"MONTH");
            } else if (eventBusContext.getErrorCode() == POST_REQUEST_TOPIC) {
                showFilterDialog(currentAffairFilterDataList,"TOPICS");
            }
        } else if (eventBusContext.getActionCode() == PRE_FILTER_APPLIED_REQUEST) {
            mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
            mProgressBar.setIndeterminate(true);
            mProgressBar.setVisibility(View.VISIBLE);
        } else if (eventBusContext.pdi != null) {
            prgDwnldQue.setVisibility(View.GONE);
            txtDwnldCancel.setVisibility(View.GONE);
            txtDwnldStatus.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);
            txtDwnldQue.setVisibility(View.GONE);
            txtUpdatedFeed.setVisibility(View.GONE);
            DataLoadThread dataLoadThread = new DataLoadThread(QUESTION_LOAD_REQUEST);
            dataLoadThread.start();
        } else if (eventBusContext.getActionCode() == SIX_MONTH_ZIP_DOWNLOAD_COMPLETE) {
            prgDwnldQue.setVisibility(View.GONE);
            txtDwnldCancel.setVisibility(View.GONE);
            txtDwnldStatus.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);
            mTxtNoQueFound.setVisibility(View.GONE);
            filterLinearLayout.setVisibility(View.VISIBLE);
            DataLoadThread dataLoadThread = new DataLoadThread(APPLIED_FILTER_REQUEST);
            dataLoadThread.start();
        } else if (eventBusContext.getActionCode() == ERROR_IN_SIX_MONTH_ZIP_DOWNLOAD) {
            mTxtNoQueFound.setVisibility(View.VISIBLE);
            mTxtNoQueFound.setText(getString(R.string.error_in_loading));
            prgDwnldQue.setVisibility(View.GONE);
            txtDwnldStatus.setVisibility(View.GONE);
            txtDwnldCancel.setVisibility(View.GONE);
        } else if (eventBusContext.getActionCode() == POST_FAV_QUESTION_EXPORT_REQUEST) {
            // Export finished: a backup dialog is shown and the list redrawn.
            UICommon.ShowDialog(getContext(),getContext().getString(R.string.backup),getContext().getString(R.string.backup_successfull));
            postFilterUiChange();
        } else if(eventBusContext.getActionCode() == SHOW_NEW_UPDATE_REFRESH){
            txtUpdatedFeed.setVisibility(View.VISIBLE);
            txtUpdatedFeed.startAnimation(myAnim);
        }
    }

    /**
     * Entry point for the host activity after it changes filters. The map is stored as given, not
     * copied, so the activity and this fragment share one instance. An empty map reloads the full
     * feed and informs the host; a non-empty one runs the filter query.
     */
    public void refreshQuestionList(Map<Integer, AppliedFilterData> appliedFilterDataMap) {
        this.appliedFilterDataMap = appliedFilterDataMap;
        DataLoadThread dataLoadThread;
        mProgressBar.setVisibility(View.VISIBLE);
        if(this.appliedFilterDataMap!=null && this.appliedFilterDataMap.size() == 0) {
            pageCount = 1;
            if (getActivity() instanceof NewNotificationActivity) {
                NewNotificationActivity newNotificationActivity = (NewNotificationActivity) getActivity();
                newNotificationActivity.setAppliedFilterKeyMap(this.notificationKey, this.appliedFilterDataMap);
            }
            else if(getActivity() instanceof SeparateNotificationActivity)
            {
                SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity) getActivity();
                separateNotificationActivity.setAppliedFilterKeyMap(this.notificationKey, this.appliedFilterDataMap);
            }
            dataLoadThread = new DataLoadThread(QUESTION_LOAD_REQUEST);
            dataLoadThread.start();
            highlightFilterLayout();
        }
        else
        {
            dataLoadThread = new DataLoadThread(APPLIED_FILTER_REQUEST);
            dataLoadThread.start();
        }

    }

    /**
     * Starts the six-month archive download into the question_collection folder, creating the
     * folder when it is missing. The progress views and this fragment's bus travel with the
     * request, so the downloader can update them and post the -1 or -2 result.
     */
    private void startDownloadSixMonthZip() {
        mProgressBar.setVisibility(View.GONE);
        showUpdateOfDownloading = true;
        String path = FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + "//images/question_collection/";
        File sampleQuePath = new File(path);

        if (!sampleQuePath.exists())
        {
            sampleQuePath.mkdirs();
        }
        CurrentAffairSixMonthData currentAffairSixMonthData = new CurrentAffairSixMonthData();
        currentAffairSixMonthData.setDownloadPath(path);
        currentAffairSixMonthData.setDownloadUrl(AppConstants.getSixMonthZipUrl());
        currentAffairSixMonthData.setDownloadFileName(AppConstants.sixMonthZipNameForTest);
        currentAffairSixMonthData.setDownloadProgressbar(prgDwnldQue);
        currentAffairSixMonthData.setDownloadStatus(txtDwnldStatus);
        currentAffairSixMonthData.setCancel(txtDwnldCancel);
        currentAffairSixMonthData.setEventBus(eventBus);

        prgDwnldQue.setVisibility(View.VISIBLE);
        txtDwnldStatus.setVisibility(View.VISIBLE);
        txtDwnldCancel.setVisibility(View.VISIBLE);

        try {
            downLoadFileThread = new FileDownloader().startDownLoad(currentAffairSixMonthData);
        } catch (Exception e) {

        }
    }

    /**
     * Main-thread finish for filter, import and export results. It shows either an empty-state
     * message or the list, dismisses the import spinner, pushes rows to the adapter and recolours
     * the tag strip.
     */
    private void postFilterUiChange() {
        try
        {
            if (mRowItems!=null && mRowItems.size() == 0) {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mSwipeRefreshLayout.setRefreshing(false);
                if(!isFromBookmark)
                {
                    txtDwnldQue.setText(getString(R.string.no_que_found_for_filter));

                }else {
                    txtDwnldQue.setText(getString(R.string.no_bookmark_found));
                }
                txtDwnldQue.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);

                // Only the favourite filter (key -23, id -24) offers importing. The button's new
                // label sends its next click down the import path.
                AppliedFilterData appliedFilterData = appliedFilterDataMap.get(-23);
                if(appliedFilterData!=null && appliedFilterData.getFilterId() == -24) {
                    btnDownload.setText(getString(R.string.import_que));
                    btnDownload.setVisibility(View.VISIBLE);
                }
            } else {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mSwipeRefreshLayout.setRefreshing(false);
                mTxtNoQueFound.setVisibility(View.GONE);
                txtDwnldQue.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.GONE);
                btnDownload.setVisibility(View.GONE);
            }

            if(this.progressDialog!=null && this.progressDialog.isShowing())
            {
                this.progressDialog.dismiss();
            }
            txtUpdatedFeed.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            refreshList();
            highlightFilterLayout();
        }
        catch(Exception e){
        }
    }

    /**
     * Pushes mRowItems to the adapter on the host's UI thread, creating the adapter the first
     * time. Nothing happens when the host is neither of the two notification activities.
     */
    private void refreshList() {
        try
        {
            if (getActivity() instanceof NewNotificationActivity) {
                NewNotificationActivity newNotificationActivity = (NewNotificationActivity) getActivity();
                newNotificationActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterLinearLayout.setVisibility(View.VISIBLE);

                        if (mAdapter != null) {
                            mAdapter.updateResults(mRowItems);
                        } else {
                            mAdapter = new CurrentAffairActivityFragmentAdapter(isFromBookmark,getContext(), R.layout.notification_listview_revamp_row, mRowItems, appliedFilterDataMap,notifListAdUnit);
                            mExpandableListView.setAdapter(mAdapter);
                            mExpandableListView.setVisibility(View.VISIBLE);
                            openQuestion();
                        }
                    }
                });
            } else if (getActivity() instanceof SeparateNotificationActivity) {
                SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity) getActivity();
                separateNotificationActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        filterLinearLayout.setVisibility(View.VISIBLE);
                        if (mAdapter != null) {
                            mAdapter.updateResults(mRowItems);
                        } else {
                            mAdapter = new CurrentAffairActivityFragmentAdapter(isFromBookmark,getContext(), R.layout.notification_listview_revamp_row, mRowItems,appliedFilterDataMap,notifListAdUnit);
                            mExpandableListView.setAdapter(mAdapter);
                            mExpandableListView.setVisibility(View.VISIBLE);
                            openQuestion();

                        }
                    }
                });
            }
        }
        catch (Exception Ex)
        {

        }
    }

    private int quesPos = -1;
    /**
     * Opens the tapped row in QBActivity unless a wall applies. The attempt wall needs four
     * things: no access, a read count at or above the configured attempt count, a master key of 1
     * or 3, and the user still inside the day window. For example, with 5 allowed reads, 5 reads
     * done and day 2 of a 7-day window, it shows. Failing that, a row flagged
     * showWallForDayDifference gets the history wall under the same access and key rules.
     */
    private void sendToRunActivity(int index) {
        long firstDate = CommonDataWrapper.getFirstCAAttemptTime(getContext());
        long secondDate = System.currentTimeMillis() - firstDate;
        // toDays rounds down, so 47 hours counts as 1 day.
        long diffInDays = TimeUnit.MILLISECONDS.toDays(secondDate);

            if(!AccessCheck.hasAccess() && readCountInLimiteddays >= new RemoteConfigCommon().getAttemptCountForCAWall() && (new RemoteConfigCommon().getMasterKeyForCaWall() == 1 || new RemoteConfigCommon().getMasterKeyForCaWall() == 3) && diffInDays < new RemoteConfigCommon().getDayCountForCAWall()){
                showWall(true);
                return;
            } else if(!AccessCheck.hasAccess() && mRowItems.get(index).showWallForDayDifference && !AccessCheck.hasAccess() && (new RemoteConfigCommon().getMasterKeyForCaWall() == 1 || new RemoteConfigCommon().getMasterKeyForCaWall() == 3)){
                showWall(false);
                return;
        }

        try {
            Intent i = new Intent(getContext(), QBActivity.class);
            // The full id list goes along with the chosen id, so the question screen can move
            // between questions.
            i.putIntegerArrayListExtra("que_ids", qIdList);
            i.putExtra(IntentConstants.QC_ID, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()));
            // question number counted from the end of the list
            i.putExtra(IntentConstants.QUESTION_NO, qIdList.size() - index);
            i.putExtra("edition", 1);
            i.putExtra(IntentConstants.ACTIVITY_INFO, 1);
            i.putExtra(IntentConstants.Q_ID, mRowItems.get(index).getQuestion_id());
            i.putExtra(IntentConstants.TOTAL_QUESTION, qIdList.size());
            i.putExtra("is_current_affair", true);
            i.putExtra("is_que_favourite", mRowItems.get(index).isFavourite());

            i.putExtra("notifDetailAdUnitId", notifDetailAdUnit);
            i.putExtra("is_from_bookmark", isFromBookmark);
            i.putExtra("read_count_in_lower_limit_days", readCountInLimiteddays);
            // NEW_TASK with CLEAR_TOP makes an existing QBActivity on the stack come forward
            // instead of a second copy stacking on top.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            AnalyticsManager.sendAnalyticsEvent(getContext(), "Daily Content", AnalyticsConstants.NOTIFICATION_Detail, notificationKey);
        } catch (Exception ex) {

        }
    }

    /**
     * Builds and shows the plus wall. isCaAttemptWall chooses the headline text and decides
     * whether the countdown keeps rewriting the alert line.
     */
    private void showWall(boolean isCaAttemptWall) {
        try {

            View dialogView = getLayoutInflater().inflate(R.layout.non_plus_user_wall_layout, null);
            tvAlert = (TextView) dialogView.findViewById(R.id.tv_alert);
            TextView tvHeading = (TextView) dialogView.findViewById(R.id.tv_heading);
            TextView tvSubHeading = (TextView) dialogView.findViewById(R.id.tv_sub_heading);
            TextView tvPointOne = (TextView) dialogView.findViewById(R.id.tv_point_one);
            TextView tvPointTwo = (TextView) dialogView.findViewById(R.id.tv_point_two);
            TextView tvPointThree = (TextView) dialogView.findViewById(R.id.tv_point_three);
            TextView tvAboveButton = (TextView) dialogView.findViewById(R.id.tv_above_button);
            TextView tvJoinNow = (TextView) dialogView.findViewById(R.id.tv_join_now);

            if (isCaAttemptWall) {
                tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), ""));
                tvHeading.setText(getString(R.string.cant_wait));
            } else {
                tvAlert.setText(getString(R.string.ca_history_wall_alert));
                tvHeading.setText(getString(R.string.want_unlimted_access));
            }

            try{
                long firstDate = CommonDataWrapper.getFirstCAAttemptTime(getContext());
                // The window ends at the first attempt time plus the configured day count. The
                // timer runs for the milliseconds left and ticks once a second.
                long secondDate = firstDate + TimeUnit.DAYS.toMillis(new RemoteConfigCommon().getDayCountForCAWall());
                long currentDate = System.currentTimeMillis();
                long diffInDays = secondDate - currentDate;

                // Ticks once a second, rewriting the attempt wall's text, and onFinish closes the
                // wall when the window ends.
                if (countdowntimer != null) {
                    countdowntimer.cancel();
                }
                countdowntimer = new CountDownTimer(diffInDays, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The history wall keeps its fixed message.
                        if (!isCaAttemptWall) {
                            return;
                        }

                        // The plural form of each unit is picked from its whole total, while the
                        // numbers shown are the remainders computed below.
                        String hour = getContext().getResources().getQuantityString(R.plurals.hours, (int) TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                        String day = getContext().getResources().getQuantityString(R.plurals.days, (int) TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
                        String minutes = getContext().getResources().getQuantityString(R.plurals.minutes, (int) TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                        String seconds = getContext().getResources().getQuantityString(R.plurals.seconds, (int) TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished));

                        // Splits the time left. For example, 93,784,000 ms gives 93,784 s, 1,563
                        // min, 26 h and 1 day; the remainders are 4 s, 3 min and 2 h, so the days
                        // branch shows 1 day 2 hours.
                        long seconds1 = millisUntilFinished / 1000;
                        long minutes1 = seconds1 / 60;
                        long hours = minutes1 / 60;
                        long days = hours / 24;

                        seconds1 =  seconds1 % 60;
                        minutes1 = minutes1 % 60;
                        hours = hours % 24;

                        if (days != 0) {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), "" + days + " " + day + " " + hours + " " + hour));
                        } else if (days == 0 && hours != 0) {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), "" + hours + hour + " " + minutes1 + " " + minutes));
                        } else {
                            tvAlert.setText(String.format(getString(R.string.ca_attempts_wall_alert), "" + minutes1 + minutes + " " + seconds1 + " " + seconds));
                        }
                    }
                    @Override
                    public void onFinish() {

                        // Closes the wall when the countdown reaches zero.
                        wallDialog.dismiss();
                    }
                }.start();
            }catch (Exception e){}

            tvSubHeading.setText(getString(R.string.get_access_to));
            tvPointOne.setText(getString(R.string.unlimted_current_affairs_questions));
            tvPointTwo.setText(getString(R.string.monthly_current_affair_digest));
            tvPointThree.setText(getString(R.string.unlimted_test_and_lot_more));
            tvAboveButton.setText(getString(R.string.join_tyariplus_));
            tvJoinNow.setText(new RemoteConfigCommon().getPlusWallsCTAText());

            wallDialog= new AlertDialog.Builder(getContext()).create();
            wallDialog.setView(dialogView);
            // Touching outside does not close the wall; the join button leads to the premium
            // screen.
            wallDialog.setCanceledOnTouchOutside(false);
            tvJoinNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getContext(), PremiumLandingActivity.class);
                    intent.putExtra(IntentConstants.ExamIdNew, 5);
                    startActivity(intent);
                    try{
                    AnalyticsManager.sendAnalyticsEvent(getContext(), "Plus Access Wall", "View Plus Details", "Current Affairs Solutions");
                    }catch (Exception e){}
                }
            });

          // Shows the dialog only when it is not already showing.
          if(!wallDialog.isShowing())  {
              wallDialog.show();
          }
        }catch (Exception e){}

        try {
            AnalyticsManager.sendAnalyticsEvent(getContext(), "Plus Access Wall", "Wall Viewed", "Current Affairs Solutions");
    }catch (Exception e){}
    }

    /**
     * Starts or resumes the question bank download for the current-affairs collection, cached
     * under "download_product_question_bank_" plus qcId plus "_0". If a live thread already exists
     * under that key, this screen's views and bus are attached to it so progress and completion
     * reach here. Otherwise a new thread is created, cached and started.
     */
    private void startDownload() {
        try
        {
            View rootView = view;
            int qcId = LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(getContext(), "download_product_question_bank_" + qcId + "_" + 0);
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                if (productDownloadInfo != null && productDownloadInfo.questionBankDownloadThread != null && productDownloadInfo.questionBankDownloadThread.isAlive()) {
                    // Pointing the cached entry at this bus and these views moves progress updates
                    // from whichever screen started the download to this one.
                    productDownloadInfo.eventBus = this.eventBus;
                    prgDwnldQue.setVisibility(View.VISIBLE);
                    txtDwnldCancel.setVisibility(View.VISIBLE);
                    txtDwnldStatus.setVisibility(View.VISIBLE);
                    productDownloadInfo.sampleDownloadProgressbar = prgDwnldQue;
                    productDownloadInfo.sampleDownloadStatus = txtDwnldStatus;
                    productDownloadInfo.cancel = txtDwnldCancel;
                    productDownloadInfo.isCurrentAffairs = 1;

                    OTAppCache.setProductDownloadInfo(getContext(), productDownloadInfo, "download_product_question_bank_" + qcId + "_" + 0);

                    // Cancel drops the cache entry and interrupts the thread, then brings back the
                    // download button.
                    txtDwnldCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ProductDownloadInfo productDownloadInfo1 = OTAppCache.getProductDownloadInfo(getContext(), "download_product_question_bank_" + qcId + "_" + 0);
                            OTAppCache.removeProductDownloadInfo(getContext(), "download_product_question_bank_" + qcId + "_" + 0);
                            btnDownload.setVisibility(View.VISIBLE);
                            txtDwnldQue.setVisibility(View.VISIBLE);
                            prgDwnldQue.setVisibility(View.GONE);
                            txtDwnldCancel.setVisibility(View.GONE);
                            txtDwnldStatus.setVisibility(View.GONE);
                            try {
                                productDownloadInfo1.questionBankDownloadThread.interrupt();
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                        txtDwnldCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(getContext(), "download_product_question_bank_" + qcId + "_" + 0);
                                OTAppCache.removeProductDownloadInfo(getContext(), "download_product_question_bank_" + qcId + "_" + 0);
                                btnDownload.setVisibility(View.VISIBLE);
                                txtDwnldQue.setVisibility(View.VISIBLE);
                                prgDwnldQue.setVisibility(View.GONE);
                                txtDwnldCancel.setVisibility(View.GONE);
                                txtDwnldStatus.setVisibility(View.GONE);
                                if (productDownloadInfo != null) {
                                    try {
                                        productDownloadInfo.questionBankDownloadThread.interrupt();
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });

                        prgDwnldQue.setVisibility(View.VISIBLE);
                        txtDwnldCancel.setVisibility(View.VISIBLE);
                        txtDwnldStatus.setVisibility(View.VISIBLE);

                        // New download record for the current-affairs collection, with this
                        // fragment's bus, so the result can come back to onEventMainThread.
                        productDownloadInfo = new ProductDownloadInfo(62, qcId, "", "", "", 0, eventBus);
                        QuestionBankSubscriptionListViewAdapter.ViewHolder viewHolder = new DownloadViewHolder(rootView);
                        viewHolder.downloadProgress = prgDwnldQue;
                        questionBankDownloadThread = new QuestionBankDownloadThread(getContext(), eventBus, false, qcId, 0, viewHolder);
                        productDownloadInfo.questionBankDownloadThread = questionBankDownloadThread;
                        productDownloadInfo.isCurrentAffairs = 1;
                        productDownloadInfo.cancel = txtDwnldCancel;

                        txtDwnldStatus.setText(getString(R.string.connecting));
                        productDownloadInfo.sampleDownloadProgressbar = prgDwnldQue;
                        productDownloadInfo.sampleDownloadStatus = txtDwnldStatus;

                        // Cached before the thread starts, so a later view can find and reattach
                        // to the running thread.
                        OTAppCache.setProductDownloadInfo(getContext(), productDownloadInfo, "download_product_question_bank_" + qcId + "_" + 0);


                        questionBankDownloadThread.start();
                    } else {
                        UICommon.showSnackBarForNoInternet(getContext(), rootView);
                        btnDownload.setVisibility(View.VISIBLE);
                        txtDwnldQue.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                UICommon.showSnackBarForNoInternet(getContext(), view);
                btnDownload.setVisibility(View.VISIBLE);
                txtDwnldQue.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception e){}
    }

    /**
     * Infinite scroll: when the list stops moving with its last row visible, the next page is
     * requested.
     */
    public class InfiniteScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            int id = mExpandableListView.getCount();
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                DataLoadThread dataLoadThread;
                if (mExpandableListView.getLastVisiblePosition() >= id - 1) {
                    // pageCount goes up here on the main thread, before the loader thread reads
                    // it.
                    pageCount++;
                    dataLoadThread = new DataLoadThread(QUESTION_SCROLL_REQUEST);
                    dataLoadThread.start();
                }
            }
        }
    }

    public class FilterTagClickListener implements View.OnClickListener {

        public int filterIndex;

        public FilterTagClickListener(int index, TextView filterText, LinearLayout topicLayout) {
            this.filterIndex = index;
        }

        @Override
        public void onClick(View v) {
            // All clears the filters here and in the host, then reloads the full feed. When no
            // filter is set it only shows a toast.
            if (filterIndex == 0) {
                if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                    appliedFilterDataMap.clear();
                    if (getActivity() instanceof NewNotificationActivity) {
                        NewNotificationActivity newNotificationActivity = (NewNotificationActivity) getActivity();
                        newNotificationActivity.clearAllFilter();
                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                        SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity) getActivity();
                        separateNotificationActivity.clearAllFilter();
                    }
                    pageCount = 1;
                    DataLoadThread dataLoadThread = new DataLoadThread(QUESTION_LOAD_REQUEST);
                    dataLoadThread.start();
                } else {
                    Toast.makeText(getContext(), getString(R.string.already_displaying_all_question), Toast.LENGTH_SHORT).show();
                }
            } else if (filterIndex == 1) {
                // Month and topic tags build their options on a loader thread, and the dialog
                // opens when the result is posted.
                DataLoadThread dataLoadThread = new DataLoadThread(MONTHS_NAME_LOAD);
                dataLoadThread.start();
                // adding analytics code
                AnalyticsManager.sendAnalyticsEvent(getContext(),AnalyticsConstants.CURRENT_AFFAIRS,"Apply Filters",AnalyticsConstants.VIEW_BY_MONTH);
            } else if (filterIndex == 2) {
                DataLoadThread dataLoadThread = new DataLoadThread(TOPICS_LOAD_THREAD);
                dataLoadThread.start();
                // adding analytics code
                AnalyticsManager.sendAnalyticsEvent(getContext(),AnalyticsConstants.CURRENT_AFFAIRS,"Apply Filters",AnalyticsConstants.VIEW_BY_TOPIC);
            } else if (filterIndex == 3) {
                // Each answer-type tag replaces every applied filter with one entry under -23,
                // resets the toolbar labels to that one name, runs the filter query and informs
                // the host.
                currentAffairFilterDataList = new ArrayList<>();

                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("QUE_TYPE");
                currentAffairFilterData.setFilterId(-23);

                ArrayList<SubFilterData> subFilterDataList = new ArrayList<>();
                subFilterDataList.add(new SubFilterData(-13, getString(R.string.correct_answered)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);

                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-13);
                appliedFilterData.setFilterName(getString(R.string.correct_answered));

                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-23,appliedFilterData);
                valueToolBarList.add(getString(R.string.correct_answered));
                valueToolBarListMap.put(notificationKey, valueToolBarList);
                DataLoadThread dataLoadThread = new DataLoadThread(APPLIED_FILTER_REQUEST);
                dataLoadThread.start();
                if (getActivity() instanceof NewNotificationActivity) {
                    NewNotificationActivity newNotificationActivity = (NewNotificationActivity) getActivity();
                    newNotificationActivity.setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                } else if (getActivity() instanceof SeparateNotificationActivity) {
                    SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity) getActivity();
                    separateNotificationActivity.setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                }
                // adding analytics code
                AnalyticsManager.sendAnalyticsEvent(getContext(),AnalyticsConstants.CURRENT_AFFAIRS,"Apply Filters",AnalyticsConstants.CORRECT_ATTEMPT);
            } else if (filterIndex == 4) {
                currentAffairFilterDataList = new ArrayList<>();

                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("QUE_TYPE");
                currentAffairFilterData.setFilterId(-23);

                ArrayList<SubFilterData> subFilterDataList = new ArrayList<>();
                subFilterDataList.add(new SubFilterData(-14, getString(R.string.wrong_answered)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);

                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-14);
                appliedFilterData.setFilterName(getString(R.string.wrong_answered));

                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-23,appliedFilterData);
                valueToolBarList.add(getString(R.string.wrong_answered));
                valueToolBarListMap.put(notificationKey, valueToolBarList);
                DataLoadThread dataLoadThread = new DataLoadThread(APPLIED_FILTER_REQUEST);
                dataLoadThread.start();
                if (getActivity() instanceof NewNotificationActivity) {
                    NewNotificationActivity newNotificationActivity = (NewNotificationActivity) getActivity();
                    newNotificationActivity.setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                } else if (getActivity() instanceof SeparateNotificationActivity) {
                    SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity) getActivity();
                    separateNotificationActivity.setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                }
                // adding analytics code
                AnalyticsManager.sendAnalyticsEvent(getContext(),AnalyticsConstants.CURRENT_AFFAIRS,"Apply Filters",AnalyticsConstants.INCORRECT_ATTEMPT);
            } else if (filterIndex == 5) {
                currentAffairFilterDataList = new ArrayList<>();

                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("QUE_TYPE");
                currentAffairFilterData.setFilterId(-23);

                ArrayList<SubFilterData> subFilterDataList = new ArrayList<>();
                subFilterDataList.add(new SubFilterData(-15, getString(R.string.unattempted)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);

                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-15);
                appliedFilterData.setFilterName(getString(R.string.unattempted));

                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-23,appliedFilterData);
                valueToolBarList.add(getString(R.string.unattempted));
                valueToolBarListMap.put(notificationKey, valueToolBarList);
                DataLoadThread dataLoadThread = new DataLoadThread(APPLIED_FILTER_REQUEST);
                dataLoadThread.start();
                if (getActivity() instanceof NewNotificationActivity) {
                    NewNotificationActivity newNotificationActivity = (NewNotificationActivity) getActivity();
                    newNotificationActivity.setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                } else if (getActivity() instanceof SeparateNotificationActivity) {
                    SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity) getActivity();
                    separateNotificationActivity.setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                }
                // adding analytics code
                AnalyticsManager.sendAnalyticsEvent(getContext(),AnalyticsConstants.CURRENT_AFFAIRS,"Apply Filters",AnalyticsConstants.UNATTEMPT);
            } else if (filterIndex == 6) {
                currentAffairFilterDataList = new ArrayList<>();
                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("QUE_TYPE");
                currentAffairFilterData.setFilterId(-23);

                ArrayList<SubFilterData> subFilterDataList = new ArrayList<>();
                subFilterDataList.add(new SubFilterData(-24, getString(R.string.favourite)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);

                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-24);
                appliedFilterData.setFilterName(getString(R.string.favourite));

                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-23,appliedFilterData);
                valueToolBarList.add(getString(R.string.favourite));
                valueToolBarListMap.put(notificationKey, valueToolBarList);
                DataLoadThread dataLoadThread = new DataLoadThread(APPLIED_FILTER_REQUEST);
                dataLoadThread.start();
                if (getActivity() instanceof NewNotificationActivity) {
                    NewNotificationActivity newNotificationActivity = (NewNotificationActivity) getActivity();
                    newNotificationActivity.setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                } else if (getActivity() instanceof SeparateNotificationActivity) {
                    SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity) getActivity();
                    separateNotificationActivity.setAppliedFilterKeyMap(notificationKey,appliedFilterDataMap);
                }
                // adding analytics code
                AnalyticsManager.sendAnalyticsEvent(getContext(),AnalyticsConstants.CURRENT_AFFAIRS,"Apply Filters",AnalyticsConstants.MY_FAVOURITE);
            }
        }
    }

    /**
     * Shows the month or topic selection dialog. SelectFilterCurrentAffairAdapter receives this
     * key's current labels. OK and Cancel then settle the host activity's map for this key, and
     * both buttons and any key event clear the host's selectedTempItems.
     */
    private void showFilterDialog(List<CurrentAffairFilterData> currentAffairFilterDataList,String filterType) {
        try
        {
            if(currentAffairFilterDataList!=null && currentAffairFilterDataList.size() >0)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                String dialogTitle = getString(R.string.title_filter);
                if(filterType.equalsIgnoreCase("MONTH"))
                {
                    dialogTitle = getString(R.string.title_month_filter);

                }
                else if(filterType.equalsIgnoreCase("TOPICS"))
                {
                    dialogTitle = getString(R.string.title_topic_filter);
                }
                builder.setTitle(Utils.setLatoRegularFontAndColorOfString(getContext(), R.color.primaryTextColor, dialogTitle));
                builder.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(getContext(), R.color.primaryTextColor, R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Map<Integer, AppliedFilterData> appliedFilterDataMap = null;
                        try
                        {
                            if (getActivity() instanceof NewNotificationActivity) {
                                 // OK reads the host's map for this key, which holds the choices
                                 // made in the dialog.
                                 appliedFilterDataMap = ((NewNotificationActivity) getActivity()).getAppliedFilterDataMap(notificationKey);
                            } else if (getActivity() instanceof SeparateNotificationActivity) {
                                 appliedFilterDataMap = ((SeparateNotificationActivity) getActivity()).getAppliedFilterDataMap(notificationKey);
                            }
                            if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0) {
                                // Month or topic choices do not stack with an answer-type filter:
                                // when -23 is present together with anything else, -23 is dropped.
                                if(appliedFilterDataMap.containsKey(-23) && appliedFilterDataMap.size() > 1)
                                {
                                    AppliedFilterData appliedFilterData = appliedFilterDataMap.get(-23);
                                    if(appliedFilterData.getFilterId() == -24 || appliedFilterData.getFilterId() == -13 || appliedFilterData.getFilterId() == -14 || appliedFilterData.getFilterId() == -15)
                                    {
                                        appliedFilterDataMap.remove(-23);
                                    }
                                }
                                // From here the fragment and the host share the same map object.
                                CAFragment.this.appliedFilterDataMap = appliedFilterDataMap;

                                if(getActivity() instanceof NewNotificationActivity)
                                {
                                    // Keys the host lists in removedTempItems are dropped from the
                                    // map, and their names from the toolbar labels, before the
                                    // query runs.
                                    if (NewNotificationActivity.removedTempItems != null && NewNotificationActivity.removedTempItems.size() > 0) {
                                        Set<String> removeFilterValueList = valueToolBarListMap.get(notificationKey);
                                        for (Integer key : NewNotificationActivity.removedTempItems) {
                                            if (appliedFilterDataMap.containsKey(key)) {
                                                if (removeFilterValueList != null && removeFilterValueList.contains(appliedFilterDataMap.get(key).getFilterName())) {
                                                    removeFilterValueList.remove(appliedFilterDataMap.get(key).getFilterName());
                                                }
                                                appliedFilterDataMap.remove(key);
                                            }
                                        }
                                        valueToolBarListMap.put(notificationKey, removeFilterValueList);
                                        if (getActivity() instanceof NewNotificationActivity) {
                                            ((NewNotificationActivity)getActivity()).selectedFilterStringMap = valueToolBarListMap;
                                            ((NewNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                                        }
                                        else if(getActivity() instanceof SeparateNotificationActivity){
                                            ((SeparateNotificationActivity)getActivity()).selectedFilterStringMap = valueToolBarListMap;
                                            ((SeparateNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);

                                        }
                                    }
                                }
                                else if(getActivity() instanceof SeparateNotificationActivity)
                                {
                                    if (SeparateNotificationActivity.removedTempItems != null && SeparateNotificationActivity.removedTempItems.size() > 0) {
                                        Set<String> removeFilterValueList = valueToolBarListMap.get(notificationKey);
                                        for (Integer key : SeparateNotificationActivity.removedTempItems) {
                                            if (appliedFilterDataMap.containsKey(key)) {
                                                if (removeFilterValueList != null && removeFilterValueList.contains(appliedFilterDataMap.get(key).getFilterName())) {
                                                    removeFilterValueList.remove(appliedFilterDataMap.get(key).getFilterName());
                                                }
                                                appliedFilterDataMap.remove(key);
                                            }
                                        }
                                        valueToolBarListMap.put(notificationKey, removeFilterValueList);
                                        if (getActivity() instanceof NewNotificationActivity) {
                                            ((NewNotificationActivity)getActivity()).selectedFilterStringMap = valueToolBarListMap;
                                            ((NewNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                                        }
                                        else if(getActivity() instanceof SeparateNotificationActivity){
                                            ((SeparateNotificationActivity)getActivity()).selectedFilterStringMap = valueToolBarListMap;
                                            ((SeparateNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);

                                        }
                                    }
                                }

                                // Runs the filter query, or reloads the full feed when nothing is
                                // left selected.
                                DataLoadThread dataLoadThread = new DataLoadThread(APPLIED_FILTER_REQUEST);
                                dataLoadThread.start();
                            } else {
                                DataLoadThread dataLoadThread = new DataLoadThread(QUESTION_LOAD_REQUEST);
                                dataLoadThread.start();
                            }
                            // The host recomputes the toolbar labels and gets the final map.
                            if (getActivity() instanceof NewNotificationActivity) {
                                valueToolBarListMap = ((NewNotificationActivity) getActivity()).changeOnFilterApplied();
                            } else if (getActivity() instanceof SeparateNotificationActivity) {
                                valueToolBarListMap = ((SeparateNotificationActivity) getActivity()).changeOnFilterApplied();
                            }
                            if (getActivity() instanceof NewNotificationActivity) {
                                ((NewNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey,CAFragment.this.appliedFilterDataMap);
                            } else if (getActivity() instanceof SeparateNotificationActivity) {
                                ((SeparateNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey,CAFragment.this.appliedFilterDataMap);
                            }
                        }
                        catch (Exception e)
                        {
                        }
                        finally {
                            // Clears the host's pending selections on every outcome, including a
                            // caught exception.
                            if (getActivity() instanceof NewNotificationActivity) {
                                NewNotificationActivity.selectedTempItems.clear();
                            } else if (getActivity() instanceof SeparateNotificationActivity) {
                                SeparateNotificationActivity.selectedTempItems.clear();
                            }
                        }
                    }
                });
                builder.setNegativeButton(Utils.setLatoRegularFontAndColorOfString(getContext(), R.color.primaryTextColor, R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Cancel undoes this dialog's choices: each key in selectedTempItems is
                        // removed from the host's map, and its name from the label set.
                        try {
                            if (getActivity() instanceof NewNotificationActivity) {
                                if(NewNotificationActivity.selectedTempItems!=null && NewNotificationActivity.selectedTempItems.size()>0)
                                {
                                    Map<Integer, AppliedFilterData> appliedFilterDataMap = ((NewNotificationActivity) getActivity()).getAppliedFilterDataMap(notificationKey);

                                    Set<String> removedFilterSet = valueToolBarListMap.get(notificationKey);
                                    for (Integer key : NewNotificationActivity.selectedTempItems)
                                    {
                                        if (appliedFilterDataMap.containsKey(key))
                                        {
                                            if (removedFilterSet != null && removedFilterSet.contains(appliedFilterDataMap.get(key).getFilterName())) {
                                                removedFilterSet.remove(appliedFilterDataMap.get(key).getFilterName());
                                            }
                                            appliedFilterDataMap.remove(key);
                                        }
                                    }
                                    valueToolBarListMap.put(notificationKey, removedFilterSet);

                                    if (getActivity() instanceof NewNotificationActivity) {
                                        ((NewNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                                        ((NewNotificationActivity)getActivity()).selectedFilterStringMap = valueToolBarListMap;

                                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                                        ((SeparateNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                                        ((SeparateNotificationActivity)getActivity()).selectedFilterStringMap = valueToolBarListMap;

                                    }
                                }

                            } else if (getActivity() instanceof SeparateNotificationActivity) {
                                if(SeparateNotificationActivity.selectedTempItems!=null && SeparateNotificationActivity.selectedTempItems.size()>0)
                                {
                                    Map<Integer, AppliedFilterData> appliedFilterDataMap = ((SeparateNotificationActivity) getActivity()).getAppliedFilterDataMap(notificationKey);
                                    Set<String> removedFilterSet = valueToolBarListMap.get(notificationKey);
                                    for (Integer key : SeparateNotificationActivity.selectedTempItems)
                                    {
                                        if (appliedFilterDataMap.containsKey(key))
                                        {
                                            if (removedFilterSet != null && removedFilterSet.contains(appliedFilterDataMap.get(key).getFilterName())) {
                                                removedFilterSet.remove(appliedFilterDataMap.get(key).getFilterName());
                                            }
                                            appliedFilterDataMap.remove(key);
                                        }
                                    }
                                    valueToolBarListMap.put(notificationKey, removedFilterSet);

                                    if (getActivity() instanceof NewNotificationActivity) {
                                        ((NewNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                                        ((NewNotificationActivity)getActivity()).selectedFilterStringMap = valueToolBarListMap;

                                    } else if (getActivity() instanceof SeparateNotificationActivity) {
                                        ((SeparateNotificationActivity) getActivity()).setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                                        ((SeparateNotificationActivity)getActivity()).selectedFilterStringMap = valueToolBarListMap;
                                    }
                                }
                            }
                        }
                        catch (Exception e)
                        {

                        }
                        finally
                        {
                            if (getActivity() instanceof NewNotificationActivity) {
                                NewNotificationActivity.selectedTempItems.clear();
                            } else if (getActivity() instanceof SeparateNotificationActivity) {
                                SeparateNotificationActivity.selectedTempItems.clear();
                            }
                        }
                    }
                });
                // The list's own click callback does nothing here.
                builder.setAdapter(new SelectFilterCurrentAffairAdapter(getActivity(), currentAffairFilterDataList, valueToolBarListMap.get(notificationKey),filterType,notificationKey), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setCancelable(false);
                // Consumes every key event and clears the pending selections. Back also dismisses
                // the dialog, but does not undo choices already made.
                builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface dialog, int keyCode,
                                         KeyEvent event) {
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            dialog.dismiss();
                        }
                        if(getActivity() instanceof NewNotificationActivity){
                            NewNotificationActivity.selectedTempItems.clear();
                        }else if(getActivity() instanceof SeparateNotificationActivity){
                            SeparateNotificationActivity.selectedTempItems.clear();
                        }
                        return true;
                    }
                });
                builder.show();
                // Marks the filter dialog as open on the host class.
                if(getActivity() instanceof NewNotificationActivity){
                    NewNotificationActivity.isFilterDialogOpen = true;
                }else if(getActivity() instanceof SeparateNotificationActivity){
                    SeparateNotificationActivity.isFilterDialogOpen = true;
                }
                openQuestion();
            }
        }
        catch (Exception ex)
        {

        }

    }

    /**
     * Records the names of all applied filters in the CurrentAffairRecorder singleton. Each
     * question tap runs it on its own thread.
     */
    public void prepareAppliedFilterNameList() {
        try
        {
            CurrentAffairRecorder currentAffairRecorder = CurrentAffairRecorder.getInstance();
            if(this.appliedFilterDataMap!=null && this.appliedFilterDataMap.size()>0)
            {
                for (Map.Entry<Integer, AppliedFilterData> entry : this.appliedFilterDataMap.entrySet())
                {
                    currentAffairRecorder.addInFilterName(entry.getValue().getFilterName());
                }
            }
        }
        catch (Exception ex){}
    }

    public class PrepareFilterNameThread extends  Thread{
        @Override
        public void run() {
            super.run();
            try
            {
                prepareAppliedFilterNameList();
            }
            catch (Exception ex)
            {

            }
        }
    }

    public class QuestionItemClickListener implements AdapterView.OnItemClickListener {
        public QuestionItemClickListener(int questionClicked) {

        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try
            {
                // Opens the row at the tapped position, which also counts inserted rows, then
                // records analytics and the applied filter names.
                sendToRunActivity(position);
                AnalyticsManager.sendAnalyticsEvent(getContext(),"Current Affairs Question List Page",AnalyticsConstants.OPEN_QUESTION,AnalyticsConstants.OPEN_QUESTION);
                PrepareFilterNameThread prepareFilterNameThread = new PrepareFilterNameThread();
                prepareFilterNameThread.start();
            }
            catch (Exception ex)
            {

            }
        }
    }


    /**
     * Pull to refresh. With filters, the filter query runs again on local data. Without filters,
     * when online and with the question bank downloaded, a server sync runs and the list reloads.
     * In every other case the spinner stops at once.
     */
    @Override
    public void onRefresh() {
        try
        {
            mSwipeRefreshLayout.setRefreshing(true);
            DataLoadThread dataLoadThread;
            if(this.appliedFilterDataMap!=null && this.appliedFilterDataMap.size()>0)
            {
                dataLoadThread = new DataLoadThread(APPLIED_FILTER_REQUEST);
                dataLoadThread.start();
            }
            else if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                int qcId = LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());
                int downloadStatus = QuestionBankCommon.QBankProductDownloadStatus(getContext(),qcId,0);
                if(downloadStatus ==  SyncApiConstants.DownloadComplete)
                {
                    dataLoadThread = new DataLoadThread(CURRENT_AFFAIR_SYNC);
                    dataLoadThread.start();
                }
                else
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            else
            {
                mSwipeRefreshLayout.setRefreshing(false);
            }
        }catch (Exception e){}

    }

    /**
     * When the pager shows this page, tells the host which fragment and key are current. Outside
     * bookmark mode it also hands over this fragment's filters so the toolbar matches.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if(getActivity() instanceof NewNotificationActivity){
               NewNotificationActivity newNotificationActivity = (NewNotificationActivity)getActivity();
                newNotificationActivity.initializeFragmentContext(this, notificationKey);
            }else if(getActivity() instanceof SeparateNotificationActivity){
                SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity)getActivity();
                separateNotificationActivity.initializeFragmentContext(this, notificationKey);
            }
            if(getActivity() != null && !isFromBookmark){
                if (getActivity() instanceof SeparateNotificationActivity) {
                    SeparateNotificationActivity separateNotificationActivity = (SeparateNotificationActivity) getActivity();
                    separateNotificationActivity.setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                }
                if (getActivity() instanceof NewNotificationActivity) {
                    NewNotificationActivity newNotificationActivity = (NewNotificationActivity) getActivity();
                    newNotificationActivity.setAppliedFilterKeyMap(notificationKey, appliedFilterDataMap);
                }
            }
        }
    }

    /**
     * Mixes inserted rows into a batch and appends the result to tempRowItemsRun, which is changed
     * in place and returned. Callers pass a new list for page one, or mRowItems to extend it.
     * Questions get absolute indexes that continue from totalCountOfIndex. Rows are only inserted
     * for users who are not plus members.
     */
    public ArrayList<QBQueRowItem> adInsertionInBetweenQB(ArrayList<QBQueRowItem> qbQueRowItemArrayList, ArrayList<QBQueRowItem> tempRowItemsRun)
    {
        ArrayList<QBQueRowItem> qbItemWithAd = tempRowItemsRun;

        // qbDateIs follows the date of the current question, so each inserted row carries the date
        // of the question it is placed next to.
        String qbDateIs="";
        int j =0;
        int queIndexAppend = 0;
        try
        {
            // An empty batch throws here, and the caught exception returns tempRowItemsRun
            // unchanged; callers check the size first. A remote count of 0 also throws, on the
            // integer division in the loop bound, and leaves the list unchanged.
            qbDateIs = qbQueRowItemArrayList.get(0).getDateModified();
            queIndexAppend = qbQueRowItemArrayList.get(qbQueRowItemArrayList.size()-1).getQuestionIndex();
            // The loop runs at most n + n/k times, where n is the number of questions and k comes from
            // remote config, which gives one turn per question plus one per supercharge row.
            // Worked case for a non-plus user with n = 10, k = 5 and counter at 0: turns 1–5 add
            // questions 0–4, and turn 6 adds a supercharge row. Turn 7 adds an ad row, because 7 %
            // 7 == 0, then question 5; turns 8–11 add questions 6–9, and turn 12 adds the second
            // supercharge row. The result is 10 questions, 2 supercharge rows and 1 ad row.
            for(int i=1;i<=qbQueRowItemArrayList.size()+Math.floor(qbQueRowItemArrayList.size()/new RemoteConfigCommon().getCANumberBeforeSupercharge());i++) {
                // A supercharge row is added after each run of that many questions. The turn uses
                // no question, and counter starts over.
                if(counter == new RemoteConfigCommon().getCANumberBeforeSupercharge() && (new IxsaNoPlus()).isUserPlus() == false){
                        qbItemWithAd.add(new QBQueRowItem(true, qbDateIs, false, queIndexAppend));
                        counter = 0;
                }else{
                    // Stops once every question is placed; this is how the loop ends for plus
                    // users, whose bound is larger than the batch.
                    if (j >= qbQueRowItemArrayList.size()) {
                        break;
                    }
                    qbDateIs = qbQueRowItemArrayList.get(j).getDateModified();
                    // The ad test uses the loop turn i, which starts over on every call, so ad
                    // spacing begins again with each batch.
                    if(i%7 == 0 && (new IxsaNoPlus()).isUserPlus()==false){
                        qbItemWithAd.add(new QBQueRowItem(true, AdSyncCommon._C, qbDateIs, false, queIndexAppend));
                    }
                    qbItemWithAd.add(qbQueRowItemArrayList.get(j));
                    qbQueRowItemArrayList.get(j).setAbsoluteIndex(totalCountOfIndex + j);
                    j++;
                    counter++;


                }
            }
            // Advances the running index and records the output size for the next batch.
            totalCountOfIndex += qbQueRowItemArrayList.size();
            tempRowItemsSize = qbItemWithAd.size();
        }
        catch(Exception ex)
        {
        }
        return qbItemWithAd;
    }

    /**
     * Keeps the spinner so postFilterUiChange can dismiss it after the import request finishes on
     * its thread.
     */
    public void importFavouriteQuestion(ProgressDialog progressDialog) {
        try{
            this.progressDialog = progressDialog;
            DataLoadThread dataLoadThread = new DataLoadThread(FAV_QUESTION_IMPORT_REQUEST);
            dataLoadThread.start();
        }catch (Exception e){}
    }

    /**
     * Fixes the filter to favourites under key -23 for bookmark mode, replacing anything already
     * in the map. The toolbar label set is emptied but not filled.
     */
    public void setupBookmarkFilter(){
        AppliedFilterData appliedFilterData = new AppliedFilterData();
        appliedFilterData.setFilterType("QUE_TYPE");
        appliedFilterData.setFilterId(-24);
        appliedFilterData.setFilterName(getString(R.string.favourite));
        appliedFilterDataMap.clear();
        valueToolBarList.clear();
        appliedFilterDataMap.put(-23, appliedFilterData);
    }
}
