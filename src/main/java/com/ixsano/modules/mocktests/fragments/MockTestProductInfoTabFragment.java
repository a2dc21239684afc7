/*
 * Shows one mock-test product's info tab. It loads the product by the id passed in the fragment
 * arguments, fills in the description, price, author and title, and wires the buy, offers and
 * sample buttons. Buying goes one of three ways: a subscribed product is opened, a paid one goes
 * to checkout, and a free one is subscribed by FreeSubscribeThread in the background. The sample
 * button runs downloadSampleMock, which either launches a test that is already downloaded or
 * starts or rejoins a TestDownloadThread stored in OTAppCache under a key built from the sample
 * test id. Results come back on the fragment's own EventBus and are handled by onEventMainThread
 * on the main thread. That handler resets the gray sample button, the progress layout and the
 * isDownloading flag.
 */
package com.ixsano.modules.mocktests.fragments;

import com.ixsano.application.IxsaNoApp;
import com.ixsano.presenter.LanguageManager;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.LoginConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.mocktests.model.MockTestProductInfo;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.modules.payments.activities.ApplyCouponCodeActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.tasks.threads.TestDownloadThread;

import de.greenrobot.event.EventBus;

/**
 * The lint suppression covers the fragment's construction; all inputs come from the arguments
 * bundle read in onCreate, not from constructor parameters.
 */
@SuppressLint("ValidFragment")
public class MockTestProductInfoTabFragment extends Fragment {

    TextView description;
    TextView hiw_work;
    TextView buy_now;
    TextView sample;
    TextView price;
    TextView product_text;
    RelativeLayout progressLayoutSample;
    ProgressBar pB_sample;
    TextView cancelSample;
    TextView sampleDownloadStatus;
    TextView by_txt;
    TextView offers;
    TextView text_rs;
    /**
     * Read once in onCreate and reused as the product key for loading, checkout, coupons and the
     * login dialog.
     */
    int productId;
    int examCategory;
    /**
     * A private bus created per view, not the default bus, so only events posted on this instance
     * reach onEventMainThread: this fragment's own posts, FreeSubscribeThread, and download
     * threads or cache records handed this bus.
     */
    EventBus eventBus;
    /**
     * Stays null when the product can't be loaded, and then no click listener is attached at all;
     * every listener reads it without a null check because it is only attached after the non-null
     * test.
     */
    MockTestProductInfo mtProductInfo = null;

    /**
     * Guards the sample button: while true, clicks on it are ignored. It is set back to false on
     * cancel, on a download error event, and on a completion event.
     */
    boolean isDownloading = false;

    /**
     * Action code passed to FreeSubscribeThread; run only does its work when it gets this code.
     */
    private static final int FREE_SUBSCRIBE_ACTION = 2;
    /**
     * Action code FreeSubscribeThread posts with its result; onEventMainThread matches it to open
     * the mock test list or show an error.
     */
    private static final int LAUNCH_FREE_PRODUCT = 3;

    /**
     * -1 means the sample id is not known yet; downloadSampleMock reloads the product info when it
     * sees this value.
     */
    private int sample_test_id = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bundle.getInt returns 0 for a missing key, so a fragment built without these arguments
        // looks up product 0. getArguments() must not be null here.
        productId = getArguments().getInt(IntentConstants.PRODUCT_ID);
        examCategory = getArguments().getInt("exam_category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Not attached to the container here; the fragment manager adds the returned view itself.
        View view = inflater.inflate(R.layout.mock_product_info_page, container, false);

        // Any exception while binding is only logged, and the view is still returned, possibly
        // with some fields unfilled and some listeners missing.
        try {
            // declarations
            description = (TextView) view.findViewById(R.id.descr_pit);
            hiw_work = (TextView) view.findViewById(R.id.work_pit);
            offers = (TextView) view.findViewById(R.id.offers);
            buy_now = (TextView) view.findViewById(R.id.buy_now_click);
            sample = (TextView) view.findViewById(R.id.Sample_click);
            price = (TextView) view.findViewById(R.id.price_pp);
            text_rs =(TextView) view.findViewById(R.id.static_text_rs);
            product_text = (TextView) view.findViewById(R.id.product_text);
            by_txt = (TextView) view.findViewById(R.id.product_by_txt);
            progressLayoutSample = (RelativeLayout) view.findViewById(R.id.progress_layout_sample);
            pB_sample = (ProgressBar) view.findViewById(R.id.pB_sample);
            cancelSample = (TextView) view.findViewById(R.id.cancel_sample);
            sampleDownloadStatus = (TextView) view.findViewById(R.id.sample_download_status);

            eventBus = new EventBus();
            // Registration happens before any listener is set, so events from clicks are always
            // delivered; onDestroyView undoes it.
            eventBus.register(this);

            // Product info is read synchronously on the UI thread during view creation.
            mtProductInfo = MockTestProductInfo.getMockTestProductInfo(getContext(), productId);

            if (mtProductInfo != null) {

                // Cached here so the sample click can choose between downloading and the
                // error-only path without calling back into the model.
                sample_test_id = mtProductInfo.getSampleTestId();

                // An "&lt;" in the description means the HTML arrives escaped twice. The first
                // fromHtml unescapes it to markup text and the second renders that markup.
                // How-it-works text is assumed to be encoded the same way as the description.
                if(mtProductInfo.getProductDescription() !=null && mtProductInfo.getProductDescription().contains("&lt;")){
                    Spanned htmlSpan1 = Html.fromHtml(mtProductInfo.getProductDescription());
                    Spanned htmlSpan2 = Html.fromHtml(mtProductInfo.getHowWorks());
                    description.setText(Html.fromHtml(htmlSpan1.toString()));
                    hiw_work.setText(Html.fromHtml(htmlSpan2.toString()));
                }
                else{
                    // Plain path: HTML tags are rendered and then flattened with toString, so only
                    // the text is kept, without styling.
                    if (mtProductInfo.getProductDescription() != null) {
                        description.setText((Html.fromHtml(mtProductInfo.getProductDescription())).toString());
                    }
                    hiw_work.setText((Html.fromHtml(mtProductInfo.getHowWorks())).toString());

                }

                // A nonzero price marks a charged product and zero marks a free one; the same test
                // chooses the buy path in the click listener below.
                if (mtProductInfo.getPrice() != 0) {

                    // Product Type = CHARGED
                    offers.setVisibility(View.INVISIBLE);
                    buy_now.setText(Html.fromHtml(getActivity().getString(R.string.buy_now)));
                    // The price is turned into a string by concatenation; with a price of 250 the
                    // view shows "250" next to the static currency label.
                    price.setText(Html.fromHtml(mtProductInfo.getPrice()+""));

                } else {
                    // Product Type = FREE
                    buy_now.setText(Html.fromHtml(getActivity().getString(R.string.subscribe_now)));
                    price.setText(Html.fromHtml(getActivity().getString(R.string.free)));
                    sample.setVisibility(View.INVISIBLE);
                    offers.setVisibility(View.INVISIBLE);
                    // GONE instead of INVISIBLE collapses the currency label, so "free" does not
                    // sit beside an empty slot.
                    text_rs.setVisibility(View.GONE);
                }

                // Runs after the price branch on purpose, so a subscribed product always shows
                // "open" and hides the sample, whatever its price.
                if(mtProductInfo.isSubscribed())
                {
                    buy_now.setText((Html.fromHtml(getActivity().getString(R.string.open))));
                    sample.setVisibility(View.INVISIBLE);
                }

                // Instructor text is used only when it is non-null and non-empty; otherwise the
                // default by-line string is shown.
                if (mtProductInfo.getInstructorName() != null && !mtProductInfo.getInstructorName().isEmpty()) {
                    by_txt.setText((Html.fromHtml("By : " + mtProductInfo.getInstructorName())));
                } else {
                    by_txt.setText(Html.fromHtml(getActivity().getString(R.string.by_ixsano)));
                }
                product_text.setText(Html.fromHtml(mtProductInfo.getProductName()));

                buy_now.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // Every purchase path needs a login; otherwise the login dialog is given
                        // the product id so the flow can be tracked back to this page.
                        if (AccountCommon.IsLoggedIn(getActivity())) {

                            // In case of free mock tests, we have to take the users directly to
                            // list of mock tests to start test. This will be done through EventBus.

                            if(mtProductInfo.isSubscribed())
                            {
                                // Subscription is checked before price, so a paid product that was
                                // already bought opens instead of going to checkout again.
                                LaunchProductPageCommon.callFreeProducts(getContext(), productId, 61);
                            }
                            else if (mtProductInfo.getPrice() != 0) {
                                // Checkout starts with the full price and no coupon: the coupon
                                // fields are blank and the discount is 0. Coupons are applied
                                // through the separate offers button.
                                PaymentInfoData objPaymentInfoData = new PaymentInfoData();
                                objPaymentInfoData.productId = productId;
                                objPaymentInfoData.examCategory = examCategory;
                                objPaymentInfoData.productType = 61;
                                objPaymentInfoData.total = mtProductInfo.getPrice();
                                objPaymentInfoData.couponCode = " ";
                                objPaymentInfoData.couponDiscount = 0;
                                objPaymentInfoData.couponCodeType = " ";
                                LaunchProductPageCommon.callPaymentCheckout(getActivity(), objPaymentInfoData);
                                AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.MOCK_TEST_PRODUCT, AnalyticsConstants.BUY_NOW_LOGGEDIN, mtProductInfo.getProductName());
                            } else {
                                //Free .. Add to mock test list
                                DebugHandler.Log("Free");
                                // The subscribe call runs off the UI thread; its result reaches
                                // onEventMainThread as a LAUNCH_FREE_PRODUCT event, which opens
                                // the list and finishes the activity.
                                FreeSubscribeThread freeSubscribeThread = new FreeSubscribeThread(FREE_SUBSCRIBE_ACTION);
                                freeSubscribeThread.start();
                                AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.MOCK_TEST_PRODUCT, AnalyticsConstants.SUBSCRIBE_FREE, mtProductInfo.getProductName());
                            }

                        } else {
                            UICommon.showLoginDialog(getActivity(), productId, "", 0, LoginConstants.ProductInfoActivityTracking);

                        }
                    }
                });

                offers.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if(AccountCommon.IsLoggedIn(getActivity())) {

                            // Opens the coupon screen for the same product and category; it needs
                            // a login just like buying.
                            Intent intent = new Intent(getActivity(), ApplyCouponCodeActivity.class);
                            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                            intent.putExtra("product_type", 61);
                            intent.putExtra("exam_category", examCategory);
                            startActivity(intent);

                        } else {
                            UICommon.showLoginDialog(getActivity(), productId, "", 0, LoginConstants.ProductInfoActivityTracking);
                        }
                    }
                });

                sample.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The network is checked first and a missing connection shows a dialog;
                        // the analytics event is sent only when online, before the login check.
                        if(NetworkCommon.IsConnected(getActivity())) {

                            AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.MOCK_TEST_PRODUCT, AnalyticsConstants.SAMPLE_DOWNLOAD, mtProductInfo.getProductName());

                            if (AccountCommon.IsLoggedIn(getActivity())) {

                                if(!isDownloading) {

                                    if(NetworkCommon.IsConnected(getContext())) {

                                        // When no sample test id is known, there is nothing to
                                        // download: the "connecting" state is shown and at once
                                        // cleared by the download error event, which frees the button.
                                        if(sample_test_id>0) {

                                            // Known sample id: either launches the test or starts
                                            // the download and its progress UI.
                                            downloadSampleMock();

                                        } else {

                                            isDownloading = true;
                                            progressLayoutSample.setVisibility(View.VISIBLE);
                                            sampleDownloadStatus.setText(getActivity().getString(R.string.connecting));

                                            // The drawable is cast because the button's background
                                            // is expected to be a GradientDrawable; tinting it
                                            // gray marks the button busy until an event restores
                                            // the dark color.
                                            GradientDrawable sampleBackground = (GradientDrawable) sample.getBackground();
                                            sampleBackground.setColor(getActivity().getResources().getColor(R.color.gray));
                                            eventBus.post(new EventBusContext(1, 1));
                                        }

                                    } else {
                                        UICommon.ShowToast(getContext(), getString(R.string.network_not_able));
                                    }
                                }

                            } else {
                                // Unlike the buy and offers paths, the sample path passes the
                                // plain value 3 as the login dialog's last argument.
                                UICommon.showLoginDialog(getContext(), productId, "", 0, 3);
                            }

                        } else {
                            UICommon.ShowDialog(getActivity(), getActivity().getString(R.string.internet_connection), getActivity().getString(R.string.no_internet_connection));
                        }
                    }
                });
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops delivery of events to a fragment whose views are gone; background threads may
        // still post on this bus afterwards.
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        super.onDestroyView();
    }

    private void downloadSampleMock() {
        try {

            // Reloads the model and reads the sample id again when it is still at its initial -1.
            if(sample_test_id == -1) {
                mtProductInfo.Load();
                sample_test_id = mtProductInfo.getSampleTestId();
            }

            DebugHandler.Log("downloading mock test. sample test id is " + sample_test_id);

            // The download status is checked for the current language medium, so a sample
            // downloaded in another medium is downloaded again, not launched.
            if (MockTestSyncCommon.MockTestDownloadStatus(getActivity(), sample_test_id, LanguageManager.getLanguageMediumType(IxsaNoApp.getCustomAppContext())) == SyncApiConstants.DownloadComplete)
            {
                DebugHandler.Log("launching test");
                Intent iTestLaunch = new Intent(getActivity(), TestLaunchActivity.class);
                iTestLaunch.putExtra(IntentConstants.MODEL_TEST_ID, sample_test_id);
                iTestLaunch.putExtra(IntentConstants.TEST_TYPE_ID, mtProductInfo.getTestTypeId());
                // Run type 1 is passed both here and in the completion handler in
                // onEventMainThread, so both ways of launching a sample open the test the same
                // way.
                iTestLaunch.putExtra("mock_test_run_type",1);
                iTestLaunch.putExtra("exam_category", examCategory);
                startActivity(iTestLaunch);

                progressLayoutSample.setVisibility(View.GONE);
            }

            else
            {
                DebugHandler.Log("starting mock test download");
                // Shows the progress panel and grays the button before the thread starts, so the
                // UI reflects the download at once.
                progressLayoutSample.setVisibility(View.VISIBLE);
                sampleDownloadStatus.setText(getActivity().getString(R.string.connecting));

                GradientDrawable sampleBackground = (GradientDrawable) sample.getBackground();
                sampleBackground.setColor(getActivity().getResources().getColor(R.color.gray));

                // The key is per sample test; for sample id 42 it is
                // "download_product_mock_test_42_1", and the cancel and error paths rebuild the
                // same string.
                ProductDownloadInfo pdi = OTAppCache.getProductDownloadInfo(getActivity(), ("download_product_mock_test_"+sample_test_id+"_1"));
                // A download already running, for example one started before this view was
                // recreated, is rejoined rather than started twice.
                if(pdi != null && pdi.downloadThread != null && pdi.downloadThread.isAlive()) {

                    DebugHandler.Log("download thread alive for sample");
                    // The live record is pointed at this view's progress bar, cancel button,
                    // status text and bus, so updates and the completion event reach the current
                    // screen.
                    pdi.sampleDownloadProgressbar = pB_sample;
                    pdi.eventBus = eventBus;
                    pdi.shouldRedirect = true;
                    pdi.cancel = cancelSample;
                    pdi.sampleDownloadStatus = sampleDownloadStatus;

                    // The same record is removed and stored again under the same key after its
                    // fields are updated.
                    OTAppCache.removeProductDownloadInfo(getActivity(), ("download_product_mock_test_"+sample_test_id+"_1"));
                    OTAppCache.setProductDownloadInfo(getActivity(), pdi, ("download_product_mock_test_"+sample_test_id+"_1"));

                } else {
                    // no live download. start sample mock test download
                    pdi = new ProductDownloadInfo(61, sample_test_id, "", "","",1,eventBus);

                    TestDownloadThread tdt = new TestDownloadThread(getActivity(), eventBus, false, sample_test_id, 1);
                    pdi.downloadThread = tdt;
                    pdi.sampleDownloadProgressbar = pB_sample;
                    pdi.shouldRedirect = true;
                    pdi.cancel = cancelSample;
                    pdi.sampleDownloadStatus = sampleDownloadStatus;

                    OTAppCache.setProductDownloadInfo(getActivity(), pdi, ("download_product_mock_test_"+sample_test_id+"_1"));

                    tdt.start();
                    DebugHandler.Log("new download thread started.");
                }

                // Set again on every download attempt; cancelling resets the button and the flag
                // and stops the cached thread.
                cancelSample.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {

                            isDownloading = false;
                            GradientDrawable sampleBackground = (GradientDrawable) sample.getBackground();
                            sampleBackground.setColor(getActivity().getResources().getColor(R.color.banking_color_dark));
                            progressLayoutSample.setVisibility(View.GONE);

                            // cancel downloading sample
                            ProductDownloadInfo pdi = OTAppCache.getProductDownloadInfo(getActivity(), ("download_product_mock_test_"+sample_test_id+"_1"));
                            if(pdi != null) {
                                // Interrupting the thread and removing the entry lets the next
                                // sample click start a fresh download instead of rejoining a
                                // stopped one.
                                pdi.downloadThread.interrupt();
                                OTAppCache.removeProductDownloadInfo(getActivity(), ("download_product_mock_test_"+sample_test_id+"_1"));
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
     * Branch order matters: action -3, then LAUNCH_FREE_PRODUCT, then action 1 with error 1, and
     * only after those a completion event carrying a download record. A failed download with a
     * record attached takes the error branch.
     */
    public void onEventMainThread(EventBusContext context) {
        try {
            //not able to subscribe for mock test
             if (context.getActionCode() == -3) {
                UICommon.ShowToast(getContext(), getString(R.string.error_subscribe));

                // subscription result
            } else if (context.getActionCode() == LAUNCH_FREE_PRODUCT) {
                // Error code 1 is the failure FreeSubscribeThread posts when order_status is
                // neither 1 nor 2 or the response is null.
                if (context.getErrorCode() == 1) {
                    UICommon.ShowToast(getContext(), getString(R.string.error_subscribe));
                } else {
                    Intent iMockTestList = new Intent(getActivity(), MockTestLaunchListActivity.class);
                    iMockTestList.putExtra(IntentConstants.TEST_TYPE_ID, mtProductInfo.getTestTypeId());
                    iMockTestList.putExtra(IntentConstants.PRODUCT_ID, productId);
                    // The mock test list replaces this page, and the activity is finished so back
                    // does not return to the buy screen.
                    getActivity().startActivity(iMockTestList);
                    try {
                        getActivity().finish();
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
            } else if (context.getActionCode() == 1 && context.getErrorCode() == 1) {
                DebugHandler.Log("Error downloading mock tests.");
                UICommon.ShowToast(getContext(), getString(R.string.error_downloading));
                isDownloading = false;

                GradientDrawable sampleBackground = (GradientDrawable) sample.getBackground();
                sampleBackground.setColor(getActivity().getResources().getColor(R.color.banking_color_dark));
                progressLayoutSample.setVisibility(View.GONE);

                ProductDownloadInfo pdi = OTAppCache.getProductDownloadInfo(getActivity(), ("download_product_mock_test_"+sample_test_id+"_1"));
                if(pdi != null) {
                    // The same cleanup as cancel: the thread is stopped and its cache entry
                    // dropped so a retry starts fresh. This is also how the no-sample-id path
                    // frees the button.
                    pdi.downloadThread.interrupt();
                    OTAppCache.removeProductDownloadInfo(getActivity(), ("download_product_mock_test_"+sample_test_id+"_1"));
                }

            } else if(context.pdi != null) {

                DebugHandler.Log("Download complete. Launching test");

                isDownloading = false;

                GradientDrawable sampleBackground = (GradientDrawable) sample.getBackground();
                sampleBackground.setColor(getActivity().getResources().getColor(R.color.banking_color_dark));

                // The button is re-enabled on every completion event, but the test is launched
                // only when the download reports success.
                if (context.downloadStatus) {

                    Intent iTestLaunch = new Intent(getActivity(), TestLaunchActivity.class);
                    // The sample id is read from the model here, not from the cached
                    // sample_test_id field.
                    iTestLaunch.putExtra(IntentConstants.MODEL_TEST_ID, mtProductInfo.getSampleTestId());
                    iTestLaunch.putExtra(IntentConstants.TEST_TYPE_ID, mtProductInfo.getTestTypeId());
                    iTestLaunch.putExtra("mock_test_run_type",1);
                    iTestLaunch.putExtra("exam_category", examCategory);
                    startActivity(iTestLaunch);

                }
                if (progressLayoutSample != null) {

                    progressLayoutSample.setVisibility(View.GONE);

                }
            }

        } catch (Exception e) {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Inner class, so it reads the fragment's mtProductInfo, productId and eventBus; its only
     * output is one event posted on that bus.
     */
    class FreeSubscribeThread extends Thread {

        int actionCode = -1;
        int lastCode = -1;

        public FreeSubscribeThread(int code) {
            super();
            this.actionCode = code;
        }

        @Override
        public void run() {
            super.run();
            try {
                // Insert Add Free Products Here
                if (actionCode == FREE_SUBSCRIBE_ACTION && mtProductInfo.getPrice() == 0) {
                    ResponseData rd = ProductCommon.insertFreeProductOrderHistory(getActivity(), productId, null);
                    // Order status 1 or 2 counts as success; a null response or any other status
                    // posts LAUNCH_FREE_PRODUCT with error code 1.
                    if(rd != null && (rd.order_status == 1 || rd.order_status == 2)) {
                        eventBus.post(new EventBusContext(LAUNCH_FREE_PRODUCT));
                    } else {
                        eventBus.post(new EventBusContext(LAUNCH_FREE_PRODUCT, 1));
                    }
                }
            } catch (Exception e) {
                DebugHandler.LogException(e);
                // Exceptions are reported as action -3, which onEventMainThread shows as the
                // subscribe-error toast.
                eventBus.post(new EventBusContext(-3, 1));
            }
        }
    }


}
