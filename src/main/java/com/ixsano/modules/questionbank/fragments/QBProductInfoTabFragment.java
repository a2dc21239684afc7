/*
 * Shows one question-bank product's details and runs its three actions: buy, subscribe or open;
 * apply a coupon; and download then open a free sample. onCreate reads the product id and exam
 * category from the arguments. onCreateView loads the product record, fills the texts, picks
 * button labels by price and subscription, and wires the click handlers. Background work reports
 * back through a private EventBus that the fragment registers on and hands to the free-order
 * thread and the sample download thread, and onEventMainThread handles those events. Sample
 * download state lives in OTAppCache under a key built from qc_id, so a download that is still
 * running can be attached to this view again.
 */
package com.ixsano.modules.questionbank.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.ixsano.launch.activities.LoginMainActivity;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.modules.payment.PaymentInfoData;
import com.ixsano.modules.payments.activities.ApplyCouponCodeActivity;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.model.QBProductInfo;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LaunchProductPageCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.ResponseData;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;

import de.greenrobot.event.EventBus;

public class QBProductInfoTabFragment extends Fragment
{
    /**
     * Read from the arguments in onCreate; it stays 0 if the arguments are null or lack the key.
     */
    private int product_id;
    private final static int FREE_QB_LAUNCH = 1;
    int examCategory;
    TextView description;
    TextView hiw_work;
    TextView buy_now;
    TextView offers;
    TextView Sample_click;
    TextView price;
    TextView text_rs;
    TextView by_txt;
    TextView product_text;

    RelativeLayout progressLayoutSample;
    ProgressBar pB_sample;
    TextView cancelSample;
    TextView sampleDownloadStatus;

    EventBus eventBus;
    /**
     * Stays null until onCreateView loads it; if the load returns null, no text is filled and no
     * click handler is set.
     */
    QBProductInfo qbProductInfo = null;
    /**
     * The product's question-bank id, used in the cache key
     * "download_product_question_bank_<qc_id>_1" and passed to the sample download thread.
     */
    private int qc_id;
    /**
     * Set when a sample download starts and cleared on cancel or when a download event arrives, so
     * taps in between are ignored.
     */
    boolean isDownloading = false;

    public QBProductInfoTabFragment()
    {


    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // With no arguments this is null, getInt throws, and the catch below leaves product_id and
        // examCategory at 0.
        Bundle intent = getArguments();
        try {
            product_id = intent.getInt(IntentConstants.PRODUCT_ID);
            this.examCategory = intent.getInt("exam_category");
        }
        catch (Exception e){
            DebugHandler.LogException(e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        View v = inflater.inflate(R.layout.mock_product_info_page, container, false);

        try {
            description = (TextView) v.findViewById(R.id.descr_pit);
            hiw_work = (TextView) v.findViewById(R.id.work_pit);
            buy_now = (TextView) v.findViewById(R.id.buy_now_click);
            offers = (TextView) v.findViewById(R.id.offers);
            Sample_click = (TextView) v.findViewById(R.id.Sample_click);
            price = (TextView) v.findViewById(R.id.price_pp);
            text_rs = (TextView) v.findViewById(R.id.static_text_rs);

            progressLayoutSample = (RelativeLayout) v.findViewById(R.id.progress_layout_sample);
            pB_sample = (ProgressBar) v.findViewById(R.id.pB_sample);
            cancelSample = (TextView) v.findViewById(R.id.cancel_sample);
            sampleDownloadStatus = (TextView) v.findViewById(R.id.sample_download_status);

            product_text = (TextView) v.findViewById(R.id.product_text);
            by_txt = (TextView) v.findViewById(R.id.product_by_txt);

            // A private bus instance rather than the default one, so only events posted on this
            // instance reach onEventMainThread here; it is passed to the download info, the
            // download thread and the order thread.
            eventBus = new EventBus();
            eventBus.register(this);

            // Everything below needs a non-null record; a missing product leaves a layout with no
            // content and no working buttons.
            qbProductInfo = QBProductInfo.getProductInfo(getContext(), product_id);

            if (qbProductInfo != null) {
                qc_id = qbProductInfo.getQBId();
                // A description that contains "&lt;" holds escaped markup. The first fromHtml
                // turns the entities into tags and the second renders them. For example,
                // "&lt;b&gt;x&lt;/b&gt;" becomes "<b>x</b>" and then a bold x. The how-it-works
                // text takes the same path only because of the description test.
                if (qbProductInfo.getProductDescription().contains("&lt;")) {
                    Spanned spanned_description = Html.fromHtml(qbProductInfo.getProductDescription());
                    DebugHandler.Log("After Decoding="+spanned_description);
                    Spanned spanned_howworks = Html.fromHtml(qbProductInfo.getHowWorks());
                    description.setText(Html.fromHtml(spanned_description.toString()));
                    hiw_work.setText(Html.fromHtml(spanned_howworks.toString()));
                } else {
                    description.setText(Html.fromHtml(qbProductInfo.getProductDescription()).toString());
                    hiw_work.setText(Html.fromHtml(qbProductInfo.getHowWorks()).toString());
                }

                // Set Action Buttons according to product price
                if (qbProductInfo.getPrice() != 0)
                {
                    // Paid product: the offers link is hidden, the button reads buy now, and the
                    // price text shows the numeric price.
                    offers.setVisibility(View.INVISIBLE);
                    buy_now.setText(Html.fromHtml(getActivity().getString(R.string.buy_now)));
                    price.setText(Html.fromHtml("" + qbProductInfo.getPrice()));
                }
                else
                {
                    // Free product: the price reads free, and the sample link, offers link and
                    // currency label are hidden because there is nothing to buy.
                    buy_now.setText(Html.fromHtml(getActivity().getString(R.string.subscribe_now)));
                    price.setText(Html.fromHtml(getActivity().getString(R.string.free)));

                    Sample_click.setVisibility(View.INVISIBLE);
                    offers.setVisibility(View.INVISIBLE);
                    text_rs.setVisibility(View.GONE);
                }

                // Checked after the price branch, so a subscription overrides the label with open
                // and hides the sample at any price.
                if(qbProductInfo.isSubscribed())
                {
                    buy_now.setText(Html.fromHtml(getActivity().getString(R.string.open)));
                    Sample_click.setVisibility(View.INVISIBLE);
                }

                // set by_text
                if(qbProductInfo.getInstructorName() != null && !qbProductInfo.getInstructorName().isEmpty())
                    by_txt.setText(Html.fromHtml("By: " + qbProductInfo.getInstructorName()));
                else
                    by_txt.setText(Html.fromHtml(getActivity().getString(R.string.by_ixsano)));

                // set product_text
                product_text.setText(Html.fromHtml(qbProductInfo.getProductName()));
                // Logged-in taps take one of three branches in order: subscribed opens the
                // product, a non-zero price goes to checkout, and a free product places an order
                // on a background thread. Logged-out taps get the login dialog.
                buy_now.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (AccountCommon.IsLoggedIn(getActivity()))
                        {
                            // is logged in
                            if(qbProductInfo.isSubscribed())
                            {
                                LaunchProductPageCommon.callFreeProducts(getContext(), product_id, 62);
                            }
                            else if(qbProductInfo.getPrice() != 0)
                            {
                                PaymentInfoData pd = new PaymentInfoData();
                                pd.productId = product_id;
                                pd.examCategory = examCategory;
                                pd.productType = 62;
                                // Checkout starts from the product's list price. The coupon fields
                                // hold a single space and a zero discount, so no coupon is applied
                                // at this step.
                                pd.total = qbProductInfo.getPrice();
                                // add other parameters
                                pd.couponCode=" ";
                                pd.couponDiscount = 0;
                                pd.couponCodeType=" ";
                                LaunchProductPageCommon.callPaymentCheckout(getActivity(), pd);
                                AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.QUESTION_BANK_PRODUCT, AnalyticsConstants.BUY_NOW_LOGGEDIN, qbProductInfo.getProductName());
                            }
                            else
                            {
                                // Action code 3 is the only case FreeProductOrderThread.run
                                // handles; the result comes back as an event on eventBus.
                                new QBProductInfoTabFragment.FreeProductOrderThread(3).start();
                                AnalyticsManager.sendAnalyticsEvent(getActivity(), AnalyticsConstants.QUESTION_BANK_PRODUCT, AnalyticsConstants.SUBSCRIBE_FREE, qbProductInfo.getProductName());
                            }
                        }
                        else
                        { // if not logged_in
                            UICommon.showLoginDialog(getContext(), product_id, "", 0, 8);
                        }
                    }
                });

                // Logged-in users go to the coupon screen with the product id, type 62 and exam
                // category. Others get a dialog whose login button opens LoginMainActivity with a
                // tracking extra and the product id.
                offers.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (AccountCommon.IsLoggedIn(getActivity()))
                        {
                            Intent mIntent = new Intent(getActivity(), ApplyCouponCodeActivity.class);
                            mIntent.putExtra(IntentConstants.PRODUCT_ID, product_id);
                            mIntent.putExtra("product_type", 62);
                            mIntent.putExtra("exam_category", examCategory);
                            startActivity(mIntent);
                        }
                        else
                        {
                            final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
                            alertDialog.setTitle(getActivity().getString(R.string.warning));
                            alertDialog.setMessage(getActivity().getString(R.string.login_first));
                            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getActivity().getString(R.string.login), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent k = new Intent(getActivity(), LoginMainActivity.class);
                                    // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an
                                    // existing LoginMainActivity in the task instead of stacking a
                                    // new copy on top.
                                    k.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    k.putExtra("exam_category",examCategory);
                                    k.putExtra(IntentConstants.USERLOGIN_TRACKING, LoginConstants.ProductInfoActivityTracking);
                                    k.putExtra(IntentConstants.PRODUCT_ID,product_id);
                                    startActivity(k);
                                }
                            });

                            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getActivity().getString(R.string.cancel), new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    alertDialog.dismiss();
                                }
                            });
                            alertDialog.show();
                        }
                    }
                });

                Sample_click.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {

                        // The checks run in this order: network, then login, then isDownloading. A
                        // tap while a download is running falls through and does nothing.
                        if(NetworkCommon.IsConnected(getActivity()))
                        {
                            if (AccountCommon.IsLoggedIn(getActivity()))
                            {
                                if(!isDownloading) {
                                    // The third argument 1 asks for the sample part's status. If
                                    // it is already complete, the question list opens at once with
                                    // IS_SAMPLE set to 1 and no download.
                                    int download_status = QuestionBankCommon.QBankProductDownloadStatus(getActivity(), qbProductInfo.getQBId(), 1);
                                    if (download_status == SyncApiConstants.DownloadComplete) {
                                        Intent sampleQuiz = new Intent(getActivity(), QBProductQueListActivity.class);
                                        sampleQuiz.putExtra(IntentConstants.QC_ID, qbProductInfo.getQBId());
                                        sampleQuiz.putExtra(IntentConstants.IS_SAMPLE, 1);
                                        sampleQuiz.putExtra("exam_category", examCategory);
                                        startActivity(sampleQuiz);
                                    } else {
                                        // The flag is set before any work starts, and the grey
                                        // background shows the link is busy.
                                        isDownloading = true;
                                        ((GradientDrawable) Sample_click.getBackground()).setColor(getActivity().getResources().getColor(R.color.gray));
                                        progressLayoutSample.setVisibility(View.VISIBLE);
                                        // For example, with qc_id 42 the key is
                                        // "download_product_question_bank_42_1", the same key used
                                        // by the cancel handler.
                                        ProductDownloadInfo ifSampleDownloadContinues = OTAppCache.getProductDownloadInfo(getActivity(), "download_product_question_bank_" + qc_id + "_1");
                                        // A thread from an earlier tap is still alive, for example
                                        // after this view was rebuilt. This view's progress bar,
                                        // status text, cancel button and bus are attached to its
                                        // info, which is then removed and stored again under the
                                        // same key.
                                        if(ifSampleDownloadContinues != null && ifSampleDownloadContinues.questionBankDownloadThread != null && ifSampleDownloadContinues.questionBankDownloadThread.isAlive()) {
                                            ifSampleDownloadContinues.sampleDownloadProgressbar = pB_sample;
                                            ifSampleDownloadContinues.eventBus = eventBus;
                                            ifSampleDownloadContinues.shouldRedirect = true;
                                            ifSampleDownloadContinues.cancel= cancelSample;
                                            ifSampleDownloadContinues.sampleDownloadStatus = sampleDownloadStatus;
                                            OTAppCache.removeProductDownloadInfo(getActivity(), "download_product_question_bank_" + qc_id + "_1");
                                            OTAppCache.setProductDownloadInfo(getActivity(), ifSampleDownloadContinues, "download_product_question_bank_" + qc_id + "_1");
                                        }
                                        else
                                        {
                                            sampleDownloadStatus.setText(getActivity().getString(R.string.connecting));
                                            // With no live thread, a new info object and thread
                                            // are built. The info is cached before start() so the
                                            // cancel handler can find it while the download runs.
                                            ProductDownloadInfo sampleDownloadInfo = new ProductDownloadInfo(62, qc_id, "", "", "", 1, eventBus);
                                            QuestionBankDownloadThread qbankDownloadThread = new QuestionBankDownloadThread(getActivity(), eventBus, false, qc_id, 1);
                                            sampleDownloadInfo.questionBankDownloadThread = qbankDownloadThread;
                                            sampleDownloadInfo.sampleDownloadProgressbar = pB_sample;
                                            sampleDownloadInfo.shouldRedirect = true;
                                            sampleDownloadInfo.cancel = cancelSample;
                                            sampleDownloadInfo.sampleDownloadStatus = sampleDownloadStatus;
                                            OTAppCache.setProductDownloadInfo(getActivity(), sampleDownloadInfo, "download_product_question_bank_" + qc_id + "_1");
                                            qbankDownloadThread.start();
                                        }

                                        // The handler is set again each time a download starts. It
                                        // interrupts the cached thread, removes the cache entry,
                                        // clears isDownloading, restores the colour and hides the
                                        // progress row. Any exception is only logged.
                                        cancelSample.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                try {
                                                    ProductDownloadInfo sampleDownloadInfo = OTAppCache.getProductDownloadInfo(getActivity(), "download_product_question_bank_" + qc_id + "_1");
                                                    if (sampleDownloadInfo != null) {
                                                        sampleDownloadInfo.questionBankDownloadThread.interrupt();
                                                        OTAppCache.removeProductDownloadInfo(getActivity(), "download_product_question_bank_" + qc_id + "_1");
                                                        isDownloading = false;
                                                        ((GradientDrawable) Sample_click.getBackground()).setColor(getActivity().getResources().getColor(R.color.banking_color_dark));
                                                        progressLayoutSample.setVisibility(View.GONE);
                                                    }
                                                } catch (Exception e) {
                                                    DebugHandler.LogException(e);
                                                }
                                            }
                                        });
                                    }
                                }
                            }
                            else
                            {
                                UICommon.showLoginDialog(getContext(), product_id, "", 0, 8);
                            }
                        }
                        else
                        {
                            UICommon.ShowDialog(getActivity(), getActivity().getString(R.string.internet_connection),
                                    getActivity().getString(R.string.no_internet_connection));
                        }
                    }
                });
            }
        }catch (Exception e){
            // A failure partway through is logged, and the partly filled view below is still
            // returned.
            DebugHandler.LogException(e);
        }
        return v;
    }

    /**
     * Called by greenrobot EventBus on the main thread for each EventBusContext posted on
     * eventBus. Branches are tested in order: error code 1 shows a failed-subscribe toast; action
     * code 1 opens the free product and finishes the host activity; a non-null pdi marks a
     * finished sample download.
     */
    public void onEventMainThread(EventBusContext event)
    {
        try {
            if (event.getErrorCode() == 1) {
                UICommon.ShowToast(getContext(), getString(R.string.error_subscribe));
            } else if (event.getActionCode() == 1) {
                LaunchProductPageCommon.callFreeProducts(getActivity(), product_id, 62);
                getActivity().finish();
            } else if (event.pdi != null) {
                // Any download result ends the busy state. On success the sample question list
                // opens; on failure only the progress row is hidden.
                isDownloading = false;
                ((GradientDrawable) Sample_click.getBackground()).setColor(getActivity().getResources().getColor(R.color.banking_color_dark));
                if (event.downloadStatus) {
                    Intent sampleQuiz = new Intent(getActivity(), QBProductQueListActivity.class);
                    sampleQuiz.putExtra(IntentConstants.QC_ID, qbProductInfo.getQBId());
                    sampleQuiz.putExtra(IntentConstants.IS_SAMPLE, 1);
                    sampleQuiz.putExtra("exam_category", examCategory);
                    startActivity(sampleQuiz);
                } else {
                    if (progressLayoutSample != null)
                        progressLayoutSample.setVisibility(View.GONE);
                }
            }
        }
        catch(Exception e)
        {
            DebugHandler.LogException(e);
        }
    }

    /**
     * Places the free order away from the main thread. Each outcome is posted on the fragment's
     * eventBus, which hands it to onEventMainThread on the main thread.
     */
    class FreeProductOrderThread extends Thread
    {
        private int actionCode;

        public FreeProductOrderThread(int actionCode)
        {
            this.actionCode = actionCode;
        }

        @Override
        public void run()
        {
            // Thread.run has no Runnable to call here, so this line has no effect.
            super.run();
            try
            {
                ResponseData rd;
                switch(actionCode)
                {
                    case 3:
                        // The coupon argument is null because a free order has no coupon.
                        rd = ProductCommon.insertFreeProductOrderHistory(getActivity(), product_id, null);

                        // order_status 1 or 2 counts as success
                        if (rd != null && (rd.order_status == 1 || rd.order_status == 2)) {
                            // Success posts EventBusContext(1). A null response or any other
                            // order_status posts EventBusContext(1, 1) instead.
                            eventBus.post(new EventBusContext(1));
                        } else {
                            eventBus.post(new EventBusContext(1, 1));
                        }
                        break;
                }
            }
            catch (Exception e)
            {
                DebugHandler.LogException(e);
                // Any exception in the order call is logged and posted as EventBusContext(-3, 1),
                // so the fragment still receives a result.
                eventBus.post(new EventBusContext(-3, 1));
            }
        }
    }
}
