/*
 * Shows the current affairs question list in a sticky-header list, with a row of filter tabs, a
 * filter button, swipe-to-refresh and page loading on scroll. Each data job runs on a
 * QuestionLoadThread chosen by a request code. The thread fills shared fields such as mRowItems,
 * mLoadRowItems, qIdList and currentAffairFilterDataList, then posts a POST_ or PRE_ code on the
 * fragment's own EventBus, and onEventMainThread updates the views from those fields.
 * appliedFilterDataMap holds the active filters, is exchanged with the host CurrentAffairActivity,
 * and drives both the queries and the tab highlighting. When the question bank product is not yet
 * on the device, the fragment starts or reattaches to its download, and some month filters first
 * need a separate six-month zip download.
 */
package com.ixsano.modules.currentaffairs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.Localytics.LocalyticsModel.CurrentAffairRecorder;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.CurrentAffairSixMonthData;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.performance.data.DownloadViewHolder;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.common.SyncNewApiCommon;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.FileDownloader;
import com.ixsano.utils.Utils;
import com.ixsano.utils.expandableListView.StickyListHeadersListView;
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

import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;

public class CurrentAffairActivityFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Number of filter tabs built and later re-coloured. createViewForFilter sets it to 7 for a
     * logged-in user or 6 otherwise, and highlightFilterLayout walks the same count of children,
     * so both must agree with the views actually added.
     */
    int blockSize = 3;
    /**
     * Set in onAttach, which runs before onCreateView, so it is available when preferences and
     * dialogs are created there.
     */
    Context mContext;
    private FloatingActionButton fab;
    /**
     * Root of the inflated layout; startDownload also wraps it in a DownloadViewHolder for a new
     * download thread.
     */
    View view;

    /**
     * Rows shown by the list. QUESTION_LOAD_REQUEST and CURRENT_AFFAIR_SYNC assign a new list
     * object, so their handlers build a new adapter, while APPLIED_FILTER_REQUEST and the
     * favourite import clear and refill this same object.
     */
    ArrayList<QBQueRowItem> mRowItems;
    /**
     * Next page fetched by a scroll load; the POST_QUESTION_SCROLL_REQUEST handler appends it to
     * mRowItems on the UI thread and then replaces it with an empty list.
     */
    ArrayList<QBQueRowItem> mLoadRowItems;
    CurrentAffairActivityFragmentAdapter mAdapter;
    StickyListHeadersListView mExpandableListView;
    EventBus eventBus;
    /**
     * Holds the result of a filtered query before its rows are copied one by one into mRowItems.
     */
    ArrayList<QBQueRowItem> mFilteredRowItems;

    /**
     * Codes from 1 to 22 are either passed to QuestionLoadThread to pick its job, posted back
     * through eventBus to pick a branch of onEventMainThread, or stored by the click listeners.
     * Some callers pass the literals 1 and 11, which equal QUESTION_LOAD_REQUEST and
     * APPLIED_FILTER_REQUEST.
     */
    private static final int QUESTION_LOAD_REQUEST = 1;
    private static final int POST_QUESTION_LOAD_REQUEST = 2;
    private static final int QUESTION_SCROLL_REQUEST = 3;
    private static final int POST_QUESTION_SCROLL_REQUEST = 4;
    private static final int MONTHS_NAME_LOAD = 5;
    private static final int POST_MONTHS_NAME_LOAD = 6;
    private static final int TOPICS_LOAD_THREAD = 7;
    private static final int POST_TOPICS_NAME_LOAD = 8;
    /**
     * POST_REQUEST_MONTH and POST_REQUEST_TOPIC travel as the second EventBusContext value and are
     * read back with getErrorCode, so they must stay different from 1, which the handler treats as
     * an error before any other check.
     */
    private static final int POST_REQUEST_MONTH = 9;
    private static final int POST_REQUEST_TOPIC = 10;
    private static final int APPLIED_FILTER_REQUEST = 11;
    private static final int PRE_FILTER_APPLIED_REQUEST = 12;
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
     * Page number given to CurrentAffairCommon.getQuestionList. Full reloads set it back to 1, and
     * each scroll request started at the list's end raises it by one.
     */
    private int pageCount = 1;

    /**
     * Options for the filter dialog. It is rebuilt by the month and topic threads or by the click
     * handlers just before showFilterDialog reads it.
     */
    List<CurrentAffairFilterData> currentAffairFilterDataList;

    LinearLayout filterLinearLayout;
    Toolbar toolbar;

    /**
     * Active filters. Question-type filters (correct, wrong, unattempted, favourite) are stored
     * under key -23 with ids -13, -14, -15 and -24. An empty map means the All tab, and onResume,
     * refreshQuestionList and highlightFilterLayout all test its size for that.
     */
    private Map<Integer, AppliedFilterData> appliedFilterDataMap;

    private Button btnDownload;

    /**
     * Question ids of the listed rows, handed to QBActivity so it can step through the same set.
     */
    private ArrayList<Integer> qIdList;

    private QuestionBankDownloadThread questionBankDownloadThread;

    private TextView txtDwnldQue;
    private TextView txtDwnldCancel;
    private TextView txtDwnldStatus;
    private ProgressBar prgDwnldQue;
    private SharedPreferences preferences;
    /**
     * Dialog shown during favourite import or export; postFilterUiChange dismisses it once the
     * worker thread reports back.
     */
    private ProgressDialog progressDialog;
    private TextView mTxtNoQueFound;
    QcInfo qcInfo;
    private int qIndexClicked;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private SharedPreferences.Editor editor;
    private ProgressBar mProgressBar;
    /**
     * Negative action codes for the six-month zip download, chosen apart from the positive request
     * codes. onEventMainThread checks them, and the eventBus given to FileDownloader in
     * startDownloadSixMonthZip is the bus that handler is registered on.
     */
    private static final int SIX_MONTH_ZIP_DOWNLOAD_COMPLETE = -1;
    private static final int ERROR_IN_SIX_MONTH_ZIP_DOWNLOAD = -2;

    /**
     * Names of the selected filter values. The dialog adapter receives them, and they are
     * refreshed from the activity's changeOnFilterApplied after a dialog choice or reset by a tab
     * click.
     */
    Set<String> valueToolBarList = new HashSet<String>();

    /**
     * Set when the six-month zip download starts and cleared only by
     * ERROR_IN_SIX_MONTH_ZIP_DOWNLOAD, so a second month filter while it is true does not start
     * another download.
     */
    private boolean isSixMonthZipDownloading = false;

    //Constructor of fragment activity
    public CurrentAffairActivityFragment()
    {
    }

    /**
     * Keeps the attaching context for the rest of the fragment's life; the fields below use it for
     * resources, preferences and dialogs.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Wires views, lists, preferences and listeners and builds the filter tabs, but starts no
     * load; the first question load is started by onResume, which runs after this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        //Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_current_affair, container, false);
        //List view and the Linear layout
        filterLinearLayout = (LinearLayout) view.findViewById(R.id.filter_linear_layout);
        mExpandableListView = (StickyListHeadersListView) view.findViewById(R.id.expandable_list_view);
        mTxtNoQueFound = (TextView) view.findViewById(R.id.txt_no_question_found);
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progress_bar);

        txtDwnldQue = (TextView) view.findViewById(R.id.no_que_found_text);
        btnDownload = (Button) view.findViewById(R.id.btn_download);
        prgDwnldQue = (ProgressBar) view.findViewById(R.id.pB_qbank);
        txtDwnldCancel = (TextView) view.findViewById(R.id.cancel_download);
        txtDwnldStatus = (TextView) view.findViewById(R.id.download_status);

        //Register the Event Bus
        eventBus = new EventBus();
        // A private EventBus instance rather than the shared default, so only threads and helpers
        // handed this instance can reach onEventMainThread. It must be registered before any
        // QuestionLoadThread posts to it.
        eventBus.register(this);

        // The lists start empty rather than null, so the handlers' size checks work before the
        // first load finishes.
        mRowItems = new ArrayList<QBQueRowItem>();
        mLoadRowItems = new ArrayList<QBQueRowItem>();
        mFilteredRowItems = new ArrayList<QBQueRowItem>();

        qIdList = new ArrayList<Integer>();

        // An empty map makes the first onResume take the unfiltered path with pageCount 1.
        appliedFilterDataMap = new HashMap<Integer, AppliedFilterData>();

        // Default preferences, also read later for the per-language six-month zip flag.
        preferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        editor = preferences.edit();

        qcInfo = new QcInfo();

        // The scroll listener triggers page loads when the list stops at its last item.
        mExpandableListView.setOnScrollListener(new ListScrollListener());

        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab.setOnClickListener(new FilterClickListener(FAB_CLICK_REQUEST));

        mExpandableListView.setOnItemClickListener(new QuestionItemClickListener(QUESTION_INDEX_CLICK));

        // initiate the listener
        mSwipeRefreshLayout.setOnRefreshListener(this);

        // The same button serves two purposes, chosen by its current text. With the download
        // string it starts the question bank download; with any other text, which
        // postFilterUiChange sets to the import string for an empty favourite list, it imports
        // favourites.
        btnDownload.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                try
                {
                    // Both actions need the network; offline only a toast is shown and the button
                    // stays visible.
                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
                    {
                        // Compares the displayed text with the resource string, so the choice
                        // follows whichever text was set last.
                        if (btnDownload.getText().equals(getString(R.string.download)))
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

                            // This dialog is stored by importFavouriteQuestion and dismissed in
                            // postFilterUiChange after the import thread posts
                            // POST_FILTER_APPLIED_REQUEST.
                            progressDialog = new ProgressDialog(mContext);
                            progressDialog.setIndeterminate(true);
                            progressDialog.setCancelable(true);
                            progressDialog.setMessage(mContext.getString(R.string.importing_question));
                            progressDialog.show();

                            importFavouriteQuestion(progressDialog);
                        }
                    }
                    else
                    {
                        Toast.makeText(mContext, mContext.getString(R.string.connect_to_internet), Toast.LENGTH_SHORT).show();
                    }
                }
                catch (Exception ex)
                {
                    DebugHandler.LogException(ex);
                }
            }
        });

        // Runs after filterLinearLayout has been found, since the tabs are added into it.
        this.createViewForFilter();

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        //Calling the super of this method
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Builds one tab per blockSize entry. The loop index becomes the tab's identity:
     * FilterTabClickListener acts on it and highlightFilterLayout finds the tab with getChildAt at
     * the same index, so the order views are added in must match both. For example, a logged-out
     * user gets tabs 0 to 5 and no favourite tab.
     */
    private void createViewForFilter()
    {
        //Declaring the variables and assigning them to default values depending on the different assumptions
        LayoutInflater inflateView = (LayoutInflater) filterLinearLayout.getContext().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a logged-in user gets the seventh tab, the favourite one at index 6.
        if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext()))
        {
            blockSize = 7;
        }
        else
        {
            blockSize = 6;
        }

        //Generate the while code and inflate according to the number of different items in the block size
        try
        {
            for (int i = 0; i < blockSize; i++)
            {
                // Inflated without a parent, so the layout params are set explicitly below rather
                // than taken from the parent.
                View childView = inflateView.inflate(R.layout.current_affair_filter_tags, null);
                final TextView tabNames = (TextView) childView.findViewById(R.id.dynamicTextView);
                final LinearLayout tabLayout = (LinearLayout) childView.findViewById(R.id.selectedExamLyt);

                //Setting margins for different tabs available
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // LinearLayout.LayoutParams.setMargins takes raw pixel values.
                layoutParams.setMargins(5, 2, 10, 5);
                childView.setLayoutParams(layoutParams);

                // Tab 0 (All) starts highlighted because the applied filter map starts empty.
                if (i == 0)
                {
                    tabNames.setText(getString(R.string.all));
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                }
                else if (i == 1)
                {
                    tabNames.setText(getString(R.string.month_filter));
                    tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                }
                else if (i == 2)
                {
                    tabNames.setText(getString(R.string.topics));
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                }
                else if (i == 3)
                {
                    tabNames.setText(getString(R.string.correct_answered));
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                }
                else if (i == 4)
                {
                    tabNames.setText(getString(R.string.wrong_answered));
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                }
                else if (i == 5)
                {
                    tabNames.setText(getString(R.string.unattempted));
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                }
                else if (i == 6) //Only for logged in user.
                {
                    tabNames.setText(getString(R.string.favourite));
                    tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                }

                // The listener keeps the tab index and its text and layout views.
                childView.setOnClickListener(new FilterTabClickListener(i, tabNames, tabLayout));

                filterLinearLayout.addView(childView);
            }
        } catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    //On Refresh we need to load the new content
    @Override
    public void onRefresh()
    {
        try
        {
            mSwipeRefreshLayout.setRefreshing(true);
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
            {
                // The trailing 0 matches the "_0" suffix of the download cache key used elsewhere
                // in this class for the same product.
                int qbStatus = QuestionBankCommon.QBankProductDownloadStatus(mContext, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()), 0);

                if (qbStatus == SyncApiConstants.DownloadComplete)
                {
                    new QuestionLoadThread(CURRENT_AFFAIR_SYNC).start();
                }
                else
                {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
            else
            {
                mSwipeRefreshLayout.setRefreshing(false);
                // Offline, the spinner is stopped first and then the no-connection dialog is
                // shown.
                UICommon.ShowDialog(mContext, this.getString(R.string.internet_connection), this.getString(R.string.no_internet_connection));
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Keeps the given dialog so postFilterUiChange can dismiss it. The thread imports favourites,
     * reloads with the current filters and posts POST_FILTER_APPLIED_REQUEST.
     */
    public void importFavouriteQuestion(final ProgressDialog progressDialog)
    {
        try
        {
            DebugHandler.Log("Import favourite question clicked");
            this.progressDialog = progressDialog;

            new QuestionLoadThread(FAV_QUESTION_IMPORT_REQUEST).start();
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Keeps the dialog for later dismissal. The export thread posts
     * POST_FAV_QUESTION_EXPORT_REQUEST, whose handler shows the backup message and then runs
     * postFilterUiChange.
     */
    public void exportFavouriteQuestion(final ProgressDialog progressDialog)
    {
        try
        {
            this.progressDialog = progressDialog;
            new QuestionLoadThread(FAV_QUESTION_EXPORT_REQUEST).start();
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Sets the unattempted filter, id -15 of type QUE_TYPE, under key -23, which replaces any
     * earlier question-type entry but keeps month or topic entries. It then runs a filtered load
     * and shows the map in the toolbar.
     */
    public void onUnreadQueLoad()
    {
        try
        {
            AppliedFilterData appliedFilterData = new AppliedFilterData();
            appliedFilterData.setFilterId(-15);
            appliedFilterData.setFilterType("QUE_TYPE");
            appliedFilterData.setFilterName(getString(R.string.unattempted));
            appliedFilterDataMap.put(-23, appliedFilterData);
            // 11 is APPLIED_FILTER_REQUEST, so the query uses appliedFilterDataMap as just
            // updated.
            new QuestionLoadThread(11).start();
            ((CurrentAffairActivity) getActivity()).setCustomToolBarView(appliedFilterDataMap);
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * 1 is QUESTION_LOAD_REQUEST. It reloads with the current pageCount and filters, and the
     * handler builds a new adapter on the new row list.
     */
    public void refreshListOnDeleteQuestion()
    {
        try
        {
            new QuestionLoadThread(1).start();
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * EventBus calls a method with this name on the main thread, so views are changed here and not
     * on the worker threads. Error code 1 is checked before any action code, and the pdi branch
     * comes after the named action codes, so an event with one of those codes never reaches it.
     */
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        if (eventBusContext.getErrorCode() == 1)
        {
            Toast.makeText(mContext, mContext.getString(R.string.please_try_again), Toast.LENGTH_LONG).show();
        }
        else if (eventBusContext.getActionCode() == POST_QUESTION_LOAD_REQUEST)
        {
            // A non-empty first page shows the list, the tabs and the filter button, and hides the
            // download and empty-state views.
            if (mRowItems != null && mRowItems.size() > 0)
            {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                filterLinearLayout.setVisibility(View.VISIBLE);
                fab.setVisibility(View.VISIBLE);
                mTxtNoQueFound.setVisibility(View.GONE);
                btnDownload.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                highlightFilterLayout();

                //set adapter to the sticky list header view
                mAdapter = new CurrentAffairActivityFragmentAdapter(false, mContext, R.layout.current_affair_listview_row, mRowItems, appliedFilterDataMap, null);
                mExpandableListView.setAdapter(mAdapter);
                mExpandableListView.setVisibility(View.VISIBLE);
            }
            else
            {
                // An empty result leads to the download status of the current affairs product to
                // choose between the empty message and the download UI.
                int qbStatus = QuestionBankCommon.QBankProductDownloadStatus(mContext, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()), 0);

                if (qbStatus == SyncApiConstants.DownloadComplete)
                {
                    // With the product fully downloaded, an empty result means there is nothing
                    // to show, so the no question text is displayed.
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    mTxtNoQueFound.setVisibility(View.VISIBLE);
                    mProgressBar.setVisibility(View.GONE);
                }
                else
                {
                    // The product is not downloaded yet, so filtering is hidden until questions
                    // exist.
                    filterLinearLayout.setVisibility(View.INVISIBLE);
                    fab.setVisibility(View.INVISIBLE);
                    // Built from the same parts as the key in startDownload. For question
                    // collection id 5 both give "download_product_question_bank_5_0".
                    ProductDownloadInfo tempPDI = OTAppCache.getProductDownloadInfo(mContext, "download_product_question_bank" + "_" + LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()) + "_" + 0);
                    //get information of running thread and change the ui, if a thread of that product is running
                    if (NetworkCommon.IsConnected(mContext))
                    {
                        // If a download thread from an earlier visit is still alive, startDownload
                        // attaches this screen's progress views to it instead of showing the
                        // button.
                        if (tempPDI != null && tempPDI.questionBankDownloadThread != null && tempPDI.questionBankDownloadThread.isAlive())
                        {
                            startDownload();
                        }
                        else
                        {
                            // With no running download, the button gets the download text, which
                            // the button listener reads to pick the download path.
                            btnDownload.setVisibility(View.VISIBLE);
                            txtDwnldQue.setVisibility(View.VISIBLE);
                            btnDownload.setText(getString(R.string.download));
                            txtDwnldQue.setText(getString(R.string.no_que_found_text));

                        }
                    }
                    else
                    {
                        // Offline, the dialog is shown and the button stays visible so the user
                        // can retry.
                        UICommon.ShowDialog(mContext, getActivity().getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                        btnDownload.setVisibility(View.VISIBLE);
                        txtDwnldQue.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
        else if (eventBusContext.getActionCode() == POST_QUESTION_SCROLL_REQUEST)
        {
            // Appends the fetched page and then empties mLoadRowItems, so a later post of this
            // code with no new page adds nothing.
            if (mRowItems != null && mLoadRowItems != null && mLoadRowItems.size() != 0)
            {
                mRowItems.addAll(mLoadRowItems);
                mLoadRowItems = new ArrayList<QBQueRowItem>();
            }
            // Even after a scroll load, an empty list shows the no-question message in place of
            // the list.
            if (mRowItems != null && mRowItems.size() == 0)
            {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
            }
            else
            {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mTxtNoQueFound.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.GONE);
            }
            // refreshList posts the adapter notification or creation to the UI thread.
            refreshList();
        }
        else if (eventBusContext.getActionCode() == POST_FILTER_APPLIED_REQUEST)
        {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
            {
                // These keys are the ids MONTHS_NAME_LOAD gives the fourth, fifth and sixth month
                // entries: -(i + 1) for i of 3, 4 and 5.
                if (appliedFilterDataMap.containsKey(-4) || appliedFilterDataMap.containsKey(-5) || appliedFilterDataMap.containsKey(-6))
                {
                    DebugHandler.Log("Month click found for 6 month zip");
                    if (isSixMonthZipDownloading == false)
                    {
                        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(IxsaNoApp.getCustomAppContext());
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        // The flag is stored per language medium, so switching medium checks its
                        // own flag. This class only reads it.
                        boolean isZipDownloaded = sharedPreferences.getBoolean("is_six_month_zip_download_"
                                + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), false);

                        DebugHandler.Log("Month click found :" + isZipDownloaded);

                        if (isZipDownloaded == false)
                        {
                            // Filtering stays hidden while the zip downloads, and the flag is set
                            // right after starting so another month choice takes the else branch.
                            filterLinearLayout.setVisibility(View.INVISIBLE);
                            ((CurrentAffairActivity) getActivity()).hideToolBarItems();
                            fab.setVisibility(View.GONE);
                            startDownloadSixMonthZip();
                            isSixMonthZipDownloading = true;
                        }
                        else
                        {
                            postFilterUiChange();
                        }
                    }
                    else
                    {
                        ((CurrentAffairActivity) getActivity()).hideToolBarItems();
                        mProgressBar.setVisibility(View.GONE);
                        boolean isZipDownloaded = preferences.getBoolean("is_six_month_zip_download_"
                                + LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext()), false);

                        if (isZipDownloaded)
                        {
                            ((CurrentAffairActivity) getActivity()).showToolBarItems();
                            postFilterUiChange();
                        }
                    }
                }
                else
                {
                    // Month filters within the last three months, topic filters and question-type
                    // filters need no zip.
                    postFilterUiChange();
                }
            }
            else
            {
                // Offline, the results already queried are shown without the zip check.
                postFilterUiChange();
            }

        }
        else if (eventBusContext.getActionCode() == POST_MONTHS_NAME_LOAD)
        {
            // The second value posted with POST_MONTHS_NAME_LOAD is read through getErrorCode: 9
            // opens the month dialog and 10 the topic dialog, both from the list the thread just
            // built.
            if (eventBusContext.getErrorCode() == 9)
            {
                showFilterDialog(currentAffairFilterDataList, "MONTH");
            }
            else if (eventBusContext.getErrorCode() == 10)
            {
                showFilterDialog(currentAffairFilterDataList, "TOPICS");
            }
        }
        else if (eventBusContext.getActionCode() == PRE_FILTER_APPLIED_REQUEST)
        {

            //No need to show no question found.
            mSwipeRefreshLayout.setVisibility(View.INVISIBLE);
            // Posted by the worker before a filtered query, so the old rows are hidden behind an
            // indeterminate bar while the query runs.
            mProgressBar.setIndeterminate(true);
            mProgressBar.setVisibility(View.VISIBLE);
        }
        else if (eventBusContext.getActionCode() == POST_CURRENT_AFFAIR_SYNC)
        {
            // The sync job assigned a new mRowItems, so a new adapter is set here and the refresh
            // spinner is stopped.
            if (mSwipeRefreshLayout != null)
            {
                mSwipeRefreshLayout.setRefreshing(false);
            }

            filterLinearLayout.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            mAdapter = new CurrentAffairActivityFragmentAdapter(false, mContext, R.layout.current_affair_listview_row, mRowItems, appliedFilterDataMap, null);
            mExpandableListView.setAdapter(mAdapter);
            mExpandableListView.setVisibility(View.VISIBLE);
        }
        else if (eventBusContext.pdi != null)
        {
            prgDwnldQue.setVisibility(View.GONE);
            txtDwnldCancel.setVisibility(View.GONE);
            txtDwnldStatus.setVisibility(View.GONE);

            btnDownload.setVisibility(View.GONE);
            txtDwnldQue.setVisibility(View.GONE);

            new QuestionLoadThread(QUESTION_LOAD_REQUEST).start();
        }
        else if (eventBusContext.getActionCode() == SIX_MONTH_ZIP_DOWNLOAD_COMPLETE)
        {
            DebugHandler.Log("Six month download complete found");
            prgDwnldQue.setVisibility(View.GONE);
            txtDwnldCancel.setVisibility(View.GONE);
            txtDwnldStatus.setVisibility(View.GONE);
            btnDownload.setVisibility(View.GONE);

            mTxtNoQueFound.setVisibility(View.GONE);

            filterLinearLayout.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            ((CurrentAffairActivity) getActivity()).showToolBarItems();
            new QuestionLoadThread(APPLIED_FILTER_REQUEST).start();
        }
        else if (eventBusContext.getActionCode() == ERROR_IN_SIX_MONTH_ZIP_DOWNLOAD)
        {
            mTxtNoQueFound.setVisibility(View.VISIBLE);
            mTxtNoQueFound.setText(getString(R.string.error_in_loading));
            prgDwnldQue.setVisibility(View.GONE);
            txtDwnldStatus.setVisibility(View.GONE);
            txtDwnldCancel.setVisibility(View.GONE);
            isSixMonthZipDownloading = false;
            filterLinearLayout.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
            ((CurrentAffairActivity) getActivity()).showToolBarItems();
        }
        else if (eventBusContext.getActionCode() == POST_FAV_QUESTION_EXPORT_REQUEST)
        {
            UICommon.ShowDialog(mContext, mContext.getString(R.string.backup), mContext.getString(R.string.backup_successfull));
            postFilterUiChange();
        }
    }

    /**
     * Shows either the list or the empty message after a filtered load, import or export, then
     * dismisses any progress dialog and refreshes the list and tab colours. An empty favourite
     * view (key -23 with id -24) also shows the button with the import text, which the button
     * listener reads to pick import.
     */
    private void postFilterUiChange()
    {
        try
        {
            if (mRowItems != null && mRowItems.size() == 0)
            {
                mSwipeRefreshLayout.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                AppliedFilterData filterDataList = appliedFilterDataMap.get(-23);
                if (filterDataList != null)
                {
                    if (filterDataList.getFilterId() == -24)
                    {
                        btnDownload.setText(getString(R.string.import_que));
                        btnDownload.setVisibility(View.VISIBLE);
                    }
                }
            }
            else
            {
                mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                mTxtNoQueFound.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.GONE);
                mTxtNoQueFound.setVisibility(View.GONE);
                btnDownload.setVisibility(View.GONE);
            }

            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            // The bar is hidden again after both branches, including when mRowItems is null and
            // neither branch ran.
            mProgressBar.setVisibility(View.GONE);
            refreshList();
            highlightFilterLayout();
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }

    }

    /**
     * Prepares a CurrentAffairSixMonthData with the target folder under the app's data location,
     * the URL and file name from AppConstants, the progress views and this fragment's eventBus,
     * then hands it to FileDownloader. The folder is created first if it does not exist.
     */
    private void startDownloadSixMonthZip()
    {
        mProgressBar.setVisibility(View.GONE);
        String tempDownloadLocation = FileManager.GetDataStorageLocation(IxsaNoApp.getCustomAppContext()) + "//images/question_collection/";
        File collectionPathFile = new File(tempDownloadLocation);
        if (!collectionPathFile.exists())
        {
            collectionPathFile.mkdirs();
        }
        CurrentAffairSixMonthData currentAffairSixMonthData = new CurrentAffairSixMonthData();
        currentAffairSixMonthData.setDownloadPath(tempDownloadLocation);
        currentAffairSixMonthData.setDownloadUrl(AppConstants.getSixMonthZipUrl());
        currentAffairSixMonthData.setDownloadFileName(AppConstants.sixMonthZipNameForTest);
        currentAffairSixMonthData.setDownloadProgressbar(prgDwnldQue);
        currentAffairSixMonthData.setDownloadStatus(txtDwnldStatus);
        currentAffairSixMonthData.setCancel(txtDwnldCancel);
        currentAffairSixMonthData.setEventBus(eventBus);
        prgDwnldQue.setVisibility(View.VISIBLE);
        txtDwnldStatus.setVisibility(View.VISIBLE);
        txtDwnldCancel.setVisibility(View.VISIBLE);

        try
        {
            // An exception thrown while starting the download is only logged.
            new FileDownloader().startDownLoad(currentAffairSixMonthData);
        }
        catch (Exception ex)
        {
            DebugHandler.Log("Caught exception");
            DebugHandler.LogException(ex);
        }

    }

    /**
     * Wraps the adapter update in runOnUiThread; Activity.runOnUiThread runs the block at once
     * when already on the UI thread. When the fragment is detached getActivity() returns null, and
     * the resulting exception is logged.
     */
    private void refreshList()
    {
        try
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    filterLinearLayout.setVisibility(View.VISIBLE);
                    // An existing adapter is told its data changed; otherwise one is created over
                    // the current mRowItems.
                    if (mAdapter != null)
                    {
                        mAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        mAdapter = new CurrentAffairActivityFragmentAdapter(false, mContext, R.layout.current_affair_listview_row, mRowItems, appliedFilterDataMap, null);
                        mExpandableListView.setAdapter(mAdapter);
                        mExpandableListView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    //Highlight filter tab
    private void highlightFilterLayout()
    {
        Boolean monthSelected = false, topicsSelected = false, correctSelected = false,
                unattemptedSelected = false, wrongSelected = false, allSelected = false,
                favouriteSelected = false;

        try
        {
            if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0)
            {
                for (Integer key : appliedFilterDataMap.keySet())
                {
                    if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("MONTH"))
                    {
                        monthSelected = true;
                    }
                    else if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("TOPICS"))
                    {
                        topicsSelected = true;
                    }
                    else if (appliedFilterDataMap.get(key).getFilterType().equalsIgnoreCase("QUE_TYPE"))
                    {
                        // Question-type entries are told apart by filter id: -24 favourite, -13
                        // correct, -14 wrong, -15 unattempted.
                        if (appliedFilterDataMap.get(key).getFilterId() == -24)
                        {
                            favouriteSelected = true;
                        }
                        else if (appliedFilterDataMap.get(key).getFilterId() == -13)
                        {
                            correctSelected = true;
                        }
                        else if (appliedFilterDataMap.get(key).getFilterId() == -14)
                        {
                            wrongSelected = true;
                        }
                        else if (appliedFilterDataMap.get(key).getFilterId() == -15)
                        {
                            unattemptedSelected = true;
                        }
                    }

                }

                // allSelected is set whenever the map holds any entry, and tab 0 is highlighted
                // only when it is false, that is when no filter applies.
                allSelected = true;
            }

            // Tabs are found by child index, which relies on createViewForFilter having added
            // blockSize children in tab order.
            for (int i = 0; i < blockSize; i++)
            {

                TextView tabNames = (TextView) filterLinearLayout.getChildAt(i).findViewById(R.id.dynamicTextView);
                LinearLayout tabLayout = (LinearLayout) filterLinearLayout.getChildAt(i).findViewById(R.id.selectedExamLyt);

                if (i == 1 && monthSelected)
                {
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                }
                else if (i == 2 && topicsSelected)
                {
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                }
                else if (i == 3 && correctSelected)
                {
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                }
                else if (i == 4 && wrongSelected)
                {
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                }
                else if (i == 5 && unattemptedSelected)
                {
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                }
                else if (i == 6 && favouriteSelected)
                {
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                }
                else if (i == 0 && !allSelected)
                {
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.white));
                    tabLayout.setBackgroundResource(R.drawable.current_affair_background_selected);
                }
                else
                {
                    tabNames.setTextColor(ContextCompat.getColor(mContext, R.color.black));
                    tabLayout.setBackgroundResource(R.drawable.exams_background_unselected);
                }
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Does nothing for an empty list. The first call creates the adapter; later calls append
     * mLoadRowItems to mRowItems and notify the adapter.
     */
    public void initializeAdapter()
    {
        try
        {
            if (mRowItems != null && mRowItems.size() != 0)
            {
                if (mAdapter == null)
                {
                    mAdapter = new CurrentAffairActivityFragmentAdapter(false, mContext, R.layout.current_affair_listview_row, mRowItems, appliedFilterDataMap, null);
                    mExpandableListView.setAdapter(mAdapter);
                    mExpandableListView.setVisibility(View.VISIBLE);
                }
                else
                {
                    mRowItems.addAll(mLoadRowItems);
                    mAdapter.notifyDataSetChanged();
                }
            }

        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Does nothing for a null or empty option list. Otherwise it builds a non-cancellable dialog
     * titled by filter type, listing the options through SelectFilterCurrentAffairAdapter.
     * Pressing OK adopts the activity's filter map and reloads; Cancel only closes the dialog.
     */
    private void showFilterDialog(List<CurrentAffairFilterData> currentAffairFilterDataList, final String filterType)
    {
        try
        {
            if (currentAffairFilterDataList != null && currentAffairFilterDataList.size() > 0)
            {
                //Creating the dialog which is to be shown
                AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

                //setting title depending on the type of the filter selected.
                String dialogTitle = getString(R.string.title_filter);
                // Types other than MONTH and TOPICS, such as the button's QUE_TYPE, keep the
                // generic title.
                if (filterType.equalsIgnoreCase("MONTH"))
                {
                    dialogTitle = getString(R.string.title_month_filter);
                }
                else if (filterType.equalsIgnoreCase("TOPICS"))
                {
                    dialogTitle = getString(R.string.title_topic_filter);
                }

                dialog.setTitle(Utils.setLatoRegularFontAndColorOfString(mContext,
                        R.color.dialog_message_color, dialogTitle));

                dialog.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(mContext, R.color.dialog_positive__btncolor, R.string.ok), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                        try
                        {
                            // On OK the host activity's map is the source of truth, not this
                            // fragment's own field.
                            Map<Integer, AppliedFilterData> tempAppliedFilterData = ((CurrentAffairActivity) getActivity()).getAppliedFilterDataMap();

                            if (tempAppliedFilterData != null && tempAppliedFilterData.size() > 0)
                            {
                                //Removing any quetion type data from the AppliedFilterData
                                if (tempAppliedFilterData.containsKey(-23))
                                {
                                    AppliedFilterData temp = tempAppliedFilterData.get(-23);
                                    if (temp.getFilterId() == -24 || temp.getFilterId() == -13 || temp.getFilterId() == -14 || temp.getFilterId() == -15)
                                    {
                                        tempAppliedFilterData.remove(-23);
                                    }
                                }
                                // The assignment shares the activity's map object, so later
                                // clear() calls in the tab handlers also empty the activity's map.
                                appliedFilterDataMap = tempAppliedFilterData;
                                // A non-empty map runs the filtered query; an empty one resets the
                                // toolbar title and loads unfiltered questions.
                                new QuestionLoadThread(APPLIED_FILTER_REQUEST).start();
                            }
                            else
                            {
                                ((CurrentAffairActivity) getActivity()).setToolBarTitleView();
                                new QuestionLoadThread(QUESTION_LOAD_REQUEST).start();
                            }

                            // The toolbar value set and custom toolbar view are refreshed on both
                            // branches.
                            valueToolBarList = ((CurrentAffairActivity) getActivity()).changeOnFilterApplied();
                            ((CurrentAffairActivity) getActivity()).setCustomToolBarView(appliedFilterDataMap);
                        }
                        catch (Exception ex)
                        {
                            DebugHandler.LogException(ex);
                        }
                    }
                });

                dialog.setNegativeButton(Utils.setLatoRegularFontAndColorOfString(mContext, R.color.dialog_negative__btncolor, R.string.cancel), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                });

                // Item clicks are handled inside the adapter given to the dialog, so the dialog's
                // own item listener is empty.
                dialog.setAdapter(new SelectFilterCurrentAffairAdapter(getActivity(), currentAffairFilterDataList, valueToolBarList, filterType, null), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        //Setting to blank intentionally
                    }
                });

                //Setting the dialog cancellable to false
                dialog.setCancelable(false);
                dialog.show();
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }


    public void changeViewAndQuestionLoad()
    {
        ((CurrentAffairActivity) getActivity()).getAppliedFilterDataMap();

        // 11 is APPLIED_FILTER_REQUEST, which queries with this fragment's current
        // appliedFilterDataMap.
        new QuestionLoadThread(11).start();
        ((CurrentAffairActivity) getActivity()).setToolBarTitleView();
        valueToolBarList = ((CurrentAffairActivity) getActivity()).changeOnFilterApplied();
        ((CurrentAffairActivity) getActivity()).setCustomToolBarView(appliedFilterDataMap);
    }

    /**
     * Adopts the given map object. An empty map resets paging, loads unfiltered questions and
     * highlights the All tab; a non-empty or null map runs the filtered query.
     */
    public void refreshQuestionList(Map<Integer, AppliedFilterData> tempAppliedFilterDataMap)
    {
        appliedFilterDataMap = tempAppliedFilterDataMap;
        if (appliedFilterDataMap != null && appliedFilterDataMap.size() == 0)
        {
            pageCount = 1;
            new QuestionLoadThread(1).start();
            highlightFilterLayout();
        }
        else
        {
            new QuestionLoadThread(11).start();
        }
    }

    //send to run activity
    private void sendToRunActivity(int questionIndex)
    {
        try
        {
            Intent intent = new Intent(mContext, QBActivity.class);
            intent.putIntegerArrayListExtra("que_ids", qIdList);
            intent.putExtra(IntentConstants.QC_ID, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()));
            intent.putExtra(IntentConstants.QUESTION_NO, qIdList.size() - questionIndex);
            intent.putExtra("edition", 1);
            intent.putExtra(IntentConstants.ACTIVITY_INFO, 1);
            // The list position is used directly as an index into mRowItems, so it must match the
            // adapter's row order.
            intent.putExtra(IntentConstants.Q_ID, mRowItems.get(questionIndex).getQuestion_id());
            intent.putExtra(IntentConstants.TOTAL_QUESTION, qIdList.size());
            intent.putExtra("is_current_affair", true);
            intent.putExtra("is_que_favourite", mRowItems.get(questionIndex).isFavourite());
            startActivity(intent);

        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Opens the tapped question, sends an open-question analytics event and starts
     * FilterNameLoader, which records the applied filter names off the UI thread.
     */
    class QuestionItemClickListener implements AdapterView.OnItemClickListener
    {
        int requestCode;

        public QuestionItemClickListener(int requestCode)
        {
            this.requestCode = requestCode;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
        {
            try
            {
                sendToRunActivity(position);
                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.OPEN_QUESTION, AnalyticsConstants.OPEN_QUESTION);

                FilterNameLoader filterNameLoader = new FilterNameLoader();
                filterNameLoader.start();

            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);
            }

        }

    }

    /**
     * Runs on every resume, including the first after onCreateView and the return from QBActivity,
     * so the list is queried again each time. With no filters it starts again at page 1; otherwise
     * the current filters are reapplied.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            if (appliedFilterDataMap != null && appliedFilterDataMap.size() == 0)
            {
                pageCount = 1;
                new QuestionLoadThread(1).start();
                highlightFilterLayout();
            }
            else
            {
                new QuestionLoadThread(APPLIED_FILTER_REQUEST).start();
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Either reattaches this screen to a download thread still alive in OTAppCache, or creates a
     * ProductDownloadInfo and QuestionBankDownloadThread, stores them under
     * "download_product_question_bank_" + qcId + "_0" and starts the thread. On both paths the
     * cancel text removes the cache entry, restores the download button and interrupts the thread.
     */
    private void startDownload()
    {
        try
        {
            final int qcId = LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext());
            ProductDownloadInfo tempPDI = OTAppCache.getProductDownloadInfo(mContext, "download_product_question_bank_" + qcId + "_0");

            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
            {
                if (tempPDI != null && tempPDI.questionBankDownloadThread != null && tempPDI.questionBankDownloadThread.isAlive())
                {
                    //attach the already running download to this screen
                    tempPDI.eventBus = eventBus;
                    prgDwnldQue.setVisibility(View.VISIBLE);
                    txtDwnldCancel.setVisibility(View.VISIBLE);
                    txtDwnldStatus.setVisibility(View.VISIBLE);
                    tempPDI.sampleDownloadProgressbar = prgDwnldQue;
                    tempPDI.sampleDownloadStatus = txtDwnldStatus;
                    tempPDI.cancel = txtDwnldCancel;
                    tempPDI.isCurrentAffairs = 1;
                    OTAppCache.setProductDownloadInfo(mContext, tempPDI, "download_product_question_bank_" + qcId + "_0");

                    txtDwnldCancel.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            // The entry is looked up at click time and removed before the thread
                            // is interrupted.
                            ProductDownloadInfo runningPDI = OTAppCache.getProductDownloadInfo(mContext, "download_product_question_bank_" + qcId + "_0");
                            OTAppCache.removeProductDownloadInfo(mContext, "download_product_question_bank_" + qcId + "_0");
                            btnDownload.setVisibility(View.VISIBLE);
                            txtDwnldQue.setVisibility(View.VISIBLE);
                            prgDwnldQue.setVisibility(View.GONE);
                            txtDwnldCancel.setVisibility(View.GONE);
                            txtDwnldStatus.setVisibility(View.GONE);
                            try
                            {
                                runningPDI.questionBankDownloadThread.interrupt();
                            }
                            catch (Exception ex)
                            {
                                DebugHandler.LogException(ex);
                            }
                        }
                    });
                }
                else if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext()))
                {
                    txtDwnldCancel.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            ProductDownloadInfo runningPDI = OTAppCache.getProductDownloadInfo(mContext, "download_product_question_bank_" + qcId + "_0");
                            OTAppCache.removeProductDownloadInfo(mContext, "download_product_question_bank_" + qcId + "_0");
                            btnDownload.setVisibility(View.VISIBLE);
                            txtDwnldQue.setVisibility(View.VISIBLE);
                            prgDwnldQue.setVisibility(View.GONE);
                            txtDwnldCancel.setVisibility(View.GONE);
                            txtDwnldStatus.setVisibility(View.GONE);
                            // The entry may already be gone after an earlier cancel, so it is
                            // checked for null before interrupting.
                            if (runningPDI != null)
                            {
                                try
                                {
                                    runningPDI.questionBankDownloadThread.interrupt();
                                }
                                catch (Exception ex)
                                {
                                    DebugHandler.LogException(ex);
                                }
                            }
                        }
                    });

                    prgDwnldQue.setVisibility(View.VISIBLE);
                    txtDwnldCancel.setVisibility(View.VISIBLE);
                    txtDwnldStatus.setVisibility(View.VISIBLE);

                    //start a new download of the current affairs question bank
                    ProductDownloadInfo productDownloadInfo = new ProductDownloadInfo(62, qcId, "", "", "", 0, eventBus);
                    DownloadViewHolder downloadViewHolder = new DownloadViewHolder(view);
                    downloadViewHolder.downloadProgress = prgDwnldQue;
                    downloadViewHolder.cancelDownload = txtDwnldCancel;
                    downloadViewHolder.qbank_download_status = txtDwnldStatus;
                    // The thread receives this fragment's eventBus and a view holder with the same
                    // progress, cancel and status views as the cached entry.
                    questionBankDownloadThread = new QuestionBankDownloadThread(mContext, eventBus, false, qcId, 0, downloadViewHolder);
                    productDownloadInfo.questionBankDownloadThread = questionBankDownloadThread;
                    productDownloadInfo.isCurrentAffairs = 1;
                    productDownloadInfo.cancel = txtDwnldCancel;
                    txtDwnldStatus.setText(getString(R.string.connecting));
                    productDownloadInfo.sampleDownloadProgressbar = prgDwnldQue;
                    productDownloadInfo.sampleDownloadStatus = txtDwnldStatus;
                    // The entry is cached before the thread starts, so a later visit can find the
                    // live thread through the isAlive check in the POST_QUESTION_LOAD_REQUEST
                    // handler.
                    OTAppCache.setProductDownloadInfo(mContext, productDownloadInfo, "download_product_question_bank_" + qcId + "_0");
                    questionBankDownloadThread.start();
                }
                else
                {
                    UICommon.ShowDialog(mContext, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    btnDownload.setVisibility(View.VISIBLE);
                    txtDwnldQue.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                UICommon.ShowDialog(mContext, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                btnDownload.setVisibility(View.VISIBLE);
                txtDwnldQue.setVisibility(View.VISIBLE);
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Runs one job per instance, chosen by loadType, off the UI thread. It writes fragment fields
     * that the handler then reads. Each branch posts its result event after its inner catch, so
     * the UI gets an event even when the query throws.
     */
    class QuestionLoadThread extends Thread
    {

        int loadType;

        public QuestionLoadThread(int loadType)
        {
            this.loadType = loadType;
        }

        @Override
        public void run()
        {
            super.run();

            try
            {
                if (loadType == QUESTION_LOAD_REQUEST)
                {
                    try
                    {
                        //fetching the result again from 0 index
                        mRowItems = CurrentAffairCommon.getQuestionList(pageCount, appliedFilterDataMap, 0);
                        // qIdList is replaced by the full id list from CurrentAffairCommon, not
                        // built from the page rows.
                        qIdList = CurrentAffairCommon.getTotalQIdList();

                        //send analytics data
                        CurrentAffairActivity tempRef = (CurrentAffairActivity) getActivity();
                        tempRef.recordAnalyticsData();
                    }
                    catch (Exception e)
                    {
                        DebugHandler.LogException(e);
                    }

                    eventBus.post(new EventBusContext(POST_QUESTION_LOAD_REQUEST));
                }
                else if (loadType == QUESTION_SCROLL_REQUEST)
                {
                    try
                    {
                        // A next page is fetched only with no filters, starting after the question
                        // index of the last row. If mRowItems is empty, get(size - 1) throws, the
                        // exception is logged, and the post below still runs.
                        if (appliedFilterDataMap == null || appliedFilterDataMap.size() <= 0)
                        {
                            //get the last index of  row items to be passed

                            mLoadRowItems = CurrentAffairCommon.getQuestionList(pageCount, appliedFilterDataMap, mRowItems.get(mRowItems.size()-1).getQuestionIndex());

                            // New rows are appended on the UI thread, when POST_QUESTION_SCROLL_REQUEST
                            // is handled, to the list the adapter already holds, so refreshList only
                            // needs notifyDataSetChanged.
                        }
                        else
                        {
                            eventBus.post(new EventBusContext(POST_QUESTION_SCROLL_REQUEST));
                        }
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }
                    // The handler appends mLoadRowItems, which stays empty when nothing was
                    // fetched.
                    eventBus.post(new EventBusContext(POST_QUESTION_SCROLL_REQUEST));
                }
                else if (loadType == MONTHS_NAME_LOAD)
                {
                    try
                    {
                        currentAffairFilterDataList = new ArrayList<CurrentAffairFilterData>();
                        // Builds six "MMM yyyy" labels from the current month back. Calendar.add
                        // handles the year change, so a January start gives the previous year's
                        // December next.
                        Date todaysDate = new Date();
                        Calendar cal = new GregorianCalendar();
                        cal.setTime(todaysDate);
                        List<String> filterNames = new ArrayList<String>();

                        //adding months name to an array
                        for (int i = 0; i < 6; i++)
                        {
                            filterNames.add(DateTimeHelper.getFormattedDateFromTimestamp(cal.getTime().getTime(), "MMM yyyy"));
                            // add back one month
                            cal.add(Calendar.MONTH, -1);
                        }

                        ArrayList<SubFilterData> subFilterDataList = new ArrayList<SubFilterData>();
                        CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();

                        if (filterNames != null && filterNames.size() > 0)
                        {
                            for (int i = 0; i < filterNames.size(); i++)
                            {
                                // Ids run -1 for the current month to -6 for five months back; the
                                // POST_FILTER_APPLIED_REQUEST handler tests -4 to -6 for the zip.
                                subFilterDataList.add(new SubFilterData(-(i + 1), filterNames.get(i)));
                            }
                        }

                        currentAffairFilterData.setFilterType("MONTH");
                        currentAffairFilterData.setFilterId(-21);
                        currentAffairFilterData.setSubFilterDataList(subFilterDataList);

                        //Adding the filter to the final list
                        currentAffairFilterDataList.add(currentAffairFilterData);
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }
                    // 9 tells the handler to open the month dialog.
                    eventBus.post(new EventBusContext(POST_MONTHS_NAME_LOAD, POST_REQUEST_MONTH));
                }
                else if (loadType == TOPICS_LOAD_THREAD)
                {
                    try
                    {
                        // Topic options come from the tag names of current affairs questions. With
                        // no tags the list stays empty and showFilterDialog shows nothing.
                        ArrayList<TagInfo> tagInfoList = new ArrayList<TagInfo>();
                        currentAffairFilterDataList = new ArrayList<CurrentAffairFilterData>();
                        QcInfo qcInfo = new QcInfo();
                        tagInfoList = qcInfo.getTagNameListInCurrentAffair();
                        if (tagInfoList != null && tagInfoList.size() > 0)
                        {
                            ArrayList<SubFilterData> subFilterDataList = new ArrayList<SubFilterData>();
                            CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();

                            for (int i = 0; i < tagInfoList.size(); i++)
                            {
                                subFilterDataList.add(new SubFilterData(tagInfoList.get(i).getTag_id(), tagInfoList.get(i).getTag_name()));
                            }
                            currentAffairFilterData.setFilterType("TOPICS");
                            currentAffairFilterData.setFilterId(-22);
                            currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                            currentAffairFilterDataList.add(currentAffairFilterData);
                        }
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }
                    // 10 tells the handler to open the topic dialog; it shares
                    // POST_MONTHS_NAME_LOAD with the month job.
                    eventBus.post(new EventBusContext(POST_MONTHS_NAME_LOAD, POST_REQUEST_TOPIC));
                }
                else if (loadType == APPLIED_FILTER_REQUEST)
                {
                    try
                    {
                        // Posted before the query so the list is hidden behind a progress bar
                        // while it runs.
                        eventBus.post(new EventBusContext(PRE_FILTER_APPLIED_REQUEST));
                        mFilteredRowItems = new ArrayList<QBQueRowItem>();
                        // mRowItems is emptied and refilled in place rather than replaced, so
                        // refreshList can notify the existing adapter.
                        mRowItems.clear();
                        mFilteredRowItems = CurrentAffairCommon.getQuestionList(pageCount, appliedFilterDataMap, 0);

                        if (mFilteredRowItems != null && mFilteredRowItems.size() != 0)
                        {
                            // qIdList is rebuilt only when rows came back; an empty result leaves
                            // the previous ids in place.
                            qIdList.clear();
                            for (QBQueRowItem qbQueRowItem : mFilteredRowItems)
                            {
                                qIdList.add(qbQueRowItem.getQuestionId());
                                mRowItems.add(qbQueRowItem);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }
                    eventBus.post(new EventBusContext(POST_FILTER_APPLIED_REQUEST));
                }
                else if (loadType == SEND_TO_RUN_ACTIVITY)
                {
                    //till this time no processing is required. If any message delay or data processing is needed then it should be done here.
                    eventBus.post(new EventBusContext(POST_SEND_TO_RUN_ACTIVITY));
                }
                else if (loadType == CURRENT_AFFAIR_SYNC)
                {
                    try
                    {
                        // Sync starts from the stored last-modified dates of the questions and
                        // their metadata for the current affairs collection.
                        String syncDate = QuestionBankCommon.GetLastModifiedDate(mContext, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()));
                        //Call fetch data api in sync class
                        String quemetaSyncDate = QuestionBankCommon.GetLastModifiedDateQcMeta(mContext, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()));
                        SyncApiCommon SyncApiCommon = new SyncApiCommon(mContext);
                        try
                        {
                            SyncApiCommon.SyncCurrentAffairsQue(mContext, syncDate, LanguageManager.getCurrentAffairsQCID(IxsaNoApp.getCustomAppContext()), quemetaSyncDate);
                        }
                        catch (Exception ex)
                        {
                            // A failed sync is only logged; the list is still reloaded from local
                            // data below.
                            DebugHandler.LogException(ex);
                        }
                        //reset before retrieval of current affairs question
                        pageCount = 1;
                        // Paging restarts at 1, and a new list object is assigned, so the handler
                        // builds a new adapter.
                        mRowItems = CurrentAffairCommon.getQuestionList(pageCount, appliedFilterDataMap, 0);
                        qIdList = CurrentAffairCommon.getTotalQIdList();
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }

                    eventBus.post(new EventBusContext(POST_CURRENT_AFFAIR_SYNC));
                }
                else if (loadType == FAV_QUESTION_IMPORT_REQUEST)
                {
                    try
                    {
                        // Imports favourites, then reloads with the current filters in the same
                        // way as APPLIED_FILTER_REQUEST.
                        SyncNewApiCommon mSyncNewApiCommon = new SyncNewApiCommon(mContext);
                        mSyncNewApiCommon.importFavouriteQuestion();

                        mFilteredRowItems = new ArrayList<QBQueRowItem>();
                        mRowItems.clear();
                        mFilteredRowItems = CurrentAffairCommon.getQuestionList(pageCount, appliedFilterDataMap, 0);

                        if (mFilteredRowItems != null && mFilteredRowItems.size() != 0)
                        {
                            qIdList.clear();
                            for (QBQueRowItem qbQueRowItem : mFilteredRowItems)
                            {
                                qIdList.add(qbQueRowItem.getQuestionId());
                                mRowItems.add(qbQueRowItem);
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }

                    // Reuses the filter result code, so postFilterUiChange shows the rows and
                    // dismisses the import progress dialog.
                    eventBus.post(new EventBusContext(POST_FILTER_APPLIED_REQUEST));
                }
                else if (loadType == FAV_QUESTION_EXPORT_REQUEST)
                {
                    try
                    {
                        SyncNewApiCommon mSyncNewApiCommon = new SyncNewApiCommon(mContext);
                        mSyncNewApiCommon.exportFavouriteQuestion();
                    }
                    catch (Exception ex)
                    {
                        DebugHandler.LogException(ex);
                    }

                    eventBus.post(new EventBusContext(POST_FAV_QUESTION_EXPORT_REQUEST));
                }
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);
            }

        }
    }

    //Loads the next page once the list has been scrolled to its last item
    class ListScrollListener implements AbsListView.OnScrollListener
    {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            // Acts only when scrolling stops and the last visible position reaches the final row.
            // For example, with count 20 a last visible position of 19 requests the next page.
            int count = mExpandableListView.getCount();

            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            {
                DebugHandler.Log("mExpandable list view get last visible position:" + mExpandableListView.getLastVisiblePosition());
                DebugHandler.Log("Value of count is:" + count);
                DebugHandler.Log("pagecount is:" + pageCount);

                if (mExpandableListView.getLastVisiblePosition() >= count - 1)
                {
                    new QuestionLoadThread(QUESTION_SCROLL_REQUEST).start();
                    // Each idle stop at the bottom requests another page, so repeated stops there
                    // keep raising pageCount even when no new rows arrive.
                    pageCount++;
                }
            }

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
        {
            //Setting to blank intentionally
        }

    }

    //On Filter Click open the dialog box to choose filters for the question
    class FilterClickListener implements View.OnClickListener
    {
        /**
         * Kept from the constructor; the click handler acts only for FAB_CLICK_REQUEST.
         */
        int requestCode;

        public FilterClickListener(int requestCode)
        {
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(View v)
        {
            try
            {
                // Builds one QUE_TYPE group, id -23, with correct (-13), wrong (-14) and
                // unattempted (-15) options, then opens the dialog and sends a filter-click
                // analytics event.
                if (requestCode == FAB_CLICK_REQUEST)
                {
                    try
                    {
                        //Getting all the filters
                        currentAffairFilterDataList = new ArrayList<CurrentAffairFilterData>();

                        ArrayList<SubFilterData> subFilterDataList = new ArrayList<SubFilterData>();
                        CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();


                        subFilterDataList.add(new SubFilterData(-13, CurrentAffairActivityFragment.this.getActivity().getString(R.string.correct_answered)));
                        subFilterDataList.add(new SubFilterData(-14, CurrentAffairActivityFragment.this.getActivity().getString(R.string.wrong_answered)));
                        subFilterDataList.add(new SubFilterData(-15, CurrentAffairActivityFragment.this.getActivity().getString(R.string.unattempted)));

                        currentAffairFilterData.setFilterType("QUE_TYPE");
                        currentAffairFilterData.setFilterId(-23);
                        currentAffairFilterData.setSubFilterDataList(subFilterDataList);

                        //Adding the filter to the final list
                        currentAffairFilterDataList.add(currentAffairFilterData);

                        // QUE_TYPE is neither MONTH nor TOPICS, so this dialog gets the generic
                        // filter title.
                        showFilterDialog(currentAffairFilterDataList, currentAffairFilterData.getFilterType());

                        AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.FILTER_CLICK, AnalyticsConstants.FILTER_CLICK);
                    }
                    catch (Exception e)
                    {
                        DebugHandler.LogException(e);
                    }
                }
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);
            }
        }
    }

    //On filter click tab click
    class FilterTabClickListener implements View.OnClickListener
    {

        /**
         * Tab index from createViewForFilter: 0 all, 1 month, 2 topics, 3 correct, 4 wrong, 5
         * unattempted, 6 favourite.
         */
        int tabType;
        TextView tabText;
        LinearLayout tabLayout;

        public FilterTabClickListener(int tabType, TextView tabText, LinearLayout tabLayout)
        {
            this.tabType = tabType;
            this.tabText = tabText;
            this.tabLayout = tabLayout;
        }

        @Override
        public void onClick(View v)
        {
            //Clearing the list and filtering the column
            if (tabType == 0) //All is clicked
            {
                ((CurrentAffairActivity) getActivity()).hideVisibleFavouriteMenuItem();
                // All clears the map, which may be the activity's own map object, asks the
                // activity to clear its filters, and reloads from page 1; with no filters set it
                // only shows a toast.
                if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0)
                {
                    appliedFilterDataMap.clear();
                    ((CurrentAffairActivity) getActivity()).clearAllFilter();

                    pageCount = 1;
                    new QuestionLoadThread(QUESTION_LOAD_REQUEST).start();
                }
                else
                {
                    Toast.makeText(mContext, getString(R.string.already_displaying_all_question), Toast.LENGTH_SHORT).show();
                }
            }
            //Showing the list of months data available
            else if (tabType == 1)
            {
                ((CurrentAffairActivity) getActivity()).hideVisibleFavouriteMenuItem();
                // The month dialog opens when this job's POST_MONTHS_NAME_LOAD event is handled.
                new QuestionLoadThread(MONTHS_NAME_LOAD).start();
                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.VIEW_BY_MONTH, AnalyticsConstants.VIEW_BY_MONTH);
            }
            //Showing the list of topics data available
            else if (tabType == 2)
            {
                ((CurrentAffairActivity) getActivity()).hideVisibleFavouriteMenuItem();

                new QuestionLoadThread(TOPICS_LOAD_THREAD).start();
                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.VIEW_BY_TOPIC, AnalyticsConstants.VIEW_BY_TOPIC);

            }
            //Showing the correct answered list
            else if (tabType == 3)
            {
                ((CurrentAffairActivity) getActivity()).hideVisibleFavouriteMenuItem();

                // Tabs 3 to 6 all replace every applied filter, month and topic included, with one
                // QUE_TYPE entry under -23. They reset the toolbar values to that one name and run
                // a filtered load.
                currentAffairFilterDataList = new ArrayList<CurrentAffairFilterData>();
                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("QUE_TYPE");
                currentAffairFilterData.setFilterId(-23);

                ArrayList<SubFilterData> subFilterDataList = new ArrayList<SubFilterData>();
                subFilterDataList.add(new SubFilterData(-13, getString(R.string.correct_answered)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);

                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-13);
                appliedFilterData.setFilterName(getString(R.string.correct_answered));

                // The map is cleared before the put, so the chosen question type becomes the only
                // active filter.
                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-23, appliedFilterData);
                valueToolBarList.add(getString(R.string.correct_answered));

                new QuestionLoadThread(APPLIED_FILTER_REQUEST).start();

                ((CurrentAffairActivity) getActivity()).setCustomToolBarView(appliedFilterDataMap);
                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.CORRECT_ATTEMPT, AnalyticsConstants.CORRECT_ATTEMPT);
            }
            //Showing the incorrect answered list
            else if (tabType == 4)
            {
                ((CurrentAffairActivity) getActivity()).hideVisibleFavouriteMenuItem();

                currentAffairFilterDataList = new ArrayList<CurrentAffairFilterData>();
                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("QUE_TYPE");
                currentAffairFilterData.setFilterId(-23);

                ArrayList<SubFilterData> subFilterDataList = new ArrayList<SubFilterData>();
                subFilterDataList.add(new SubFilterData(-14, getString(R.string.wrong_answered)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);

                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-14);
                appliedFilterData.setFilterName(getString(R.string.wrong_answered));

                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-23, appliedFilterData);
                valueToolBarList.add(getString(R.string.wrong_answered));

                new QuestionLoadThread(APPLIED_FILTER_REQUEST).start();

                ((CurrentAffairActivity) getActivity()).setCustomToolBarView(appliedFilterDataMap);
                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.INCORRECT_ATTEMPT, AnalyticsConstants.INCORRECT_ATTEMPT);
            }
            //Showing all the unattempted answer question
            else if (tabType == 5)
            {
                ((CurrentAffairActivity) getActivity()).hideVisibleFavouriteMenuItem();

                currentAffairFilterDataList = new ArrayList<CurrentAffairFilterData>();
                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("QUE_TYPE");
                currentAffairFilterData.setFilterId(-23);

                ArrayList<SubFilterData> subFilterDataList = new ArrayList<SubFilterData>();
                subFilterDataList.add(new SubFilterData(-15, getString(R.string.unattempted)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);

                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-15);
                appliedFilterData.setFilterName(getString(R.string.unattempted));

                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-23, appliedFilterData);
                valueToolBarList.add(getString(R.string.unattempted));

                new QuestionLoadThread(APPLIED_FILTER_REQUEST).start();

                ((CurrentAffairActivity) getActivity()).setCustomToolBarView(appliedFilterDataMap);
                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.UNATTEMPT, AnalyticsConstants.UNATTEMPT);

            }
            else if (tabType == 6) // My Favourite
            {
                // Unlike the other tabs this one shows the favourite menu item, and an empty
                // result here makes postFilterUiChange offer the import button.
                currentAffairFilterDataList = new ArrayList<CurrentAffairFilterData>();
                CurrentAffairFilterData currentAffairFilterData = new CurrentAffairFilterData();
                currentAffairFilterData.setFilterType("QUE_TYPE");
                currentAffairFilterData.setFilterId(-23);

                ArrayList<SubFilterData> subFilterDataList = new ArrayList<SubFilterData>();
                subFilterDataList.add(new SubFilterData(-24, getString(R.string.favourite)));
                currentAffairFilterData.setSubFilterDataList(subFilterDataList);
                currentAffairFilterDataList.add(currentAffairFilterData);

                AppliedFilterData appliedFilterData = new AppliedFilterData();
                appliedFilterData.setFilterType(currentAffairFilterData.getFilterType());
                appliedFilterData.setFilterId(-24);
                appliedFilterData.setFilterName(getString(R.string.favourite));

                appliedFilterDataMap.clear();
                valueToolBarList.clear();
                appliedFilterDataMap.put(-23, appliedFilterData);
                valueToolBarList.add(getString(R.string.favourite));

                ((CurrentAffairActivity) getActivity()).makeVisibleFavouriteMenuItem();

                new QuestionLoadThread(APPLIED_FILTER_REQUEST).start();

                ((CurrentAffairActivity) getActivity()).setCustomToolBarView(appliedFilterDataMap);
                AnalyticsManager.sendAnalyticsEvent(mContext, AnalyticsConstants.CURRENT_AFFAIRS, AnalyticsConstants.MY_FAVOURITE, AnalyticsConstants.MY_FAVOURITE);
            }
        }
    }

    /**
     * Runs prepareAppliedFilterNameList off the UI thread; exceptions are logged.
     */
    class FilterNameLoader extends Thread
    {
        @Override
        public void run()
        {
            super.run();

            try
            {
                prepareAppliedFilterNameList();
            }
            catch (Exception ex)
            {
                DebugHandler.LogException(ex);
            }
        }
    }

    /**
     * Adds the name of each applied filter to the CurrentAffairRecorder singleton; a null or empty
     * map adds nothing.
     */
    public void prepareAppliedFilterNameList()
    {
        try
        {
            CurrentAffairRecorder currentAffairRecorder = CurrentAffairRecorder.getInstance();

            if (appliedFilterDataMap != null && appliedFilterDataMap.size() > 0)
            {
                for (Map.Entry<Integer, AppliedFilterData> appliedFilterData : appliedFilterDataMap.entrySet())
                {
                    currentAffairRecorder.addInFilterName(appliedFilterData.getValue().getFilterName());
                }
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
        }
    }

}
