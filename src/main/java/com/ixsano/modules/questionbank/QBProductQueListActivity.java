/*
 * Shows the question list for one question category (qc_id), optionally narrowed by a tag, and
 * opens a chosen question in QBActivity. TagIdQuestionLoad threads read questions from the local
 * database through QcInfo and post EventBusContext action codes on a private EventBus;
 * onEventMainThread then updates the counts, spinner and adapter. questionAnalysis splits the full
 * set into correct, wrong and unattempted lists, and tapping one of those headers opens the
 * question screen with that id list. A swipe or menu refresh syncs and then reloads, but the
 * current-affairs category is shown only after its download completes, otherwise a download prompt
 * appears. Sample mode (isSample not 0) lists sample questions, hides ads and counts, and offers
 * Buy Now.
 */
package com.ixsano.modules.questionbank;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.adNetwork.AdShowCommon;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.OTResourceManager;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncAlarmCommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.Utils;
import com.ixsano.view.adapters.QBProductQueListViewAdapter;
import com.ixsano.view.rowitems.QBQueRowItem;
import com.ixsano.view.rowitems.QcInfo;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.ArrayList;

import androidx.appcompat.app.AlertDialog;

public class QBProductQueListActivity extends CommonBaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Action codes. TagIdQuestionLoad compares them with == to pick its work, and
     * onEventMainThread compares the posted code to pick the UI update, so every value must stay
     * distinct. FIRST_TIME_LOAD is 0, which is why TagIdQuestionLoad(0) in onEventMainThread runs
     * a first-page load. Codes 15 to 18 are used only by LayoutClickListener to choose a header
     * action.
     */
    private static final int FIRST_TIME_LOAD = 0;
    private static final int AFTER_FIRST_TIME_LOAD = 6;
    private static final int AFTER_QBANK_UNATTEMPTED_CLICK = 5;
    private static final int BEFORE_SYNC_QBANK_REQUEST = 7;
    private static final int QUE_BANK_SYNC_REQUEST = 2;
    private static final int AFTER_SCROLL_TASK_REQUEST = 8;
    private static final int QBANK_CORRECT_ANSWERED_LAYOUT_TOUCH = 9;
    private static final int QBANK_WRONG_ANSWERED_LAYOUT_CLICK = 10;
    private static final int AFTER_ANALYSIS_FIRST_TIME_LOAD = 11;
    private static final int SAMPLE_QUESTION_LOAD = 12;
    private static final int AFTER_SAMPLE_QUESTION_LOAD = 13;
    private static final int AFTER_SYNC_LOAD = 14;
    private static final int CORRECT_ANS_LAYOUT_CLICK = 15;
    private static final int WRONG_ANS_LAYOUT_CLICK = 16;
    private static final int UNATTEMPED_QUE_LAYOUT_CLICK = 17;
    private static final int BUY_NOW_BUTTON_CLICK = 18;
    private static final int QBANK_UNATTEMPTED_CLICK = 1;
    private static final int QBANK_SCROLL_TASK = 3;
    /**
     * Second argument of a QBANK_SCROLL_TASK load: false appends the next page to rowItems, true
     * drops the last page again.
     */
    private static final boolean QBANK_SCROLL_TASK_TRUE = true;
    private static final boolean QBANK_SCROLL_TASK_FALSE = false;
    Context context;
    QBProductQueListViewAdapter adapter;
    QuestionBankDownloadThread questionBankDownloadThread;
    /**
     * Question count sent to QBActivity as TOTAL_QUESTION and used by the scroll listener to
     * decide whether more pages remain. Header taps overwrite it with the size of the chosen list,
     * and onResume restores it from totalQcBankQue, which holds the full count from QcInfo.
     */
    int totalQue;
    int totalQcBankQue;
    /**
     * Question id picked last by questionListing or the context menu and passed to QBActivity as
     * Q_ID.
     */
    int q_id;
    QcInfo qcInfo = null;
    EventBus eventBus;
    TextView cancel;
    ProgressBar downloadProgressBar;
    TextView download_status_text;
    RelativeLayout progress_layout_current_affairs, header_layout;
    boolean isFromProductInfo = false;
    boolean correct = false;
    boolean wrong = false;
    boolean unattempted = false;
    /**
     * total_rowItems holds every question of the category and tag, and the three lists below split
     * it by answer state; questionAnalysis rebuilds all four.
     */
    ArrayList<QBQueRowItem> total_rowItems;
    ArrayList<QBQueRowItem> correct_rowitems;
    ArrayList<QBQueRowItem> wrong_rowitems;
    ArrayList<QBQueRowItem> unattempted_rowitems;
    /**
     * updatedRowItems holds the first page read after a sync; refreshList copies it into rowItems,
     * the list handed to the adapter.
     */
    ArrayList<QBQueRowItem> updatedRowItems;
    ArrayList<QBQueRowItem> rowItems;
    /**
     * Question ids kept in the same order as their row lists, so the id list sent to QBActivity
     * matches what the user picked from.
     */
    ArrayList<Integer> mQIdList;
    ArrayList<Integer> mCorrectQIdList;
    ArrayList<Integer> mWrongQIdList;
    ArrayList<Integer> mUnAttmeptedQIdList;
    ListView listView;
    RelativeLayout qbank_correct_answer_layout, qbank_wrong_answer_layout, qbank_unattempted_layout;
    TextView txt_correct_answer_count, txt_wrong_answer_count,
            txt_unattempted_count, txt_correct_answers, txt_wrong_answer, txt_unattempt;
    TextView txt_BuyNow;
    /**
     * Value of the "need_refresh" extra; 1 makes onSampleFound start a sync right after the first
     * load.
     */
    int needRefresh = 0;
    /**
     * Sent to QBActivity as QC_FLAG and not reassigned in this class.
     */
    int qc_flag = 1;
    /**
     * Adapter position saved by onCreateContextMenu so onContextItemSelected can open that
     * question.
     */
    int Lposition = 0;
    /**
     * onCreate already starts the first load, so the first onResume only clears this flag, and
     * each later resume reloads the list.
     */
    boolean isFirstTime = true;
    /**
     * Set before the download dialog is first shown and not cleared here, so later calls skip the
     * dialog branch.
     */
    boolean isWarrningDisplay = false;
    SharedPreferences.Editor editor;
    SharedPreferences preferences;
    String lastSyncTime = "";
    /**
     * Page offset used to number the opened question. It is not changed in this class, so
     * QUESTION_NO equals the 1-based row.
     */
    int startIndex = 0;
    /**
     * scrollPageNum is the next page to fetch, starting at offset scrollPageNum * Question_Limit.
     * With a limit of 20, page 1 reads rows 20 to 39. startIndexScroll records the page of the top
     * visible row.
     */
    int startIndexScroll = 0, scrollPageNum = 1;
    int qc_id, tag_id, isSample;
    int examCategory;
    String qc_name = "";
    /**
     * True while a scroll thread is running, so the scroll listener starts at most one.
     * AFTER_SCROLL_TASK_REQUEST clears it.
     */
    boolean loading = false;
    ProgressBar progress_bar;
    private SwipeRefreshLayout swipeRefreshLayout;
    int edition;
    /**
     * The first onUpSwipe call, which comes from the post in onCreate, only sets this flag. Later
     * swipes or menu refreshes then actually sync.
     */
    boolean swipeEnabled = false;
    boolean IsFromNotificationDownload = false;

    private int sourceId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.questionbankq);
        // The screen is locked to portrait, so a rotation never recreates the activity and its
        // loader threads.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        try {
            listView = (ListView) findViewById(R.id.list);

            DebugHandler.Log("in QBProductQuestionListActivity onCreate");
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
            // This listener does nothing until rowItems is loaded, then replaces itself with the
            // paging listener.
            listView.setOnScrollListener(new ListScrollListener());
            View footer = getLayoutInflater().inflate(
                    R.layout.footer_ql, null);

            // The footer is added here, before displayList calls setAdapter, because older
            // platform versions accept footers only before an adapter is set.
            listView.addFooterView(footer);

            cancel = (TextView) findViewById(R.id.cancel_download);
            progress_bar = (ProgressBar) findViewById(R.id.progress_bar);
            txt_BuyNow = (TextView) findViewById(R.id.txt_BuyNow);

            qbank_correct_answer_layout = (RelativeLayout) findViewById(R.id.qbank_correct_answers_layout);
            qbank_wrong_answer_layout = (RelativeLayout) findViewById(R.id.qbank_wrong_answer_layout);
            qbank_unattempted_layout = (RelativeLayout) findViewById(R.id.qbank_unattempted_layout);

            txt_correct_answer_count = (TextView) findViewById(R.id.txt_correct_answer_count);
            txt_wrong_answer_count = (TextView) findViewById(R.id.txt_wrong_answer_count);
            txt_unattempted_count = (TextView) findViewById(R.id.txt_unattempted_count);

            txt_correct_answers = (TextView) findViewById(R.id.txt_correct_answers);
            txt_wrong_answer = (TextView) findViewById(R.id.txt_wrong_answer);
            txt_unattempt = (TextView) findViewById(R.id.txt_unattempted);

            progress_layout_current_affairs = (RelativeLayout) findViewById(R.id.progress_layout_current_affairs);
            header_layout = (RelativeLayout) findViewById(R.id.header_layout);
            download_status_text = (TextView) findViewById(R.id.qbank_download_status);
            downloadProgressBar = (ProgressBar) findViewById(R.id.pB_qbank);

            Intent intent = getIntent();

            isFromProductInfo = intent.getBooleanExtra(IntentConstants.OpenFromProductInfo, false);

            IsFromNotificationDownload = intent.getBooleanExtra(IntentConstants.OpenFromNotificationDownload, false);
            // -1 (or 0 for isSample) marks an extra that was not passed. The qc_id is compared
            // with the current-affairs category id throughout.
            qc_id = intent.getIntExtra(IntentConstants.QC_ID, -1);
            edition = intent.getIntExtra("edition", -1);
            qc_name = intent.getStringExtra(IntentConstants.QC_NAME);
            tag_id = intent.getIntExtra(IntentConstants.TAG_ID, -1);
            // 0 selects the full product list. Later sample-only branches test for exactly 1.
            isSample = intent.getIntExtra(IntentConstants.IS_SAMPLE, 0);
            needRefresh = intent.getIntExtra("need_refresh", 0);
            examCategory = intent.getIntExtra("exam_category", -1);
            sourceId = intent.getIntExtra("source_id", 0);

            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            editor = preferences.edit();
            // Only the full list can be refreshed. The posted runnable runs after layout and calls
            // onUpSwipe, which on this first call only arms swipeEnabled, so opening the screen
            // does not start a sync.
            if (isSample == 0) {
                swipeRefreshLayout.setOnRefreshListener(this);
                swipeRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isSample == 0) {
                            onUpSwipe();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }

            // Edition 1 titles the screen as current affairs. Otherwise the passed tag name is
            // used, falling back to the generic questions title.
            if (edition != 1) {
                // Use the tag name as the toolbar title when one was passed in
                String tagName = intent.getStringExtra(IntentConstants.TAG_NAME);
                if (tagName != null && !tagName.isEmpty()) {
                    setToolBarTitle(tagName);
                } else {
                    setToolBarTitle(getString(R.string.questions));
                }
            } else {
                setToolBarTitle(getString(R.string.current_affairs));
            }
            // End set title

            txt_BuyNow.setOnClickListener(new LayoutClickListener(BUY_NOW_BUTTON_CLICK));
            qbank_correct_answer_layout.setOnClickListener(new LayoutClickListener(CORRECT_ANS_LAYOUT_CLICK));
            qbank_wrong_answer_layout.setOnClickListener(new LayoutClickListener(WRONG_ANS_LAYOUT_CLICK));
            qbank_unattempted_layout.setOnClickListener(new LayoutClickListener(UNATTEMPED_QUE_LAYOUT_CLICK));

            // The question database has to be set up before QcInfo and the count queries below
            // read from it.
            DatabaseCommon.SetupQBDatabase(this);
            qcInfo = new QcInfo(this, qc_id);

            try {
                // The current-affairs category with edition 1 uses its own count. Every other case
                // counts by category, tag and sample flag. A failing count leaves totalQue at 0
                // and is only logged.
                if (qc_id == LanguageManager.getCurrentAffairsQCID(this)) {
                    if (edition != 1) {
                        totalQue = QcInfo.GetTotalQuestionCount(this, qc_id,
                                tag_id, isSample);
                    } else {
                        totalQue = QcInfo.GetTotalCurrentAffairsQueCount(this, qc_id);
                    }
                } else {
                    totalQue = QcInfo.GetTotalQuestionCount(this, qc_id,
                            tag_id, isSample);
                    DebugHandler.Log("Total Question is:" + totalQue);
                }

                // Saved so onResume can restore the full count after a header tap has replaced
                // totalQue with a smaller list's size.
                totalQcBankQue = totalQue;
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }

            // A private bus registered before any loader thread starts, so every post from those
            // threads reaches onEventMainThread. Only threads that are given this instance can
            // post to it.
            eventBus = new EventBus();
            eventBus.register(this);
            // The list stays hidden behind the spinner until the first result is handled in
            // onEventMainThread.
            listView.setVisibility(View.GONE);
            progress_bar.setVisibility(View.VISIBLE);
            onSampleFound();

        } catch (Exception ex) {
            DebugHandler.LogException(ex);
            Toast.makeText(this,
                    getString(R.string.problem_loading_question_list),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks the mode. Full mode shows the banner ad, hides Buy Now and starts the first-page load,
     * then may start a sync and logs the screen for analytics. Sample mode hides the ad and the
     * three count headers, disables swipe and loads the sample questions.
     */
    private void onSampleFound() {
        try {
            LinearLayout ad_include = (LinearLayout) findViewById(R.id.ad_include);
            if (isSample == 0) {
                AdShowCommon adShowCommon = new AdShowCommon();
                adShowCommon.showBannerAd(ad_include, this, "ca-app-pub-0000000000000000/0000000000",
                        "/0000000000/AD_UNIT_PLACEHOLDER");

                txt_BuyNow.setVisibility(View.GONE);
                new TagIdQuestionLoad(FIRST_TIME_LOAD).start();

                // Reset New Product count
                if (qc_id == LanguageManager
                        .getCurrentAffairsQCID(this)) {
                    // Opening the current-affairs list resets its new-product counter.
                    SyncAlarmCommon.resetNewProductCount(
                            this,
                            71,
                            0);
                }
                if (needRefresh == 1) {
                    // Starts a sync thread alongside the first-load thread started above. Its
                    // AFTER_SYNC_LOAD result then swaps the shown rows.
                    refreshAction();
                }

                if (qc_id == LanguageManager
                        .getCurrentAffairsQCID(this)) {
                    AnalyticsManager.AddTrackEvent(this,
                            AnalyticsConstants.CURRENT_AFFAIRS_QUESTION_LIST);
                } else {
                    AnalyticsManager.AddTrackEvent(this,
                            AnalyticsConstants.QUESTION_BANK_QUESTION_LIST);
                }

            } else {
                ad_include.setVisibility(View.GONE);
                qbank_correct_answer_layout.setVisibility(View.GONE);
                qbank_unattempted_layout.setVisibility(View.GONE);
                qbank_wrong_answer_layout.setVisibility(View.GONE);
                txt_BuyNow.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
                new TagIdQuestionLoad(SAMPLE_QUESTION_LOAD).start();
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * One instance is attached to each header view and to Buy Now. The action code given at
     * construction chooses which branch of onClick runs.
     */
    class LayoutClickListener implements View.OnClickListener {
        int action;

        public LayoutClickListener(int action) {
            this.action = action;
        }

        @Override
        public void onClick(View v) {
            try {
                if (action == BUY_NOW_BUTTON_CLICK) {
                    try {

                        // A logged-in user goes to payment checkout for the product mapped from
                        // qc_id, priced from ProductInfo and with a zero coupon discount. Anyone
                        // else gets the login dialog instead.
                        if (AccountCommon.IsLoggedIn(QBProductQueListActivity.this)) {
                            int productId = QuestionBankCommon.GetProductIdFromQcId(
                                    QBProductQueListActivity.this,
                                    qc_id);

                            try {
                                ProductInfo pInfo = ProductInfo.getProductInfo(QBProductQueListActivity.this, productId);
                                PaymentInfoData pidata = new PaymentInfoData();
                                pidata.productId = productId;
                                pidata.examCategory = examCategory;
                                pidata.productType = 62;
                                pidata.total = pInfo.getPrice();
                                pidata.couponCode = " ";
                                pidata.couponDiscount = 0;
                                pidata.couponCodeType = " ";
                                LaunchProductPageCommon.callPaymentCheckout(QBProductQueListActivity.this, pidata);

                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                        } else {
                            UICommon.showLoginDialog(
                                    QBProductQueListActivity.this,
                                    -1,
                                    "",
                                    0, 3);
                        }

                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }
                } else if (action == CORRECT_ANS_LAYOUT_CLICK) {
                    try {
                        // Exactly one of the three flags is set. questionListing reads them to
                        // pick the first question and the id list for QBActivity.
                        correct = true;
                        wrong = false;
                        unattempted = false;
                        if (correct_rowitems != null) {
                            // totalQue becomes the size of the chosen list so QBActivity gets that
                            // count. A null list means questionAnalysis has not produced one yet
                            // and is treated like an empty one.
                            totalQue = correct_rowitems.size();
                            if (totalQue == 0) {
                                UICommon.ShowToast(
                                        QBProductQueListActivity.this,
                                        getString(R.string.zero_question_available));
                            } else {
                                // Row 1 only passes questionListing's bounds check when rowItems
                                // is not empty. Because a flag is set, it then opens the first
                                // question of the chosen list.
                                questionListing(1);
                            }
                        } else {
                            UICommon.ShowToast(QBProductQueListActivity.this,
                                    getString(R.string.zero_question_available));
                        }

                        AnalyticsManager.sendAnalyticsEvent(
                                QBProductQueListActivity.this,
                                AnalyticsConstants.QUESTION_BANK,
                                "Correct", null);
                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }
                } else if (action == WRONG_ANS_LAYOUT_CLICK) {
                    try {
                        wrong = true;
                        correct = false;
                        unattempted = false;

                        if (wrong_rowitems != null) {
                            totalQue = wrong_rowitems.size();
                            if (totalQue == 0) {
                                UICommon.ShowToast(
                                        QBProductQueListActivity.this,
                                        getString(R.string.zero_question_available));
                            } else {
                                questionListing(1);
                            }
                        } else {
                            UICommon.ShowToast(QBProductQueListActivity.this,
                                    getString(R.string.zero_question_available));
                        }

                        AnalyticsManager.sendAnalyticsEvent(
                                QBProductQueListActivity.this,
                                AnalyticsConstants.QUESTION_BANK, "Wrong",
                                null);
                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }
                } else if (action == UNATTEMPED_QUE_LAYOUT_CLICK) {
                    try {
                        unattempted = true;
                        correct = false;
                        wrong = false;

                        if (unattempted_rowitems != null) {
                            totalQue = unattempted_rowitems.size();
                            if (totalQue == 0) {
                                UICommon.ShowToast(
                                        QBProductQueListActivity.this,
                                        getString(R.string.zero_question_available));
                            } else {
                                questionListing(1);
                            }
                        } else {
                            UICommon.ShowToast(QBProductQueListActivity.this,
                                    getString(R.string.zero_question_available));
                        }

                        AnalyticsManager.sendAnalyticsEvent(
                                QBProductQueListActivity.this,
                                AnalyticsConstants.QUESTION_BANK,
                                "Unattempted", null);
                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }
                }
            } catch (Exception ex) {
                DebugHandler.LogException(ex);
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * After the first resume, for example on return from QBActivity, the list and counts are
     * reloaded from the database. The header texts show a loading label until the
     * AFTER_ANALYSIS_FIRST_TIME_LOAD handler writes the counts back.
     */
    @Override
    public void onResume() {
        super.onResume();
        DebugHandler.Log("on resume ");

        try {
            if (!isFirstTime) {
                if (isSample == 0) {
                    progress_bar.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.INVISIBLE);
                    txt_correct_answers.setText(getString(R.string.loading_que));
                    txt_wrong_answer.setText(getString(R.string.loading_que));
                    txt_unattempt.setText(getString(R.string.loading_que));
                    txt_correct_answer_count.setVisibility(View.INVISIBLE);
                    txt_wrong_answer_count.setVisibility(View.INVISIBLE);
                    txt_unattempted_count.setVisibility(View.INVISIBLE);
                    // The first load reads only page 0, so paging restarts at page 1.
                    scrollPageNum = 1;
                    DebugHandler.Log("Value of total Que is:" + totalQue);
                    DebugHandler.Log("Value of total Qc question is:"
                            + totalQcBankQue);

                    // Restores the full count that a header tap may have replaced.
                    totalQue = totalQcBankQue;

                    new TagIdQuestionLoad(FIRST_TIME_LOAD).start();
                } else {
                    new TagIdQuestionLoad(SAMPLE_QUESTION_LOAD).start();
                }
            } else {
                isFirstTime = false;
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering keeps the bus from delivering to this activity after it is destroyed.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.question_bank_list_menu, menu);
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        NavigationCommon.CommonActionBarInitialize(this, item);
        switch (item.getItemId()) {
            case R.id.refresh:
                try {
                    if (isSample == 0) {
                        // swipeEnabled is normally already set by the post in onCreate, so a menu
                        // refresh syncs straight away.
                        onUpSwipe();
                    } else {
                        Toast.makeText(this,
                                getString(R.string.not_available_in_sample),
                                Toast.LENGTH_LONG).show();
                    }
                } catch (Exception ex) {
                    DebugHandler.LogException(ex);
                }
                break;
            case R.id.review_question_bank:
                if (isSample == 0) {
                    // The review center is opened for the product mapped from qc_id. It is not
                    // available in sample mode.
                    NavigationCommon.OpenReviewCenter(this, AccountCommon.GetCustomerId(this),
                            QuestionBankCommon.GetProductIdFromQcId(IxsaNoApp.getCustomAppContext(), qc_id),
                            62, false);
                } else {
                    Toast.makeText(this,
                            getString(R.string.not_available_in_sample),
                            Toast.LENGTH_LONG).show();
                }
                AnalyticsManager.sendAnalyticsEvent(this,
                        AnalyticsConstants.QUESTION_BANK,
                        AnalyticsConstants.MENU_BAR, "Review");
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    /**
     * A ListView keeps a single scroll listener, so setting the inner listener replaces this
     * bootstrap one the first time it scrolls with rowItems loaded.
     */
    class ListScrollListener implements AbsListView.OnScrollListener {

        private ListScrollListener() {

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

            if (rowItems != null) {

                listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                    @Override
                    public void onScrollStateChanged(AbsListView view,
                                                     int scrollState) {

                    }

                    @Override
                    public void onScroll(AbsListView view,
                                         int firstVisibleItem, int visibleItemCount,
                                         int totalItemCount) {
                        DebugHandler.Log("On scroll requested totalQue:" + totalQue);
                        if (rowItems != null) {
                            // The count is taken from rowItems so the footer row is not counted.
                            totalItemCount = rowItems.size();
                        }

                        if (rowItems != null) {
                            // A next page is loaded when more questions exist than are loaded and
                            // the last visible row is within two of the end. For example, with 20
                            // loaded, a top row of 10 and 8 visible rows, 18 >= 18 starts the
                            // load.
                            if (rowItems.size() > 0 && totalQue > rowItems.size()) {
                                if (!loading) {
                                    if (firstVisibleItem + visibleItemCount >= (totalItemCount - 2)) {
                                        loading = true;
                                        new TagIdQuestionLoad(
                                                QBANK_SCROLL_TASK, QBANK_SCROLL_TASK_FALSE)
                                                .start();
                                    }
                                }
                            }
                        }

                        // When at least three pages are loaded and the top row is more than two
                        // pages above the end, the last page is dropped. With a limit of 20 and 60
                        // rows loaded, a top row of 15 (< 20) removes rows 40 to 59. Because the
                        // branch above sets loading, at most one of the two starts per callback.
                        if (!loading && (rowItems.size() >= (AppConstants.Question_Limit * 3))) {
                            if (firstVisibleItem < (totalItemCount - (AppConstants.Question_Limit * 2))) {
                                loading = true;
                                new TagIdQuestionLoad(
                                        QBANK_SCROLL_TASK, QBANK_SCROLL_TASK_TRUE)
                                        .start();
                            }
                        }

                        // When the top row sits on a page boundary, its page number is stored. For
                        // example, row 40 with a limit of 20 gives page 2.
                        if (firstVisibleItem % AppConstants.Question_Limit == 0) {
                            if (startIndexScroll != firstVisibleItem / AppConstants.Question_Limit) {
                                startIndexScroll = firstVisibleItem / AppConstants.Question_Limit;
                            }
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onClick(View v) {

    }

    // Loads the question list in the background and posts the result on the event bus
    public class TagIdQuestionLoad extends Thread {
        /**
         * qBank_layout_click is the action code that selects the branch in run. qbank_scrollable
         * is read only for QBANK_SCROLL_TASK.
         */
        int qBank_layout_click;
        boolean qbank_scrollable = false;

        public TagIdQuestionLoad(int qBank_layout_click) {
            this.qBank_layout_click = qBank_layout_click;
        }

        public TagIdQuestionLoad(int qBank_layout_click, boolean qbank_scrollable) {
            this.qBank_layout_click = qBank_layout_click;
            this.qbank_scrollable = qbank_scrollable;
        }

        @Override
        public void run() {
            super.run();

            // The branches are separate if statements, and because the codes are distinct only the
            // one matching qBank_layout_click runs. Fields such as rowItems are assigned on this
            // thread and read by onEventMainThread after the post.
            try {
                if (qBank_layout_click == SAMPLE_QUESTION_LOAD) {
                    mQIdList = new ArrayList<Integer>();
                    // Ids are added in list order, so a row's index in rowItems is also its index
                    // in mQIdList.
                    rowItems = qcInfo.GetSampleQuestionList(tag_id, qc_id);
                    for (QBQueRowItem rowItem : rowItems) {
                        mQIdList.add(rowItem.getQuestionId());
                    }
                    eventBus.post(new EventBusContext(AFTER_SAMPLE_QUESTION_LOAD));
                } else {
                    if (qBank_layout_click == FIRST_TIME_LOAD) {
                        correct = false;
                        wrong = false;
                        unattempted = false;

                        // Only the first page (offset 0, Question_Limit rows) goes into rowItems.
                        // questionAnalysis reads the whole set for the counts and id lists before
                        // the result is posted.
                        rowItems = qcInfo
                                .GetQuestionList(tag_id, qc_id, 0, AppConstants.Question_Limit);
                        questionAnalysis();
                        eventBus.post(new EventBusContext(
                                AFTER_ANALYSIS_FIRST_TIME_LOAD));
                    }

                    // These three branches refill rowItems in place with one answer-state list.
                    // All of them post AFTER_QBANK_UNATTEMPTED_CLICK, whose handler opens the
                    // first question or shows the empty toast.
                    if (qBank_layout_click == QBANK_UNATTEMPTED_CLICK) {
                        rowItems.clear();

                        for (int i = 0; i < unattempted_rowitems.size(); i++) {
                            rowItems.add(unattempted_rowitems.get(i));
                        }
                        eventBus.post(new EventBusContext(
                                AFTER_QBANK_UNATTEMPTED_CLICK));
                    }

                    if (qBank_layout_click == QBANK_CORRECT_ANSWERED_LAYOUT_TOUCH) {
                        rowItems.clear();
                        for (int i = 0; i < correct_rowitems.size(); i++) {
                            rowItems.add(correct_rowitems.get(i));
                        }
                        eventBus.post(new EventBusContext(
                                AFTER_QBANK_UNATTEMPTED_CLICK));
                    }

                    if (qBank_layout_click == QBANK_WRONG_ANSWERED_LAYOUT_CLICK) {
                        rowItems.clear();
                        for (int i = 0; i < wrong_rowitems.size(); i++) {
                            rowItems.add(wrong_rowitems.get(i));
                        }
                        eventBus.post(new EventBusContext(
                                AFTER_QBANK_UNATTEMPTED_CLICK));
                    }
                    // The sync runs on this thread using the stored last-modified dates for the
                    // questions and for the category metadata. A failed sync is only logged, and
                    // the reload below still reads whatever the database holds.
                    if (qBank_layout_click == QUE_BANK_SYNC_REQUEST) {
                    /* code for refresh functionality for question bank */
                        String lastSyncTime = QuestionBankCommon
                                .GetLastModifiedDate(QBProductQueListActivity.this,
                                        qc_id);

                        String lastSyncTimeForQcMeta = QuestionBankCommon.GetLastModifiedDateQcMeta(
                                QBProductQueListActivity.this,
                                qc_id);
                        DebugHandler.Log("Last Modified Date is:" + lastSyncTime);
                        DebugHandler.Log("Qc id is:" + qc_id);
                        SyncApiCommon syncApiCommon = new SyncApiCommon(QBProductQueListActivity.this);
                        try {
                            syncApiCommon.SyncCurrentAffairsQue(QBProductQueListActivity.this, lastSyncTime, qc_id, lastSyncTimeForQcMeta);

                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }

                        if (isSample == 0) {
                            // The first page goes into updatedRowItems rather than rowItems, so
                            // the rows on screen change only when refreshList swaps them on the UI
                            // thread. In sample mode it keeps its old value, which is null unless
                            // set before.
                            updatedRowItems = qcInfo
                                    .GetQuestionList(tag_id, qc_id, 0, AppConstants.Question_Limit);
                        }
                        questionAnalysis();
                        // The total is recounted with the same rules as onCreate, and
                        // totalQcBankQue is kept in step so onResume restores the new count.
                        if (qc_id == LanguageManager
                                .getCurrentAffairsQCID(QBProductQueListActivity.this)) {
                            if (edition != 1) {
                                totalQue = QcInfo.GetTotalQuestionCount(QBProductQueListActivity.this,
                                        qc_id, tag_id, isSample);
                            } else {
                                totalQue = QcInfo.GetTotalCurrentAffairsQueCount(QBProductQueListActivity.this, qc_id);
                            }
                        } else {
                            totalQue = QcInfo.GetTotalQuestionCount(QBProductQueListActivity.this,
                                    qc_id, tag_id, isSample);
                        }
                        totalQcBankQue = totalQue;
                        DebugHandler.Log("Total Question is 1:" + totalQue);
                        eventBus.post(new EventBusContext(AFTER_SYNC_LOAD));
                    /* End code for refresh functionality for question bank */
                    }
                    if (qBank_layout_click == QBANK_SCROLL_TASK) {
                        try {
                            DebugHandler.Log("On scroll thread");
                            if (qbank_scrollable == QBANK_SCROLL_TASK_FALSE) {
                                DebugHandler.Log("On scroll thread 1");
                                DebugHandler.Log("On scroll thread start Index scroll value calculated:" + (scrollPageNum * AppConstants.Question_Limit));
                                DebugHandler.Log("Value received through shared preferance:" + scrollPageNum);
                                // An append reads scrollPageNum * Question_Limit as the offset.
                                // The rows are added on the UI thread because the adapter is
                                // notified and drawn there. The page counter advances only when
                                // the page had rows, so an empty read retries the same offset next
                                // time.
                                final ArrayList<QBQueRowItem> tmplist = qcInfo
                                        .GetQuestionList(tag_id, qc_id, (scrollPageNum * AppConstants.Question_Limit), AppConstants.Question_Limit);
                                if (tmplist.size() > 0) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (int i = 0; i < tmplist.size(); i++) {
                                                rowItems.add(tmplist.get(i));
                                            }
                                            if (adapter != null) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    });

                                    scrollPageNum = scrollPageNum + 1;
                                }
                            } else {
                                DebugHandler.Log("On scroll thread 2");
                                // Removes the last Question_Limit rows and steps the page back, so
                                // the next append reads those rows again.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (int i = 0; i < AppConstants.Question_Limit; i++) {
                                            rowItems.remove(rowItems.size() - 1);
                                        }
                                    }
                                });
                                scrollPageNum = scrollPageNum - 1;

                            }

                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }

                        // Posted even when nothing was appended or an exception was caught, so the
                        // handler always clears loading and scrolling can trigger again.
                        eventBus.post(new EventBusContext(
                                AFTER_SCROLL_TASK_REQUEST));
                    }
                }
            } catch (Exception ex) {
                DebugHandler
                        .Log("Exception Found so directed to after first time load");

                // Any uncaught failure in any branch posts AFTER_FIRST_TIME_LOAD, which stops the
                // refresh spinner and shows whatever rowItems holds.
                eventBus.post(new EventBusContext(AFTER_FIRST_TIME_LOAD));
                DebugHandler.LogException(ex);
            }
        }

    }

    /**
     * After the first, arming call, the refresh spinner is shown and a sync starts if the device
     * is online. For the current-affairs category the sync runs only after its download has
     * completed, otherwise the download prompt appears. When offline, the spinner stops and a
     * no-connection dialog is shown.
     */
    private void onUpSwipe() {
        try {
            if (!swipeEnabled) {
                swipeEnabled = true;
            } else {
                swipeRefreshLayout.setRefreshing(true);
                DebugHandler.Log("Syncing requested");

                if (NetworkCommon.IsConnected(QBProductQueListActivity.this)) {
                    if (qc_id == LanguageManager
                            .getCurrentAffairsQCID(this)) {
                        if (QuestionBankCommon.QBankProductDownloadStatus(this, qc_id, 0) == SyncApiConstants.DownloadComplete) {

                            new TagIdQuestionLoad(QUE_BANK_SYNC_REQUEST).start();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                            showAlertBoxforDownload();
                        }
                    } else {
                        new TagIdQuestionLoad(QUE_BANK_SYNC_REQUEST).start();
                    }

                } else {
                    swipeRefreshLayout.setRefreshing(false);
                    UICommon.ShowDialog(QBProductQueListActivity.this,
                            getString(R.string.internet_connection),
                            getString(R.string.no_internet_connection));
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Builds new lists on every call, so references to the old lists keep their old contents.
     * Unread questions count as unattempted, read ones with isWrong() as wrong, and all other read
     * ones as correct. Each question lands in exactly one list; for example, 10 questions with 4
     * unread and 2 wrong give counts of 4 correct, 2 wrong and 4 unattempted.
     */
    private void questionAnalysis() {
        try {
            correct_rowitems = new ArrayList<QBQueRowItem>();
            wrong_rowitems = new ArrayList<QBQueRowItem>();
            unattempted_rowitems = new ArrayList<QBQueRowItem>();
            total_rowItems = new ArrayList<QBQueRowItem>();
            mQIdList = new ArrayList<Integer>();
            mCorrectQIdList = new ArrayList<Integer>();
            mWrongQIdList = new ArrayList<Integer>();
            mUnAttmeptedQIdList = new ArrayList<Integer>();
            // Sample mode splits the sample questions, and full mode the complete set for the
            // category and tag.
            if (isSample == 1) {
                total_rowItems = qcInfo.GetSampleQuestionList(tag_id, qc_id);
            } else {
                total_rowItems = qcInfo.GetQuestionListForClick(tag_id, qc_id);
            }

            for (int i = 0; i < total_rowItems.size(); i++) {
                mQIdList.add(total_rowItems.get(i).getQuestionId());
            }

            if (total_rowItems != null && total_rowItems.size() > 0) {
                DebugHandler.Log("Total RowItem Size:" + total_rowItems.size());

                for (int i = 0; i < total_rowItems.size(); i++) {
                    if (total_rowItems.get(i).isReadStatus() == false) {
                        unattempted_rowitems.add(total_rowItems.get(i));
                        mUnAttmeptedQIdList.add(total_rowItems.get(i)
                                .getQuestionId());

                    } else if (total_rowItems.get(i).isWrong()) {
                        wrong_rowitems.add(total_rowItems.get(i));
                        mWrongQIdList.add(total_rowItems.get(i).getQuestionId());
                    } else {
                        correct_rowitems.add(total_rowItems.get(i));
                        mCorrectQIdList.add(total_rowItems.get(i)
                                .getQuestionId());
                    }
                }
            }
        } catch (Exception ex) {
            // On failure the lists stay as far as they were filled, and the counts shown reflect
            // that.
            DebugHandler.LogException(ex);
        }
    }

    /**
     * EventBus delivers every post to this method on the main thread. Error code 1 only shows a
     * toast. In sample mode any event shows the list. Otherwise each action code has its own
     * block, and an event carrying a ProductDownloadInfo also starts a first-page reload.
     */
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getErrorCode() == 1) {
                Toast.makeText(this, "Error Found", Toast.LENGTH_LONG).show();
            } else {
                if (isSample == 1) {
                    header_layout.setVisibility(View.VISIBLE);
                    progress_bar.setVisibility(View.GONE);
                    displayList();
                } else {
                    if (eventBusContext.getActionCode() == AFTER_QBANK_UNATTEMPTED_CLICK) {
                        DebugHandler.Log("here in after qbank unattempted click");
                        // Empty rows give the no-questions toast. Otherwise the first question is
                        // opened with the flags set by the header tap.
                        if (rowItems != null && rowItems.size() == 0) {
                            UICommon.ShowToast(
                                    QBProductQueListActivity.this,
                                    getString(R.string.zero_question_available));
                        }

                        if (rowItems != null && rowItems.size() > 0) {
                            questionListing(1);

                        }
                    }

                    if (eventBusContext.getActionCode() == AFTER_ANALYSIS_FIRST_TIME_LOAD) {
                        if (QBProductQueListActivity.this.progress_bar != null) {
                            QBProductQueListActivity.this.progress_bar
                                    .setVisibility(View.GONE);
                        }

                        // The three headers are shown only when the first page has rows, but the
                        // counts are written either way, from the lists questionAnalysis filled
                        // before the post.
                        if (rowItems != null && rowItems.size() > 0) {
                            qbank_correct_answer_layout.setVisibility(View.VISIBLE);
                            qbank_unattempted_layout.setVisibility(View.VISIBLE);
                            qbank_wrong_answer_layout.setVisibility(View.VISIBLE);
                        }
                        txt_correct_answer_count.setVisibility(View.VISIBLE);
                        txt_wrong_answer_count.setVisibility(View.VISIBLE);
                        txt_unattempted_count.setVisibility(View.VISIBLE);

                        txt_correct_answers
                                .setText(getString(R.string.correct_answers_que_list));
                        txt_wrong_answer.setText(getString(R.string.wrong_answers));
                        txt_unattempt.setText(getString(R.string.unattempted));
                        txt_correct_answer_count
                                .setText(correct_rowitems.size() + "");
                        txt_wrong_answer_count
                                .setText(wrong_rowitems.size() + "");
                        txt_unattempted_count.setText(unattempted_rowitems
                                .size() + "");

                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        header_layout.setVisibility(View.VISIBLE);
                        progress_bar.setVisibility(View.GONE);
                        // A new adapter is built on every first load, including the one after each
                        // resume.
                        displayList();

                    }

                    if (eventBusContext.getActionCode() == AFTER_FIRST_TIME_LOAD) {

                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        DebugHandler.Log("here in after qbank first time load");
                        // This code arrives from the loader's exception path. The headers are
                        // hidden if nothing loaded, and the list is shown in both cases.
                        if (rowItems != null) {
                            if (rowItems.size() == 0) {
                                qbank_correct_answer_layout.setVisibility(View.GONE);
                                qbank_unattempted_layout.setVisibility(View.GONE);
                                qbank_wrong_answer_layout.setVisibility(View.GONE);

                                displayList();
                            } else {
                                qbank_correct_answer_layout.setVisibility(View.VISIBLE);
                                qbank_unattempted_layout.setVisibility(View.VISIBLE);
                                qbank_wrong_answer_layout.setVisibility(View.VISIBLE);
                                header_layout.setVisibility(View.VISIBLE);
                                progress_bar.setVisibility(View.GONE);
                                displayList();
                            }
                        }

                    }

                    if (eventBusContext.getActionCode() == AFTER_SYNC_LOAD) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // updatedRowItems is null when no page was read after a sync, and then
                        // only the spinner stops.
                        if (updatedRowItems != null) {
                            qbank_correct_answer_layout.setVisibility(View.VISIBLE);
                            qbank_unattempted_layout.setVisibility(View.VISIBLE);
                            qbank_wrong_answer_layout.setVisibility(View.VISIBLE);
                            header_layout.setVisibility(View.VISIBLE);
                            progress_bar.setVisibility(View.GONE);
                            DebugHandler.Log("Refreshing in event bus post method");
                            refreshList();
                        }
                    }

                    if (eventBusContext.getActionCode() == AFTER_SCROLL_TASK_REQUEST) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // Clearing loading lets the next scroll threshold start another page load.
                        loading = false;
                        adapter.notifyDataSetChanged();
                    }

                    // A ProductDownloadInfo arrives on events from a download thread that was
                    // given this bus. The progress layout is hidden and action code 0
                    // (FIRST_TIME_LOAD) reloads the list.
                    if (eventBusContext.pdi != null) {
                        DebugHandler.Log("Reached here when loadobject is not null");
                        progress_layout_current_affairs.setVisibility(View.GONE);
                        new TagIdQuestionLoad(0).start();
                    }

                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    private void refreshList() {
        try {
            // The contents are replaced in place, keeping the same list object that displayList
            // gave the adapter, and then the adapter is notified. The counts come from the
            // partition questionAnalysis rebuilt during the sync.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    rowItems.clear();
                    rowItems.addAll(updatedRowItems);
                    // The list is back to its first page, so paging restarts at page 1.
                    scrollPageNum = 1;
                    txt_correct_answer_count.setText(correct_rowitems.size() + "");
                    txt_wrong_answer_count.setText(wrong_rowitems.size() + "");
                    txt_unattempted_count.setText(unattempted_rowitems.size() + "");
                    adapter.notifyDataSetChanged();
                }
            });
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }

    }

    /**
     * For the current-affairs category, the list is built only when its download is complete,
     * otherwise the download prompt appears. Every other category, and sample mode, gets a new
     * adapter over rowItems with this activity handling row taps.
     */
    public void displayList() throws IOException {
        try {
            if (isSample == 0) {
                int ca_download = QuestionBankCommon.QBankProductDownloadStatus(this, qc_id, 0);
                DebugHandler.Log("Question Bank Id found is:" + qc_id);
                if (qc_id == LanguageManager
                        .getCurrentAffairsQCID(this)) {
                    if (ca_download != SyncApiConstants.DownloadComplete) {
                        showAlertBoxforDownload();
                    } else {
                        listView.setVisibility(View.VISIBLE);
                        adapter = new QBProductQueListViewAdapter(this,
                                R.layout.question_bank_listing_layout, rowItems,
                                qc_id);
                        listView.setAdapter(adapter);
                        listView.setOnItemClickListener(this);
                    }

                } else {
                    listView.setVisibility(View.VISIBLE);
                    adapter = new QBProductQueListViewAdapter(this,
                            R.layout.question_bank_listing_layout, rowItems,
                            qc_id);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(this);
                }

            } else {
                listView.setVisibility(View.VISIBLE);
                adapter = new QBProductQueListViewAdapter(this,
                        R.layout.question_bank_listing_layout, rowItems,
                        qc_id);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
            Toast.makeText(
                    this,
                    getString(R.string.Error_loading_questions),
                    Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        try {
            // Clearing the filter flags makes questionListing use the tapped row's position.
            // Position + 1 turns the 0-based position into questionListing's 1-based index. The
            // footer row gives an index one past rowItems.size() and is ignored; for example, with
            // 20 rows the footer is position 20, which becomes 21.
            correct = false;
            wrong = false;
            unattempted = false;
            questionListing(position + 1);
            AnalyticsManager.sendAnalyticsEvent(this,
                    AnalyticsConstants.QUESTION_BANK,
                    AnalyticsConstants.OPEN_QUESTION, null);
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * which is a 1-based row number and must fall between 1 and rowItems.size(), otherwise nothing
     * happens. With a filter flag set, the first question of that list is opened and which is
     * forced to 1. Otherwise the id comes from total_rowItems in full mode and from rowItems in
     * sample mode.
     */
    private void questionListing(int which) {
        try {
            if (rowItems != null) {
                if (which <= rowItems.size()) {
                    if (which - 1 >= 0) {
                        if (correct || wrong || unattempted) {
                            try {
                                if (correct) {
                                    q_id = correct_rowitems.get(0)
                                            .getQuestion_id();
                                } else if (wrong) {
                                    q_id = wrong_rowitems.get(0)
                                            .getQuestion_id();
                                } else if (unattempted) {
                                    q_id = unattempted_rowitems.get(0)
                                            .getQuestion_id();
                                }

                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                            which = 1;
                        } else {
                            if (isSample == 0) {
                                if (total_rowItems != null) {
                                    try {
                                        totalQue = total_rowItems.size();
                                        if (totalQue > 0) {
                                            q_id = total_rowItems.get(
                                                    which - 1).getQuestion_id();
                                        }
                                    } catch (Exception ex) {
                                        DebugHandler.LogException(ex);
                                    }
                                }
                            } else {
                                try {
                                    if (rowItems != null
                                            && rowItems.size() > 0) {
                                        totalQue = rowItems.size();
                                        q_id = rowItems.get(which - 1)
                                                .getQuestion_id();
                                    }
                                } catch (Exception ex) {
                                    DebugHandler.LogException(ex);
                                }
                            }
                        }

                        // With startIndex at 0 this equals which, so tapping the third row sends
                        // question number 3.
                        int checkQuestionNo = (startIndex * AppConstants.Question_Limit)
                                + which;

                        Intent questionbank_que = new Intent(
                                QBProductQueListActivity.this,
                                QBActivity.class);
                        questionbank_que.putExtra(IntentConstants.Q_ID, q_id);
                        questionbank_que.putExtra(IntentConstants.QC_ID, qc_id);
                        questionbank_que.putExtra(IntentConstants.TAG_ID, tag_id);
                        questionbank_que.putExtra(IntentConstants.QC_FLAG, qc_flag);
                        // Sample mode sends all sample ids and their count. Full mode sends the id
                        // list that matches the active filter, with totalQue set above to that
                        // list's size or to the full set's size.
                        if (isSample == 1) {
                            questionbank_que.putExtra(
                                    IntentConstants.IS_SAMPLE, true);
                            questionbank_que.putIntegerArrayListExtra(
                                    "que_ids", mQIdList);
                            questionbank_que.putExtra(
                                    IntentConstants.TOTAL_QUESTION,
                                    mQIdList.size());
                            DebugHandler
                                    .Log("QBProduct Que List  sending sample mQdList:"
                                            + mQIdList.size());
                        } else {
                            questionbank_que.putExtra(
                                    IntentConstants.IS_SAMPLE, false);
                            if (correct) {
                                questionbank_que.putIntegerArrayListExtra(
                                        "que_ids", mCorrectQIdList);
                            } else if (wrong) {
                                questionbank_que.putIntegerArrayListExtra(
                                        "que_ids", mWrongQIdList);
                            } else if (unattempted) {
                                questionbank_que.putIntegerArrayListExtra(
                                        "que_ids", mUnAttmeptedQIdList);
                            } else {
                                questionbank_que.putIntegerArrayListExtra(
                                        "que_ids", mQIdList);
                            }

                            questionbank_que.putExtra(
                                    IntentConstants.TOTAL_QUESTION, totalQue);
                            DebugHandler.Log("QBProduct Que List sending mQdList:"
                                    + mQIdList.size());
                        }

                        questionbank_que.putExtra("edition", edition);

                        questionbank_que.putExtra(IntentConstants.QUESTION_NO,
                                checkQuestionNo);
                        questionbank_que
                                .putExtra(IntentConstants.ACTIVITY_INFO, 1);
                        // The favourite flag comes from the displayed row at which - 1. In filter
                        // mode which is 1, so the flag is read from the first displayed row.
                        questionbank_que
                                .putExtra("is_que_favourite", rowItems.get(which - 1).isFavourite());
                        questionbank_que
                                .putExtra("exam_category", examCategory);
                        startActivity(questionbank_que);
                    }
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    /**
     * Makes the same choice as onUpSwipe's online branch, but without the refresh spinner or the
     * connectivity check.
     */
    public void refreshAction() {
        try {
            if (qc_id == LanguageManager
                    .getCurrentAffairsQCID(QBProductQueListActivity.this)) {
                if (QuestionBankCommon.QBankProductDownloadStatus(this, qc_id, 0) == SyncApiConstants.DownloadComplete) {
                    new TagIdQuestionLoad(QUE_BANK_SYNC_REQUEST).start();
                } else {
                    showAlertBoxforDownload();
                }
            } else {
                new TagIdQuestionLoad(QUE_BANK_SYNC_REQUEST).start();
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        // The position is saved so the "check answer" item can later open it through
        // questionListing as a 1-based row number.
        Lposition = info.position;
        if (rowItems != null && rowItems.size() > 0
                && Lposition <= rowItems.size()) {
            q_id = rowItems.get(info.position - 1).getQuestionId();
            menu.setHeaderTitle(getString(R.string.question_id) + q_id);
            menu.add(1, 1, 1, getString(R.string.check_answer));
            super.onCreateContextMenu(menu, v, menuInfo);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled = true;

        // Item id 1 is the "check answer" entry added in onCreateContextMenu.
        switch (item.getItemId()) {
            case 1:
                questionListing(Lposition);
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                handled = super.onContextItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
                               long id) {
        parent.getId();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void ShowShareWindow() {
        try {
            Intent i = new Intent(Intent.ACTION_SEND);
            i.setType("text/plain");
            i.putExtra(Intent.EXTRA_SUBJECT, "Question List Shared");
            i.putExtra(Intent.EXTRA_TEXT, "Sharing Question List");
            startActivity(Intent.createChooser(i,
                    getString(R.string.share)));
        } catch (Exception e) {
            Toast.makeText(this,
                    getString(R.string.error_while_sharing),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * SwipeRefreshLayout calls this only in full mode, the only mode where onCreate registers it.
     */
    @Override
    public void onRefresh() {
        onUpSwipe();
    }

    /**
     * The cache key combines qc_id with a fixed suffix and is shared with the download thread's
     * info. A download still running is reattached to this screen. Otherwise, the first call shows
     * a download dialog when online or a warning that closes the screen when offline.
     */
    public void showAlertBoxforDownload() {
        try {
            ProductDownloadInfo pdiCheck = OTAppCache.getProductDownloadInfo(this,
                    "download_product_question_bank_" + qc_id + "_0");
            if (pdiCheck != null && pdiCheck.questionBankDownloadThread != null
                    && pdiCheck.questionBankDownloadThread.isAlive()) {
                // The running download's info is pointed at this activity's bus and progress
                // views, so a reopened screen receives its progress and completion events.
                pdiCheck.eventBus = eventBus;

                downloadProgressBar.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                download_status_text.setVisibility(View.VISIBLE);

                pdiCheck.sampleDownloadProgressbar = downloadProgressBar;
                pdiCheck.sampleDownloadStatus = download_status_text;
                pdiCheck.cancel = cancel;
                pdiCheck.isCurrentAffairs = 1;
                header_layout.setVisibility(View.GONE);

                OTAppCache.setProductDownloadInfo(this,
                        pdiCheck,
                        "download_product_question_bank_" + qc_id + "_0");

                // Cancel removes the cache entry, interrupts the running download thread and
                // closes the screen.
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ProductDownloadInfo pd = OTAppCache.getProductDownloadInfo(
                                QBProductQueListActivity.this,
                                "download_product_question_bank_" + qc_id + "_0");
                        OTAppCache.removeProductDownloadInfo(
                                QBProductQueListActivity.this,
                                "download_product_question_bank_" + qc_id + "_0");
                        progress_layout_current_affairs.setVisibility(View.GONE);
                        header_layout.setVisibility(View.VISIBLE);

                        pd.questionBankDownloadThread.interrupt();
                        QBProductQueListActivity.this.finish();
                    }
                });
            } else if (!isWarrningDisplay) {
                if (NetworkCommon.IsConnected(this)) {
                    isWarrningDisplay = true;
                    AlertDialog.Builder alertDialogBuilder = UICommon
                            .getAlertDialog(this, getString(R.string.current_affairs),
                                    getString(R.string.download_questiion));
                    alertDialogBuilder.setPositiveButton(getString(R.string.download),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    dialog.dismiss();
                                    dialog.dismiss();
                                    // This cancel handler checks for a missing cache entry before
                                    // interrupting, because the entry may already have been
                                    // removed.
                                    cancel.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ProductDownloadInfo pd = OTAppCache.getProductDownloadInfo(
                                                    QBProductQueListActivity.this,
                                                    "download_product_question_bank_" + qc_id + "_0");
                                            progress_layout_current_affairs.setVisibility(View.GONE);
                                            header_layout.setVisibility(View.VISIBLE);
                                            OTAppCache.removeProductDownloadInfo(
                                                    QBProductQueListActivity.this,
                                                    "download_product_question_bank_" + qc_id + "_0");

                                            if (pd != null) {
                                                pd.questionBankDownloadThread.interrupt();
                                            }
                                            QBProductQueListActivity.this.finish();
                                        }

                                    });
                                    DebugHandler
                                            .Log("progress_bar visibility should be visible");

                                    progress_bar.setVisibility(View.GONE);
                                    downloadProgressBar.setVisibility(View.VISIBLE);
                                    cancel.setVisibility(View.VISIBLE);
                                    download_status_text.setVisibility(View.VISIBLE);

                                    // The info is stored in the cache under the shared key before
                                    // the thread starts, so a later screen's isAlive check finds
                                    // it. The thread and the info share this activity's bus.
                                    ProductDownloadInfo pdi = new ProductDownloadInfo(62,
                                            qc_id, "", "", "", 0, eventBus);


                                    questionBankDownloadThread = new QuestionBankDownloadThread(
                                            QBProductQueListActivity.this,
                                            eventBus,
                                            false,
                                            qc_id,
                                            0);

                                    pdi.questionBankDownloadThread = questionBankDownloadThread;
                                    pdi.isCurrentAffairs = 1;
                                    pdi.cancel = cancel;
                                    QBProductQueListActivity.this.download_status_text.setText(getString(R.string.connecting));
                                    pdi.sampleDownloadProgressbar = downloadProgressBar;
                                    pdi.sampleDownloadStatus = download_status_text;

                                    OTAppCache.setProductDownloadInfo(
                                            QBProductQueListActivity.this,
                                            pdi,
                                            "download_product_question_bank_" + qc_id + "_0");

                                    questionBankDownloadThread.start();


                                }
                            });

                    // Declining the download closes the screen, since the current-affairs list
                    // cannot be shown without it.
                    alertDialogBuilder.setNegativeButton(getString(R.string.cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    QBProductQueListActivity.this.finish();
                                }
                            });

                    AlertDialog alertDialog = alertDialogBuilder.create();
                    // The dialog cannot be dismissed by an outside touch. Back closes the
                    // activity, and the key listener returns true for every key, so all keys are
                    // consumed.
                    alertDialog.setCanceledOnTouchOutside(false);
                    alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        @Override
                        public boolean onKey(DialogInterface dialog, int keyCode,
                                             KeyEvent event) {
                            if (keyCode == KeyEvent.KEYCODE_BACK) {
                                QBProductQueListActivity.this.finish();
                                dialog.dismiss();
                            }
                            return true;
                        }
                    });
                    alertDialog.show();
                    // The buttons are fetched after show(), when the dialog has created them, to
                    // set the Roboto font.
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(OTResourceManager.getRobotoRegularFont(this));
                    alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(OTResourceManager.getRobotoRegularFont(this));


                } else {
                    AlertDialog.Builder appDialogBuilder = new AlertDialog.Builder(this);
                    appDialogBuilder.setTitle(Utils.setLatoRegularFontAndColorOfString(this,
                            R.color.dialog_title_color, getString(R.string.warning)));
                    appDialogBuilder.setMessage(Utils.setLatoLightFontAndColorOfString(this,
                            R.color.dialog_message_color, getString(R.string.no_internet_connection)));
                    appDialogBuilder.setPositiveButton(Utils.setLatoRegularFontAndColorOfString(this,
                                    R.color.dialog_positive__btncolor, R.string.ok),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    QBProductQueListActivity.this.finish();
                                }
                            });
                    appDialogBuilder.show();
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }


    @Override
    public void onBackPressed() {
        try {
            // Time spent is the current time minus the start time stored per tag and category
            // (default 0). It is formatted and saved per tag, but only when the text is non-empty.
            long currentDateTimeInMillis = preferences.getLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_INDIVIDUAL_TAGS + "_" + tag_id +
                    "_" + qc_id, 0);


            String timeInStr = DateTimeHelper.getDurationBreakdown(System.currentTimeMillis() - currentDateTimeInMillis);
            DebugHandler.Log("ON Back pressed in que list activity timeSpent:" + timeInStr);

            if (timeInStr != null && !timeInStr.isEmpty()) {
                editor.putString(SharedPreferenceConstants.TIME_SPENT_IN_READING_TAGGED_QUESTION + "_" + tag_id, timeInStr);
                editor.commit();
            }


            // Opened from product info, back also starts ProductInfoActivity for the product
            // mapped from qc_id. Opened from a download notification, it goes to HomeActivity,
            // clearing the activities above it, and finishes this one.
            if (isFromProductInfo) {
                int productId = QuestionBankCommon.GetProductIdFromQcId(this,
                        qc_id);
                Intent product_info = new Intent(this,
                        ProductInfoActivity.class);
                product_info.putExtra(IntentConstants.PRODUCT_ID, productId);
                product_info.putExtra("exam_category", examCategory);
                startActivity(product_info);

            }
            if (IsFromNotificationDownload) {
                Intent registerActivity = new Intent(this, HomeActivity.class);
                registerActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(registerActivity);
                finish();
            }
            super.onBackPressed();
        } catch (Exception ex) {
            DebugHandler.LogException(ex);

            // The default back handling still runs when the bookkeeping above throws, so back
            // always leaves the screen.
            super.onBackPressed();
        }
    }
}
