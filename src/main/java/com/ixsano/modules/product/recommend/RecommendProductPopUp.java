/*
 * Shows a recommendation dialog for one product, which may be a mock test, a question bank or an
 * ebook, and runs the sample, subscribe, buy and open actions offered in it. The constructor
 * registers a private EventBus. initProductPopUp starts a ProductLoadThread that reads the product
 * off the main thread, syncing from the server when local data is missing, and then posts
 * SHOW_POP_UP; onEventMainThread reacts by building the dialog. Button taps go through
 * ProductPopUpClickListener. Sample taps either open already-downloaded content or start (or
 * reattach to) a download thread tracked in OTAppCache. Download results and subscribe results
 * come back on the same bus and are dispatched by productType to launch the content. productType,
 * the type-specific info objects, isDownloading and the dialog's view references are shared state
 * across these steps.
 */
package com.ixsano.modules.product.recommend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.text.Spanned;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.artifex.mupdfdemo.MuPDFActivity;
import com.hinkhoj.questionbank.R;
import com.ixsano.api.SendToNewApi;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.HindiLangConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.model.data.physicalstore.ProductInfoFilterKey;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.data.product.ProductInfo;
import com.ixsano.modules.ebooks.model.EbookProductInfo;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.mocktests.model.MockTestProductInfo;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.model.QBProductInfo;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EBookCommon;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.FileManager;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.ShowForUpdate;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.tasks.threads.EbookDownloadThread;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.view.rowitems.EbookRowItem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import it.angrydroids.epub3reader.MainActivity;

import java.util.List;
import java.util.Random;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Fields such as productInfo, productType, productTypeName and the type-specific info objects are
 * written by ProductLoadThread on a background thread. They are read on the main thread only after
 * the SHOW_POP_UP event it posts at the end of loading, so that event is what orders the writes
 * before the reads.
 */
public class RecommendProductPopUp {
    /**
     * Identifies the product everywhere: the local lookups, the server sync key, the login dialog,
     * payment data and every launch intent built here.
     */
    int productId;
    /**
     * The default of 11 is always replaced by the constructor argument. ProductLoadThread swaps 0
     * for the user's selected exam, and swaps -1 for a mock test's first listed exam. The popup is
     * only shown when the final value is above 0.
     */
    private int examCategory = 11;
    /**
     * Set when a sample download starts so that repeated taps on the sample button return early.
     * It is cleared by the completion handlers, the error handlers, the cancel listeners and the
     * direct-launch path for mock tests.
     */
    private boolean isDownloading = false;
    private TextView txtRecommendNumber, txtProductPrice, txtProductInfo, txtSampleProductBtn, txtRibbonType;
    private TextView cancelDownload;
    private TextView txtProductName, txtCancelBtn;
    private ImageView imgProduct;
    Context mContext;
    AlertDialog alertDialog;
    AlertDialog.Builder alBuilder;
    private ProductInfo productInfo;
    /**
     * Product type codes used by every switch in this class: 61 is a mock test, 62 is a question
     * bank and 63 is an ebook, matching the ribbon names chosen in ProductLoadThread. Any other
     * value makes those switches do nothing.
     */
    int productType;
    ProgressBar mProgressBar;
    /**
     * These action codes have two roles. They are passed to ProductPopUpClickListener and
     * ProductLoadThread, and some also travel as EventBusContext action codes. Because of that,
     * their numeric values must stay distinct from one another. SAMPLE_CLICK is also the event
     * code that onEventMainThread ignores.
     */
    private static final int SAMPLE_CLICK = 1;
    private static final int BUY_CLICK = 2;
    private static final int LOAD_PRODUCT_INFO_AND_SHOW_POP_UP = 3;
    private static final int SHOW_POP_UP = 4;
    private static final int SUBSCRIBE_CLICK = 5;
    private static final int SUBSCRIBE_PRODUCT = 6;
    private static final int CANCEL_CLICK = 7;
    /**
     * Ribbon label for the dialog, taken from a string resource chosen by productType while
     * loading. It stays null for unrecognised types.
     */
    private String productTypeName;
    private static final int OPEN_PRODUCT = 8;
    /**
     * Only the info object that matches productType is loaded; the other two stay null. Handlers
     * reached through the productType switches therefore touch only the loaded one.
     */
    private MockTestProductInfo mockTestProductInfo;
    private EbookProductInfo ebookProductInfo;
    private QBProductInfo qbProductInfo;
    /**
     * These progress views belong to the inflated dialog and are null until showProductPopUp runs.
     * They are also stored on the ProductDownloadInfo cache entry so a download thread can update
     * the same views.
     */
    private RelativeLayout progressDownloadingLayout;
    private ProgressBar progressDownloadingBar;
    private TextView progressDownloadingTxt;
    private LinearLayout llTryNowLayout;

    /**
     * Registers this object on a new, private EventBus rather than a shared one. That way only the
     * threads and download-info entries given this bus can reach onEventMainThread. Registration
     * happens here, before initProductPopUp can start a thread that posts.
     */
    public RecommendProductPopUp(Context context, int ProductId, int ExamCategory) {
        mContext = context;
        eventBus = new EventBus();
        eventBus.register(this);
        productId = ProductId;
        examCategory = ExamCategory;
    }

    /**
     * Only starts the background load; the dialog appears later, when the loader's SHOW_POP_UP
     * event is handled on the main thread. The view fields and alertDialog stay null until then.
     */
    public void initProductPopUp() {
        try {
            ProductLoadThread productLoadThread = new ProductLoadThread(LOAD_PRODUCT_INFO_AND_SHOW_POP_UP);
            productLoadThread.start();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Runs on the main thread from onEventMainThread and needs productInfo to be loaded. If
     * anything fails while the view is being built, the exception is logged and no dialog is
     * shown.
     */
    private void showProductPopUp() {
        try {
            alBuilder = new AlertDialog.Builder(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View alertLayout = inflater.inflate(R.layout.sample_product_pop_up_layout, null);
            RelativeLayout popUpLayout = (RelativeLayout) alertLayout.findViewById(R.id.view_product_popup);
            imgProduct = (ImageView) alertLayout.findViewById(R.id.img_product_bg);
            txtProductName = (TextView) alertLayout.findViewById(R.id.product_name);
            txtRecommendNumber = (TextView) alertLayout.findViewById(R.id.txt_recommendations);
            txtProductPrice = (TextView) alertLayout.findViewById(R.id.txt_product_price);
            txtProductInfo = (TextView) alertLayout.findViewById(R.id.txt_product_info);
            txtSampleProductBtn = (TextView) alertLayout.findViewById(R.id.sample_product_btn);
            llTryNowLayout = (LinearLayout) alertLayout.findViewById(R.id.linear_click_layout);
            txtRibbonType = (TextView) alertLayout.findViewById(R.id.txt_ribbon_type);
            mProgressBar = (ProgressBar) alertLayout.findViewById(R.id.progressBar);
            txtCancelBtn = (TextView) alertLayout.findViewById(R.id.cancel_btn);
            progressDownloadingLayout = (RelativeLayout) alertLayout.findViewById(R.id.download_progress_layout_product);
            progressDownloadingBar = (ProgressBar) alertLayout.findViewById(R.id.progressBarDeterminate);
            progressDownloadingTxt = (TextView) alertLayout.findViewById(R.id.downloading_text);
            cancelDownload = (TextView) alertLayout.findViewById(R.id.cancel_download);

            //Enabling software rendering not hardware for recommendation
            alertLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            DebugHandler.Log("Product Info Name is:" + productInfo.getProductName());
            DebugHandler.Log("Product Info Desc is:" + productInfo.getProductDescription());

            // replaceFirst removes only the first tag-like run, using a non-greedy match.
            // Html.fromHtml then drops any tags that remain. For example, "<p>Maths Set</p>"
            // becomes "Maths Set</p>" and then shows as "Maths Set".
            txtProductName.setText(Html.fromHtml(productInfo.getProductName().replaceFirst("\\<.*?\\>", "")));
            // A description that contains "&lt;" is treated as escaped markup, so it is parsed
            // twice. The first pass turns the entities back into tag text, and the second renders
            // those tags. For example, "&lt;b&gt;Intro&lt;/b&gt;" becomes the text "<b>Intro</b>",
            // which then shows as bold "Intro". A single pass would show the tags as literal text.
            if (productInfo.getProductDescription().contains("&lt;")) { // validation for Special cases
                Spanned rawSpanned = Html.fromHtml(productInfo.getProductDescription());
                txtProductInfo.setText(Html.fromHtml(rawSpanned.toString()));
            } else {
                // Without escaped markup, the description is parsed once and toString() throws
                // away the spans. For example, "<b>Intro</b>" shows as plain "Intro", without bold
                // styling.
                txtProductInfo.setText(Html.fromHtml(productInfo.getProductDescription()).toString());
            }
            // A positive like count is shown as is, followed by the localized "recommendations"
            // string. For example, 45 likes gives "45 " plus that string.
            if (productInfo.getTotalLikes() > 0) {
                txtRecommendNumber.setText(String.valueOf(productInfo.getTotalLikes() + " ") + mContext.getString(R.string.recommendations));
            } else {
                // With zero or negative likes, the count shown comes from nextInt(12), which gives
                // 0 to 11, plus 20. That puts it in the range 20 to 31, and it can differ each
                // time the popup opens.
                Random rand = new Random();
                int num = rand.nextInt(12) + 20;
                txtRecommendNumber.setText(String.valueOf(num + " ") + mContext.getString(R.string.recommendations));
            }

            // The popup branches on productInfo's price, while the buy handlers later branch on
            // the type-specific info's price. A price of 199 shows the rupee_indian string
            // followed by 199, and the button runs the sample flow. A price of 0 or less shows
            // "free", and the same button is relabelled to subscribe instead.
            if (productInfo.getPrice() > 0) {
                txtProductPrice.setText(mContext.getString(R.string.rupee_indian) + productInfo.getPrice());
                txtSampleProductBtn.setOnClickListener(new ProductPopUpClickListener(SAMPLE_CLICK));

            } else {
                txtProductPrice.setText(mContext.getString(R.string.free));
                txtSampleProductBtn.setText(mContext.getString(R.string.subscribe));
                txtSampleProductBtn.setOnClickListener(new ProductPopUpClickListener(SUBSCRIBE_CLICK));
            }
            //Ribbon text
            txtRibbonType.setText(productTypeName);
            Typeface typefaceRibbon = Typeface.createFromAsset(IxsaNoApp.getCustomAppContext().getAssets(), "fonts/roboto_regular.ttf");
            txtRibbonType.setTypeface(typefaceRibbon);
            txtRibbonType.setTextColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(), R.color.white));

            //Product Price
            Typeface typefaceProductPrice = Typeface.createFromAsset(IxsaNoApp.getCustomAppContext().getAssets(), "fonts/roboto_regular.ttf");
            txtProductPrice.setTypeface(typefaceProductPrice);
            txtProductPrice.setTextColor(ContextCompat.getColor(IxsaNoApp.getCustomAppContext(), R.color.search_card_title));

            // Lets a long description scroll inside its own TextView instead of stretching the
            // dialog.
            txtProductInfo.setMovementMethod(new ScrollingMovementMethod());
            // Called after imgProduct has been bound above; before that the field is null.
            setProductImage();
            // Listeners are attached before create() and show(), so the dialog is never visible
            // without its click handling.
            txtCancelBtn.setOnClickListener(new ProductPopUpClickListener(CANCEL_CLICK));
            //onclick of popup layout start the respective productinfo activity
            popUpLayout.setOnClickListener(new ProductPopUpClickListener(OPEN_PRODUCT));
            alBuilder.setView(alertLayout);
            alertDialog = alBuilder.create();
            alertDialog.show();
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Picasso loads the image asynchronously and keeps the placeholder drawable in place until it
     * arrives. The image path is derived from productInfo's image value by
     * ProductCommon.getProductImagePath.
     */
    private void setProductImage() {
        try {
            ProductCommon productCommon = new ProductCommon();
            Picasso.with(mContext)
                    .load(productCommon.getProductImagePath(productInfo.getProductImage()))
                    .placeholder(R.drawable.product_page_placeholder_with_text)
                    .into(imgProduct);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Routes a buy or subscribe action to the handler for the current productType. It is reached
     * from the SUBSCRIBE_CLICK listener.
     */
    public void handleBuyNowClick() {
        try {
            switch (productType) {
                case 61:
                    handleMockTestBuyNowBtn();
                    break;
                case 62:
                    handleQBBuyNowBtn();
                    break;
                case 63:
                    handleEbookBuyNowBtn();
                    break;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Routes the sample button to the handler for the current productType. For each type, that
     * handler either opens content that is already on the device or downloads the sample first.
     */
    private void handleSampleClick() {
        try {
            switch (productType) {
                case 61:
                    handleMockTestSampleBtn();
                    break;
                case 62:
                    handleQBSampleBtn();
                    break;
                case 63:
                    handleEbookSampleBtn();
                    break;
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Checks are made in this order: network, login, no download already running, then a positive
     * sample test id. Without a network connection a dialog is shown; without a login the login
     * dialog is shown.
     */
    public void handleMockTestSampleBtn() {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {

                    if (isDownloading) {
                        return;
                    }

                    if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                        // A product with a sample test id of 0 or less does nothing here, and
                        // isDownloading stays false.
                        if (mockTestProductInfo.getSampleTestId() > 0) {
                            // The flag is set before downloadSampleMock so that a second tap
                            // during the connection phase is ignored. The progress layout replaces
                            // the try-now row straight away.
                            isDownloading = true;
                            progressDownloadingLayout.setVisibility(View.VISIBLE);
                            llTryNowLayout.setVisibility(View.GONE);
                            progressDownloadingTxt.setText(IxsaNoApp.getCustomAppContext().getString(R.string.connecting));
                            downloadSampleMock();
                        }
                    } else {
                        UICommon.ShowToast(mContext, IxsaNoApp.getCustomAppContext().getString(R.string.network_not_able));
                    }
                } else {
                    UICommon.showLoginDialog(mContext, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(mContext, IxsaNoApp.getCustomAppContext().getString(R.string.internet_connection),
                        IxsaNoApp.getCustomAppContext().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Either launches the sample test when it is already fully downloaded, or shows download
     * progress and makes sure one download thread is running for it.
     */
    private void downloadSampleMock() {
        try {
            // On an already-downloaded sample, the test opens immediately with run type 1 and the
            // sample flag. The dialog is then closed and the progress state is reset so a later
            // tap works again.
            if (MockTestSyncCommon.MockTestDownloadStatus(IxsaNoApp.getCustomAppContext(),
                    mockTestProductInfo.getSampleTestId()) == SyncApiConstants.DownloadComplete) {
                DebugHandler.Log("launching test");
                Intent intent = new Intent(mContext, TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestProductInfo.getSampleTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, mockTestProductInfo.getTestTypeId());
                intent.putExtra("mock_test_run_type", 1);
                intent.putExtra("exam_category", examCategory);
                intent.putExtra("sample", true);
                mContext.startActivity(intent);
                alertDialog.cancel();
                alertDialog.dismiss();
                isDownloading = false;
                progressDownloadingLayout.setVisibility(View.GONE);
                llTryNowLayout.setVisibility(View.VISIBLE);
            } else {
                DebugHandler.Log("starting mock test download");
                progressDownloadingLayout.setVisibility(View.VISIBLE);
                llTryNowLayout.setVisibility(View.GONE);
                // The cache key has the form "download_product_mock_test_" + sampleTestId + "_1".
                // For example, sample test 57 gives "download_product_mock_test_57_1". The cancel
                // listener and the error handler rebuild exactly this key, so the formats must
                // stay identical.
                ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(
                        IxsaNoApp.getCustomAppContext(),
                        "download_product_mock_test_" + mockTestProductInfo.getSampleTestId() + "_1");
                //If product is already present in cache and dowload thread is alive don't restart.
                if (productDownloadInfo != null && (productDownloadInfo.downloadThread != null) && (productDownloadInfo.downloadThread.isAlive())) {
                    DebugHandler.Log("download thread alive for sample");
                    productDownloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                    productDownloadInfo.eventBus = eventBus;
                    productDownloadInfo.shouldRedirect = true;
                    productDownloadInfo.cancel = cancelDownload;
                    productDownloadInfo.sampleDownloadStatus = progressDownloadingTxt;
                    // The entry is removed and stored again under the same key, so the cache holds
                    // the updated object.
                    OTAppCache.removeProductDownloadInfo(IxsaNoApp.getCustomAppContext(), "download_product_mock_test_" + mockTestProductInfo.getSampleTestId() + "_1");
                    OTAppCache.setProductDownloadInfo(IxsaNoApp.getCustomAppContext(), productDownloadInfo, "download_product_mock_test_" + mockTestProductInfo.getSampleTestId() + "_1");
                } else {
                    // A new entry is created for type 61 with the sample test id and this popup's
                    // bus. The same bus is passed to the new TestDownloadThread.
                    ProductDownloadInfo downloadInfo = new ProductDownloadInfo(61, mockTestProductInfo.getSampleTestId(), "", "", "", 1, eventBus);
                    TestDownloadThread testDownloadThread = new TestDownloadThread(IxsaNoApp.getCustomAppContext(), eventBus, false, mockTestProductInfo.getSampleTestId(), 1);
                    downloadInfo.downloadThread = testDownloadThread;
                    downloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                    downloadInfo.shouldRedirect = true;
                    downloadInfo.cancel = cancelDownload;
                    downloadInfo.sampleDownloadStatus = progressDownloadingTxt;
                    // The entry is stored before the thread starts, so the cancel listener and any
                    // later popup can find the thread by key from the first moment.
                    OTAppCache.setProductDownloadInfo(IxsaNoApp.getCustomAppContext(), downloadInfo, "download_product_mock_test_" + mockTestProductInfo.getSampleTestId() + "_1");
                    testDownloadThread.start();
                    DebugHandler.Log("new download thread started.");
                }

                // Cancelling first restores the try-now row and clears isDownloading. It then
                // interrupts and removes the cached thread if an entry still exists under the key.
                cancelDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            isDownloading = false;
                            progressDownloadingLayout.setVisibility(View.GONE);
                            llTryNowLayout.setVisibility(View.VISIBLE);

                            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(
                                    IxsaNoApp.getCustomAppContext(),
                                    "download_product_mock_test_" + mockTestProductInfo.getSampleTestId() + "_1");
                            if (productDownloadInfo != null) {
                                productDownloadInfo.downloadThread.interrupt();
                                OTAppCache.removeProductDownloadInfo(IxsaNoApp.getCustomAppContext(), "download_product_mock_test_" + mockTestProductInfo.getSampleTestId() + "_1");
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
     * Checks are made in this order: network, login, no running download, then a non-empty sample
     * path. When the sample path is null or empty, the method returns without any message and
     * leaves isDownloading false.
     */
    public void handleEbookSampleBtn() {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {

                    if (isDownloading) {
                        return;
                    }

                    if (ebookProductInfo.getSePath() == null || ebookProductInfo.getSePath().equals("")) {
                        return;
                    }

                    // EBookCommon decides whether the ebook file at its storage path is already
                    // present. If it is, a reader opens straight away; otherwise the download
                    // branch below runs.
                    boolean blnDownload = EBookCommon.EbookDownloadStatus(IxsaNoApp.getCustomAppContext(), EBookCommon.GetEbookStoragePath(IxsaNoApp.getCustomAppContext(),
                            ebookProductInfo.getEbookId(), true), true, ebookProductInfo.getEbookId(), 0);

                    if (blnDownload) {
                        Intent intent;
                        // Ebook types 1, 2 and 3 open in a reader. Type 1 in the
                        // HindiLangConstants language opens in the epub MainActivity, and every
                        // other case opens in MuPDFActivity.
                        if (ebookProductInfo.getEbookType() == 2 || ebookProductInfo.getEbookType() == 1 || ebookProductInfo.getEbookType() == 3) {

                            if (ebookProductInfo.getEbookType() == 1
                                    && (ebookProductInfo.getLanguageId() == HindiLangConstants.LANG_ID)) {
                                intent = new Intent(mContext, MainActivity.class);
                            } else {
                                intent = new Intent(mContext, MuPDFActivity.class);
                            }
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                            intent.putExtra("product_type", 63);
                            intent.putExtra(IntentConstants.LANG_ID, ebookProductInfo.getLanguageId());
                            intent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(IxsaNoApp.getCustomAppContext()));
                            intent.putExtra("sample", true);
                            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                            intent.putExtra(IntentConstants.EBOOK_ID, ebookProductInfo.getEbookId());
                            intent.putExtra("exam_category", examCategory);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.putExtra("product_name", ebookProductInfo.getProductName());
                            // "ebook_name" carries the ebook directory from FileManager followed
                            // by the storage path from EBookCommon. The reader is handed the
                            // joined path.
                            intent.putExtra("ebook_name", FileManager.GetEbookDir(IxsaNoApp.getCustomAppContext(), true)
                                    + EBookCommon.GetEbookStoragePath(IxsaNoApp.getCustomAppContext(), ebookProductInfo.getEbookId(), true));
                            intent.putExtra("price", ebookProductInfo.getPrice());
                            intent.putExtra(IntentConstants.OpenFromProductInfo, true);
                            mContext.startActivity(intent);
                            alertDialog.cancel();
                            alertDialog.dismiss();
                        } else {
                            // Ebook types outside 1 to 3 are not opened; ShowForUpdate is invoked
                            // instead.
                            new ShowForUpdate(mContext).DisplayUpdate();
                        }
                    } else {
                        //check if download already going on
                        isDownloading = true;
                        llTryNowLayout.setVisibility(View.GONE);
                        progressDownloadingLayout.setVisibility(View.VISIBLE);
                        // The key has the form "download_product_ebook_" + ebookId + "_1". For
                        // example, ebook 12 gives "download_product_ebook_12_1". The cancel
                        // listener and postExecuteEbookDownloadThreadWithError rebuild the same
                        // string.
                        ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(
                                IxsaNoApp.getCustomAppContext(),
                                "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
                        // Reattaches a running ebook download to this popup's views and bus
                        // instead of starting a second one, then stores the updated entry under
                        // the same key.
                        if (productDownloadInfo != null && (productDownloadInfo.eBookDownloadThread != null) && (productDownloadInfo.eBookDownloadThread.isAlive())) {
                            productDownloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                            productDownloadInfo.eventBus = eventBus;
                            productDownloadInfo.cancel = cancelDownload;
                            productDownloadInfo.sampleDownloadStatus = progressDownloadingTxt;
                            productDownloadInfo.shouldRedirect = true;
                            OTAppCache.removeProductDownloadInfo(IxsaNoApp.getCustomAppContext(), "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
                            OTAppCache.setProductDownloadInfo(IxsaNoApp.getCustomAppContext(), productDownloadInfo, "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
                        } else {
                            // The new thread gets an EbookRowItem carrying the product id, ebook
                            // id, sample path and name. The entry is cached before start() so that
                            // cancel can look it up.
                            ProductDownloadInfo downloadInfo = new ProductDownloadInfo(63, ebookProductInfo.getEbookId(), "", "", "", 1, eventBus);
                            EbookRowItem ebookRowItem = new EbookRowItem(productId);
                            ebookRowItem.setEbookId(ebookProductInfo.getEbookId());
                            ebookRowItem.setSEbookPath(ebookProductInfo.getSePath());
                            ebookRowItem.setProductName(ebookProductInfo.getProductName());
                            EbookDownloadThread ebookDownloadThread = new EbookDownloadThread(IxsaNoApp.getCustomAppContext(), eventBus, ebookRowItem, 1);
                            downloadInfo.eBookDownloadThread = ebookDownloadThread;
                            downloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                            downloadInfo.sampleDownloadStatus = progressDownloadingTxt;
                            downloadInfo.cancel = cancelDownload;
                            downloadInfo.shouldRedirect = true;
                            progressDownloadingTxt.setText(IxsaNoApp.getCustomAppContext().getString(R.string.connecting));
                            OTAppCache.setProductDownloadInfo(IxsaNoApp.getCustomAppContext(), downloadInfo, "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
                            ebookDownloadThread.start();
                        }
                        // Unlike the mock test cancel, this listener resets isDownloading and the
                        // layouts only when a cache entry is found.
                        cancelDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(
                                            IxsaNoApp.getCustomAppContext(), "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
                                    if (productDownloadInfo != null) {
                                        productDownloadInfo.eBookDownloadThread.interrupt();
                                        isDownloading = false;
                                        OTAppCache.removeProductDownloadInfo(IxsaNoApp.getCustomAppContext(), "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
                                        llTryNowLayout.setVisibility(View.VISIBLE);
                                        progressDownloadingLayout.setVisibility(View.GONE);
                                    }
                                } catch (Exception e) {
                                    DebugHandler.LogException(e);
                                }
                            }
                        });
                    }
                } else {
                    UICommon.showLoginDialog(mContext, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(mContext, IxsaNoApp.getCustomAppContext().getString(R.string.internet_connection),
                        IxsaNoApp.getCustomAppContext().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * greenrobot EventBus calls this on the main thread for each EventBusContext posted to the
     * private bus. It covers three kinds of event: SHOW_POP_UP from the loader, download results
     * carrying a ProductDownloadInfo in pdi, and SUBSCRIBE_PRODUCT results.
     */
    public void onEventMainThread(EventBusContext event) {
        try {
            // Events whose action code equals SAMPLE_CLICK fall through every branch and are
            // ignored.
            if (event.getActionCode() != SAMPLE_CLICK) {
                if (event.getActionCode() == SHOW_POP_UP) {
                    // For example, a mock test loaded with examCategory -1 whose exam list is
                    // empty keeps -1. The popup then never appears, even for a logged-in user.
                    if ((productId > 0) && (examCategory > 0) && (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext()))) {
                        //we need to show product pop ups only when user is logged in from global filter only
                        showProductPopUp();
                    }
                } else if (event.getActionCode() != SAMPLE_CLICK && (event.getActionCode() != SAMPLE_CLICK || event.getErrorCode() != 1)) {
                    // A non-null pdi marks a download result. It is dispatched on productType to
                    // the handler that launches the downloaded content, and the dialog is then
                    // closed.
                    if (event.pdi != null) {
                        switch (productType) {
                            case 61:
                                postExecuteAfterDownloadingMockTest(event);
                                break;
                            case 62:
                                postExecuteAfterDownloadingQB(event);
                                break;
                            case 63:
                                postExecuteAfterDownloadingEbook(event);
                                break;
                        }
                        try {
                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    alertDialog.cancel();
                                    alertDialog.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    } else if (event.getActionCode() == SUBSCRIBE_PRODUCT) {
                        try {
                            // An error code of 1 means the free order was not accepted; only a
                            // toast is shown.
                            if (event.getErrorCode() == 1) {
                                UICommon.ShowToast(mContext, mContext.getString(R.string.error_subscribe));
                            } else {
                                //Successfully subscribed for free product
                                mProgressBar.setVisibility(View.GONE);
                                // After a free subscription, a mock test opens its test list
                                // directly. Question banks and ebooks are handed to
                                // LaunchProductPageCommon with their type code.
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
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    }
                } else {
                    switch (productType) {
                        case 61:
                            postExecuteTestDownloadThreadWithError();
                            break;
                        case 63:
                            postExecuteEbookDownloadThreadWithError();
                            break;
                    }
                }
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * The parameter shadows the productType field; the caller passes 62 or 63 explicitly.
     */
    public void postExecuteEbookQBSubscribe(int productType) {
        try {
            LaunchProductPageCommon.callFreeProducts(mContext, productId, productType);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Opens the mock test list for the product, keyed by its test type id and product id.
     */
    public void postExecuteMockTestSubscribe() {
        try {
            Intent intent = new Intent(mContext, MockTestLaunchListActivity.class);
            intent.putExtra(IntentConstants.TEST_TYPE_ID, mockTestProductInfo.getTestTypeId());
            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
            mContext.startActivity(intent);
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * isDownloading is cleared whether or not the download succeeded, so the sample button works
     * again either way.
     */
    public void postExecuteAfterDownloadingMockTest(EventBusContext event) {
        try {
            DebugHandler.Log("Download complete. Launching test");
            isDownloading = false;
            // A false downloadStatus launches nothing; only the layouts are restored below.
            if (event.downloadStatus) {
                Intent intent = new Intent(mContext, TestLaunchActivity.class);
                intent.putExtra(IntentConstants.MODEL_TEST_ID, mockTestProductInfo.getSampleTestId());
                intent.putExtra(IntentConstants.TEST_TYPE_ID, mockTestProductInfo.getTestTypeId());
                intent.putExtra("mock_test_run_type", 1);
                intent.putExtra("exam_category", examCategory);
                intent.putExtra(IntentConstants.OpenFromProductInfo, true);
                mContext.startActivity(intent);
            }
            // progressDownloadingLayout is non-null only once the dialog has been inflated, so
            // this check covers a result that arrives for a popup that was never shown.
            if (progressDownloadingLayout != null) {
                progressDownloadingLayout.setVisibility(View.GONE);
                llTryNowLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Shows an error toast, restores the try-now row, then interrupts and removes the cached
     * thread. A later tap therefore starts a fresh download instead of reattaching.
     */
    public void postExecuteTestDownloadThreadWithError() {
        try {
            DebugHandler.Log("Error downloading mock tests.");
            UICommon.ShowToast(mContext, mContext.getString(R.string.error_downloading));
            isDownloading = false;
            progressDownloadingLayout.setVisibility(View.GONE);
            llTryNowLayout.setVisibility(View.VISIBLE);
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(mContext, "download_product_mock_test_" + mockTestProductInfo.getSampleTestId() + "_1");
            if (productDownloadInfo != null) {
                productDownloadInfo.downloadThread.interrupt();
                OTAppCache.removeProductDownloadInfo(mContext, "download_product_mock_test_" + mockTestProductInfo.getSampleTestId() + "_1");
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Unlike the mock test error path, the flag and layouts are reset only when an ebook cache
     * entry still exists.
     */
    public void postExecuteEbookDownloadThreadWithError() {
        try {
            UICommon.ShowToast(mContext, mContext.getString(R.string.error_downloading));
            ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(mContext, "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
            if (productDownloadInfo != null) {
                productDownloadInfo.eBookDownloadThread.interrupt();
                isDownloading = false;
                OTAppCache.removeProductDownloadInfo(mContext, "download_product_ebook_" + ebookProductInfo.getEbookId() + "_1");
                progressDownloadingLayout.setVisibility(View.GONE);
                llTryNowLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Chooses the reader with the same rules as handleEbookSampleBtn. Types 1 to 3 open; type 1 in
     * the Hindi language uses MainActivity, and the others use MuPDFActivity.
     */
    public void postExecuteAfterDownloadingEbook(EventBusContext event) {
        try {
            isDownloading = false;
            if (event.downloadStatus) {
                Intent intent;
                if (ebookProductInfo.getEbookType() == 1 || ebookProductInfo.getEbookType() == 3 || ebookProductInfo.getEbookType() == 2) {

                    if (ebookProductInfo.getEbookType() == 1
                            && (ebookProductInfo.getLanguageId() == HindiLangConstants.LANG_ID)) {
                        intent = new Intent(mContext, MainActivity.class);
                    } else {
                        intent = new Intent(mContext, MuPDFActivity.class);
                    }
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    intent.putExtra("product_type", 63);
                    intent.putExtra(IntentConstants.LANG_ID, ebookProductInfo.getLanguageId());
                    intent.putExtra("app_language_id", LanguageManager.getLocalAppLanguageType(IxsaNoApp.getCustomAppContext()));
                    intent.putExtra("sample", true);
                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    intent.putExtra(IntentConstants.EBOOK_ID, ebookProductInfo.getEbookId());
                    intent.putExtra("exam_category", examCategory);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("product_name", ebookProductInfo.getProductName());
                    intent.putExtra("ebook_name", FileManager.GetEbookDir(IxsaNoApp.getCustomAppContext(), true)
                            + EBookCommon.GetEbookStoragePath(IxsaNoApp.getCustomAppContext(), ebookProductInfo.getEbookId(), true));
                    intent.putExtra("price", ebookProductInfo.getPrice());
                    intent.putExtra(IntentConstants.OpenFromProductInfo, true);
                    mContext.startActivity(intent);
                } else {
                    // Unlike the pre-downloaded case, ShowForUpdate is given the application
                    // context here instead of mContext.
                    new ShowForUpdate(IxsaNoApp.getCustomAppContext()).DisplayUpdate();
                }
            }
            if (progressDownloadingLayout != null) {
                progressDownloadingLayout.setVisibility(View.GONE);
                llTryNowLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * A finished question bank download opens QBProductQueListActivity. When the bank was already
     * downloaded, handleQBSampleBtn opens QBActivity instead.
     */
    public void postExecuteAfterDownloadingQB(EventBusContext event) {
        try {
            isDownloading = false;
            if (event.downloadStatus == true) {
                Intent intent = new Intent(mContext, QBProductQueListActivity.class);
                intent.putExtra(IntentConstants.QC_ID, qbProductInfo.getQBId());
                intent.putExtra(IntentConstants.IS_SAMPLE, 1);
                intent.putExtra("exam_category", examCategory);
                intent.putExtra(IntentConstants.OpenFromProductInfo, true);
                mContext.startActivity(intent);
            }
            if (progressDownloadingLayout != null) {
                progressDownloadingLayout.setVisibility(View.GONE);
                llTryNowLayout.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Checks are made in this order: network, login, no running download. Then the download status
     * of the sample question bank decides between opening it directly and downloading it.
     */
    public void handleQBSampleBtn() {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {

                    if (isDownloading) {
                        return;
                    }

                    // QuestionBankCommon reports the status for this bank id with a last argument
                    // of 1. Only SyncApiConstants.DownloadComplete counts as ready.
                    int result = QuestionBankCommon.QBankProductDownloadStatus(IxsaNoApp.getCustomAppContext(), qbProductInfo.getQBId(), 1);
                    if (result == SyncApiConstants.DownloadComplete) {
                        Intent intent = new Intent(mContext, QBActivity.class);
                        intent.putExtra(IntentConstants.QC_ID, qbProductInfo.getQBId());
                        intent.putExtra(IntentConstants.IS_SAMPLE, 1);
                        intent.putExtra("exam_category", examCategory);
                        mContext.startActivity(intent);
                        alertDialog.cancel();
                        alertDialog.dismiss();

                    } else {
                        //Check whether Download is already going on or not
                        isDownloading = true;
                        llTryNowLayout.setVisibility(View.GONE);
                        progressDownloadingLayout.setVisibility(View.VISIBLE);
                        // The key has the form "download_product_question_bank_" + QBId + "_1".
                        // For example, bank 8 gives "download_product_question_bank_8_1". The
                        // cancel listener rebuilds the same string.
                        ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(
                                IxsaNoApp.getCustomAppContext(), "download_product_question_bank_" + qbProductInfo.getQBId() + "_1");

                        // Reattaches a live question bank download to this popup's views and bus,
                        // storing the updated entry back under the same key.
                        if (productDownloadInfo != null && (productDownloadInfo.questionBankDownloadThread != null) && (productDownloadInfo.questionBankDownloadThread.isAlive())) {
                            productDownloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                            productDownloadInfo.eventBus = eventBus;
                            productDownloadInfo.shouldRedirect = true;
                            productDownloadInfo.cancel = cancelDownload;
                            productDownloadInfo.sampleDownloadStatus = progressDownloadingTxt;
                            OTAppCache.removeProductDownloadInfo(IxsaNoApp.getCustomAppContext(), "download_product_question_bank_" + qbProductInfo.getQBId() + "_1");
                            OTAppCache.setProductDownloadInfo(IxsaNoApp.getCustomAppContext(), productDownloadInfo, "download_product_question_bank_" + qbProductInfo.getQBId() + "_1");
                        } else {
                            isDownloading = true;
                            llTryNowLayout.setVisibility(View.GONE);
                            progressDownloadingLayout.setVisibility(View.VISIBLE);
                            if (productDownloadInfo != null && (productDownloadInfo.questionBankDownloadThread != null) && (productDownloadInfo.questionBankDownloadThread.isAlive())) {
                                productDownloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                                productDownloadInfo.eventBus = eventBus;
                                productDownloadInfo.shouldRedirect = true;
                                productDownloadInfo.cancel = cancelDownload;
                                productDownloadInfo.sampleDownloadStatus = progressDownloadingTxt;
                                OTAppCache.removeProductDownloadInfo(IxsaNoApp.getCustomAppContext(), "download_product_question_bank_" + qbProductInfo.getQBId() + "_1");
                                OTAppCache.setProductDownloadInfo(IxsaNoApp.getCustomAppContext(), productDownloadInfo, "download_product_question_bank_" + qbProductInfo.getQBId() + "_1");
                            } else {
                                // Starts a new QuestionBankDownloadThread on this popup's bus,
                                // caching its entry before start() so the cancel listener can find
                                // it.
                                progressDownloadingTxt.setText(IxsaNoApp.getCustomAppContext().getString(R.string.connecting));
                                ProductDownloadInfo downloadInfo = new ProductDownloadInfo(62, qbProductInfo.getQBId(), "", "", "", 1, eventBus);
                                QuestionBankDownloadThread questionBankDownloadThread = new QuestionBankDownloadThread(IxsaNoApp.getCustomAppContext(), eventBus, false, qbProductInfo.getQBId(), 1);
                                downloadInfo.questionBankDownloadThread = questionBankDownloadThread;
                                downloadInfo.sampleDownloadProgressbar = progressDownloadingBar;
                                downloadInfo.shouldRedirect = true;
                                downloadInfo.cancel = cancelDownload;
                                downloadInfo.sampleDownloadStatus = progressDownloadingTxt;
                                OTAppCache.setProductDownloadInfo(IxsaNoApp.getCustomAppContext(), downloadInfo, "download_product_question_bank_" + qbProductInfo.getQBId() + "_1");
                                questionBankDownloadThread.start();
                            }
                            // Cancelling interrupts and removes the cached thread, then restores
                            // the try-now row. Nothing changes if no entry remains under the key.
                            cancelDownload.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        ProductDownloadInfo productDownloadInfo = OTAppCache.getProductDownloadInfo(
                                                IxsaNoApp.getCustomAppContext(), "download_product_question_bank_" + qbProductInfo.getQBId() + "_1");
                                        if (productDownloadInfo != null) {
                                            productDownloadInfo.questionBankDownloadThread.interrupt();
                                            OTAppCache.removeProductDownloadInfo(IxsaNoApp.getCustomAppContext(), "download_product_question_bank_" + qbProductInfo.getQBId() + "_1");
                                            isDownloading = false;
                                            llTryNowLayout.setVisibility(View.VISIBLE);
                                            progressDownloadingLayout.setVisibility(View.GONE);
                                        }
                                    } catch (Exception e) {
                                        DebugHandler.LogException(e);
                                    }
                                }
                            });
                        }
                    }
                } else {
                    UICommon.showLoginDialog(IxsaNoApp.getCustomAppContext(), productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(IxsaNoApp.getCustomAppContext(), IxsaNoApp.getCustomAppContext().getString(R.string.internet_connection),
                        IxsaNoApp.getCustomAppContext().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * One listener instance is created per dialog control, each with its own fixed action code.
     * onClick picks the behaviour from that code.
     */
    class ProductPopUpClickListener implements View.OnClickListener {
        private int actionCode;

        public ProductPopUpClickListener(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void onClick(View v) {
            try {
                if (actionCode == SAMPLE_CLICK) {
                    //handle the sample case.
                    handleSampleClick();

                } else if (actionCode == CANCEL_CLICK) {
                    alertDialog.cancel();
                    alertDialog.dismiss();
                } else if (actionCode == SUBSCRIBE_CLICK) {
                    DebugHandler.Log("Clicked here for subscribe click");
                    mProgressBar.setVisibility(View.VISIBLE);
                    handleBuyNowClick();
                    alertDialog.cancel();
                    alertDialog.dismiss();

                } else if (actionCode == OPEN_PRODUCT) {
                    //Open product Info Activity onClick of popUpLayout
                    alertDialog.cancel();
                    alertDialog.dismiss();
                    // "calling_activity" receives this listener's class name. The exam category is
                    // looked up again through ProductCommon instead of using the examCategory
                    // field.
                    Intent intent = new Intent(mContext, ProductInfoActivity.class);
                    intent.putExtra("calling_activity", this.getClass().getName());
                    intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                    intent.putExtra("exam_category", ProductCommon.getProductExamCategory(mContext, productId));
                    mContext.startActivity(intent);
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }

    /**
     * Has three outcomes for a logged-in, connected user. An ebook already subscribed goes to
     * callFreeProducts. A non-zero price goes to payment checkout. A price of 0 starts the free
     * subscribe thread.
     */
    public void handleEbookBuyNowBtn() {
        try {

            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {

                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    if (ebookProductInfo.isSubscribed()) {
                        LaunchProductPageCommon.callFreeProducts(mContext, productId, 63);
                    } else if (ebookProductInfo.getPrice() != 0) {
                        // for listed price
                        PaymentInfoData paymentInfoData = new PaymentInfoData();
                        paymentInfoData.productId = productId;
                        paymentInfoData.examCategory = examCategory;
                        paymentInfoData.productType = 63;
                        paymentInfoData.total = ebookProductInfo.getPrice();
                        paymentInfoData.couponCode = " ";
                        paymentInfoData.couponDiscount = 0;
                        paymentInfoData.couponCodeType = " ";
                        LaunchProductPageCommon.callPaymentCheckout(mContext, paymentInfoData);
                    }
                    // free subscription
                    else {
                        ProductLoadThread subscribeThread = new ProductLoadThread(SUBSCRIBE_PRODUCT);
                        subscribeThread.start();
                    }
                } else {
                    UICommon.showLoginDialog(mContext, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(mContext, IxsaNoApp.getCustomAppContext().getString(R.string.internet_connection),
                        IxsaNoApp.getCustomAppContext().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Works like handleEbookBuyNowBtn, but uses mockTestProductInfo and type 61.
     */
    public void handleMockTestBuyNowBtn() {
        try {
            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    if (mockTestProductInfo.isSubscribed()) {
                        // launch all mocktest List
                        LaunchProductPageCommon.callFreeProducts(mContext, productId, 61);
                    } else if (mockTestProductInfo.getPrice() != 0) {
                        // for listed price
                        PaymentInfoData paymentInfoData = new PaymentInfoData();
                        paymentInfoData.productId = productId;
                        paymentInfoData.examCategory = examCategory;
                        paymentInfoData.productType = 61;
                        paymentInfoData.total = mockTestProductInfo.getPrice();
                        paymentInfoData.couponCode = " ";
                        paymentInfoData.couponDiscount = 0;
                        paymentInfoData.couponCodeType = " ";
                        LaunchProductPageCommon.callPaymentCheckout(mContext, paymentInfoData);
                    }
                    // free subscription
                    else {
                        ProductLoadThread subscribeThread = new ProductLoadThread(SUBSCRIBE_PRODUCT);
                        subscribeThread.start();
                    }
                } else {
                    UICommon.showLoginDialog(mContext, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(mContext, IxsaNoApp.getCustomAppContext().getString(R.string.internet_connection),
                        IxsaNoApp.getCustomAppContext().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Works like handleEbookBuyNowBtn, but uses qbProductInfo and type 62.
     */
    public void handleQBBuyNowBtn() {
        try {

            if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                if (AccountCommon.IsLoggedIn(IxsaNoApp.getCustomAppContext())) {
                    if (qbProductInfo.isSubscribed()) {
                        //Subscribe in question Bank List
                        LaunchProductPageCommon.callFreeProducts(mContext, productId, 62);
                    }
                    // for listed price
                    else if (qbProductInfo.getPrice() != 0) {
                        PaymentInfoData paymentInfoData = new PaymentInfoData();
                        paymentInfoData.productId = productId;
                        paymentInfoData.examCategory = examCategory;
                        paymentInfoData.productType = 62;
                        paymentInfoData.total = qbProductInfo.getPrice();
                        paymentInfoData.couponCode = " ";
                        paymentInfoData.couponDiscount = 0;
                        paymentInfoData.couponCodeType = " ";
                        LaunchProductPageCommon.callPaymentCheckout(mContext, paymentInfoData);
                    }
                    // free subscription
                    else {
                        ProductLoadThread subscribeThread = new ProductLoadThread(SUBSCRIBE_PRODUCT);
                        subscribeThread.start();
                    }
                } else {
                    UICommon.showLoginDialog(mContext, productId, "", examCategory, LoginConstants.ProductInfoActivityTracking);
                }
            } else {
                UICommon.ShowDialog(mContext, IxsaNoApp.getCustomAppContext().getString(R.string.internet_connection),
                        IxsaNoApp.getCustomAppContext().getString(R.string.no_internet_connection));
            }
        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * The private bus registered in the constructor. It is also stored on each ProductDownloadInfo
     * entry and passed to the download threads started here, so their events reach this instance's
     * onEventMainThread.
     */
    EventBus eventBus;

    /**
     * Runs one background job selected by its action code: load the product and ask for the popup,
     * or place a free subscription order. Either way it reports back by posting to eventBus.
     */
    class ProductLoadThread extends Thread {
        private int actionCode;

        public ProductLoadThread(int actionCode) {
            this.actionCode = actionCode;
        }

        @Override
        public void run() {
            super.run();
            try {
                if (actionCode == LOAD_PRODUCT_INFO_AND_SHOW_POP_UP) {
                    try {
                        // Reads the base product record, which supplies the name, description,
                        // likes, price and image used by the popup.
                        productInfo = ProductInfo.getProductInfo(IxsaNoApp.getCustomAppContext(), productId);
                        // An exam category of 0 is replaced by the user's currently selected exam
                        // id.
                        if (examCategory == 0) {
                            examCategory = AccountCommon.getSelectedExamId(IxsaNoApp.getCustomAppContext());
                        }

                        // The type code decides which type-specific record is loaded below and
                        // which ribbon text is used.
                        productType = ProductCommon.getProductType(IxsaNoApp.getCustomAppContext(), productId);

                        if (productType == 63) {
                            productTypeName = IxsaNoApp.getCustomAppContext().getString(R.string.ebook);
                            ebookProductInfo = EbookProductInfo.getEbookProductInfo(IxsaNoApp.getCustomAppContext(), productId);
                            // An ebook record that is missing, or whose ebook id is -1, triggers a
                            // server sync when online. The record is then read again after the if
                            // block either way.
                            if ((ebookProductInfo == null || ebookProductInfo.getEbookId() == -1) && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                                ProductInfoFilterKey keyProductInfoFilter = new ProductInfoFilterKey();
                                keyProductInfoFilter.setProductId(productId);
                                new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(keyProductInfoFilter);
                            }
                            ebookProductInfo = EbookProductInfo.getEbookProductInfo(IxsaNoApp.getCustomAppContext(), productId);
                        } else if (productType == 61) {
                            productTypeName = IxsaNoApp.getCustomAppContext().getString(R.string.notif_mocktest);
                            mockTestProductInfo = MockTestProductInfo.getMockTestProductInfo(IxsaNoApp.getCustomAppContext(), productId);
                            // For example, a mock test with exams [14, 22] and an examCategory of
                            // -1 ends up with examCategory 14. With no exam list, it stays -1.
                            if (examCategory == -1) {
                                List<Integer> examCatList = mockTestProductInfo.getExamList();
                                if ((examCatList != null) && (examCatList.size() > 0)) {
                                    // get first exam selected for this product
                                    examCategory = examCatList.get(0);
                                }
                            }
                            // A test type id of 0 or less is treated as incomplete data. The
                            // record is synced and re-read only when a network connection is
                            // available.
                            if (mockTestProductInfo.getTestTypeId() <= 0) {
                                if (NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                                    ProductInfoFilterKey keyProductInfoFilter = new ProductInfoFilterKey();
                                    keyProductInfoFilter.setProductId(productId);
                                    new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(keyProductInfoFilter);
                                    mockTestProductInfo = MockTestProductInfo.getMockTestProductInfo(IxsaNoApp.getCustomAppContext(), productId);
                                }
                            }
                        } else if (productType == 62) {
                            productTypeName = IxsaNoApp.getCustomAppContext().getString(R.string.qs_bank);
                            qbProductInfo = QBProductInfo.getProductInfo(IxsaNoApp.getCustomAppContext(), productId);
                            // A missing question bank record, or one with null or empty similar
                            // product ids, is synced and re-read when online.
                            if (((qbProductInfo == null) || (qbProductInfo.getSimilar_product_ids() == null) || (qbProductInfo.getSimilar_product_ids().equalsIgnoreCase(""))) && NetworkCommon.IsConnected(IxsaNoApp.getCustomAppContext())) {
                                ProductInfoFilterKey keyProductInfoFilter = new ProductInfoFilterKey();
                                keyProductInfoFilter.setProductId(productId);
                                new SendToNewApi(IxsaNoApp.getCustomAppContext()).syncProductInfoCloudFront(keyProductInfoFilter);
                                qbProductInfo = QBProductInfo.getProductInfo(IxsaNoApp.getCustomAppContext(), productId);
                            }
                        }
                        // Posted only if every step above finished without an exception, so a
                        // failed load shows no popup.
                        eventBus.post(new EventBusContext(SHOW_POP_UP));
                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }
                } else if (actionCode == SUBSCRIBE_PRODUCT) {
                    try {
                        // Records a free order for productId. The outcome is decided from the
                        // returned order_status.
                        ResponseData responseData = ProductCommon.insertFreeProductOrderHistory(IxsaNoApp.getCustomAppContext(), productId, eventBus);
                        // Only an order_status of 1 or 2 counts as success. A null response or any
                        // other status, such as 0, is posted with a second argument of 1, which
                        // onEventMainThread reads through getErrorCode() and answers with the
                        // error toast.
                        if ((responseData != null) && ((responseData.order_status == 1) || (responseData.order_status == 2))) {
                            eventBus.post(new EventBusContext(SUBSCRIBE_PRODUCT));
                        } else {
                            eventBus.post(new EventBusContext(SUBSCRIBE_PRODUCT, 1));
                        }
                    } catch (Exception ex) {
                        DebugHandler.LogException(ex);
                    }
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
            }
        }
    }
}
