/*
 * Shows a per-exam progress screen. A background loader reads the exam's topic performance data,
 * fetching it first if it is not cached, and posts an event. The main thread then builds one card
 * per topic, with completion, accuracy and time figures and a row for each product.
 * ProgressDataLoad threads and the download threads reach the activity only through its private
 * EventBus; onEventMainThread renders the cards, routes product taps or updates download rows. The
 * toCollapsed fields track the single expanded card. After an ebook session it may show a review
 * prompt and submit reading progress.
 */
package com.ixsano.modules.performance;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.viewpager.widget.ViewPager;
import androidx.cardview.widget.CardView;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.deeplinkdispatch.DeepLink;
import com.artifex.mupdfdemo.MuPDFActivity;
import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.UserDataWrapper;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CommonBaseActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.ebooks.fragments.EbookChaptersActivity;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.performance.data.DownloadViewHolder;
import com.ixsano.modules.performance.data.DumpEbookPerformanceData;
import com.ixsano.modules.performance.data.EBookDownloadViewHolder;
import com.ixsano.modules.performance.data.EbookTimeTracker;
import com.ixsano.modules.performance.data.PerformanceProgressItemsList;
import com.ixsano.modules.performance.data.ProductItems;
import com.ixsano.modules.performance.data.TopicItems;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.QBankTagGroupChildNameActivity;
import com.ixsano.modules.questionbank.QBankTagGroupNameListActivity;
import com.ixsano.modules.questionbank.QBankTagsNameActivity;
import com.ixsano.modules.search.SearchResultActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.presenter.ShowForUpdate;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.SyncApiCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.tasks.threads.EbookDownloadThread;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import com.ixsano.view.rowitems.EbookRowItem;
import com.ixsano.view.rowitems.EbookSubscriptionRowItem;
import com.ixsano.view.rowitems.QBTagGroupChildNameRowItem;
import com.ixsano.view.rowitems.QBTagGroupNameRowItem;
import com.ixsano.view.rowitems.QBTagNameRowItem;
import com.ixsano.view.rowitems.QuestionBankSubscriptionRowitem;
import com.ixsano.view.rowitems.SyncRowItem;

import de.greenrobot.event.EventBus;

import it.angrydroids.epub3reader.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

/**
 * Registers four link forms for this screen: the app scheme and https, each with and without a
 * trailing slash. A launch that lacks the selected_exam_id extra keeps selectedExamID at 0, so
 * onCreate falls back to the account's selected exam and its name.
 */
@DeepLink({"inapp://learnapp.example/my-progress", "https://learnapp.example/my-progress",
        "inapp://learnapp.example/my-progress/", "https://learnapp.example/my-progress/"})
public class PerformanceActivity extends CommonBaseActivity {
    // These action codes travel inside EventBusContext and ProgressDataLoad. The loader posts
    // AFTER_LOAD_DATA and AFTER_PRODUCT_CLICK, and onEventMainThread matches them. FIRST_TIME_LOAD
    // and PRODUCT_CLICK choose what a ProgressDataLoad does. SEE_LESS_CLICK doubles as a
    // CardClickListener mode.
    private final static int AFTER_LOAD_DATA = 1;
    private final static int SEE_LESS_CLICK = 2;
    private final static int PRODUCT_CLICK = 3;
    private final static int FIRST_TIME_LOAD = 4;
    private final static int AFTER_PRODUCT_CLICK = 5;
    private final static int PRODUCT_SYNC_CLICK = 6;
    // Zero means no exam came with the intent. The value is also turned into a string with
    // String.valueOf to look up this exam's entry in the performance data map.
    private int selectedExamID = 0;

    private Toolbar mToolBar;
    // Maps each topic key to its topic data. The loader thread assigns it from the shared
    // PerformanceProgressItemsList and replaces it with the sorted copy before posting
    // AFTER_LOAD_DATA. The main thread then reads it, and the map's iteration order decides the
    // card order.
    private PerformancePagerAdapter mAdapter;
    private EventBus eventBus;
    LinkedHashMap<String, TopicItems> topicItems;
    private TabLayout tabLayout;
    // Holds one inflated card per topic. createViewForProgressCard empties it before filling it
    // again.
    private LinearLayout mLLProgressCardParent;
    // These point at the see-more and add-more links of the card that is open now. Each see-more
    // click shows or hides them and then replaces them with the clicked card's links.
    private TextView toCollapsedTxtMore;
    private TextView toCollapsedAddMore;
    private ViewPager mPager;
    // Ids of the open card's product list and card view, refreshed whenever the open card changes.
    private int expandedTopicViewId = 0;
    int expendViewId=0;
    // Keeps the animator most recently started by expand or collapse.
    private ValueAnimator mAnimator;
    // Starts as a detached empty layout set in onCreate. createViewForProgressCard replaces it
    // with the first card's product list, and each see-more click replaces it again with the newly
    // opened list.
    LinearLayout toCollapsedLL;
    ProgressBar progressBar;
    // Both come from the intent extras. showReviewDialog acts only when isReview is true and
    // isSample is false.
    private boolean isReview;
    // Reading-session data handed over by the caller. SubmitProgressInfoThread sends it for
    // ebookId when pages_visited is non-empty.
    private long timeSpentProgress = 0;
    private int[] pages_visited;
    private int ebookId;
    // SubmitProgressInfoThread puts the session under key -1 and sends the whole map as the
    // attempt data.
    private LinkedHashMap<Integer, EbookTimeTracker> progressTimeTracker = new LinkedHashMap<>();
    private boolean isSample;
    private String selectedExamName;
    // Product ids the account is subscribed to, filled by the loader thread. Products in the topic
    // data that are missing from this list trigger an order-history sync for their type.
    private List<Integer> subscribedProductIdFromDb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_performance);
            //show toolbar
            mToolBar = (Toolbar) findViewById(R.id.toolbar);
            setSupportActionBar(mToolBar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            //set title
            setTitle(getString(R.string.performance));
            mLLProgressCardParent = (LinearLayout) findViewById(R.id.linear_layout_progress_card_parent);
            Intent intent = getIntent();
            // If the extra is missing, the current value of 0 is kept as the default.
            selectedExamID = intent.getIntExtra("selected_exam_id", selectedExamID);
            selectedExamName = intent.getStringExtra("selected_exam_name");
            pages_visited = intent.getIntArrayExtra(IntentConstants.PAGES_VISITED);
            ebookId = intent.getExtras().getInt(IntentConstants.EBOOK_ID);
            timeSpentProgress = intent.getLongExtra("timeSpentProgress", 0);
            isReview = intent.getBooleanExtra("is_review",false);
            isSample = intent.getBooleanExtra(IntentConstants.IS_SAMPLE,false);
            subscribedProductIdFromDb = new ArrayList<>();
            // A private bus rather than the default one, so only threads handed this instance can
            // deliver to onEventMainThread. It is registered before the loader starts because
            // greenrobot EventBus drops a plain post that has no subscriber yet.
            eventBus = new EventBus();
            eventBus.register(this);
            // The spinner spins until AFTER_LOAD_DATA arrives with at least one topic. If the exam
            // has no topics, it stays visible and no cards are built.
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setIndeterminate(true);
            // A placeholder so that toCollapsedLL is never null before the cards exist.
            toCollapsedLL = new LinearLayout(this);

            // The account's exam id and its name are read together, so the title and analytics
            // labels match the exam that is loaded.
            if (selectedExamID == 0){
                selectedExamID = AccountCommon.getSelectedExamId(this);
                selectedExamName = AccountCommon.getSelectedExam(this);
            }
            // The title becomes the progress-card label, a hyphen, and the exam name, for example
            // "Progress Card-Banking". With no name, only the label is shown.
            if (selectedExamName != null){
                getSupportActionBar().setTitle(getString(R.string.progress_card).concat("-").concat(selectedExamName));
            }else {
                getSupportActionBar().setTitle(getString(R.string.progress_card));
            }
            // The loader starts here, and every database and network call for the first load runs
            // off the main thread.
            new ProgressDataLoad(FIRST_TIME_LOAD).start();
            // This runs on the main thread right after the loader starts, so the review prompt can
            // open while the cards are still loading.
            showReviewDialog();
            AnalyticsManager.AddTrackEvent(this, AnalyticsConstants.PROGRESS_DETAILS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // greenrobot EventBus delivers every EventBusContext posted on this activity's bus to this
    // method on the main thread. Events that match neither action code but carry a product
    // download info are handled as download results from the download threads.
    public void onEventMainThread(EventBusContext eventBusContext) {
        try {
            if (eventBusContext.getActionCode() == AFTER_LOAD_DATA) {
                // A null or empty topic map leaves the spinner visible and builds no cards.
                if (topicItems != null && topicItems.size() > 0) {
                    //hide the progress bar
                    progressBar.setVisibility(View.GONE);
                    //create the dynamic view
                    createViewForProgressCard();
                }
            } else if (eventBusContext.getActionCode() == AFTER_PRODUCT_CLICK){
                // ProgressDataLoad resolves this id: a test type id for 61, a qc id for 62, an
                // ebook id for 63. It is 0 when the lookup finds nothing or the type is unknown,
                // and then the else branch opens the product's info page.
                if (eventBusContext.getProductTypeId() > 0) {
                    // Type 61 opens the mock test list. The test type id is passed twice, as
                    // TEST_TYPE_ID and as DOWNLOAD_MOCK_TEST_ID.
                    if (eventBusContext.getProductType() == 61) {
                        Intent mockActivityIntent = new Intent(PerformanceActivity.this, MockTestLaunchListActivity.class);
                        mockActivityIntent.putExtra(IntentConstants.TEST_TYPE_ID, eventBusContext.getProductTypeId());
                        mockActivityIntent.putExtra(IntentConstants.PRODUCT_ID, eventBusContext.getProductId());
                        mockActivityIntent.putExtra("mock_test_name", eventBusContext.getProductTypeName());
                        mockActivityIntent.putExtra(IntentConstants.DOWNLOAD_MOCK_TEST_ID, eventBusContext.getProductTypeId());
                        startActivity(mockActivityIntent);
                        AnalyticsManager.sendAnalyticsEvent(PerformanceActivity.this, AnalyticsConstants.Progress, AnalyticsConstants.OPEN_PRODUCT, "Mocktest|" + selectedExamName);
                    } else if (eventBusContext.getProductType() == 62) {
                        // Type 62 loads the tag groups for the qc id, and openQuestionBank then
                        // picks the first screen that still needs a choice.
                        ArrayList<QBTagGroupNameRowItem> qbTagGroupNameList = QuestionBankCommon.GetQuestionBankTagGroupNameList(PerformanceActivity.this,
                                eventBusContext.getProductTypeId());
                        openQuestionBank(qbTagGroupNameList, PerformanceActivity.this,eventBusContext.getProductTypeId());
                        AnalyticsManager.sendAnalyticsEvent(PerformanceActivity.this, AnalyticsConstants.Progress, AnalyticsConstants.OPEN_PRODUCT, "Qb|" + selectedExamName);
                    } else if (eventBusContext.getProductType() == 63) {
                        // Type 63 checks whether the ebook has chapter data. If it does, the
                        // chapter list opens; otherwise the downloaded file opens straight in a
                        // reader.
                        boolean isChapterAvailable = EBookCommon.isChapterAvailable(eventBusContext.getProductTypeId());
                        EbookRowItem ebook = EBookCommon.GetEbookInfo(IxsaNoApp.getCustomAppContext(), eventBusContext.getProductTypeId());
                        if (isChapterAvailable) {
                            Intent ebookChapterActivityIntent = new Intent(PerformanceActivity.this, EbookChaptersActivity.class);
                            ebookChapterActivityIntent.putExtra("list", EBookCommon.GetEbookChaptersData(IxsaNoApp.getCustomAppContext(), eventBusContext.getProductTypeId()));
                            ebookChapterActivityIntent.putExtra(IntentConstants.EBOOK_ID, eventBusContext.getProductTypeId());
                            ebookChapterActivityIntent.putExtra(IntentConstants.EBOOK, ebook.getEbookName());
                            ebookChapterActivityIntent.putExtra(IntentConstants.LANG_ID, ebook.getLanguageId());
                            ebookChapterActivityIntent.putExtra(IntentConstants.EBOOK_TYPE, ebook.getEbookType());
                            startActivity(ebookChapterActivityIntent);
                            AnalyticsManager.sendAnalyticsEvent(PerformanceActivity.this, AnalyticsConstants.Progress, AnalyticsConstants.OPEN_PRODUCT, "Ebook|" + selectedExamName);
                        }else {
                            int ebookIdOne = eventBusContext.getProductTypeId();
                            // The full file path is the ebook directory plus the ebook's storage
                            // path, and it is passed to the reader as ebook_name.
                            String localPath = FileManager.GetEbookDir(IxsaNoApp.getCustomAppContext(), false);
                            String ebookName = localPath + EBookCommon.GetEbookStoragePath(IxsaNoApp.getCustomAppContext(), ebookIdOne, false);
                            // Only ebook types 1, 2 and 3 open in a reader. Any other type shows
                            // the update prompt from ShowForUpdate.
                            if (ebook.getEbookType() == 2 || ebook.getEbookType() == 1 || ebook.getEbookType() == 3) {
                                Intent pdfIntent = null;
                                // A type 1 ebook whose language id equals
                                // HindiLangConstants.LANG_ID opens in the epub3reader
                                // MainActivity. Every other combination opens in MuPDFActivity.
                                if (ebook.getLanguageId() == HindiLangConstants.LANG_ID && ebook.getEbookType() == 1) {
                                    pdfIntent = new Intent(PerformanceActivity.this, MainActivity.class);
                                } else {
                                    pdfIntent = new Intent(PerformanceActivity.this, MuPDFActivity.class);
                                }
                                pdfIntent.setAction(Intent.ACTION_VIEW);
                                pdfIntent.putExtra(IntentConstants.EBOOK_ID, ebook.getEbookId());
                                pdfIntent.putExtra(IntentConstants.LANG_ID, ebook.getLanguageId());
                                pdfIntent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(PerformanceActivity.this));
                                pdfIntent.putExtra("exam_category",AccountCommon.getSelectedExamId(IxsaNoApp.getCustomAppContext()));
                                pdfIntent.putExtra("ebook_name", ebookName);
                                // This flag tells the reader that it was launched from this
                                // screen.
                                pdfIntent.putExtra(IntentConstants.OpenFromPerformance, true);
                                startActivity(pdfIntent);
                                AnalyticsManager.sendAnalyticsEvent(PerformanceActivity.this, AnalyticsConstants.Progress, AnalyticsConstants.OPEN_PRODUCT, "Ebook|" + selectedExamName);

                            } else {
                                new ShowForUpdate(PerformanceActivity.this).DisplayUpdate();
                            }
                        }
                    }
                } else {
                    // A product with no local id, for example one not yet downloaded or bought,
                    // goes to its product info page with this exam as exam_category.
                    Intent intent = new Intent(this, ProductInfoActivity.class);
                    intent.putExtra("calling_activity", this.getClass().getName());
                    intent.putExtra(IntentConstants.PRODUCT_ID, eventBusContext.getProductId());
                    intent.putExtra("exam_category", selectedExamID);
                    intent.putExtra("list_attribute", "Performance Product Tiles");
                    startActivity(intent);
                }
            }else if (eventBusContext.pdi != null){
                    if (eventBusContext.downloadStatus){
                        if (eventBusContext.pdi.quSubHolder != null){
                            eventBusContext.pdi.quSubHolder.qbank_action_open.setText(getString(R.string.attempt));
                            eventBusContext.pdi.quSubHolder.downloadProgress.setVisibility(View.GONE);
                            eventBusContext.pdi.quSubHolder.qbank_download_status.setVisibility(View.GONE);
                            eventBusContext.pdi.quSubHolder.qbank_action_open.setVisibility(View.VISIBLE);
                            eventBusContext.pdi.quSubHolder.cancelDownload.setVisibility(View.GONE);
                        }if (eventBusContext.pdi.ebookSubHolder != null){
                            eventBusContext.pdi.ebookSubHolder.ebook_action_open.setText(getString(R.string.read));
                            eventBusContext.pdi.ebookSubHolder.ebook_action_open.setVisibility(View.VISIBLE);
                            eventBusContext.pdi.ebookSubHolder.downloadProgress.setVisibility(View.GONE);
                            eventBusContext.pdi.ebookSubHolder.ebook_download_status.setVisibility(View.GONE);
                            eventBusContext.pdi.ebookSubHolder.cancelDownload.setVisibility(View.GONE);
                        }
                    }
                else {
                        if (eventBusContext.pdi.quSubHolder != null){
                            eventBusContext.pdi.quSubHolder.downloadProgress.setVisibility(View.GONE);
                            eventBusContext.pdi.quSubHolder.qbank_download_status.setVisibility(View.GONE);
                            eventBusContext.pdi.quSubHolder.qbank_action_download.setVisibility(View.VISIBLE);
                            eventBusContext.pdi.quSubHolder.cancelDownload.setVisibility(View.GONE);
                        }if (eventBusContext.pdi.ebookSubHolder != null){
                            eventBusContext.pdi.ebookSubHolder.ebook_action_download.setVisibility(View.VISIBLE);
                            eventBusContext.pdi.ebookSubHolder.downloadProgress.setVisibility(View.GONE);
                            eventBusContext.pdi.ebookSubHolder.ebook_download_status.setVisibility(View.GONE);
                            eventBusContext.pdi.ebookSubHolder.cancelDownload.setVisibility(View.GONE);
                        }
                    }
                }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // Rebuilds every card from topicItems on the main thread. The parent is cleared first, so a
    // second call replaces the cards instead of adding more.
    private void createViewForProgressCard() {
        try {
            if (topicItems != null && topicItems.size() > 0) {
                if (mLLProgressCardParent != null && mLLProgressCardParent.getChildCount() > 0) {
                    mLLProgressCardParent.removeAllViews();
                }
                LayoutInflater layoutInflater = LayoutInflater.from(PerformanceActivity.this);
                Iterator<String> iterator = topicItems.keySet().iterator();
                int loopCount = 0;
                while (iterator.hasNext()) {
                    String topicKey = iterator.next();
                    // The card is inflated with a null parent, so layout_ attributes on the card's
                    // root are not applied until addView gives it the parent's default params.
                    View cardItemView = layoutInflater.inflate(R.layout.progress_card_layout, null);
                    CardView cardView = (CardView) cardItemView.findViewById(R.id.card_view);
                    TextView topicName = (TextView) cardItemView.findViewById(R.id.card_topic_name);
                    CircularProgressBar completedRate = (CircularProgressBar) cardItemView.findViewById(R.id.progress_bar_circular);
                    TextView accuracyRate = (TextView) cardItemView.findViewById(R.id.card_accuracy_rate);
                    TextView timeSpent = (TextView) cardItemView.findViewById(R.id.card_time_spent_value);
                    TextView accuracyType = (TextView) cardItemView.findViewById(R.id.card_accuracy_rate_type);
                    TextView accuracyTypeBad = (TextView)cardItemView.findViewById(R.id.card_accuracy_rate_type_bad);
                    TextView accuracyTypeAverage = (TextView)cardItemView.findViewById(R.id.card_accuracy_rate_type_average);


                    TextView accuracyRateText = (TextView) cardItemView.findViewById(R.id.card_accuracy_rate_text);
                    TextView txtMore = (TextView) cardItemView.findViewById(R.id.txt_see_more);
                    TextView txtAddMore = (TextView) cardItemView.findViewById(R.id.txt_add_more);

                    final LinearLayout child = (LinearLayout) cardItemView.findViewById(R.id.ll_card_product);

                    long spent = 0;

                    LinearLayout llZeroData = (LinearLayout)cardItemView.findViewById(R.id.zero_progress_data);
                    LinearLayout llExistingData = (LinearLayout)cardItemView.findViewById(R.id.ll_progress_data);

                    topicName.setText(Html.fromHtml(topicItems.get(topicKey).getT_name()));
                    spent = topicItems.get(topicKey).getT_spent();
                    // Time spent is in milliseconds. Any nonzero value under 60000 is shown as 1
                    // minute so that short use does not read as 0. Other values are cut down to
                    // whole minutes: 59000 gives 1, 150000 gives 2, and 0 gives 0.
                    if (spent != 0 && spent < 60000){
                        timeSpent.setText("1 "+getString(R.string.minutes));
                    }else {
                        String playbackTime = String.valueOf(TimeUnit.MILLISECONDS.toMinutes(spent));
                        timeSpent.setText(playbackTime + " "+getString(R.string.minutes));
                    }
                    txtAddMore.setText("+"+getString(R.string.add_more));
                    //show progress information
                    int prof,acc = 0;

                    // Completion at or below 0 hides the stats block and shows the zero-data
                    // panel. Values above 100 are capped at 100 before they reach the ring.
                    prof = topicItems.get(topicKey).getCmplt();

                    if (prof <= 0){
                        llExistingData.setVisibility(View.GONE);
                        llZeroData.setVisibility(View.VISIBLE);

                    }else {
                        if (prof >= 100){
                            prof =100;
                        }
                        llExistingData.setVisibility(View.VISIBLE);
                        llZeroData.setVisibility(View.GONE);
                    }

                    completedRate.setTitle(String.valueOf(prof).concat("%"));
                    completedRate.setSubTitle(getString(R.string.completed));
                    completedRate.setStrokeWidth(5);
                    completedRate.setProgress(prof);

                    // The ring colour depends on completion: 50 or less is red, 51 to 70 is
                    // yellow, and above 70 is green. For example, 65 shows yellow.
                    if (prof <=50){
                        completedRate.setProgressBarColor(ContextCompat.getColor(PerformanceActivity.this,R.color.cb_errorRed));
                    }else if (prof >50 && prof <=70){
                        completedRate.setProgressBarColor(ContextCompat.getColor(PerformanceActivity.this,R.color.yellow_shade));
                    }else {
                        completedRate.setProgressBarColor(ContextCompat.getColor(PerformanceActivity.this,R.color.green_shade));
                    }

                    //show accuracy information

                    acc = topicItems.get(topicKey).getAcc();
                    // Accuracy is clamped to the range 0 to 100. It then picks the text colour and
                    // makes one of three rating labels visible, using the same 50 and 70
                    // thresholds as the ring. For example, 80 gives green text and the
                    // good-accuracy label.
                    if (acc >=100){
                        acc = 100;
                    }
                    if (acc <0){
                        acc = 0;
                    }
                    accuracyRate.setText(String.valueOf(acc).concat("%"));
                    if (acc <=50){
                        accuracyTypeBad.setVisibility(View.VISIBLE);
                        accuracyRate.setTextColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(), R.color.red_shade));
                    }else if (acc >50 && acc <=70){
                        accuracyRate.setTextColor(ContextCompat.getColor(PerformanceActivity.this,R.color.yellow_shade));
                        accuracyTypeAverage.setVisibility(View.VISIBLE);
                    }else {
                        accuracyRate.setTextColor(ContextCompat.getColor(PerformanceActivity.this,R.color.green_shade));
                        accuracyType.setVisibility(View.VISIBLE);
                    }
                    // Product rows are added to the card's product list before its visibility is
                    // set, so a collapsed card already holds its rows.
                    addViewForProduct(child, topicItems.get(topicKey).getProduct());
                    // Only the first card, with loopCount 0, starts expanded and shows add-more.
                    // It also becomes the toCollapsed target that the first see-more click will
                    // close. Every later card starts collapsed with its see-more link visible.
                    if (loopCount == 0) {
                        txtMore.setVisibility(View.GONE);
                        child.setVisibility(View.VISIBLE);
                        expandedTopicViewId = child.getId();
                        expendViewId = cardItemView.getId();
                        toCollapsedLL = child;
                        toCollapsedTxtMore = txtMore;
                        txtAddMore.setVisibility(View.VISIBLE);
                        toCollapsedAddMore = txtAddMore;
                    } else {
                        txtMore.setVisibility(View.VISIBLE);
                        child.setVisibility(View.GONE);
                        txtAddMore.setVisibility(View.GONE);
                    }
                    loopCount++;
                    // The see-more listener holds this card's own views, so a click can open this
                    // card and hand it the toCollapsed role.
                    txtMore.setOnClickListener(new CardClickListener(txtMore, child, 0, topicItems.get(topicKey).getProduct(),cardItemView,txtAddMore,cardView));
                    // Add-more opens search with this topic's name as the query.
                    txtAddMore.setOnClickListener(new CardClickListener(topicItems.get(topicKey).getT_name()));
                    mLLProgressCardParent.addView(cardItemView);
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    // Adds one row to child for each product in the map, keyed by product id string. Each row is
    // set up by type 61, 62 or 63, with a fallback row for other types. Its action and download
    // links start ProgressDataLoad or a download thread. The same child is returned.
    private LinearLayout addViewForProduct(final LinearLayout child, LinkedHashMap<String, ProductItems> product) {
        try {
            LayoutInflater layoutInflater = LayoutInflater.from(PerformanceActivity.this);
            for (final String productId : product.keySet()) {
                View productItemView = layoutInflater.inflate(R.layout.progress_individual_product_layout, null);
                TextView productName = (TextView) productItemView.findViewById(R.id.type_text);
                TextView productProgress = (TextView) productItemView.findViewById(R.id.complete_txt);
                ImageView productImage = (ImageView) productItemView.findViewById(R.id.icon_img);
                TextView txtAction = (TextView) productItemView.findViewById(R.id.action_text);
                RelativeLayout countContainer = (RelativeLayout) productItemView.findViewById(R.id.countLyt);
                productName.setText(Html.fromHtml(product.get(productId).getP_name()));
                final ProgressBar progressBar = (ProgressBar) productItemView.findViewById(R.id.pB);
                // A cancel view built in code rather than found in the row layout. It is handed to
                // both holders, and the download methods set its text and visibility.
                TextView cancelDownload = new TextView(this);
                final int productType = product.get(productId).getPtype();
                final TextView downloadTxt = (TextView) productItemView.findViewById(R.id.download_status);
                final TextView downloadTxt_two = (TextView)productItemView.findViewById(R.id.dwnld_status);
                // Both holders are built for every row, but only the one matching the product type
                // gets its fields filled, and the download listener passes only that one.
                final DownloadViewHolder qbHolder = new DownloadViewHolder(productItemView);
                final EBookDownloadViewHolder ebookHolder = new EBookDownloadViewHolder(productItemView);
                int qc_id = 0;
                int ebookId = 0;
                // Type 61 always shows take-test. The remaining-units line appears only when units
                // are above 0 and uses the plural resource, for example 3 shows the three-tests
                // form.
                if (productType == 61) {
                    productImage.setImageDrawable(ContextCompat.getDrawable(PerformanceActivity.this, R.drawable.mocktest_icon));
                    txtAction.setText(getString(R.string.take_test));
                    txtAction.setVisibility(View.VISIBLE);
                    if (product.get(productId).getRem_mock_units() > 0) {
                        int units = product.get(productId).getRem_mock_units();
                        productProgress.setText(String.format(getResources().getQuantityString(R.plurals.remaining_mock_test, units), units));
                    } else {
                        productProgress.setVisibility(View.GONE);
                    }

                } else if (productType == 62) {
                    productImage.setImageDrawable(ContextCompat.getDrawable(PerformanceActivity.this, R.drawable.qbank_icon));
                    txtAction.setText(getString(R.string.attempt));
                    // The cap writes 100 back into the shared ProductItems, so later readers of
                    // topicItems see the capped value too.
                    if (product.get(productId).getCmplt() > 100) {
                        product.get(productId).setCmplt(100);
                    }
                    if (product.get(productId).getCmplt() > 0) {
                        productProgress.setText(String.valueOf(product.get(productId).getCmplt() + "% " + getString(R.string.question_attempted)));
                        productProgress.setVisibility(View.VISIBLE);
                    } else {
                        productProgress.setVisibility(View.GONE);
                    }

                    // The product key is parsed as an integer. A non-numeric key throws, and the
                    // catch at the end stops the loop, so the remaining products of that card are
                    // not added.
                    qc_id = QuestionBankCommon.GetQcIdFromProductId(IxsaNoApp.getCustomAppContext(), Integer.valueOf(productId));
                    int downloadStatus=QuestionBankCommon.QBankProductDownloadStatus(IxsaNoApp.getCustomAppContext(),qc_id,0);
                    qbHolder.downloadProgress = progressBar;
                    qbHolder.cancelDownload = cancelDownload;
                    qbHolder.qbank_action_open = txtAction;
                    qbHolder.qbank_action_download = downloadTxt;
                    qbHolder.qbank_download_status = downloadTxt_two;
                    // A qc id of 0 or less means the question bank is not known locally. The
                    // download link is relabelled as open, and its click takes
                    // downloadQuestionBank's product-info path. An incomplete download shows the
                    // download link, and a complete one shows attempt.
                    if (qc_id <= 0){
                        downloadTxt.setVisibility(View.VISIBLE);
                        downloadTxt.setText(getString(R.string.open_caps));
                        txtAction.setVisibility(View.GONE);
                    }else if (downloadStatus != SyncApiConstants.DownloadComplete){
                        downloadTxt.setVisibility(View.VISIBLE);
                        txtAction.setVisibility(View.GONE);
                    }else {
                        downloadTxt.setVisibility(View.GONE);
                        txtAction.setVisibility(View.VISIBLE);
                    }
                } else if (productType == 63) {
                    productImage.setImageDrawable(ContextCompat.getDrawable(PerformanceActivity.this, R.drawable.ebook_icon));
                    txtAction.setText(getString(R.string.read_now));
                    if (product.get(productId).getCmplt() > 100) {
                        product.get(productId).setCmplt(100);
                    }
                    if (product.get(productId).getCmplt() > 0) {
                        productProgress.setText(String.valueOf(product.get(productId).getCmplt()+"% ").concat(getString(R.string.read)));
                        productProgress.setVisibility(View.VISIBLE);
                    } else {
                        productProgress.setVisibility(View.GONE);
                    }
                    ebookHolder.downloadProgress = progressBar;
                    ebookHolder.cancelDownload = cancelDownload;
                    ebookHolder.ebook_action_open = txtAction;
                    ebookHolder.ebook_action_download = downloadTxt;
                    ebookHolder.ebook_download_status = downloadTxt_two;
                    ebookId  = EBookCommon.GetEbokIdFromProductId(IxsaNoApp.getCustomAppContext(), Integer.valueOf(productId));
                    EbookRowItem item = null;
                    // A downloaded ebook shows read-now. Otherwise, when no ebook info exists the
                    // link is relabelled as open and leads to the product info page in
                    // downloadEbook; when info exists the link stays a download link.
                    boolean result = EBookCommon.EbookDownloadStatus(PerformanceActivity.this, EBookCommon.GetEbookStoragePath(PerformanceActivity.this, ebookId , false), false, ebookId, 0);
                    if (result){
                        downloadTxt.setVisibility(View.GONE);
                        txtAction.setVisibility(View.VISIBLE);
                    }else {
                            item = EBookCommon.GetEbookInfo(IxsaNoApp.getCustomAppContext(), ebookId);
                            if (item == null){
                                downloadTxt.setVisibility(View.VISIBLE);
                                downloadTxt.setText(getString(R.string.open_caps));
                                txtAction.setVisibility(View.GONE);
                            }else {
                                downloadTxt.setVisibility(View.VISIBLE);
                                txtAction.setVisibility(View.GONE);
                            }
                    }

                }else {
                    // Any other type shows no-action text. Tapping it still runs PRODUCT_CLICK,
                    // which resolves id 0 and so opens the product info page.
                    productProgress.setText(getString(R.string.data_not_available));
                    productImage.setImageDrawable(ContextCompat.getDrawable(PerformanceActivity.this, R.drawable.no_ebookss));
                    txtAction.setText(getString(R.string.no_action));
                    txtAction.setVisibility(View.VISIBLE);
                }
                // qc_id and ebookId are reassigned in the branches above, so effectively-final
                // copies are needed for the anonymous listeners to capture.
                final int qbQcId = qc_id;
                final int ebookIdForListener = ebookId;
                // The action tap resolves ids on a background thread. The AFTER_PRODUCT_CLICK
                // event then opens the screen on the main thread with a null holder.
                txtAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        new ProgressDataLoad(PRODUCT_CLICK,Integer.valueOf(productId),productType,null).start();
                    }
                });
                // Only types 62 and 63 react to this link. Each passes the holder whose views it
                // filled above.
                downloadTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (productType == 62){
                            downloadQuestionBank(qbQcId,Integer.valueOf(productId),qbHolder);
                            AnalyticsManager.sendAnalyticsEvent(PerformanceActivity.this, AnalyticsConstants.Progress, AnalyticsConstants.DOWNLOAD, "Qb|" + selectedExamName);
                        }else if (productType == 63){
                            downloadEbook(ebookIdForListener,Integer.valueOf(productId),ebookHolder);
                            AnalyticsManager.sendAnalyticsEvent(PerformanceActivity.this, AnalyticsConstants.Progress, AnalyticsConstants.DOWNLOAD, "Ebook|" + selectedExamName);
                        }
                    }
                });
                child.addView(productItemView);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        return child;
    }

    // Opens the first question-bank screen that still needs a choice by walking tag groups, then
    // child groups, then tags. At each level, zero entries opens the question list straight away,
    // one entry goes down a level, and more than one shows that level's chooser. For example, one
    // group with no children and three tags opens QBankTagsNameActivity for that group.
    private void openQuestionBank(ArrayList<QBTagGroupNameRowItem> qbTagGroupNameList, Context context, int qcId) {
        try {

            // A null group list fails this test and then throws at the size check below. The catch
            // logs it and nothing opens.
            if (qbTagGroupNameList != null && qbTagGroupNameList.size() == 0) {
                ArrayList<QBTagGroupNameRowItem> qbTagGroupNameList1 = new ArrayList<QBTagGroupNameRowItem>();
                // When the main group list is empty, a second group lookup for the same qc id
                // decides the route. A null result from it falls to the final else and opens the
                // child-group screen.
                qbTagGroupNameList1 = QuestionBankCommon.GetQuestionBankTagGroupNameList1(PerformanceActivity.this, qcId);
                if (qbTagGroupNameList1 != null && qbTagGroupNameList1.size() == 0) {
                    Intent productQueIntent = new Intent(context, QBProductQueListActivity.class);
                    productQueIntent.putExtra(IntentConstants.QC_ID, qcId);
                    productQueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(productQueIntent);
                } else if (qbTagGroupNameList1 != null && qbTagGroupNameList1.size() == 1) {
                    // This tag lookup uses the single group's own question bank id instead of
                    // qcId.
                    ArrayList<QBTagNameRowItem> qbTagNameList = QuestionBankCommon.GetQuestionBankTagsList(context, qbTagGroupNameList1
                            .get(0).getQuestionBankId(), qbTagGroupNameList1.get(0).getTag_group_id());

                    if (qbTagNameList != null && qbTagNameList.size() == 0) {
                        Intent productQueIntent = new Intent(context, QBProductQueListActivity.class);
                        productQueIntent.putExtra(IntentConstants.QC_ID, qcId);
                        productQueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(productQueIntent);
                    } else if (qbTagNameList.size() == 1) {
                        Intent productQueIntent = new Intent(context, QBProductQueListActivity.class);
                        productQueIntent.putExtra(IntentConstants.QC_ID, qcId);
                        productQueIntent.putExtra(IntentConstants.TAG_ID, qbTagNameList.get(0).getTag_id());
                        productQueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(productQueIntent);
                    } else {
                        Intent tagNameActivity = new Intent(context, QBankTagsNameActivity.class);
                        tagNameActivity.putExtra(IntentConstants.QC_ID, qcId);
                        tagNameActivity.putExtra(IntentConstants.TAG_GROUP_ID, qbTagGroupNameList1.get(0).getTag_group_id());
                        tagNameActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(tagNameActivity);
                    }
                } else {
                    // Two or more groups from the second lookup open the child-group chooser for
                    // the qc id.
                    Intent qbTagGroupChildName = new Intent(context, QBankTagGroupChildNameActivity.class);
                    qbTagGroupChildName.putExtra(IntentConstants.QC_ID, qcId);
                    qbTagGroupChildName.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(qbTagGroupChildName);
                }
            } else if (qbTagGroupNameList.size() == 1) {

                // With exactly one tag group, its child groups decide whether to show a chooser or
                // go down to tags.
                ArrayList<QBTagGroupChildNameRowItem> qbTagGroupChildNameList = new ArrayList<QBTagGroupChildNameRowItem>();
                qbTagGroupChildNameList = QuestionBankCommon.GetQuestionBankTagGroupChildNameList(context, qcId,
                        qbTagGroupNameList.get(0).getTag_group_id());
                if (qbTagGroupChildNameList != null && qbTagGroupChildNameList.size() == 0) {
                    ArrayList<QBTagNameRowItem> qbTagNameList = new ArrayList<QBTagNameRowItem>();
                    qbTagNameList = QuestionBankCommon.GetQuestionBankTagsList(context, qcId,
                            qbTagGroupNameList.get(0).getTag_group_id());

                    if (qbTagNameList != null && qbTagNameList.size() == 0) {
                        Intent productQueIntent = new Intent(context, QBProductQueListActivity.class);
                        productQueIntent.putExtra(IntentConstants.QC_ID, qcId);
                        productQueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(productQueIntent);
                    } else if (qbTagNameList.size() == 1) {
                        Intent productQueIntent = new Intent(context, QBProductQueListActivity.class);
                        productQueIntent.putExtra(IntentConstants.QC_ID, qcId);
                        productQueIntent.putExtra(IntentConstants.TAG_ID, qbTagNameList.get(0).getTag_id());
                        productQueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(productQueIntent);
                    } else {
                        Intent tagNameActivity = new Intent(context, QBankTagsNameActivity.class);
                        tagNameActivity.putExtra(IntentConstants.QC_ID, qcId);
                        tagNameActivity.putExtra(IntentConstants.TAG_GROUP_ID, qbTagGroupNameList.get(0).getTag_group_id());
                        context.startActivity(tagNameActivity);
                    }
                } else if (qbTagGroupChildNameList.size() == 1) {
                    ArrayList<QBTagNameRowItem> qbTagNameList = new ArrayList<QBTagNameRowItem>();
                    // A single child group supplies both the question bank id and the tag group id
                    // used for its tag lookup.
                    qbTagNameList = QuestionBankCommon.GetQuestionBankTagsList(context, qbTagGroupChildNameList.get(0)
                            .getQuestionBankId(), qbTagGroupChildNameList.get(0).getTag_group_id());
                    if (qbTagNameList != null && qbTagNameList.size() == 0) {
                        Intent productQueIntent = new Intent(context, QBProductQueListActivity.class);
                        productQueIntent.putExtra(IntentConstants.QC_ID, qcId);
                        productQueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(productQueIntent);
                    } else if (qbTagNameList.size() == 1) {
                        Intent productQueIntent = new Intent(context, QBProductQueListActivity.class);
                        productQueIntent.putExtra(IntentConstants.QC_ID, qcId);
                        productQueIntent.putExtra(IntentConstants.TAG_ID, qbTagNameList.get(0).getTag_id());
                        productQueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(productQueIntent);
                    } else {
                        Intent tagNameActivity = new Intent(context, QBankTagsNameActivity.class);
                        tagNameActivity.putExtra(IntentConstants.QC_ID, qcId);
                        tagNameActivity.putExtra(IntentConstants.TAG_GROUP_ID, qbTagGroupChildNameList.get(0)
                                .getTag_group_id());
                        tagNameActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(tagNameActivity);
                    }
                } else {
                    // Two or more child groups open the child-group chooser.
                    Intent qbTagGroupChildName = new Intent(context, QBankTagGroupChildNameActivity.class);
                    qbTagGroupChildName.putExtra(IntentConstants.QC_ID, qcId);
                    qbTagGroupChildName.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(qbTagGroupChildName);
                }
            } else {
                // Two or more top-level groups open the group list.
                Intent tagGroupName = new Intent(context, QBankTagGroupNameListActivity.class);
                tagGroupName.putExtra(IntentConstants.QC_ID, qcId);
                tagGroupName.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(tagGroupName);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // A worker thread with two jobs chosen by clickType. It never touches views; it reports only
    // by posting an EventBusContext to the activity's bus, and onEventMainThread receives it on
    // the main thread.
    public class ProgressDataLoad extends Thread {
        private int productType;
        private int id;
        private int productId;
        private int clickType;
        private DownloadViewHolder downloadViewHolder;

        public ProgressDataLoad(int clickType,Integer productId,int productType,DownloadViewHolder downloadViewHolder){
            this.clickType = clickType;
            this.productId = productId;
            this.productType = productType;
            this.downloadViewHolder = downloadViewHolder;
        }
        /**
         * Used for FIRST_TIME_LOAD, which needs no product fields.
         */
        public ProgressDataLoad(int clickType){
            this.clickType = clickType;
        }
        @Override
        public void run() {
            super.run();
            try {
                if (clickType == FIRST_TIME_LOAD) {
                    // Subscribed ids are loaded first because the unsubscribed-product scan below
                    // checks against them.
                    subscribedProductIdFromDb = ProductCommon.SyncSubscribedProducts(IxsaNoApp.getCustomAppContext());
                    PerformanceProgressItemsList performanceProgressItemsList = PerformanceProgressItemsList.getInstance();
                    if (performanceProgressItemsList.getPerformanceProgressData() == null
                            || performanceProgressItemsList.getPerformanceProgressData().getData() == null
                            || performanceProgressItemsList.getPerformanceProgressData().getData().get(String.valueOf(selectedExamID)) == null) {
                        // not loaded by the old home's exam tab: fetch it as that tab does
                        new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncUserPerformanceAndProgressData(selectedExamID);
                        UserDataWrapper.getInstance().getProgressPerformance(selectedExamID);
                    }
                    // Checked again because the fetch above can leave the exam entry missing. In
                    // that case nothing is posted and the spinner keeps spinning.
                    if (performanceProgressItemsList.getPerformanceProgressData() != null
                            && performanceProgressItemsList.getPerformanceProgressData().getData() != null
                            && performanceProgressItemsList.getPerformanceProgressData().getData().get(
                            String.valueOf(selectedExamID)) !=null) {
                        topicItems = performanceProgressItemsList.getPerformanceProgressData().getData().get(
                                String.valueOf(selectedExamID)).getTopic();
                        // Scans every topic's products for ones not in the subscribed list. It
                        // notes whether any of them is type 61 or type 62; type 63 sets no flag.
                        Iterator<String> iterator = topicItems.keySet().iterator();
                        boolean qbExist = false,mtExist = false;
                        while (iterator.hasNext()){
                            String keyName = iterator.next();
                            LinkedHashMap<String, ProductItems> products = topicItems.get(keyName).getProduct();
                            Iterator<String> innerIterator = products.keySet().iterator();
                            while (innerIterator.hasNext()){
                                String keyName1 = innerIterator.next();
                                if (!subscribedProductIdFromDb.contains(Integer.valueOf(keyName1))){
                                    if (topicItems.get(keyName).getProduct().get(keyName1).getPtype() == 61){
                                        mtExist = true;
                                    }else if (topicItems.get(keyName).getProduct().get(keyName1).getPtype() == 62){
                                        qbExist = true;
                                    }else if (topicItems.get(keyName).getProduct().get(keyName1).getPtype() == 63){

                                    }
                                }
                            }
                        }
                        // Sorting happens before the post, so the main thread builds cards in
                        // sorted order. The order-history sync comes after the post, so the cards
                        // do not wait for it.
                        topicItems = PerformanceCommon.sortTopicItems(topicItems);
                        eventBus.post(new EventBusContext(AFTER_LOAD_DATA));
                        SyncManagementDatabase syncManagementDatabase = DatabaseCommon.GetSyncManagementDatabase(IxsaNoApp.getCustomAppContext());
                        SyncApiCommon syncApiCommon = new SyncApiCommon(IxsaNoApp.getCustomAppContext(), true);
                        // The last successful sync info for category 4 is read once and passed to
                        // the order-history sync for each product type that has unsubscribed
                        // products. After each sync, the category's sync status is updated through
                        // a new database instance.
                        SyncRowItem syncRowItem = syncManagementDatabase.GetLastSuccessfulSyncInfoForCategory(4);
                        if (mtExist){
                            syncApiCommon.SyncOrderHistory(syncRowItem, 61, false);
                            syncManagementDatabase = new SyncManagementDatabase(IxsaNoApp.getCustomAppContext());
                            syncManagementDatabase.UpdateSyncManagerStatus(4, 1, "");
                        }
                        if (qbExist){
                            syncApiCommon.SyncOrderHistory(syncRowItem, 62, false);
                            syncManagementDatabase = new SyncManagementDatabase(IxsaNoApp.getCustomAppContext());
                            syncManagementDatabase.UpdateSyncManagerStatus(4, 1, "");
                        }
                    }
                } else if (clickType == PRODUCT_CLICK){
                    // Resolves the product to its local id and display name for each type. An
                    // unknown type leaves typeId at 0 and the name empty, which sends the handler
                    // to the product info page.
                    int typeId = 0;
                    String typeName = "";
                    if (productType == 61) {
                         typeId = MockTestCommon.getTestTypeIDFromProductId(IxsaNoApp.getCustomAppContext(), productId);
                         typeName = MockTestCommon.getTestNameFromTestTypeId(typeId);
                    } else if (productType == 63) {
                        typeId = EBookCommon.GetEbokIdFromProductId(IxsaNoApp.getCustomAppContext(), productId);
                        typeName = EBookCommon.getEbookNameFromEbookID(IxsaNoApp.getCustomAppContext(),typeId);
                    } else if (productType == 62) {
                        typeId = QuestionBankCommon.GetQcIdFromProductId(IxsaNoApp.getCustomAppContext(),productId);
                        typeName = QuestionBankCommon.GetQcName(IxsaNoApp.getCustomAppContext(),typeId);
                    }
                    eventBus.post(new EventBusContext(AFTER_PRODUCT_CLICK, typeId, typeName,productType,productId,downloadViewHolder));
                }
            }catch (Exception e){
                DebugHandler.LogException(e);
            }
        }

    }

    // Serves two link roles, chosen by its constructor. In SEE_LESS_CLICK mode it moves the single
    // expanded state to this card. In mode 1 it opens search for the topic name.
    class CardClickListener implements View.OnClickListener {
        LinearLayout layout;
        int position;
        TextView seeMoreView;
        LinkedHashMap<String, ProductItems> products;
        int mode = 1;
        View itemView;
        CardView cardView;
        TextView addMoreView;
        String query;

        /**
         * Used for see-more links. It sets mode to SEE_LESS_CLICK and keeps this card's product
         * list, links, root view and CardView.
         */
        public CardClickListener(TextView seeMoreView, LinearLayout layout, int position, LinkedHashMap<String, ProductItems> product,View itemView,TextView addMoreView,CardView cardView) {
            this.layout = layout;
            this.seeMoreView = seeMoreView;
            this.position = position;
            this.products = product;
            this.itemView = itemView;
            this.addMoreView = addMoreView;
            mode = SEE_LESS_CLICK;
            this.cardView = cardView;
        }
        /**
         * Used for add-more links. It keeps only the search query.
         */
        public CardClickListener(String query) {
            this.query = query;
            mode = 1;
        }

        @Override
        public void onClick(View v) {
            try {
                if (mode == SEE_LESS_CLICK){
                    // collapse the currently expanded card and expand this one
                    toCollapsedLL.setVisibility(View.GONE);
                    toCollapsedTxtMore.setVisibility(View.VISIBLE);
                    seeMoreView.setVisibility(View.GONE);
                    expandedTopicViewId = layout.getId();
                    expendViewId = itemView.getId();
                    layout.setVisibility(View.VISIBLE);
                    toCollapsedLL = layout;
                    toCollapsedTxtMore = seeMoreView;
                    toCollapsedAddMore.setVisibility(View.GONE);
                    addMoreView.setVisibility(View.VISIBLE);
                    toCollapsedAddMore = addMoreView;
                    // Passes a focus request up the parent chain so that an enclosing scroll
                    // container can bring the opened card into view.
                    cardView.getParent().requestChildFocus(cardView,cardView);
                }else if (mode == 1){
                    // The topic name becomes the search query. The numeric location and category
                    // extras are passed as they are.
                    Intent intent = new Intent(PerformanceActivity.this, SearchResultActivity.class);
                    intent.putExtra(IntentConstants.SEARCH_QUERY, query);
                    intent.putExtra("search_location", 51);
                    intent.putExtra("search_category", 100);
                    intent.putExtra("from_performance", true);
                    PerformanceActivity.this.startActivity(intent);
                    AnalyticsManager.sendAnalyticsEvent(PerformanceActivity.this, AnalyticsConstants.Progress, AnalyticsConstants.AddMore, query + "|" + selectedExamName);
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    // Animates a card's height by rewriting its layout height on every frame. A card with height 0
    // grows from its measured value to toHeight; any other card shrinks from its measured value to
    // 0.
    private void toggleCardHeight(final CardView view, int toHeight) {
        try {
            if (view.getHeight() == 0) {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getMeasuredHeightAndState(), toHeight);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                        int value = (Integer) updatedAnimation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = value;
                        view.setLayoutParams(layoutParams);
                    }
                });
                valueAnimator.start();
            } else {
                ValueAnimator valueAnimator = ValueAnimator.ofInt(view.getMeasuredHeightAndState(), 0);
                valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator updatedAnimation) {
                        int value = (Integer) updatedAnimation.getAnimatedValue();
                        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                        layoutParams.height = value;
                        view.setLayoutParams(layoutParams);
                    }
                });
                valueAnimator.start();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
    // Makes the view visible, measures it, and animates it from 0 up to the measured height with
    // PerformanceUtils.slideAnimator. The animator is kept in mAnimator.
    private void expand(final View v, int targetHeight) {
        v.setVisibility(View.VISIBLE);
        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.UNSPECIFIED), v.getMeasuredHeightAndState());
        mAnimator = PerformanceUtils.slideAnimator(0, v.getMeasuredHeight(), v);
        mAnimator.start();
    }

    // Animates from the current measured height to sizeTo. The view is set to GONE only in
    // onAnimationEnd, so it leaves the layout after the shrink ends.
    private void collapse(final View v, int sizeTo) {
        v.getHeight();
        mAnimator = PerformanceUtils.slideAnimator(v.getMeasuredHeightAndState(), sizeTo, v);
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mAnimator.start();
    }

    // Opens the product info page when no local ebook info exists. Without a network connection it
    // shows a dialog. Otherwise it starts a single download thread for the ebook, which reports
    // back through this activity's bus.
    private void downloadEbook(int ebookId, int productId, EBookDownloadViewHolder ebookHolder) {
        try {
            EbookRowItem ebook = EBookCommon.GetEbookInfo(IxsaNoApp.getCustomAppContext(), ebookId);
            if (ebook == null) {
                Intent intent = new Intent(this, ProductInfoActivity.class);
                intent.putExtra("calling_activity", this.getClass().getName());
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.putExtra("exam_category", selectedExamID);
                intent.putExtra("list_attribute", "Performance Product Tiles");
                startActivity(intent);
            } else {
                if (NetworkCommon.IsConnected(this)) {

                    // The cache key is built from the ebook id, for example id 12 gives
                    // download_product_ebook_12_0. A live thread under that key means a second tap
                    // only logs a message.
                    ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(this, "download_product_ebook_" + ebookId + "_0");

                    if (productDownloadInfo != null && productDownloadInfo.eBookDownloadThread != null
                            && productDownloadInfo.eBookDownloadThread.isAlive()) {
                        DebugHandler.Log("Already downloading in progress");
                    } else {
                        // The thread gets this bus and the row's holder, so its result reaches
                        // onEventMainThread and the pdi branch can update this row.
                        EbookDownloadThread bookDownloadThread = new EbookDownloadThread(this, eventBus, ebookHolder, new EbookSubscriptionRowItem(ebookId, ebook.getEbookName()));

                        ProductDownloadInfo info = new ProductDownloadInfo(63, ebookId, "", "", "", 0, eventBus, ebookHolder, new EbookSubscriptionRowItem(ebook.getEbookId(), ebook.getEbookName()),0);

                        if (info != null) {
                            info.eBookDownloadThread = bookDownloadThread;
                        }

                        // The row switches to the connecting state before the thread starts, so
                        // the user sees feedback at once.
                        ebookHolder.ebook_action_download.setVisibility(View.GONE);
                        ebookHolder.downloadProgress.setVisibility(View.VISIBLE);
                        ebookHolder.cancelDownload.setVisibility(View.VISIBLE);
                        ebookHolder.cancelDownload.setText(getString(R.string.cancel));
                        ebookHolder.ebook_download_status.setVisibility(View.VISIBLE);
                        ebookHolder.ebook_download_status.setText(getString(R.string.connecting));
                        ebookHolder.ebook_action_open.setVisibility(View.GONE);

                        // The info is cached before start, so a tap made while the download runs
                        // finds the live thread.
                        OTAppCache.setProductDownloadInfo(this, info, "download_product_ebook_" + ebookId + "_0");
                        bookDownloadThread.start();
                    }
                } else {
                    UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // A qc id of 0 or less opens the product info page. Otherwise, with a network connection, each
    // call sets the row to connecting, stores a new download info in the cache under the qc-id
    // key, replacing any earlier entry, and starts a new download thread.
    private void downloadQuestionBank(int qc_id, int productId, DownloadViewHolder downloadViewHolder) {
        try {
            if (qc_id <= 0) {
                Intent intent = new Intent(this, ProductInfoActivity.class);
                intent.putExtra("calling_activity", this.getClass().getName());
                intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                intent.putExtra("exam_category", selectedExamID);
                intent.putExtra("list_attribute", "Performance Product Tiles");
                startActivity(intent);
            } else {
                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                    // For example, qc id 7 gives the key download_product_question_bank_7_0.
                    String downloadKey = "download_product_question_bank_" + qc_id + "_0";

                    downloadViewHolder.qbank_action_download.setVisibility(View.GONE);
                    downloadViewHolder.downloadProgress.setVisibility(View.VISIBLE);
                    downloadViewHolder.qbank_download_status.setVisibility(View.VISIBLE);
                    downloadViewHolder.cancelDownload.setText(getString(R.string.cancel));
                    downloadViewHolder.cancelDownload.setVisibility(View.VISIBLE);
                    downloadViewHolder.qbank_download_status.setVisibility(View.VISIBLE);
                    downloadViewHolder.qbank_download_status.setText(getString(R.string.connecting));
                    downloadViewHolder.qbank_action_open.setVisibility(View.GONE);

                    QuestionBankSubscriptionRowitem questionBankSubscriptionRowitem = new QuestionBankSubscriptionRowitem(productId);
                    questionBankSubscriptionRowitem.qc_id = qc_id;

                    ProductDownloadInfo info = new ProductDownloadInfo(62, qc_id, "", "", "", 0, eventBus, downloadViewHolder, questionBankSubscriptionRowitem);

                    QuestionBankDownloadThread questionBankDownloadThread = new QuestionBankDownloadThread(IxsaNoApp.getCustomAppContext(), eventBus, downloadViewHolder, questionBankSubscriptionRowitem);

                    // set this DownloadThread in Cache
                    if (info != null) {
                        info.questionBankDownloadThread = questionBankDownloadThread;
                    }

                    OTAppCache.setProductDownloadInfo(IxsaNoApp.getCustomAppContext(), info, downloadKey);

                    // start the download thread
                    questionBankDownloadThread.start();
                } else {
                    UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    // The toolbar's up arrow acts like the back button, and returning true marks the navigation as
    // handled.
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    // Runs only for review launches of non-sample ebooks. It asks for a review when none has been
    // given and ReviewCommon reports it is ready for this product. It then submits the session on
    // a separate thread if any pages were visited.
    private void showReviewDialog() {
        try {
            if (isReview && !isSample){
                int productId = EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(),ebookId);
                if (!ReviewCommon.isReviewAlreadyGiven(productId) && ReviewCommon.isReadyToShow(48,productId)){
                    NavigationCommon.OpenReviewCenter(PerformanceActivity.this,AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()),productId,63,true);
                    AnalyticsManager.sendAnalyticsEvent(PerformanceActivity.this, AnalyticsConstants.EBOOK, AnalyticsConstants.FEEDBACK, AnalyticsConstants.FEEDBACK);
                }
                if (pages_visited != null && pages_visited.length > 0){
                    new SubmitProgressInfoThread(ebookId).start();
                }
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }
    // Builds the reading-progress payload for one ebook from the activity's session fields, sends
    // it through SendToNewApi, and then marks performance data as ready to sync.
    public class SubmitProgressInfoThread extends Thread{
        private int ebookProgressId;
        public SubmitProgressInfoThread(int ebookProgressId){
            this.ebookProgressId = ebookProgressId;
        }
        @Override
        public void run() {
            super.run();
            try {
                int userId = AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext());
                int productId = EBookCommon.GetProductIdFromEbookId(IxsaNoApp.getCustomAppContext(), ebookProgressId);
                // A negative customer id is sent as -2; for example, -1 becomes -2.
                userId = userId<0?-2:userId;
                // The session goes under key -1 in the activity's map, and the whole map is sent
                // as the attempt data.
                progressTimeTracker.put(-1, new EbookTimeTracker(timeSpentProgress, pages_visited));
                DumpEbookPerformanceData data = new DumpEbookPerformanceData();
                data.setEbook_id(ebookProgressId);
                data.setUserid(String.valueOf(userId));
                data.setAttempt(progressTimeTracker);
                data.setLangid(ProductCommon.getLangIdByProductId(productId));
                new SendToNewApi(IxsaNoApp.getCustomAppContext()).dumpProgressPerformanceData(null,data,productId);
                PerformanceCommon.setEnableToSyncPerformance();
            }catch (Exception e){
                DebugHandler.LogException(e);
            }
        }
    }
}
