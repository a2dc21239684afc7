package com.ixsano.modules.product;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsCommon;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.analytics.Localytics.LocalyticsModel.ProductInfoRecorder;
import com.ixsano.api.OTException;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.launch.activities.HomeActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.marketing.DeepLinkManager;
import com.ixsano.model.data.RecentlyViewedProductItem;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.ebooks.model.EbookProductInfo;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.mocktests.model.MockTestProductInfo;
import com.ixsano.modules.mocktests.model.MockTestSeriesInfo;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.modules.payment.PaymentSingleton;
import com.ixsano.modules.physicalstore.StoreActivity;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.model.QBProductInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NavigationCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.ProductsSingleton;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.ReviewCommon;
import com.ixsano.presenter.ShowForUpdate;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.sync.mocktests.TestModelInfo;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.tasks.threads.EbookDownloadThread;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.ui.charts.MaterialProgressBar;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.activities.FragmentBaseActivity;
import com.ixsano.view.fragment.EbookProductDialogFragment;
import com.ixsano.view.fragment.MockTestProductDialogFragment;
import com.ixsano.view.fragment.ProductDetailFragment;
import com.ixsano.view.fragment.QBProductDialogFragment;
import com.ixsano.view.rowitems.EbookRowItem;
import com.ixsano.view.rowitems.ProductRowItem;
import com.ixsano.view.rowitems.ReviewsRowItem;
import com.ixsano.view.rowitems.TestRowItem;
import com.ixsano.view.ui.UIComponentHandler;

import de.greenrobot.event.EventBus;

import it.angrydroids.epub3reader.MainActivity;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * The click listener covers the buy, sample and try-again buttons. The detail fragment's callback
 * only records whether the description or reviews were expanded, and those flags are read only by
 * the summary event sent from onDestroy.
 */
public class ProductInfoActivity extends FragmentBaseActivity implements View.OnClickListener, ProductDetailFragment.OnViewMoreDescriptionSelected {
    /**
     * Built in init, connected in onStart and used to start and end an App Indexing view action
     * for the product; onStop disconnects it only when a product id was given.
     */
    GoogleApiClient googleApiClient = null;
    /**
     * Task codes for ProductInfoTask. SUBSCRIBE_THREAD, REVIEWS_LOAD, REVIEWS_LOAD_REFRESH and
     * SIMILAR_PRODUCTS post their own code back as the event action code, so onEventMainThread
     * matches on the same constant. BOOKMARK_THREAD and SEND_ANALYIS post nothing, and
     * DATA_LOAD_THREAD, like any unmatched code, falls into the task's default branch, which
     * reports with AFTER_LOAD.
     */
    public final int DATA_LOAD_THREAD = 11;
    public final int SUBSCRIBE_THREAD = 12;
    public final int BOOKMARK_THREAD = 13;
    public final int SEND_ANALYIS = 14;
    public final int REVIEWS_LOAD = 15;
    public final int REVIEWS_LOAD_REFRESH = 17;
    public final int SIMILAR_PRODUCTS = 16;
    /**
     * Bookmark state as 1 or 0. onPrepareOptionsMenu copies it from the loaded product info, the
     * bookmark menu item toggles it, and the BOOKMARK_THREAD task reads it to persist and send the
     * change.
     */
    int bookmark = 0;
    /**
     * The dialog fragments are created fresh on each addDialogFragment call and removed by
     * deleteDialogFragment. fragmentManager stays null until the first AFTER_LOAD event, so
     * dialogs cannot be added before the product data is loaded.
     */
    ProductDetailFragment productDetailFragment = null;
    MockTestProductDialogFragment mockTestProductDialogFragment = null;
    EbookProductDialogFragment ebookProductDialogFragment = null;
    QBProductDialogFragment qbProductDialogFragment = null;
    FragmentManager fragmentManager;
    FragmentTransaction transaction = null;
    AppBarLayout appBarLayout;
    /**
     * The default of 61 is replaced in init by the intent's "product_type", which is -1 when the
     * extra is missing. The load thread then resolves -1 from stored data. Every per-type switch
     * in the class matches only 61, 62 and 63, so any other value skips those steps without error.
     */
    int productType = 61;
    int productId;
    /**
     * Keeps the raw intent value so the load thread can restore it when the type cannot be
     * resolved and it redirects to the store.
     */
    int product_type;
    /**
     * Question bank id, set in executeQbLoad either from the loaded info or, when that gives 0 or
     * nothing, by lookup from the product id. It is part of the question bank sample cache key and
     * is passed to the question list screen.
     */
    private int qcId;
    FrameLayout product_detail_fragment;
    ProductInfoFilterKey productInfoFilterKey;
    /**
     * Only the info object for the current productType is loaded by the worker thread. The others
     * stay null, which is why the share, bookmark and menu code test each one for null.
     */
    private QBProductInfo qbProductInfo = null;
    private MockTestSeriesInfo mockTestSeriesInfo = null;
    private MockTestProductInfo mtProductInfo = null;
    private EbookProductInfo ebookProductInfo = null;
    private List<String> examNames = new ArrayList<String>();
    /**
     * Similar-product rows, built from the product's comma-separated id string. The field is
     * reassigned on worker threads and on the main thread, and the fragment receives it through
     * onSimilarProductRefreshed or getSimilarProductList.
     */
    ArrayList<ProductRowItem> rowItemsSimilarProducts;
    private ArrayList<ReviewsRowItem> rowItemsProductReviews = null;
    ArrayList<TestRowItem> rowItemsTestList = new ArrayList<TestRowItem>();
    List<String> listOfTopics;
    TextView buyNowBtn;
    TextView sampleBtn;
    private Toolbar toolbar;
    private TextView toolbarTitle;
    /**
     * Interaction flags that the SEND_ANALYIS task reads in onDestroy to build the summary event.
     * isSampleClick is also set just before the sample handler runs.
     */
    private boolean isReadDescription = false, isReadReview = false, isShare = false, isBuyClick = false, isSampleClick = false;
    int examCategory;
    ImageView noInternetImg;
    TextView noInternetTxt;
    LinearLayout buyNowLayout;
    RelativeLayout progressDownloadingLayout;
    ProgressBar progressDownloadingBar;
    TextView progressDownloadingTxt;
    LinearLayout no_internet_layout;
    private FrameLayout toolbarFrame;
    TextView cancelDownload;
    /**
     * exitMethod holds the last exit action: "onBackPress", buy or sample. customExitMethod is
     * filled only inside the summary task from the open, buy and subscribe flags.
     */
    private String exitMethod = null,customExitMethod;
    EventBus eventBus;
    ImageView productImage;
    TextView productImageInfo;
    MaterialProgressBar progressBar;
    TextView loadingText;
    TextView noResults;
    UIComponentHandler uiComponentHandler;
    /**
     * Action codes posted by the load thread. AFTER_LOAD (0) means the product data is loaded, and
     * NO_INTERNET_NO_DATA (1) means the product is not stored locally and no network was available
     * to fetch it.
     */
    public int AFTER_LOAD = 0;
    public int NO_INTERNET_NO_DATA = 1;
    Button tryAgain;
    /**
     * Guards the sample handlers against starting a second download while one is shown. Cancel,
     * error and completion handlers set it back to false, and the summary event reports its value
     * at destroy time.
     */
    boolean isDownloading = false;
    int isDownloaded = 0;
    /**
     * Stays -1 until executeMockTestLoad copies the product's sample test id.
     * handleMockTestSampleBtn downloads or launches only when it is positive, and the value forms
     * the mock test cache key.
     */
    private int sample_test_id = -1;
    private int langId = 0;
    private boolean isOpenNow= false;
    private boolean isSubscribeNow = false;
    private FragmentRefreshListener fragmentRefreshListener;
    private boolean isReview , isSample,isSampleReadEvent;
    /**
     * Replaced in init by the intent's date-modified extra, which may be null.
     * checkIfDetailUpdated compares it with the stored value to decide whether to refetch.
     */
    private String dateModified = "1970-01-01 00:00:00";
    /**
     * Taken from the launching intent. A non-zero sourceId makes the load thread send a
     * push-notification-open event carrying the notification type and id.
     */
    private int sourceId,sourceNotifType,sourceNotifId;
    private boolean fromDeepLink=false;
    String analyticsCategory,analyticsLabel,callingActivity;
    private String sampleReadTimeSpent;
    /**
     * Set to false when the no-internet event arrives, so onPrepareOptionsMenu hides share and
     * bookmark. The try-again click sets it back to true.
     */
    private boolean isConnected =true;
    private ProductInfoRecorder productInfoRecorder;
    /**
     * Event codes for recordingEvents. Each selects which keys are added to the custom event map
     * before the common user keys.
     */
    private static final int BUY_CLICK_EVENT=101;
    private static final int SAMPLE_CLICK_EVENT=102;
    private static final int SUBSCRIBE_CLICK=103;
    private static final int OPEN_PRODUCT_CLICK=104;
    private static final int SAMPLE_READ_BACK_PRESS=105;

    /**
     * Implemented by the detail fragment and registered through setFragmentRefreshListener.
     * onEventMainThread calls it on the main thread once reviews or similar products are reloaded,
     * and skips each call while no listener is set.
     */
    public interface FragmentRefreshListener{
        void onReviewRefreshed(ArrayList<ReviewsRowItem> productReviews);
        void onSimilarProductRefreshed(ArrayList<ProductRowItem> similarProducts);
        void onReviewCall();
    }

    /**
     * Reports whether the stored product's date-modified string differs, ignoring case, from the
     * one passed in the intent. The question bank and ebook loaders use it to decide on a server
     * refetch. A null info object for the current type is caught and leaves the initial default
     * string in place for the comparison.
     */
    public boolean checkIfDetailUpdated() {
        boolean returnValue = false;
        String savedDateModified = "1970-01-01 00:00:00";

        try {
            switch (productType) {
                case 61:
                    savedDateModified = mtProductInfo.getDate_modified();
                    break;
                case 62:
                    savedDateModified = qbProductInfo.getDate_modified();
                    break;
                case 63:
                    savedDateModified = ebookProductInfo.getDate_modified();
                    break;

            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        try {
            // If the intent carried no date, dateModified is null and equalsIgnoreCase(null)
            // returns false, so the method returns true and the product is refetched when online.
            // If the stored value itself is null, the call throws, the exception is logged and
            // false is returned.
            returnValue = !savedDateModified.equalsIgnoreCase(dateModified);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        return returnValue;
    }
    /**
     * Opens the review center only when the intent asked for a review, the page is not a sample
     * view, no review was already given for this product and ReviewCommon says the prompt may show
     * with the value 48. It passes type 63 and logs an ebook feedback event. Any exception is only
     * logged.
     */
    private void showReviewDialogue() {
        try {
            if(isReview) {
                if (!isSample) {
                    if (!ReviewCommon.isReviewAlreadyGiven(productId)) {
                        if (ReviewCommon.isReadyToShow(48, productId)) {
                            NavigationCommon.OpenReviewCenter(this, AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext()), productId, 63, true);
                            AnalyticsManager.sendAnalyticsEvent(this, AnalyticsConstants.EBOOK, AnalyticsConstants.FEEDBACK, null);
                        }
                    }
                }
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }
    private String listAttribute;
    /**
     * Both onCreate and onNewIntent run the same init, so a new intent to a single-top instance
     * rebuilds the whole page: content view, fields, a new EventBus and a new load task.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        init();
    }
    /**
     * Binds the views, reads every launch extra, sets up the event bus and the Google client, then
     * starts the background load. The view lookups must come before setupAllOnClickListeners and
     * initializeProgress, which use the bound views. The whole body is in one try, so a failure
     * midway stops the later steps and is reported through DebugHandler.ReportException.
     */
    private void init() {
        try {
            setContentView(R.layout.new_product_page);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            rowItemsSimilarProducts = new ArrayList<>();
            buyNowBtn = (TextView) findViewById(R.id.buynow_product_btn);
            sampleBtn= (TextView) findViewById(R.id.sample_product_btn);
            progressBar = (MaterialProgressBar) findViewById(R.id.progressBarHomepage);
            loadingText = (TextView) findViewById(R.id.loadingTextHomepage);
            noResults = (TextView) findViewById(R.id.noResultsTextHomepage);
            buyNowLayout = (LinearLayout) findViewById(R.id.buy_now_layout_product);
            progressDownloadingLayout = (RelativeLayout) findViewById(R.id.download_progress_layout_product);
            progressDownloadingBar = (ProgressBar) findViewById(R.id.progressBarDeterminate);
            progressDownloadingTxt = (TextView) findViewById(R.id.downloading_text);
            cancelDownload = (TextView) findViewById(R.id.cancel_download);
            productImage = (ImageView) findViewById(R.id.product_image);
            productImageInfo = (TextView) findViewById(R.id.productImageInfo);
            // The buy/sample bar starts hidden. The download cancel, error and completion paths
            // set it visible again, as does showBuyNowLayout.
            buyNowLayout.setVisibility(View.GONE);
            no_internet_layout = (LinearLayout) findViewById(R.id.no_internet_layout);
            toolbarFrame = (FrameLayout) findViewById(R.id.no_internet_frame_layout);
            toolbar = (Toolbar) findViewById(R.id.toolbar_different);
            toolbarTitle = (TextView) findViewById(R.id.toolbar_title_different);
            tryAgain = (Button) findViewById(R.id.try_again_btn);
            noInternetImg = (ImageView) findViewById(R.id.dynamicIcon);
            noInternetTxt = (TextView) findViewById(R.id.no_internet_static_txt);
            appBarLayout=(AppBarLayout)findViewById(R.id.app_bar_layout);
            product_detail_fragment=(FrameLayout)findViewById(R.id.product_detail_fragment);
            tryAgain.setOnClickListener(this);
            // Binds the shared loading handler to this page's spinner and text views before the
            // load starts, so the showLoading call below acts on these views.
            initializeProgress();
            final Intent callerIntent = this.getIntent();
            // Defaults to -1 when the extra is missing. onStart and onStop skip app indexing for
            // -1, while the load thread still runs with it.
            productId = callerIntent.getIntExtra(IntentConstants.PRODUCT_ID, -1);
            listAttribute = callerIntent.getStringExtra("list_attribute");
            examCategory = callerIntent.getIntExtra("exam_category", -1);

            isDownloaded = callerIntent.getIntExtra(IntentConstants.IS_DOWNLOADED, 0);
            fromDeepLink=callerIntent.getBooleanExtra("isDeeplink", false);
            dateModified = callerIntent.getStringExtra(IntentConstants.PRODUCT_DATE_MODIFIED);
            callingActivity=callerIntent.getStringExtra("calling_activity");
            DebugHandler.Log("productId :" + productId + "examCategory::" + examCategory);
            // A missing extra gives -1, which the load thread later resolves from stored product
            // data. product_type keeps the raw value for the store fallback.
            productType = callerIntent.getIntExtra("product_type", -1);
            product_type = productType;
            DebugHandler.Log("productId :" + productId + "examCategory::" + examCategory + " product_type::" + product_type);
            isReview=callerIntent.getBooleanExtra("is_review",false);
            isSample=callerIntent.getBooleanExtra(IntentConstants.IS_SAMPLE,false);
            sourceId=callerIntent.getIntExtra("source_id",0);
            sourceNotifType=callerIntent.getIntExtra("source_notif_type",0);
            sourceNotifId=callerIntent.getIntExtra("notificationId",0);
            sampleReadTimeSpent=callerIntent.getStringExtra(IntentConstants.TIME_SPENT);
            // Set when the page is reopened after a sample ebook was read. The load thread then
            // records a SAMPLE_READ_BACK_PRESS event carrying the time-spent extra read above.
            isSampleReadEvent=callerIntent.getBooleanExtra("sample_ebook_read",false);

            // initialize ProductDetailFragment for attaching in productInfoActivity.
            productDetailFragment = new ProductDetailFragment();

            // Used by every syncProductInfoCloudFront call in the class to fetch this product from
            // the server.
            productInfoFilterKey = new ProductInfoFilterKey();
            productInfoFilterKey.setProductId(productId);

            // Each init creates a new bus and registers this activity, so worker threads and
            // download threads handed this bus deliver their EventBusContext posts to
            // onEventMainThread.
            eventBus = new EventBus();
            eventBus.register(this);
            rowItemsProductReviews = new ArrayList<>();

            if(uiComponentHandler != null) {
                uiComponentHandler.showLoading();
            }
            setupAllOnClickListeners();

            // Clears any notification that was posted with this product id as its notification id.
            final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            mNotificationManager.cancel(productId);

            googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();


            // Picks the analytics category and label used by share, bookmark, click and tracking
            // events. An unknown type leaves both unset.
            switch (productType) {
                case 61:
                    analyticsCategory = AnalyticsConstants.MOCK_TEST_PRODUCT_PAGE;
                    analyticsLabel = AnalyticsConstants.MOCK_TEST;
                    break;
                case 62:
                    analyticsCategory = AnalyticsConstants.QUESTION_BANK_PRODUCT_PAGE;
                    analyticsLabel=AnalyticsConstants.QUESTION_BANK;
                    break;
                case 63:
                    analyticsCategory = AnalyticsConstants.EBOOK_PRODUCT_PAGE;
                    analyticsLabel=AnalyticsConstants.EBOOK;
                    break;
            }
            // Being offline only shows a snackbar here. The load still starts, so stored product
            // data can be shown, and the load thread posts NO_INTERNET_NO_DATA when nothing is
            // stored.
            try {
                if (!NetworkCommon.IsConnected(this)) {
                    UICommon.showSnakeBar(buyNowLayout, this);

                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
            // Starts the worker thread, which finishes by posting AFTER_LOAD or
            // NO_INTERNET_NO_DATA.
            new ProductInfoTask(DATA_LOAD_THREAD).start();
            //  method to show review dialogue
            showReviewDialogue();

            AnalyticsManager.AddTrackEvent(this, analyticsCategory);

        } catch(Exception e)
        {
            // Any failure during setup is reported through ReportException, while the rest of the
            // class only logs its exceptions.
            DebugHandler.ReportException(this, e);

        }
    }
    //method takes care of show and dispose of loader
    public void initializeProgress() {
        // UIComponentHandler is a shared instance, so it is re-bound to this activity's progress
        // views before each reload, on resume after payment and on try-again.
        try {
            uiComponentHandler = UIComponentHandler.getInstance();
            uiComponentHandler.initializeProgressBar(progressBar, loadingText, noResults);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

    }
    //method show buynow layout
    public void showBuyNowLayout()
    {
        try {
            if (buyNowLayout != null) {
                buyNowLayout.setVisibility(View.VISIBLE);
            }
        }
        catch(Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    public void setupToolbarTitle()
    {
    }

    /**
     * Must run after init has bound buyNowBtn and sampleBtn. Both route to onClick on this
     * activity, which switches on the view id.
     */
    public void setupAllOnClickListeners ()
    {
        buyNowBtn.setOnClickListener(this);
        sampleBtn.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Reloads the product whenever the payment singleton reports success, so the
            // subscribed state changes the button label to open. Nothing happens on resume
            // otherwise.
            PaymentSingleton paymentSingleton = PaymentSingleton.getInstance();
            if (paymentSingleton.isPaymentSuccess()) {
                initializeProgress();
                new ProductInfoTask(DATA_LOAD_THREAD).start();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Opens another product page for a similar product. Only the product id, exam category and
     * list attribute are passed, so the new page gets product_type -1 and resolves the type from
     * stored data.
     */
    public void openSimilarProductInfo(int productId, int examCategory, String productName, String publisherName, String productCategory, int price) {
        try {
            Intent intent = new Intent(getBaseContext(), ProductInfoActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
            intent.putExtra("exam_category", examCategory);
            intent.putExtra("list_attribute", "Similar product");
            // This page is finished before the new one starts, so back from the similar product
            // does not return here.
            finish();
            startActivity(intent);
            AnalyticsManager.sendProductClick(this, "Similar product", productId, productName, publisherName, productCategory, price, -1, "Product Page");

        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }

    }
   @Override
    public void onBackPressed() {
       try {
           // Sets exitMethod for the summary event first. A non-empty back stack means a product
           // dialog fragment is open, and only that dialog is popped.
           int backStackCount = getSupportFragmentManager().getBackStackEntryCount();
           exitMethod = "onBackPress";
           if (backStackCount == 0) {
               /** Checking if the product was launched from an external link or not*/
               if(fromDeepLink)
               {
                   // A page opened from a deep link goes to the home screen with CLEAR_TOP rather
                   // than closing back to an app screen that may not exist.
                   Intent i=new Intent(this, HomeActivity.class);
                   i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                   startActivity(i);

               }
               else
               {
                   super.onBackPressed();
               }
           } else {
               getSupportFragmentManager().popBackStack();
           }
       }catch (Exception e){
           DebugHandler.LogException(e);
       }
    }

    @Override
    public void onClick(View v) {
        try {
            switch (v.getId()) {

                // The purchase handler runs first. The event to record is then chosen from the
                // button label that setButtonLayout set, which is open, subscribe now or buy now.
                case R.id.buynow_product_btn:

                    handleBuyNowClick();
                    try {
                        // Labels are compared as HTML-rendered strings because setButtonLayout
                        // sets them through Html.fromHtml. Any label other than open or subscribe
                        // counts as a buy click.
                        if(buyNowBtn.getText().equals(Html.fromHtml(getString(R.string.open)))){
                            isOpenNow=true;
                            recordingEvents(OPEN_PRODUCT_CLICK);
                        }else if(buyNowBtn.getText().equals(Html.fromHtml(getString(R.string.subscribe_now)))){
                            isSubscribeNow=true;
                            recordingEvents(SUBSCRIBE_CLICK);

                        }else{
                            isBuyClick = true;
                            recordingEvents(BUY_CLICK_EVENT);

                        }

                    }
                    catch (Exception e){
                        DebugHandler.LogException(e);
                    }

                    break;
                case R.id.sample_product_btn:
                    // The flag is set before the handler runs, so the summary counts the tap even
                    // when the handler returns early for no network, no login or an ongoing
                    // download.
                    isSampleClick = true;
                    handleSampleClick();
                    break;

                // Try-again acts only when connected. It hides the error layout, restores the menu
                // items and restarts the full load, and when offline it does nothing.
                case R.id.try_again_btn:
                    if (NetworkCommon.IsConnected(this)) {
                        isConnected =true;
                        toolbarFrame.setVisibility(View.GONE);
                        no_internet_layout.setVisibility(View.GONE);
                        initializeProgress();
                        uiComponentHandler.showLoading();
                        showMenuItem();
                        new ProductInfoTask(DATA_LOAD_THREAD).start();
                    }
                    break;

            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }
    /**
     * Builds a custom analytics event for one click type and sends it on an
     * AnalyticsCustomEventThread. The price lookup needs the info object for the current
     * productType to be loaded; otherwise the resulting exception is logged and no event is sent.
     */
    private void recordingEvents(int value){
        try {
                AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                analyticsEventsData.setCustomEvents(true);
                int priceValue=0;
                Map<String, String> valueMapAnalytics = new HashMap<String, String>();
                Map<String, Object> customEventsMap = new HashMap<String, Object>();
                // The price chooses between the buy and free-subscribe actions for buy clicks. For
                // a product priced 0, a buy click is recorded with SUBSCRIBE_FREE.
                if (productType == 63) {
                    priceValue = ebookProductInfo.getPrice();
                }
                else if (productType == 62) {
                    priceValue = qbProductInfo.getPrice();
                }
                else if (productType == 61) {
                    priceValue = mtProductInfo.getPrice();
                }

            switch (value){
                // Only buy clicks also send the standard analytics map with category, action and
                // label, because only this case sets the analytics flag.
                case BUY_CLICK_EVENT:
                    analyticsEventsData.setAnalytics(true);
                    valueMapAnalytics.put("category_id",analyticsCategory);
                    if(priceValue!=0){
                        valueMapAnalytics.put("action_id", AnalyticsConstants.BUY_PRODUCT );
                    }
                    else {
                        valueMapAnalytics.put("action_id", AnalyticsConstants.SUBSCRIBE_FREE);
                    }

                    valueMapAnalytics.put("label_id",analyticsLabel);
                    customEventsMap.put("priority", String.valueOf(2));
                    customEventsMap.put("action", "buy_click");
                    customEventsMap.put("pid", String.valueOf(productId));
                    customEventsMap.put("productName", analyticsLabel);
                    break;

                // Sample clicks add no case-specific keys, so the event holds only the common
                // topic, uid and sid values.
                case SAMPLE_CLICK_EVENT:
                    break;

                case SUBSCRIBE_CLICK:
                    customEventsMap.put("action", "SubscribeFree");
                    customEventsMap.put("pid",  String.valueOf(productId));
                    customEventsMap.put("priority", String.valueOf(2));
                    break;

                case OPEN_PRODUCT_CLICK:
                    customEventsMap.put("action","OpenProduct");
                    customEventsMap.put("pid", String.valueOf(productId));
                    customEventsMap.put("priority", String.valueOf(1));
                    customEventsMap.put("sN","ProductInfoActivity");
                    break;

                // Sent by the load thread when the page was reopened after reading a sample ebook.
                // tS carries the time-spent string from the launching intent.
                case SAMPLE_READ_BACK_PRESS:
                    customEventsMap.put("priority", String.valueOf(2));
                    customEventsMap.put("action", "Sample");
                    customEventsMap.put("pid", String.valueOf(productId));
                    customEventsMap.put("tS", sampleReadTimeSpent);
                    break;

            }


            // Added for every event type: the topic and the customer id and token of the current
            // account.
            customEventsMap.put("topic", "event");
            customEventsMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            customEventsMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

            analyticsEventsData.setValuesCustomEventMap(customEventsMap);

            analyticsEventsData.setValueAnalyticsMap(valueMapAnalytics);
            AnalyticsCustomEventThread Obj = new AnalyticsCustomEventThread(analyticsEventsData);

            Obj.start();


        }catch (Exception e){
            DebugHandler.LogException(e);
        }


    }

    /**
     * Records the exit method and sends the purchase action to the handler for the current product
     * type. An unknown type does nothing.
     */
    public void handleBuyNowClick() {
        try {
            exitMethod = " Buy now";
            switch (productType) {
                case 61:
                    handleMockTestBuyNowBtn();
                    break;
                case 62:
                    handleQBBuyNowBtn();
                    break;
                case 63:
                    handleEbookBuyNowBtn();
            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }
    /**
     * Same dispatch as handleBuyNowClick, but for the sample button. exitMethod records the sample
     * click for the summary event.
     */
    public void handleSampleClick() {
        try {
            exitMethod = "Sample Click ";
            switch (productType) {
                case 61:
                    handleMockTestSampleBtn();
                    break;
                case 62:
                    handleQBSampleBtn();
                    break;
                case 63:
                    handleEbookSampleBtn();
            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Opens or downloads the question bank sample. It needs a network connection and a login, and
     * it does nothing while isDownloading is set. A finished sample opens the question list at
     * once; otherwise the progress bar replaces the buy bar and a download thread is started or
     * reattached.
     */
    public void handleQBSampleBtn()
    {
        try {
            if (NetworkCommon.IsConnected(this)) {
                if (AccountCommon.IsLoggedIn(this)) {
                    if (!isDownloading) {
                        DebugHandler.Log("Qc id for sample is:" + qcId);
                        // When the stored sample for this qcId already reports DownloadComplete,
                        // the question list opens directly in sample mode and no thread is
                        // touched.
                        if (QuestionBankCommon.QBankProductDownloadStatus(this, qcId, 1) == SyncApiConstants.DownloadComplete) {

                            Intent intent = new Intent(this, QBProductQueListActivity.class);
                            intent.putExtra(IntentConstants.QC_ID, qcId);
                            intent.putExtra(IntentConstants.IS_SAMPLE, 1);
                            intent.putExtra("exam_category",  examCategory);
                            startActivity(intent);
                        } else {
                            isDownloading = true;
                            buyNowLayout.setVisibility(View.GONE);
                            // productInfoRecorder is set in onStart, so this handler relies on
                            // onStart having run. It marks that a sample download took place, for
                            // the summary event.
                            productInfoRecorder.setSampleDownload(true);
                            progressDownloadingLayout.setVisibility(View.VISIBLE);
                            // The cache key embeds the question bank id. For example, qcId 42
                            // gives "download_product_question_bank_42_1", the same key the cancel
                            // listener and the completion events use.
                            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(this,"download_product_question_bank_"+qcId+"_1");
                            // A thread for this sample that is still running, for example one
                            // started by an earlier instance of the page, is reattached: its
                            // progress bar, status text, cancel view and event bus are pointed at
                            // this page, so its progress and result arrive here.
                            if (productDownloadInfo != null && productDownloadInfo.questionBankDownloadThread != null && productDownloadInfo.questionBankDownloadThread.isAlive()) {
                                productDownloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                                productDownloadInfo.eventBus = eventBus;
                                productDownloadInfo.shouldRedirect = true;
                                productDownloadInfo.cancel=cancelDownload;
                                productDownloadInfo.sampleDownloadStatus=progressDownloadingTxt;
                                // The entry is removed and stored again under the same key so the
                                // cache holds the updated object.
                                OTAppCache.removeProductDownloadInfo(this, "download_product_question_bank_" + qcId + "_1");
                                OTAppCache.setProductDownloadInfo(this,productDownloadInfo,"download_product_question_bank_" + qcId + "_1");


                            }else {
                                isDownloading = true;
                                buyNowLayout.setVisibility(View.GONE);
                                progressDownloadingLayout.setVisibility(View.VISIBLE);
                                if(productDownloadInfo!=null && productDownloadInfo.questionBankDownloadThread!=null &&
                                        productDownloadInfo.questionBankDownloadThread.isAlive()){
                                    productDownloadInfo.sampleDownloadProgressbar=progressDownloadingBar;
                                    productDownloadInfo.eventBus=eventBus;
                                    productDownloadInfo.shouldRedirect=true;
                                    productDownloadInfo.cancel=cancelDownload;
                                    productDownloadInfo.sampleDownloadStatus=progressDownloadingTxt;
                                    OTAppCache.removeProductDownloadInfo(this, "download_product_question_bank_" + qcId + "_1");
                                    OTAppCache.setProductDownloadInfo(this,productDownloadInfo,"download_product_question_bank_" + qcId + "_1");


                                }
                                else{

                                    // A new download info and thread are created, and the entry is
                                    // stored in the cache before the thread starts, so a cancel
                                    // tap made right after the start can find the thread.
                                    progressDownloadingTxt.setText(getString(R.string.connecting));
                                    ProductDownloadInfo productDownloadInfo1 = new ProductDownloadInfo(62,qcId,"","","",1, eventBus);
                                    productDownloadInfo1.questionBankDownloadThread=new QuestionBankDownloadThread(this,eventBus,false,qcId,1);
                                    productDownloadInfo1.sampleDownloadProgressbar=progressDownloadingBar;
                                    productDownloadInfo1.shouldRedirect=true;
                                    productDownloadInfo1.eventBus = eventBus;
                                    productDownloadInfo1.cancel=cancelDownload;
                                    productDownloadInfo1.sampleDownloadStatus=progressDownloadingTxt;
                                    OTAppCache.setProductDownloadInfo(this, productDownloadInfo1, "download_product_question_bank_" + qcId + "_1");
                                    productDownloadInfo1.questionBankDownloadThread.start();
                                }



                                // Cancel interrupts the cached thread, drops its cache entry and
                                // restores the buy bar. If no cache entry exists, the tap changes
                                // nothing and the progress bar stays shown.
                                cancelDownload.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(ProductInfoActivity.this,"download_product_question_bank_"+qcId+"_1");

                                            if (productDownloadInfo != null) {
                                                productDownloadInfo.questionBankDownloadThread.interrupt();
                                                OTAppCache.removeProductDownloadInfo(ProductInfoActivity.this, "download_product_question_bank_" + qcId + "_1");

                                                isDownloading = false;
                                                buyNowLayout.setVisibility(View.VISIBLE);
                                                progressDownloadingLayout.setVisibility(View.GONE);

                                            }
                                        } catch (Exception e) {
                                            DebugHandler.LogException(e);
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Without a login, the login dialog opens with this product's id and exam
                    // category, and no download starts.
                    UICommon.showLoginDialog(this, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Buying the question bank: a subscribed product is handed to callFreeProducts, a paid one
     * opens checkout, and a free one is subscribed through the SUBSCRIBE_THREAD task, whose result
     * arrives in onEventMainThread.
     */
    public void handleQBBuyNowBtn(){
        try {
            if (NetworkCommon.IsConnected(this)) {
                if (AccountCommon.IsLoggedIn(this)) {
                    if (qbProductInfo.isSubscribed()) {
                        LaunchProductPageCommon.callFreeProducts(this, productId, 62);
                    } else {
                        if (qbProductInfo.getPrice() != 0) {
                            // The checkout total is the full price with no coupon: a product
                            // priced 199 gives total 199, couponDiscount 0 and blank coupon
                            // strings. The transaction and add-to-cart analytics are sent right
                            // after checkout opens.
                            PaymentInfoData paymentInfoData = new PaymentInfoData();
                            paymentInfoData.productId = productId;
                            paymentInfoData.examCategory = examCategory;
                            paymentInfoData.productType = 62;
                            paymentInfoData.total = qbProductInfo.getPrice();
                            paymentInfoData.couponCode = " ";
                            paymentInfoData.couponDiscount = 0;
                            paymentInfoData.couponCodeType = " ";

                            LaunchProductPageCommon.callPaymentCheckout(this, paymentInfoData);
                            AnalyticsManager.sendTransactionDetails(this, productId, qbProductInfo.getProductName(), qbProductInfo.getInstructorName(), AnalyticsConstants.QUESTION_BANK, 1, qbProductInfo.getPrice(),
                                    listAttribute, null, qbProductInfo.getPrice(), null, 1, "Payment Activity");
                            AnalyticsManager.sendProductAddToCart(this, listAttribute, productId, qbProductInfo.getProductName(), qbProductInfo.getInstructorName(), AnalyticsConstants.QUESTION_BANK, qbProductInfo.getPrice(), "Product Details");
                        } else {
                            // Free and not yet subscribed: the order is placed off the main
                            // thread. On success onEventMainThread calls
                            // postExecuteEbookQBSubscribe(62), which opens the product and
                            // finishes this page.
                            new ProductInfoTask(SUBSCRIBE_THREAD).start();
                        }
                    }
                } else {

                    UICommon.showLoginDialog(this, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Opens or downloads the ebook sample. It needs a connection and a login, returns at once
     * while a download is running, and acts only when the product has a non-empty sample path.
     */
    public void handleEbookSampleBtn(){
        try {
            if (NetworkCommon.IsConnected(this)) {
                if (AccountCommon.IsLoggedIn(this)) {
                    if (isDownloading)
                        return;
                    else {
                        if(ebookProductInfo.getSePath()!=null && !ebookProductInfo.getSePath().equals("")){

                            // The sample's storage path is checked on disk. EbookDownloadStatus
                            // decides whether the reader can open the file now or a download must
                            // start.
                            String destinationStorePath = EBookCommon.GetEbookStoragePath(this, ebookProductInfo.getEbookId(), true);
                            boolean downloadStatus = EBookCommon.EbookDownloadStatus(this, destinationStorePath, true, ebookProductInfo.getEbookId(), 0);

                            if (downloadStatus) {

                                // Only ebook types 1, 2 and 3 can be opened. Any other type shows
                                // the update prompt instead of a reader.
                                if ((ebookProductInfo.getEbookType() == 2) ||
                                        (ebookProductInfo.getEbookType() == 1) ||
                                        (ebookProductInfo.getEbookType() == 3)) {
                                    /* get langId when calling from sample download */
                                    try {
                                        // The language id is read from the stored product. If that
                                        // throws OTException, langId keeps its previous value,
                                        // which starts at 0.
                                        langId = ProductInfo.getProductInfo(this, productId).getLanguageId();
                                    } catch (OTException e) {
                                        DebugHandler.LogException(e);
                                    }
                                    Intent intent;

                                    // Type 1 with the Hindi language id opens the EPUB reader
                                    // activity, and every other openable case uses the PDF reader.
                                    // For example, type 3 in Hindi still goes to the PDF reader.
                                    if (ebookProductInfo.getEbookType() == 1 && langId == HindiLangConstants.LANG_ID) {
                                        intent = new Intent(this, MainActivity.class);
                                    } else {
                                        intent = new Intent(ProductInfoActivity.this, MuPDFActivity.class);
                                    }
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                                    intent.putExtra("sample_ebook_read",true);
                                    intent.putExtra("product_type",63);
                                    intent.putExtra(IntentConstants.LANG_ID, langId);
                                    intent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(this));
                                    intent.putExtra("sample", true);
                                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                                    intent.putExtra(IntentConstants.EBOOK_ID, ebookProductInfo.getEbookId());
                                    intent.putExtra("exam_category", examCategory);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    intent.putExtra("product_name", ebookProductInfo.getProductName());

                                    // The full sample file path is the ebook directory joined with
                                    // the per-ebook storage path, both taken in sample mode
                                    // (true).
                                    String fileToRead = FileManager.GetEbookDir(this, true) + EBookCommon.GetEbookStoragePath(this, ebookProductInfo.getEbookId(), true);
                                    intent.putExtra("ebook_name", fileToRead);
                                    intent.putExtra("price", ebookProductInfo.getPrice());
                                    intent.putExtra(IntentConstants.OpenFromProductInfo,true);

                                    startActivity(intent);
                                } else {

                                    new ShowForUpdate(this).DisplayUpdate();
                                }
                            } else {
                                // Not yet on disk: the buy bar is replaced by the progress bar and
                                // the download is reattached or started under a cache key built
                                // from the ebook id.
                                isDownloading = true;
                                productInfoRecorder.setSampleDownload(true);
                                buyNowLayout.setVisibility(View.GONE);

                                progressDownloadingLayout.setVisibility(View.VISIBLE);
                                ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(this,"download_product_ebook_"+ebookProductInfo.getEbookId()+"_1");

                                // A running ebook thread for this sample is reattached to this
                                // page's progress views and event bus, so completion reaches
                                // postExecuteAfterDownloadingEbook here.
                                if (productDownloadInfo != null && productDownloadInfo.eBookDownloadThread != null && productDownloadInfo.eBookDownloadThread.isAlive()) {
                                    productDownloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                                    productDownloadInfo.eventBus = eventBus;
                                    productDownloadInfo.cancel = cancelDownload;
                                    productDownloadInfo.sampleDownloadStatus=progressDownloadingTxt;
                                    productDownloadInfo.shouldRedirect = true;
                                    OTAppCache.removeProductDownloadInfo(this,"download_product_ebook_"+ebookProductInfo.getEbookId()+"_1");
                                    OTAppCache.setProductDownloadInfo(this,productDownloadInfo,"download_product_ebook_"+ebookProductInfo.getEbookId()+"_1");

                                } else {
                                    // The row item carries what the download thread needs: the
                                    // product and ebook ids, the sample path and the name. The
                                    // cache entry is stored before the thread starts.
                                    ProductDownloadInfo productDownloadInfo1 = new ProductDownloadInfo(63,ebookProductInfo.getEbookId(),"","","",1, eventBus);

                                    EbookRowItem ebookRowItem = new EbookRowItem(productId);
                                    ebookRowItem.setEbookId(ebookProductInfo.getEbookId());
                                    ebookRowItem.setSEbookPath(ebookProductInfo.getSePath());
                                    ebookRowItem.setProductName(ebookProductInfo.getProductName());
                                    productDownloadInfo1.eBookDownloadThread = new EbookDownloadThread(this, eventBus, ebookRowItem, 1);
                                    productDownloadInfo1.sampleDownloadProgressbar = progressDownloadingBar;
                                    productDownloadInfo1.sampleDownloadStatus=progressDownloadingTxt;
                                    productDownloadInfo1.cancel = cancelDownload;
                                    productDownloadInfo1.shouldRedirect = true;
                                    progressDownloadingTxt.setText(getString(R.string.connecting));
                                    OTAppCache.setProductDownloadInfo(this, productDownloadInfo1, "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
                                    productDownloadInfo1.eBookDownloadThread.start();
                                }
                                // Cancel interrupts the cached ebook thread, clears the guard and
                                // the cache entry, and restores the buy bar. It does nothing when
                                // no entry is cached.
                                cancelDownload.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {

                                            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(ProductInfoActivity.this,"download_product_ebook_"+ebookProductInfo.getEbookId()+"_1");

                                            if (productDownloadInfo != null) {
                                                productDownloadInfo.eBookDownloadThread.interrupt();
                                                isDownloading = false;
                                                OTAppCache.removeProductDownloadInfo(ProductInfoActivity.this,"download_product_ebook_"+ebookProductInfo.getEbookId()+"_1");
                                                buyNowLayout.setVisibility(View.VISIBLE);
                                                progressDownloadingLayout.setVisibility(View.GONE);

                                            }
                                        } catch (Exception e) {
                                            DebugHandler.LogException(e);
                                        }
                                    }
                                });
                            }

                        }
                    }
                } else {
                    UICommon.showLoginDialog(this, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);

        }
    }
    /**
     * Same flow as the question bank buy handler, with type 63: open when subscribed, checkout
     * with the full price and no coupon when paid, and the subscribe task when free.
     */
    public void handleEbookBuyNowBtn(){
        try {
            if (NetworkCommon.IsConnected(this)) {
                if (AccountCommon.IsLoggedIn(this)) {
                    if (ebookProductInfo.isSubscribed()) {
                        LaunchProductPageCommon.callFreeProducts(this, productId, 63);
                    } else {
                        if (ebookProductInfo.getPrice() != 0) {
                            PaymentInfoData paymentInfoData = new PaymentInfoData();
                            paymentInfoData.productId = productId;
                            paymentInfoData.examCategory = examCategory;
                            paymentInfoData.productType = 63;
                            paymentInfoData.total = ebookProductInfo.getPrice();
                            paymentInfoData.couponCode = " ";
                            paymentInfoData.couponDiscount = 0;
                            paymentInfoData.couponCodeType = " ";
                            LaunchProductPageCommon.callPaymentCheckout(this, paymentInfoData);
                            AnalyticsManager.sendTransactionDetails(this, productId, ebookProductInfo.getProductName(), ebookProductInfo.getInstructorName(), AnalyticsConstants.EBOOK, 1, ebookProductInfo.getPrice(),
                                    listAttribute, null, ebookProductInfo.getPrice(), null, 1, "Product Details");
                            AnalyticsManager.sendProductAddToCart(this, listAttribute, productId, ebookProductInfo.getProductName(), ebookProductInfo.getInstructorName(), AnalyticsConstants.EBOOK, ebookProductInfo.getPrice(), "Product Details");

                        } else {
                            DebugHandler.Log("subscribing ebook.");
                            new ProductInfoTask(SUBSCRIBE_THREAD).start();
                        }
                    }
                } else {
                    UICommon.showLoginDialog(this, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Only a positive sample_test_id, taken from the product during the load, leads to a download
     * or launch. With 0 or -1 there is nothing to download: the connecting state is shown and at
     * once cleared by the download error path, which clears isDownloading and frees the button.
     */
    public void handleMockTestSampleBtn(){
        try {

            if (NetworkCommon.IsConnected(this)) {
                if (AccountCommon.IsLoggedIn(this)) {
                    if (isDownloading)
                        return;
                    else {
                        if (NetworkCommon.IsConnected(this))
                            if (sample_test_id > 0)
                                downloadSampleMock();
                            else {
                                isDownloading = true;
                                progressDownloadingLayout.setVisibility(View.VISIBLE);
                                buyNowLayout.setVisibility(View.GONE);
                                progressDownloadingTxt.setText(getString(R.string.connecting));
                                postExecuteTestDownloadThreadWithError();
                            }
                        else
                            UICommon.ShowToast(this, getString(R.string.network_not_able));
                    }

                } else {
                    UICommon.showLoginDialog(this, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }catch (Exception e)
        {

            DebugHandler.LogException(e);
        }
    }

    /**
     * Launches the sample test when it is already downloaded. Otherwise it shows progress and
     * starts or reattaches a TestDownloadThread under a cache key built from sample_test_id. It is
     * only reached with a positive id, and its completion arrives as an event handled by
     * postExecuteAfterDownloadingMockTest.
     */
    private void downloadSampleMock() {
        try {
            if (sample_test_id == -1) {
                mtProductInfo.Load();
                sample_test_id = mtProductInfo.getSampleTestId();
            }

            DebugHandler.Log("downloading mock test. sample test id is " + sample_test_id);
            // A completed download opens TestLaunchActivity in sample mode with run type 1, and
            // the buy bar is restored because this page stays open.
            if (MockTestSyncCommon.MockTestDownloadStatus(this, sample_test_id) == SyncApiConstants.DownloadComplete) {
                DebugHandler.Log("launching test");

                Intent intent = new Intent(this, TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, sample_test_id);
                intent.putExtra(IntentConstants.TEST_TYPE_ID, mtProductInfo.getTestTypeId());
                intent.putExtra("mock_test_run_type",  1);
                intent.putExtra("exam_category",  examCategory);
                intent.putExtra("sample", true);
                startActivity(intent);
                progressDownloadingLayout.setVisibility(View.GONE);
                buyNowLayout.setVisibility(View.VISIBLE);
            } else {
                DebugHandler.Log("starting mock test download");
                progressDownloadingLayout.setVisibility(View.VISIBLE);
                buyNowLayout.setVisibility(View.GONE);
                productInfoRecorder.setSampleDownload(true);
                // For example, sample test id 305 gives the key
                // "download_product_mock_test_305_1", which the cancel listener and the error
                // handler also use.
                ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(this, "download_product_mock_test_" + sample_test_id + "_1");
                // A running thread for this sample is reattached so its progress bar, status text
                // and result point at this page.
                if (productDownloadInfo != null && productDownloadInfo.downloadThread != null && productDownloadInfo.downloadThread.isAlive()) {
                    DebugHandler.Log("download thread alive for sample");
                    productDownloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                    productDownloadInfo.eventBus = eventBus;
                    productDownloadInfo.shouldRedirect = true;
                    productDownloadInfo.cancel = cancelDownload;
                    productDownloadInfo.sampleDownloadStatus=progressDownloadingTxt;
                    OTAppCache.removeProductDownloadInfo(this,"download_product_mock_test_"+sample_test_id+"_1");
                    OTAppCache.setProductDownloadInfo(this,productDownloadInfo,"download_product_mock_test_"+sample_test_id+"_1");
                } else {
                    // A new info object and thread are created and cached before start, so cancel
                    // and error paths can find the thread by key.
                    ProductDownloadInfo productDownloadInfo1 = new ProductDownloadInfo(61,sample_test_id,"","","",1, eventBus);
                    productDownloadInfo1.downloadThread = new TestDownloadThread(this, eventBus, false, sample_test_id, 1);
                    productDownloadInfo1.sampleDownloadProgressbar = progressDownloadingBar;
                    productDownloadInfo1.shouldRedirect = true;
                    productDownloadInfo1.cancel = this.cancelDownload;
                    productDownloadInfo1.sampleDownloadStatus=progressDownloadingTxt;
                    OTAppCache.setProductDownloadInfo(this, productDownloadInfo1, "download_product_mock_test_" + sample_test_id + "_1");
                    productDownloadInfo1.downloadThread.start();
                    DebugHandler.Log("new download thread started.");
                }

                // Unlike the other sample cancels, this one restores the buy bar before looking up
                // the cache, so the bar returns even when no entry exists.
                cancelDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            isDownloading = false;
                            progressDownloadingLayout.setVisibility(View.GONE);
                            buyNowLayout.setVisibility(View.VISIBLE);
                            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(ProductInfoActivity.this,"download_product_mock_test_"+sample_test_id+"_1");
                            if (productDownloadInfo != null) {
                                productDownloadInfo.downloadThread.interrupt();
                                OTAppCache.removeProductDownloadInfo(ProductInfoActivity.this,"download_product_mock_test_"+sample_test_id+"_1");
                            }

                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    }
                });
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Same three-way flow as the other buy handlers, for type 61. After a free subscription,
     * postExecuteMockTestSubscribe opens the test list for the series.
     */
    public void handleMockTestBuyNowBtn() {
        try {
            if (NetworkCommon.IsConnected(this)) {
                if(AccountCommon.IsLoggedIn(this)) {
                    if (mtProductInfo.isSubscribed())
                    {
                        LaunchProductPageCommon.callFreeProducts(this, productId, 61);
                    }
                    else
                    {
                        if (mtProductInfo.getPrice() != 0) {
                            PaymentInfoData paymentInfoData = new PaymentInfoData();
                            paymentInfoData.productId = productId;
                            paymentInfoData.examCategory = examCategory;
                            paymentInfoData.productType = 61;
                            paymentInfoData.total = mtProductInfo.getPrice();
                            paymentInfoData.couponCode = " ";
                            paymentInfoData.couponDiscount = 0;
                            paymentInfoData.couponCodeType = " ";
                            LaunchProductPageCommon.callPaymentCheckout(this, paymentInfoData);
                            AnalyticsManager.sendTransactionDetails(this, productId, mtProductInfo.getProductName(), mtProductInfo.getInstructorName(), AnalyticsConstants.MOCK_TEST, 1, mtProductInfo.getPrice(),
                                    listAttribute, null, mtProductInfo.getPrice(), null, 1, "Payment Activity");
                            AnalyticsManager.sendProductAddToCart(this, listAttribute, productId, mtProductInfo.getProductName(), mtProductInfo.getInstructorName(), AnalyticsConstants.MOCK_TEST, mtProductInfo.getPrice(), "Product Details");

                        }
                        else
                        {
                            DebugHandler.Log("Free");
                            new ProductInfoTask(SUBSCRIBE_THREAD).start();
                        }
                    }
                }
                else
                {
                    UICommon.showLoginDialog(this, productId,"", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            }
            else
            {
                UICommon.ShowDialog(this, getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }catch (Exception e)
        {

            DebugHandler.LogException(e);
        }
    }

    /**
     * Read by the detail and dialog fragments. Each getter returns the shared field as is, which
     * may be null or empty before AFTER_LOAD or for a product of another type.
     */
    public MockTestProductInfo getMtProductInfo() { return mtProductInfo; }
    public QBProductInfo getQBProductInfo() { return qbProductInfo; }
    public EbookProductInfo getEbookProductInfo() { return ebookProductInfo; }
    public ArrayList<ReviewsRowItem> getProductReviews() {return  rowItemsProductReviews; }
    public List<String> getExamNames() { return examNames;}
    public List<String> getTopicsList() {return listOfTopics;}
    public ArrayList<TestRowItem> getTestList() {return rowItemsTestList;}
    public ArrayList<ProductRowItem> getSimilarProductList(){return rowItemsSimilarProducts;}

    /**
     * Shows the product dialog fragment for the current type over the whole content area and adds
     * a back-stack entry, so back pops it through onBackPressed. Nothing is shown until AFTER_LOAD
     * has set fragmentManager. dialogType is passed on unchanged as the "dialog_type" argument.
     */
    public void addDialogFragment(int dialogType){
        Bundle args = new Bundle();
        try {
            switch (productType) {
                case 61:
                    mockTestProductDialogFragment = new MockTestProductDialogFragment();
                    args.putInt("product_type", this.productType);
                    args.putInt("dialog_type", dialogType);
                    mockTestProductDialogFragment.setArguments(args);
                    if (fragmentManager != null) {
                        fragmentManager.beginTransaction()
                                .add(android.R.id.content, mockTestProductDialogFragment)
                                .setTransition(4097)
                                .addToBackStack((String) null)
                                .commit();
                    }
                    break;
                case 62:
                    qbProductDialogFragment = new QBProductDialogFragment();
                    args.putInt("product_type", this.productType);
                    args.putInt("dialog_type", dialogType);
                    qbProductDialogFragment.setArguments(args);
                    if (fragmentManager != null) {
                        fragmentManager.beginTransaction()
                                .add(android.R.id.content, qbProductDialogFragment)
                                .setTransition(4097)
                                .addToBackStack((String) null)
                                .commit();
                    }
                    break;
                case 63:
                    ebookProductDialogFragment = new EbookProductDialogFragment();
                    args.putInt("product_type", this.productType);
                    args.putInt("dialog_type", dialogType);
                    ebookProductDialogFragment.setArguments(args);
                    if (fragmentManager != null) {
                        fragmentManager.beginTransaction()
                                .add(android.R.id.content, ebookProductDialogFragment)
                                .setTransition(4097)
                                .addToBackStack((String) null)
                                .commit();
                    }
                    break;
            }

        } catch (Exception e) {

            DebugHandler.LogException(e);
        }
    }

    // Delete Dialog Fragment

    public void deleteDialogFragment(int productType) {
        // Removes the dialog fragment for the given type, which is a parameter and may differ from
        // the field, then pops the back stack entry that addDialogFragment pushed. The pop runs
        // even when no fragment of that type exists.
        try {
            switch (productType) {
                case 61:
                    if (mockTestProductDialogFragment != null) {
                        if (fragmentManager != null) {
                            fragmentManager.beginTransaction()
                                    .setTransition(8194)
                                    .remove(mockTestProductDialogFragment)
                                    .commit();
                        }
                    }
                    break;
                case 63:
                    if (ebookProductDialogFragment != null) {
                        if (fragmentManager != null) {
                            fragmentManager.beginTransaction()
                                    .setTransition(8194)
                                    .remove(ebookProductDialogFragment)
                                    .commit();
                        }
                    }
                    break;
                case 62:
                    if (qbProductDialogFragment != null) {
                        if (fragmentManager != null) {
                            fragmentManager.beginTransaction()
                                    .setTransition(8194)
                                    .remove(qbProductDialogFragment)
                                    .commit();
                        }
                    }
                    break;
            }

            getSupportFragmentManager().popBackStack();
        }catch (Exception e) {

            DebugHandler.LogException(e);
        }
    }

    /**
     * Called by the detail fragment. Each call overwrites both flags, so the summary sent from
     * onDestroy reflects the last values the fragment reported.
     */
    @Override
    public void onViewMoreDesSelected(boolean viewMoreSelected, boolean viewMoreReviewSelected)
    {
        this.isReadDescription = viewMoreSelected;
        this.isReadReview = viewMoreReviewSelected;
    }
    /**
     * Runs on the main thread for every EventBusContext posted to this activity's bus. The
     * no-internet code shows the error page. Any other event first checks that the current
     * product's info is loaded and valid, and shows the no-data page if not; only then is it
     * handled by its action code, error code or attached download info.
     */
    public void onEventMainThread(EventBusContext eventBusContext)
    {
        try {
            boolean hasData = false;
            // Shows the error layout with a back arrow that calls onBackPressed, and clears
            // isConnected so the share and bookmark items are hidden on the next menu preparation.
            if (eventBusContext.getActionCode() == NO_INTERNET_NO_DATA) {
            /* Show internet not available on toolbar along with the back navigation*/
                isConnected = false;
                uiComponentHandler.hideLoading();
                toolbarFrame.setVisibility(View.VISIBLE);
                no_internet_layout.setVisibility(View.VISIBLE);
                noInternetTxt.setText(getString(R.string.something_went_wrong));
                noInternetImg.setVisibility(View.VISIBLE);
                toolbarTitle.setText("No internet");
                // The toolbar becomes the action bar here so the up arrow can be shown on the
                // error page.
                setSupportActionBar(toolbar);

                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                });


            } else {
                // Valid data means the info exists, has a description and has a positive product
                // id and a positive type-specific id. For example, a mock test with test type id 0
                // is treated as no data.
                switch (productType) {
                    case 61:
                        if (mtProductInfo != null && mtProductInfo.getProductDescription() != null && mtProductInfo.getProduct_id() > 0 && mtProductInfo.getTestTypeId() > 0) {
                            hasData = true;
                        }
                        break;

                    case 62:
                        if (qbProductInfo != null && qbProductInfo.getProductDescription() != null && qbProductInfo.getProduct_id() > 0 && qbProductInfo.getQBId() > 0) {
                            hasData = true;
                        }
                        break;

                    case 63:
                        if (ebookProductInfo != null && ebookProductInfo.getProductDescription() != null && ebookProductInfo.getProduct_id() > 0 && ebookProductInfo.getEbookId() > 0) {
                            hasData = true;
                        }

                        break;

                }


                // The no-data page reuses the error layout without its image and sets the toolbar
                // title. The check runs for every later event too, not just AFTER_LOAD.
                if (!hasData) {

                    noInternetTxt.setText(getString(R.string.no_data_available));
                    noInternetImg.setVisibility(View.GONE);
                    uiComponentHandler.hideLoading();
                    toolbarFrame.setVisibility(View.VISIBLE);
                    no_internet_layout.setVisibility(View.VISIBLE);
                    toolbarTitle.setText(getString(R.string.no_data));
                    setSupportActionBar(toolbar);

                    getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                    toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onBackPressed();
                        }
                    });
                } else {
                    if (eventBusContext.getErrorCode() == -3) {
                        Toast.makeText(this, getString(R.string.error_loading_app_report), Toast.LENGTH_LONG).show();
                    } else if (eventBusContext.getActionCode() == SUBSCRIBE_THREAD) {
                        if (eventBusContext.getErrorCode() == 1) {
                            UICommon.ShowToast(ProductInfoActivity.this, getString(R.string.error_subscribe));
                        } else {
                            switch (productType) {

                                case 61:
                                    postExecuteMockTestSubscribe();
                                    break;
                                case 62:
                                    postExecuteEbookQBSubscribe(62);
                                    break;
                                case 63:
                                    postExecuteEbookQBSubscribe(63);
                                    break;

                            }
                        }
                    } else if (eventBusContext.getActionCode() == 1 || eventBusContext.getActionCode() == 1) {
                        if (eventBusContext.getErrorCode() == 1) {
                            switch (productType) {
                                case 61:
                                    postExecuteTestDownloadThreadWithError();
                                    break;
                                case 63:
                                    postExecuteEbookDownloadThreadWithError();
                            }
                        }
                    }

                    // An event that carries download info is treated as a finished sample download
                    // and goes to the completion handler for the current type. Each handler
                    // launches the sample only when downloadStatus is true.
                    if (eventBusContext.pdi != null) {
                        switch (productType) {
                            case 61:
                                postExecuteAfterDownloadingMockTest(eventBusContext);
                                break;
                            case 62:
                                postExecuteAfterDownloadingQB(eventBusContext);
                                break;
                            case 63:
                                postExecuteAfterDownloadingEbook(eventBusContext);
                                break;
                        }
                    }
                    // The first full load: set the button labels and image caption, rebuild the
                    // menu so the bookmark icon matches the data, pass the product type to the
                    // detail fragment and attach it once. Reviews and similar products are then
                    // fetched only while their lists are still empty.
                    if (eventBusContext.getActionCode() == AFTER_LOAD) {
                        setButtonLayout();
                        addProductImageInfo();
                        // invalidateOptionsMenu makes onPrepareOptionsMenu run again, and that is
                        // where the bookmark state is read from the now loaded info object.
                        invalidateOptionsMenu();
                        Bundle args = new Bundle();
                        args.putInt("product_type", productType);
                        // Merging into existing arguments keeps any values already set on the
                        // fragment when the page reloads, for example after payment.
                        if (productDetailFragment.getArguments() != null) {
                            productDetailFragment.getArguments().putAll(args);
                        } else {
                            productDetailFragment.setArguments(args);
                        }
                        // A reload after payment or try-again posts AFTER_LOAD again, and this
                        // check keeps the fragment from being added twice.
                        if (!productDetailFragment.isAdded()) {

                            fragmentManager = getSupportFragmentManager();
                            transaction = fragmentManager.beginTransaction();
                            transaction.add(R.id.product_detail_fragment, productDetailFragment, "ProductDetail");
                            transaction.commit();
                        }
                        // The load thread already read stored reviews. The network fetch in
                        // REVIEWS_LOAD runs only when nothing was stored.
                        if(rowItemsProductReviews==null || rowItemsProductReviews.size()==0)
                            new ProductInfoTask(REVIEWS_LOAD).start();
                        if (rowItemsSimilarProducts == null || rowItemsSimilarProducts.size() == 0)
                            new ProductInfoTask(SIMILAR_PRODUCTS).start();

                    }


                    // Similar rows are rebuilt from the refreshed info's id string and pushed to
                    // the fragment. When the id string is still null, nothing is rebuilt.
                    if (eventBusContext.getActionCode() == SIMILAR_PRODUCTS) {
                        switch (productType) {
                            case 61:
                                if (mtProductInfo.getSimilar_product_ids() != null) {
                                    rowItemsSimilarProducts = getSimilarProductList(convertStringIntoList(mtProductInfo.getSimilar_product_ids()));
                                    if(fragmentRefreshListener !=null)
                                        fragmentRefreshListener.onSimilarProductRefreshed(rowItemsSimilarProducts);

                                }
                                break;

                            case 62:
                                if (qbProductInfo.getSimilar_product_ids() != null) {
                                    rowItemsSimilarProducts = getSimilarProductList(convertStringIntoList(qbProductInfo.getSimilar_product_ids()));
                                    if(fragmentRefreshListener !=null)
                                        fragmentRefreshListener.onSimilarProductRefreshed(rowItemsSimilarProducts);
                                }
                                break;
                            case 63:
                                if (ebookProductInfo.getSimilar_product_ids() != null) {
                                    rowItemsSimilarProducts = getSimilarProductList(convertStringIntoList(ebookProductInfo.getSimilar_product_ids()));
                                    if(fragmentRefreshListener !=null){
                                   fragmentRefreshListener.onSimilarProductRefreshed(rowItemsSimilarProducts);}
                                }
                                break;
                        }
                    }

                    // Reviews reach the fragment only when the reload produced at least one row.
                    if(eventBusContext.getActionCode()==REVIEWS_LOAD){

                        if(rowItemsProductReviews!=null && rowItemsProductReviews.size()>0){

                            if(fragmentRefreshListener!=null)
                                fragmentRefreshListener.onReviewRefreshed(rowItemsProductReviews);
                        }

                    }
                    // For an explicit refresh, the fragment is only told that the call finished,
                    // through onReviewCall.
                    if (eventBusContext.getActionCode() == REVIEWS_LOAD_REFRESH) {

                        if(fragmentRefreshListener!=null){

                        fragmentRefreshListener.onReviewCall();}
                    }

                }
            }

        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }
    /**
     * The listener stays null until the fragment registers, and every refresh callback is skipped
     * while it is null.
     */
    public void setFragmentRefreshListener(FragmentRefreshListener fragmentRefreshListener){
        this.fragmentRefreshListener=fragmentRefreshListener;
    }
    /**
     * Sets the caption over the product image as HTML: the language name followed by the medium
     * string, then a line break and the count of tests, questions or pages. Mock tests and
     * question banks drop the second line when the count is zero.
     */
    public void addProductImageInfo(){
        try{

            switch (productType) {

                case 61:
                    String language=LanguageManager.getLanguageStringById(this,mtProductInfo.getLanguageId())+" "+getString(R.string.medium);
                    String imageTextMock;
                    // For example, a mock test product with 5 tests in the list gives "<language>
                    // <medium><br/>5 <mock tests string>", shown as two lines.
                    if(mtProductInfo.getModelTestInfoList()!=null && mtProductInfo.getModelTestInfoList().size()>0)
                        imageTextMock=language + "<br/>" + mtProductInfo.getModelTestInfoList().size() +" "+ getString(R.string.mock_tests);
                    else
                        imageTextMock=language;
                    productImageInfo.setText(Html.fromHtml(imageTextMock));
                    break;
                case 62:
                    String language2=LanguageManager.getLanguageStringById(this,qbProductInfo.getLanguageId())+" "+getString(R.string.medium);
                    String imageTextQB;
                    if( qbProductInfo.getTotalQs()>0)
                        imageTextQB=language2 + "<br/>" + qbProductInfo.getTotalQs() +" "+ getString(R.string.questions);
                    else
                        imageTextQB=language2;
                    productImageInfo.setText(Html.fromHtml(imageTextQB));
                    break;

                case 63:
                    String language3=LanguageManager.getLanguageStringById(this,ebookProductInfo.getLanguageId())+" "+getString(R.string.medium);
                    // Ebooks always show the page line, so a page count of 0 still shows "0"
                    // followed by the pages string.
                    String imageTextEbook=language3 + "<br/>" + ebookProductInfo.getTotalPages() +" "+ getString(R.string._pages);
                    productImageInfo.setText(Html.fromHtml(imageTextEbook));
                    break;

            }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }



    }

    /**
     * Public entry point for a manual review refresh. The REVIEWS_LOAD_REFRESH task syncs reviews
     * when online and logged in, and onReviewCall tells the fragment once it is done.
     */
    public void loadReviews(){
        try{
            new ProductInfoTask(REVIEWS_LOAD_REFRESH).start();

        }
        catch(Exception e){
            DebugHandler.LogException(e);

        }

    }

    /**
     * Sets the main button label from price and subscription state. A non-zero price shows buy
     * now, a zero price shows subscribe now and hides sample, and a subscription overrides both
     * with open and also hides sample. For example, a free product already subscribed shows open.
     */
    public void setButtonLayout() {
        try {
            switch (productType) {
                case 61:
                    if (mtProductInfo.getPrice() != 0) {
                        buyNowBtn.setText(Html.fromHtml(getString(R.string.buy_now)));
                    } else {
                        buyNowBtn.setText(Html.fromHtml(getString(R.string.subscribe_now)));
                        sampleBtn.setVisibility(View.GONE);
                    }
                    if (mtProductInfo.isSubscribed()) {
                        buyNowBtn.setText(Html.fromHtml(getString(R.string.open)));
                        sampleBtn.setVisibility(View.GONE);
                    }
                    break;

                case 62:
                    if (qbProductInfo.getPrice() != 0) {
                        buyNowBtn.setText(Html.fromHtml(getString(R.string.buy_now)));

                    } else {
                        buyNowBtn.setText(Html.fromHtml(getString(R.string.subscribe_now)));
                        sampleBtn.setVisibility(View.GONE);
                    }
                    if (qbProductInfo.isSubscribed()) {
                        buyNowBtn.setText(Html.fromHtml(getString(R.string.open)));
                        sampleBtn.setVisibility(View.GONE);
                    }
                    break;

                case 63:
                    if (ebookProductInfo.getPrice() != 0) {
                        buyNowBtn.setText(Html.fromHtml(getString(R.string.buy_now)));
                    } else {
                        buyNowBtn.setText(Html.fromHtml(getString(R.string.subscribe_now)));
                        sampleBtn.setVisibility(View.GONE);
                    }
                    if (ebookProductInfo.isSubscribed()) {
                        buyNowBtn.setText(Html.fromHtml(getString(R.string.open)));
                        sampleBtn.setVisibility(View.GONE);
                    }
                    break;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    ////////////////////////// DATA ASYNC METHODS //////////////////////////////
    public void executeExamName(){
        // Runs on the load thread and replaces the exam name list that getExamNames exposes.
        this.examNames = ProductCommon.getProductExamCategoryList(this, productId);
    }

    /**
     * Splits a comma-separated id string and trims spaces around each comma. For example, "12, 34
     * ,56" gives ["12","34","56"]. Null or empty input gives an empty ArrayList, while non-empty
     * input gives a fixed-size list backed by the split array.
     */
    public List<String> convertStringIntoList(String idString){
        List<String> result = new ArrayList<String>();
        try {
            if (idString != null && !idString.equalsIgnoreCase("")) {
                result = Arrays.asList(idString.split("\\s*,\\s*"));
            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
        return result;
    }
    /**
     * Loads the question bank info from local storage and refetches it when it is missing, has no
     * similar ids or has a date that differs from the intent's. It then sets qcId, topics and
     * similar products. A null info after all this throws at the topic step, and the catch posts
     * the failure to the bus.
     */
    public void executeQbLoad(EventBus eventBus)
    {
        try {
            qbProductInfo = QBProductInfo.getProductInfo(this, productId);

            DebugHandler.Log("QB product info product id:"+productId);
            // A refetch happens only when online. When offline, the stored copy is kept even if it
            // is stale or has no similar ids.
            if ((qbProductInfo == null || qbProductInfo.getSimilar_product_ids() == null || qbProductInfo.getSimilar_product_ids().equalsIgnoreCase("")) || checkIfDetailUpdated()) {
                if (NetworkCommon.IsConnected(this)) {
                    SendToNewApi sendToApi = new SendToNewApi(this);
                    sendToApi.syncProductInfoCloudFront(productInfoFilterKey);
                    qbProductInfo = QBProductInfo.getProductInfo(this,productId);

                }
            }

            if (examCategory == -1) {
            }

            // A question bank id of 0 in the info means the id is looked up from the product id
            // instead.
            if (qbProductInfo != null) {
                if (qbProductInfo.getQBId() == 0)
                    qcId = QuestionBankCommon.GetQcIdFromProductId(IxsaNoApp.getCustomAppContext(), productId);
                else
                    qcId = qbProductInfo.getQBId();
            } else {
                qcId = QuestionBankCommon.GetQcIdFromProductId(IxsaNoApp.getCustomAppContext(), productId);
            }

            listOfTopics = convertStringIntoList(qbProductInfo.getTopics());


            if (qbProductInfo.getSimilar_product_ids() != null) {
                rowItemsSimilarProducts = getSimilarProductList(convertStringIntoList(qbProductInfo.getSimilar_product_ids()));

            }
            // Deep-link opens send click and impression analytics here, because no list screen
            // sent them before the page opened.
            if(fromDeepLink){
                AnalyticsManager.sendProductClick(this, listAttribute, productId, qbProductInfo.getProductName(), qbProductInfo.getInstructorName(), AnalyticsConstants.QUESTION_BANK, qbProductInfo.getPrice(), -1, "Product Page");
                AnalyticsManager.sendProductImpression(this, listAttribute, productId, qbProductInfo.getProductName(), qbProductInfo.getInstructorName(), AnalyticsConstants.QUESTION_BANK, qbProductInfo.getPrice(), -1, "Product Page");



            }
        } catch (Exception e) {

            DebugHandler.LogException(e);
            eventBus.post(new EventBusContext(-3, 1));
        }
    }

    /**
     * Loads the mock test info and its reviews, then takes the first exam of the product as the
     * category when none was given. It refetches when the description is missing or the test type
     * id is not positive, then sets the sample id, series info, topics and similar products. A
     * productId of -1 leaves mtProductInfo unset, so the next check throws and the failure is
     * posted.
     */
    public void executeMockTestLoad(EventBus eventBus) {
        try {
            if (productId != -1) {
                mtProductInfo = MockTestProductInfo.getMockTestProductInfo(this, productId);
                mtProductInfo.LoadReviews();
                /* Without a given exam category, take the first exam of the product */
                if (examCategory == -1) {
                    List<Integer> examList = mtProductInfo.getExamList();
                    if (examList != null && examList.size() > 0)
                        examCategory = examList.get(0);
                }
            }

            // Refetch happens only when the stored record lacks a description or a positive test
            // type id, and only when online.
            if ((mtProductInfo.getProductDescription() == null || mtProductInfo.getTestTypeId() <= 0)) {
                if (NetworkCommon.IsConnected(this)) {
                    SendToNewApi sendToApi = new SendToNewApi(this);
                    sendToApi.syncProductInfoCloudFront(productInfoFilterKey);
                    mtProductInfo = MockTestProductInfo.getMockTestProductInfo(this, productId);
                }
            }


            // Stored here for the sample button. A value that is not positive makes the sample tap
            // go straight to the download-error path.
            sample_test_id = mtProductInfo.getSampleTestId();

            try {
                // A missing series only prints a stack trace. The load continues and
                // mockTestSeriesInfo keeps its earlier value.
                mockTestSeriesInfo = MockTestSeriesInfo.getMockTestSeriesInfo(this, mtProductInfo.getTestTypeId());
            } catch (OTException e) {
                e.printStackTrace();
            }

            listOfTopics = convertStringIntoList(mtProductInfo.getTopics());
            if (mtProductInfo.getSimilar_product_ids() != null) {
                rowItemsSimilarProducts = getSimilarProductList(convertStringIntoList(mtProductInfo.getSimilar_product_ids()));

            }
            if(fromDeepLink){
                AnalyticsManager.sendProductClick(this, listAttribute, productId, mtProductInfo.getProductName(), mtProductInfo.getInstructorName(), AnalyticsConstants.MOCK_TEST, mtProductInfo.getPrice(), -1, "Product Page");
                AnalyticsManager.sendProductImpression(this, listAttribute, productId, mtProductInfo.getProductName(), mtProductInfo.getInstructorName(), AnalyticsConstants.MOCK_TEST, mtProductInfo.getPrice(), -1, "Product Page");


            }
        } catch (Exception e) {

            DebugHandler.LogException(e);
            eventBus.post(new EventBusContext(-3, 1));
        }

    }

    /**
     * Loads the ebook info and refetches it when missing, when its ebook id is -1 or when its date
     * differs from the intent's, then sets topics and similar products. A null info after this
     * throws, and the failure is posted.
     */
    public void executeEbookLoad() {
        try {

            ebookProductInfo = EbookProductInfo.getEbookProductInfo(this, productId);

            if (ebookProductInfo == null || ebookProductInfo.getEbookId() == -1 || checkIfDetailUpdated()) {
                if (NetworkCommon.IsConnected(this)) {
                    SendToNewApi sendToApi = new SendToNewApi(this);
                    sendToApi.syncProductInfoCloudFront(productInfoFilterKey);
                    ebookProductInfo = EbookProductInfo.getEbookProductInfo(this, productId);
                }
            }
            if (examCategory == -1) {
            }

            listOfTopics = convertStringIntoList(ebookProductInfo.getTopics());

            if (ebookProductInfo.getSimilar_product_ids() != null) {
                rowItemsSimilarProducts = getSimilarProductList(convertStringIntoList(ebookProductInfo.getSimilar_product_ids()));

            }
            if(fromDeepLink){
                AnalyticsManager.sendProductClick(this, listAttribute, productId, ebookProductInfo.getProductName(), ebookProductInfo.getInstructorName(), AnalyticsConstants.EBOOK, ebookProductInfo.getPrice(), -1, "Product Page");
                AnalyticsManager.sendProductImpression(this, listAttribute, productId, ebookProductInfo.getProductName(), ebookProductInfo.getInstructorName(), AnalyticsConstants.EBOOK, ebookProductInfo.getPrice(), -1, "Product Page");
            }
        } catch (Exception e) {

            DebugHandler.LogException(e);
            eventBus.post(new EventBusContext(-3, 1));
        }
    }

    /**
     * Runs on the SIMILAR_PRODUCTS task. It syncs only when the stored similar id string is null
     * or empty and the device is online, then re-reads the info so the event handler can build the
     * rows from it.
     */
    public void downloadSimilarProductsEbook() {
        if (ebookProductInfo.getSimilar_product_ids() == null || ebookProductInfo.getSimilar_product_ids().equalsIgnoreCase("")) {
            if (NetworkCommon.IsConnected(this)) {
                try {
                    SendToNewApi sendToApi = new SendToNewApi(this);

                    sendToApi.syncProductInfo(productId, 23, examCategory);
                    ebookProductInfo = EbookProductInfo.getEbookProductInfo(this, productId);
                } catch (OTException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Mock test version of the similar-product sync: the same condition, sync call and re-read.
     */
    public void downloadSimilarProductsMockTest() {
        if (mtProductInfo.getSimilar_product_ids() == null || mtProductInfo.getSimilar_product_ids().equalsIgnoreCase("")) {
            if (NetworkCommon.IsConnected(this)) {
                try {
                    SendToNewApi sendToApi = new SendToNewApi(this);

                    sendToApi.syncProductInfo(productId, 23, examCategory);
                    mtProductInfo = MockTestProductInfo.getMockTestProductInfo(this, productId);
                } catch (OTException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Question bank version of the similar-product sync: the same condition, sync call and
     * re-read.
     */
    public void downloadSimilarProductsQB() {
        if (qbProductInfo.getSimilar_product_ids() == null || qbProductInfo.getSimilar_product_ids().equalsIgnoreCase("")) {
            if (NetworkCommon.IsConnected(this)) {
                try {
                    SendToNewApi sendToApi = new SendToNewApi(this);

                    sendToApi.syncProductInfo(productId, 23, examCategory);
                    qbProductInfo = QBProductInfo.getProductInfo(this, productId);
                } catch (OTException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Reads reviews only from local storage, and is called by the load thread before AFTER_LOAD so
     * the first fragment display can use them.
     */
    public void executeReviewsLoad(){
        try {


            rowItemsProductReviews = MockTestCommon.GetReviews(this, productId);

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Reads stored reviews first and asks the server only when none are stored, the device is
     * online and the user is logged in, then reads them again.
     */
    public void DownloadReviewsLoad(){
        try{
                rowItemsProductReviews=MockTestCommon.GetReviews(this,productId);
                if(rowItemsProductReviews==null ||rowItemsProductReviews.size()==0)
                {
                    if (NetworkCommon.IsConnected(this) && AccountCommon.IsLoggedIn(this))
                    {
                     SendToNewApi sendToApi=new SendToNewApi(this);
                     sendToApi.syncProductInfo(productId, 24, examCategory);
                     rowItemsProductReviews=MockTestCommon.GetReviews(this,productId);
                    }

                }
        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }

    /**
     * Places a free order for this product on the worker thread and posts SUBSCRIBE_THREAD, adding
     * error code 1 when the response is missing or has a status other than 1 or 2.
     */
    public void executeProductSubscribe(){
        try {
            ResponseData subscribeResponseData = ProductCommon.insertFreeProductOrderHistory(this, productId, eventBus);
            // Order status 1 and 2 both count as a successful subscription. For example, a
            // response with status 3 is reported as an error.
            if (subscribeResponseData != null && (subscribeResponseData.order_status == 1 || subscribeResponseData.order_status == 2)) {
                eventBus.post(new EventBusContext(SUBSCRIBE_THREAD));
            } else {
                eventBus.post(new EventBusContext(SUBSCRIBE_THREAD, 1));
            }
        }catch (Exception e){
            DebugHandler.LogException(e);
            eventBus.post(new EventBusContext(-3, 1));
        }
    }


    /**
     * Loads the mock test info again and rebuilds the displayed test list. The load thread calls
     * this before executeMockTestLoad, which loads the info once more and may refetch it.
     */
    public void executeToGetMockTestList(){
        try {

            mtProductInfo = MockTestProductInfo.getMockTestProductInfo(this, productId);
            /* When no test list is stored yet, fetch it from the server */
            if (mtProductInfo.getModelTestInfoList().size() == 0) {
                if (NetworkCommon.IsConnected(this)) {
                    mtProductInfo.SyncMockTests();
                }
            }
            rowItemsTestList = GetDisplayTestList();

        }catch (Exception e){
            DebugHandler.LogException(e);
        }
    }
    /**
     * Refills the shared rowItemsTestList in place and returns that same list object, so earlier
     * references to it see the new rows. It returns null when no mock test info is loaded, and the
     * list stays unchanged when the model test list is null.
     */
    private ArrayList<TestRowItem> GetDisplayTestList()
    {
        try {
            TestRowItem testRowItem = null;
            if (this.mtProductInfo == null) return null;

            List<TestModelInfo> testModelInfoList = this.mtProductInfo.getModelTestInfoList();
            if (testModelInfoList != null) {
                // Clearing first keeps rows from piling up when the load runs again after payment
                // or try-again.
                rowItemsTestList.clear();
                for (TestModelInfo tm : testModelInfoList) {
                    testRowItem = new TestRowItem();
                    // The stored launch date string is turned into milliseconds for the row.
                    testRowItem.setLaunch_date(DateTimeHelper.getMilliSecondsFromDate(tm.testLaunchDate));
                    testRowItem.setTest_name(tm.modelTestName);
                    testRowItem.setTest_id(tm.modelTestId);

                    rowItemsTestList.add(testRowItem);
                }

            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
        return rowItemsTestList;
    }
    /**
     * Looks up one display row per similar product id. The first id that is not a number throws
     * NumberFormatException, which is caught, so rows found before it are kept. For example,
     * ["12","x","34"] yields only the row for 12.
     */
    public ArrayList<ProductRowItem> getSimilarProductList(List<String> similarProductIds)
    {
        ArrayList<ProductRowItem> productRowItems = new ArrayList<>();
        try {

            for (String similarProductId: similarProductIds) {
                productRowItems.add(ProductCommon.GetProductNamePriceImageFromProductId(this, Integer.parseInt(similarProductId), examCategory));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        return productRowItems;
    }

    /**
     * After a free mock test subscription, opens the test list for the series and closes this
     * page, so back does not return to the subscribe button.
     */
    public void postExecuteMockTestSubscribe()
    {
        try {
            Intent intent2 = new Intent(this, MockTestLaunchListActivity.class);
            intent2.putExtra(IntentConstants.TEST_TYPE_ID, mtProductInfo.getTestTypeId());
            intent2.putExtra(IntentConstants.PRODUCT_ID, productId);
            startActivity(intent2);
            try {
                finish();
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * After a free question bank or ebook subscription, hands the product to callFreeProducts with
     * the given type and closes this page.
     */
    public void postExecuteEbookQBSubscribe(int productType) {
        try {
            LaunchProductPageCommon.callFreeProducts(this, productId, productType);
            finish();

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Clears the download state and restores the buy bar, then interrupts and removes any cached
     * thread for the current sample id. It is also called directly when the sample id is not
     * positive, and in that case the key usually matches no entry, so only the UI is reset.
     */
    public void postExecuteTestDownloadThreadWithError() {
        try {
            DebugHandler.Log("Error downloading mock tests.");
            UICommon.ShowToast(this, getString(R.string.error_downloading));
            isDownloading = false;
            progressDownloadingLayout.setVisibility(View.GONE);
            buyNowLayout.setVisibility(View.VISIBLE);
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(this,"download_product_mock_test_"+sample_test_id+"_1");
            if (productDownloadInfo != null) {
                productDownloadInfo.downloadThread.interrupt();
                OTAppCache.removeProductDownloadInfo(this, "download_product_mock_test_" + sample_test_id + "_1");
            }
        }catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * The UI and the guard are reset only when a cached ebook download entry exists. Otherwise
     * only the error toast appears.
     */
    public void postExecuteEbookDownloadThreadWithError() {
        try {
            UICommon.ShowToast(this, getString(R.string.error_downloading));
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(this,"download_product_ebook_"+ebookProductInfo.getEbookId()+"_1");
            if (productDownloadInfo != null) {
                productDownloadInfo.eBookDownloadThread.interrupt();
                isDownloading = false;
                OTAppCache.removeProductDownloadInfo(this, "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
                progressDownloadingLayout.setVisibility(View.GONE);
                buyNowLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }


    /**
     * Clears the guard, and on a successful download opens the sample test and finishes this page.
     * The layout reset after it runs in both cases.
     */
    public void postExecuteAfterDownloadingMockTest(EventBusContext eventBusContext) {
        try {
            DebugHandler.Log("Download complete. Launching test");
            isDownloading = false;


            if (eventBusContext.downloadStatus) {
                Intent intent = new Intent(this, TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, mtProductInfo.getSampleTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, mtProductInfo.getTestTypeId());
                intent.putExtra("mock_test_run_type",  1);
                intent.putExtra("exam_category",  examCategory);
                intent.putExtra(IntentConstants.OpenFromProductInfo,true);
                startActivity(intent);
                finish();
            }
            if (progressDownloadingLayout != null) {
                progressDownloadingLayout.setVisibility(View.GONE);
                buyNowLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * On success, opens the sample in the reader that matches the ebook type and language, the
     * same choice as in handleEbookSampleBtn. The page finishes in every success case, including
     * the update prompt.
     */
    public void postExecuteAfterDownloadingEbook(EventBusContext eventBusContext) {
        try {

            isDownloading = false;
            if (eventBusContext.downloadStatus) {

                if ((ebookProductInfo.getEbookType() == 1) ||
                        (ebookProductInfo.getEbookType() == 3) ||
                        (ebookProductInfo.getEbookType() == 2)) {
                    /* get langId when calling from sample download */
                    try {
                        langId = ProductInfo.getProductInfo(this, productId).getLanguageId();
                    } catch (OTException e) {
                        e.printStackTrace();
                    }

                    Intent intent;
                    if (ebookProductInfo.getEbookType() == 1 && langId == HindiLangConstants.LANG_ID) {
                        intent = new Intent(this, MainActivity.class);
                    } else {
                        intent = new Intent(this, MuPDFActivity.class);
                    }
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    intent.putExtra("sample_ebook_read",true);
                    intent.putExtra("product_type",63);
                    intent.putExtra(IntentConstants.LANG_ID, langId);
                    intent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(this));
                    intent.putExtra("sample", true);
                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    intent.putExtra(IntentConstants.EBOOK_ID, ebookProductInfo.getEbookId());
                    intent.putExtra("exam_category", examCategory);
                    intent.putExtra("product_name", ebookProductInfo.getProductName());

                    String fileToRead = FileManager.GetEbookDir(this, true) + EBookCommon.GetEbookStoragePath(this, ebookProductInfo.getEbookId(), true);
                    intent.putExtra("ebook_name", fileToRead);
                    intent.putExtra("price", ebookProductInfo.getPrice());
                    intent.putExtra(IntentConstants.OpenFromProductInfo,true);
                    startActivity(intent);
                    finish();
                } else {

                    new ShowForUpdate(this).DisplayUpdate();
                }
                finish();
            }

            if (progressDownloadingLayout != null) {
                progressDownloadingLayout.setVisibility(View.GONE);
                buyNowLayout.setVisibility(View.VISIBLE);

            }

        } catch (Exception e) {
            DebugHandler.LogException(e);

        }
    }

    /**
     * On success, opens the downloaded question bank sample in sample mode and finishes this page.
     * On failure only the layout is restored.
     */
    public void postExecuteAfterDownloadingQB(EventBusContext eventBusContext) {
        try {
            isDownloading = false;
            if (eventBusContext.downloadStatus) {
                Intent intent = new Intent(this, QBProductQueListActivity.class);
                intent.putExtra(IntentConstants.QC_ID, qcId);
                intent.putExtra(IntentConstants.IS_SAMPLE, 1);
                intent.putExtra("exam_category",  examCategory);
                intent.putExtra(IntentConstants.OpenFromProductInfo,true);
                startActivity(intent);
                finish();
            }
            if (progressDownloadingLayout != null) {
                progressDownloadingLayout.setVisibility(View.GONE);
                buyNowLayout.setVisibility(View.VISIBLE);

            }
        }catch (Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.product_info_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }
    /**
     * Cached by onPrepareOptionsMenu so showMenuItem and hideMenuItem can reach them. They stay
     * null until the menu has been prepared once.
     */
    private MenuItem bookmarkButton;
    private MenuItem shareButton;
    /**
     * CommonActionBarInitialize runs for every selected item before the share and bookmark cases.
     * Both handled cases and the default end by returning the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        NavigationCommon.CommonActionBarInitialize(this, item);

        switch (item.getItemId()) {
            case R.id.share_product:
                try {
                    isShare = true;
                    // Shares for each info object that is loaded. Normally only the one for the
                    // current type is set, so one share sheet opens.
                    if (mtProductInfo != null) {
                        NavigationCommon.shareProduct(this, mtProductInfo.getProductName(), 61, productId);
                    }
                    if (qbProductInfo != null) {
                        NavigationCommon.shareProduct(this, qbProductInfo.getProductName(), 62, productId);
                    }
                    if (ebookProductInfo != null) {
                        NavigationCommon.shareProduct(this, ebookProductInfo.getProductName(), 63, productId);
                    }
                    AnalyticsManager.sendAnalyticsEvent(this, analyticsCategory, AnalyticsConstants.SHARE, analyticsLabel);
                }catch (Exception e)
                {
                    DebugHandler.LogException(e);
                }
                break;

            case R.id.bookmark_product:
                // Marks the user's own section data as changed, flips the 0/1 state and its icon,
                // copies it into each loaded info, then persists it and notifies the server on the
                // BOOKMARK_THREAD task. Logged-out users get the login dialog, and the bookmark
                // event is sent in both branches.
                if (AccountCommon.IsLoggedIn(this)) {
                    ProductsSingleton.getInstance().setIsMySectionDataChange(true);

                    if (bookmark == 1) {
                        bookmark = 0;
                        item.setIcon(getResources().getDrawable(R.drawable.bookmark_white));
                    } else {
                        bookmark = 1;
                        item.setIcon(getResources().getDrawable(R.drawable.bookmark));
                    }
                    /* Apply the new bookmark status to every loaded product info */
                    if (mtProductInfo != null) {
                        mtProductInfo.setIsBookmarked(bookmark);
                    }
                    if(qbProductInfo!=null)
                    {
                        qbProductInfo.setIsBookmarked(bookmark);
                    }
                    if(ebookProductInfo!=null)
                    {
                        ebookProductInfo.setIsBookmarked(bookmark);
                    }

                    new ProductInfoTask(BOOKMARK_THREAD).start();
                    AnalyticsManager.sendAnalyticsEvent(this, analyticsCategory, AnalyticsConstants.BOOKMARK, analyticsLabel);
                } else {
                    //to start the Login Screen using Dialog
                    UICommon.showLoginDialog(this, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                    AnalyticsManager.sendAnalyticsEvent(this, analyticsCategory, AnalyticsConstants.BOOKMARK, analyticsLabel);
                }
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return super.onOptionsItemSelected(item);

    }
    /**
     * Re-reads the bookmark state from the loaded info each time the menu is prepared. When
     * several infos were set, the ebook value wins over the question bank, which wins over the
     * mock test. The share and bookmark items are shown only while isConnected holds.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        shareButton=menu.findItem(R.id.share_product);
        bookmarkButton=menu.findItem(R.id.bookmark_product);

        if (mtProductInfo != null)
            bookmark = mtProductInfo.getIsBookmarked();
        if (qbProductInfo != null)
            bookmark = qbProductInfo.getIsBookmarked();

        if (ebookProductInfo != null)
            bookmark = ebookProductInfo.getIsBookmarked();

        /*If the product is bookmarked already then to show the bookmarked icon*/
        if (bookmark == 1) {
            menu.findItem(R.id.bookmark_product).setIcon(R.drawable.bookmark);
        } else {
            menu.findItem(R.id.bookmark_product).setIcon(R.drawable.bookmark_white);
        }
        if(isConnected){
            showMenuItem();
        }
        else{
            hideMenuItem();
        }

        return true;
    }
    /**
     * Needs onPrepareOptionsMenu to have cached the items. Called before that, it throws, and the
     * caller's catch logs the exception.
     */
    public void showMenuItem(){

            shareButton.setVisible(true);
            bookmarkButton.setVisible(true);
        }

    public void hideMenuItem(){
            shareButton.setVisible(false);
            bookmarkButton.setVisible(false);

    }
    /**
     * Creates the recorder and stores the start time that the summary event uses to compute time
     * spent. It then connects the Google client and starts an App Indexing view action with the
     * product's web and app links when a product id is known.
     */
    @Override
    public void onStart() {
        super.onStart();
        try {
            DebugHandler.Log("ProductInfo Activity on start called");

            productInfoRecorder=ProductInfoRecorder.getInstance();
            productInfoRecorder.setTimeSpent(System.currentTimeMillis());

            googleApiClient.connect();
            if (productId != -1) {
                String productName = ProductCommon.GetProductNameFromProductId(this, productId);
                Action viewAction = Action.newAction(
                        Action.TYPE_VIEW,
                        productName,
                        DeepLinkManager.getWebUrlProduct(getBaseContext(), productName, productId),
                        DeepLinkManager.getProductAppUri(getBaseContext(), productName, productId));
                AppIndex.AppIndexApi.start(googleApiClient, viewAction);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Ends the App Indexing view action started in onStart and disconnects the client. Both steps
     * are skipped for product id -1.
     */
    @Override
    public void onStop() {
        try {
            if (productId != -1) {

                String productName = ProductCommon.GetProductNameFromProductId(this, productId);
                Action viewAction = Action.newAction(
                        Action.TYPE_VIEW,
                        productName,
                        DeepLinkManager.getWebUrlProduct(getBaseContext(), productName, productId),
                        DeepLinkManager.getProductAppUri(getBaseContext(), productName, productId));
                AppIndex.AppIndexApi.end(googleApiClient, viewAction);
                googleApiClient.disconnect();
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
        super.onStop();
    }

    /**
     * Starts the SEND_ANALYIS task after the activity is destroyed. The task reads the flags, the
     * recorder time and the exit method gathered during the visit.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            new ProductInfoTask(SEND_ANALYIS).start();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Worker thread for all background work of the page, selected by the task code given at
     * construction. Results go back only through eventBus posts, and a failure in any branch is
     * logged and reported to the bus.
     */
    class ProductInfoTask extends Thread{
        int taskType = -1;
        public ProductInfoTask(int taskType) {
            this.taskType = taskType;
        }

        @Override
        public void run() {
            super.run();
            try{

                DebugHandler.Log("Comes here with thread type:"+taskType);
                DebugHandler.Log("In product info activity");

                // Saves the bookmark locally first, then notifies the server only when online. No
                // event is posted for this task.
                if (taskType == BOOKMARK_THREAD) {
                    ProductCommon productCommon = new ProductCommon();
                    productCommon.bookmarkProduct(ProductInfoActivity.this, productId, bookmark);
                    if (NetworkCommon.IsConnected(ProductInfoActivity.this)) {
                        SendToNewApi sendocloudApi = new SendToNewApi(ProductInfoActivity.this);
                        sendocloudApi.ChangeLikeStatusNotification(productId, 5, bookmark, 0);
                    }
                }else if (taskType == SUBSCRIBE_THREAD) {
                    executeProductSubscribe();

                }
                else if((taskType==REVIEWS_LOAD) || (taskType==REVIEWS_LOAD_REFRESH)) {
                    // A manual refresh syncs reviews only when online and logged in, while the
                    // first load goes through DownloadReviewsLoad. Both post the task's own code,
                    // so the matching branch in onEventMainThread runs.
                    if ((taskType == REVIEWS_LOAD_REFRESH)) {

                        if (NetworkCommon.IsConnected(ProductInfoActivity.this))
                        {
                        if (AccountCommon.IsLoggedIn(ProductInfoActivity.this)) {

                            SendToNewApi sendToApi = new SendToNewApi(ProductInfoActivity.this);

                            sendToApi.syncProductInfo(productId, 24, examCategory);
                            rowItemsProductReviews = MockTestCommon.GetReviews(ProductInfoActivity.this, productId);

                            }
                        }
                    }
                    else{
                     DownloadReviewsLoad();
                    }
                    eventBus.post(new EventBusContext(taskType));

                } else if (taskType == SIMILAR_PRODUCTS) {
                    // Similar-product sync for the current type. SIMILAR_PRODUCTS is posted even
                    // when no sync was needed, so the main thread always rebuilds the rows.
                    switch (productType) {

                        case 63:
                            downloadSimilarProductsEbook();
                            break;
                        case 61:
                            downloadSimilarProductsMockTest();
                            break;
                        case 62:
                            downloadSimilarProductsQB();
                            break;

                    }
                    eventBus.post(new EventBusContext(SIMILAR_PRODUCTS));


               } else if (taskType == SEND_ANALYIS) {
                    // Builds the page summary: one map for the standard analytics with readable
                    // keys, and one short-keyed map for Localytics. Both are sent together through
                    // processOnRecordedData, and the recorder is cleared afterwards.
                    try {
                        ProductInfo productInfo = ProductInfo.getProductInfo(ProductInfoActivity.this, productId);

                        Map<String, String> valueMapAnalytics = new HashMap<String, String>();
                        if (isReadDescription) {
                            valueMapAnalytics.put("Read Description", "true");
                        } else {
                            valueMapAnalytics.put("Read Description", "false");

                        }
                        if (isReadReview) {
                            valueMapAnalytics.put("Read Reviews", "true");
                        } else {
                            valueMapAnalytics.put("Read Reviews", "false");
                        }
                        if (isShare) {
                            valueMapAnalytics.put("Share", "true");
                        } else {
                            valueMapAnalytics.put("Share", "false");
                        }
                        // The custom exit method comes from the flags in a fixed order, so a later
                        // true flag overwrites an earlier one. For example, a buy click followed
                        // by a subscribe click gives "SubScribeNow".
                        if (isBuyClick) {
                            valueMapAnalytics.put("Buy Button Click", "true");
                            customExitMethod="BuyNow";



                        }
                        else {
                            valueMapAnalytics.put("Buy Button Click", "false");

                        }
                        if(isOpenNow){
                            valueMapAnalytics.put("Open Button Click", "true");
                            customExitMethod="OpenNow";



                        }
                        else {
                            valueMapAnalytics.put("Open Button Click", "false");

                        }
                        if(isSubscribeNow){
                            valueMapAnalytics.put("Subscribe Button Click", "true");
                            customExitMethod="SubScribeNow";


                        }
                        else {
                            valueMapAnalytics.put("Subscribe Button Click", "false");

                        }

                        if (isSampleClick) {
                            valueMapAnalytics.put("Sample Button Click", "true");

                        } else {
                            valueMapAnalytics.put("Sample Button Click", "false");

                        }
                        // Reports whether a sample download was still in progress at destroy time.
                        // The short "iSD" key below uses the recorder's flag instead, which stays
                        // true once any sample download began.
                        if (isDownloading) {
                            valueMapAnalytics.put("Is Sample Downloaded", "true");

                        } else {
                            valueMapAnalytics.put("Is Sample Downloaded", "false");

                        }
                        // The readable exit method is added only when one was recorded by a back
                        // press or a button tap.
                        if (exitMethod != null && exitMethod != "") {
                            valueMapAnalytics.put("Exit Method", exitMethod);

                        }
                        DebugHandler.Log("exit methodsss "+exitMethod);

                        valueMapAnalytics.put("ProductID", String.valueOf(productId));
                        valueMapAnalytics.put("Product Name", productInfo.getProductName());
                        valueMapAnalytics.put("Product Price", String.valueOf(productInfo.getPrice()));
                        valueMapAnalytics.put("Publisher Name", productInfo.getInstructorName());
                        valueMapAnalytics.put("Product Category", String.valueOf(ProductCommon.getProductType(ProductInfoActivity.this, productId)));
                        // Whole seconds since onStart, with integer division and the suffix glued
                        // on. For example, 12500 ms gives "12seconds".
                        valueMapAnalytics.put("timeSpent", String.valueOf((System.currentTimeMillis()-productInfoRecorder.getTimeSpent())/1000)+"seconds");
                        valueMapAnalytics.put("langId", LanguageManager.getAppLanguageLocalytics(IxsaNoApp.getCustomAppContext()));
                        if(NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())){

                            valueMapAnalytics.put("internetStatus","connected");
                        }
                        else {
                            valueMapAnalytics.put("internetStatus","not connected");

                        }
                        valueMapAnalytics.put("action_name", AnalyticsConstants.PRODUCT_INFO_ACTIVITY);


                        ////////Localytics HashMap Content///////
                        AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                        analyticsEventsData.setCustomEvents(true);

                        // The same duration as a float. It is divided only when positive and set
                        // to 0 otherwise, so a zero or negative span is reported as 0.
                        float timeSpent=0;
                        timeSpent=System.currentTimeMillis()-productInfoRecorder.getTimeSpent();
                        if(timeSpent>0){
                            timeSpent=timeSpent/1000;
                        }
                        else{
                            timeSpent=0;
                        }
                        // The "#.00" pattern with English symbols always prints two decimals and a
                        // dot separator. For example, 12.5 gives "12.50" and 0 gives ".00".
                        DecimalFormat decimalFormat=new DecimalFormat("#.00");
                        decimalFormat.setDecimalFormatSymbols(new DecimalFormatSymbols(Locale.ENGLISH));

                        Map<String, Object> valueMapLocalytics = new HashMap<String, Object>();

                        valueMapLocalytics.put("priority", String.valueOf(1));
                        valueMapLocalytics.put("action", String.valueOf("ProductInfoActivity"));
                        valueMapLocalytics.put("topic", "event");
                        valueMapLocalytics.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                        valueMapLocalytics.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
                        valueMapLocalytics.put("aL", String.valueOf(LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())));
                        valueMapLocalytics.put("ex",examCategory);
                        valueMapLocalytics.put("eM",customExitMethod);
                        valueMapLocalytics.put("iSD",String.valueOf(productInfoRecorder.isSampleDownload()));
                        valueMapLocalytics.put("pid", String.valueOf(productId));
                        valueMapLocalytics.put("rD", String.valueOf(isReadDescription));
                        valueMapLocalytics.put("list",callingActivity);
                        valueMapLocalytics.put("rR", String.valueOf(isReadReview));
                        valueMapLocalytics.put("sBC", String.valueOf(isSampleClick));
                        valueMapLocalytics.put("sH",String.valueOf(isShare));
                        valueMapLocalytics.put("tS", decimalFormat.format(timeSpent));


                        analyticsEventsData.setValuesCustomEventMap(valueMapLocalytics);

                        analyticsEventsData.setLocalytics(true);

                        analyticsEventsData.setValueAnalyticsMap(valueMapAnalytics);
                        AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);

                        // Clears the recorder singleton after sending, so the next page starts
                        // with a fresh recorder in its onStart.
                        ProductInfoRecorder.destroyInstance();

                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }

                } else {

                    // Default branch, used by DATA_LOAD_THREAD: it records the product as recently
                    // viewed and makes sure the product is stored, syncing it when it is missing
                    // and online. It then resolves the type, sets the toolbar and image on the
                    // main thread, loads reviews, exam names and the type's data, and finally
                    // posts AFTER_LOAD.
                    RecentlyViewedProductItem.setInRecentlyViewedProductList(productId);

                    // A product missing from local storage while offline ends the load here with
                    // NO_INTERNET_NO_DATA. With a network connection, the sync runs and loading
                    // continues.
                    if (!ProductCommon.isProductExist(ProductInfoActivity.this, productId)) {

                        if (NetworkCommon.IsConnected(ProductInfoActivity.this)) {
                            SendToNewApi sendToApi = new SendToNewApi(ProductInfoActivity.this);
                            sendToApi.syncProductInfoCloudFront(productInfoFilterKey);
                        } else {
                            eventBus.post(new EventBusContext(NO_INTERNET_NO_DATA));
                            return;
                        }
                    }

                    // An intent without a product type is resolved from stored product data. A
                    // product type given by the caller is kept as is.
                    if (productType == -1) {
                        productType = ProductCommon.getProductType(ProductInfoActivity.this, productId);
                    }

                /*
                * Product type still unknown: the product is not stored locally
                * and could not be fetched, so fall back to the store.
                * */
                    if (productType == -1) {

                        // Keeping ProductType as from what the Product Info Activity was Launched.
                        productType = product_type;
                        Intent intent = new Intent(ProductInfoActivity.this, StoreActivity.class);
                        intent.putExtra("product_type",  productType);
                        intent.putExtra("exam_category",  examCategory);
                        startActivity(intent);
                        finish();

                    }
                    else{

                    // View changes must run on the main thread, so the toolbar title and product
                    // image for the type are posted to the main looper while loading continues
                    // here.
                    new Handler(getMainLooper()).post(new Runnable() {
                        @Override
                        public void run()
                        {
                            switch (productType) {

                                case 61:
                                    setupToolbarCancellable(getString(R.string.mock_tests));
                                    productImage.setImageDrawable(getResources().getDrawable(R.drawable.product_infomock_test));
                                    break;
                                case 62:
                                    setupToolbarCancellable(getString(R.string.question_bank));
                                    productImage.setImageDrawable(getResources().getDrawable(R.drawable.product_infoquestion_bank));
                                    break;
                                case 63:
                                    setupToolbarCancellable(getString(R.string.ebook));
                                    productImage.setImageDrawable(getResources().getDrawable(R.drawable.product_infoebook));
                                    break;
                            }
                        }
                    });
                        // Stored reviews and exam names are read before the type-specific load, so
                        // they are ready when AFTER_LOAD attaches the fragment.
                        executeReviewsLoad();
                    executeExamName();
                    ProductInfo.getProductInfo(IxsaNoApp.getCustomAppContext(), productId);
                    // For a mock test, the test list is built first, then executeMockTestLoad
                    // loads the info again and may refetch it. Question bank and ebook need only
                    // their single load.
                    switch (productType) {

                        case 61:
                            executeToGetMockTestList();
                            executeMockTestLoad(eventBus);
                            break;
                        case 62:
                            executeQbLoad(eventBus);
                            break;
                        case 63:
                            executeEbookLoad();
                            break;
                    }

                    // Posted after the type's data is loaded, even when a loader failed and posted
                    // its own failure, so the main thread's data check decides whether the page or
                    // the no-data view is shown.
                    eventBus.post(new EventBusContext(AFTER_LOAD));
                    try {

                        /** Record the open when the product info was launched from a push notification **/
                        if(sourceId!=0){
                            // The push-notification event uses the summary topic and marks the
                            // page as opened through that notification, with its type and id. A
                            // failure here is logged and does not stop the rest of the load.
                            AnalyticsEventsData analyticsEventsData = new AnalyticsEventsData();
                            analyticsEventsData.setCustomEvents(true);
                            Map<String, Object> customEventsMap = new HashMap<String, Object>();

                            customEventsMap.put("action", "PushNotification");
                            customEventsMap.put("priority", String.valueOf(3));
                            customEventsMap.put("niT",String.valueOf(sourceNotifType));
                            customEventsMap.put("notificationId",String.valueOf(sourceNotifId));
                            customEventsMap.put("oP","true");
                            customEventsMap.put("topic", "summary");
                            customEventsMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
                            customEventsMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));

                            analyticsEventsData.setValuesCustomEventMap(customEventsMap);

                            AnalyticsEventsCommon.processOnRecordedData(analyticsEventsData);

                        }

                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                    // The sample-read event is recorded only after the product data is loaded,
                    // because recordingEvents reads the product's price and sends nothing if the
                    // info is still null.
                    if(isSampleReadEvent){
                        recordingEvents(SAMPLE_READ_BACK_PRESS);

                    }

                }
            }

            }catch (Exception e){
            DebugHandler.LogException(e);
            // Any uncaught failure in a task is logged and also posted to the bus, so the main
            // thread can show the error state instead of an endless loader.
            eventBus.post(new EventBusContext(-3, 1));

        }
        }
    }
}
