/*
 * Shows question-bank products in a RecyclerView, one card per QuestionBankSubscriptionRowitem,
 * with name, instructor, image and an Open label. onCreateViewHolder inflates the store product
 * card layout and replaces the adapter's image loader. onBindViewHolder reads the row at the
 * position and looks up a last-opened timestamp in default shared preferences, keyed by the row's
 * qc_id. It also asks OTAppCache for download info under a key built from qc_id and isSample.
 * Public fields such as the two timestamps are overwritten on each bind and shared by all rows,
 * and the click and long-click methods return without acting.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.sync.mocktests.SyncOrderHistory;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.tasks.threads.QuestionBankDownloadThread;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.rowitems.QBTagGroupChildNameRowItem;
import com.ixsano.view.rowitems.QBTagGroupNameRowItem;
import com.ixsano.view.rowitems.QBTagNameRowItem;
import com.ixsano.view.rowitems.QuestionBankSubscriptionRowitem;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;

public class QuestionBankSubscriptionListViewAdapter extends RecyclerView.Adapter<QuestionBankSubscriptionListViewAdapter.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {

    public QuestionBankDownloadThread questionBankDownloadThread;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * Both timestamps are rewritten on every bind, so they hold values for the most recently bound
     * row only.
     */
    public long lastDateTimeinMillis;
    public long currentDateTimeInMillis;
    public EventBus eventBus;
    public int qcId;
    public SyncOrderHistory posd;
    private Context sContext;
    private ArrayList<QuestionBankSubscriptionRowitem> rowitem;
    /**
     * isSample is the last part of the download cache key; with the default 0, qc_id 12 gives
     * download_product_question_bank_12_0.
     */
    public int isSample = 0;
    private ArrayList<QBTagGroupNameRowItem> tagGroupNameRowItems;
    private ArrayList<QBTagNameRowItem> tagNameRowItems;
    private ArrayList<QBTagGroupChildNameRowItem> tagGroupChildNameRowItems;
    public boolean automaticDownload = true;
    public ImageLoader imageLoader;

    public QuestionBankSubscriptionListViewAdapter(Context sContext,
                                                   ArrayList<QuestionBankSubscriptionRowitem> rowitem, EventBus eventBus, int qcId) {
        this.rowitem = rowitem;
        this.sContext = sContext;
        this.eventBus = eventBus;
        this.qcId = qcId;
        // The default preferences and an editor are obtained once here and reused by every bind.
        preferences = PreferenceManager.getDefaultSharedPreferences(sContext);
        editor = preferences.edit();
    }

    /**
     * Sends an OpenProduct analytics event for one product id on a new AnalyticsCustomEventThread,
     * so the caller does not wait for it. An exception while building the event is caught and
     * dropped.
     */
    private void recordCustomEvent(int qBankProductId) {
        try {
            AnalyticsEventsData aed = new AnalyticsEventsData();
            aed.setCustomEvents(true);
            HashMap<String, Object> valuesMap = new HashMap<>();

            // Every value is a String: priority is "2", uid is the customer id and sid the user
            // token, both read through the app-wide context, and pid is the product id.
            valuesMap.put("priority", String.valueOf(2));
            valuesMap.put("action", "OpenProduct");
            valuesMap.put("topic", "event");
            valuesMap.put("uid", String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
            valuesMap.put("sid", AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
            valuesMap.put("pid", String.valueOf(qBankProductId));
            valuesMap.put("sN", "My Question Bank");
            aed.setValuesCustomEventMap(valuesMap);
            AnalyticsCustomEventThread ace = new AnalyticsCustomEventThread(aed);
            ace.start();
        } catch (Exception e) {
        }
    }


    @Override
    public int getItemCount() {
        // The size is read from the rowitem list on each call, so it follows that list as its
        // owner changes it.
        return rowitem.size();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView open_detail;
        public TextView purchase_date;
        public TextView order_status;
        public TextView qBankProductName;
        public TextView qbank_action_download;
        public TextView qbank_action_open;
        public TextView timeSinceLastOpened;
        public TextView tv_refresh;
        public LinearLayout recomLayout;
        public TextView qbank_instructore_name;
        public ProgressBar downloadProgress;
        public TextView qbank_download_status;
        public TextView cancelDownload;
        public ImageView qBankProductImage;
        public LinearLayout livLoadingIndicator;

        /**
         * Views are looked up once per holder, so binding only sets values. An id absent from the
         * card layout leaves its field null.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.pdProductItemLyt);
            open_detail = itemView.findViewById(R.id.action_open_detail);
            purchase_date = itemView.findViewById(R.id.purchase_date);
            order_status = itemView.findViewById(R.id.order_status);
            qBankProductName = itemView.findViewById(R.id.product_name);
            qbank_action_download = itemView.findViewById(R.id.action_download);
            qbank_action_open = itemView.findViewById(R.id.action_open);
            timeSinceLastOpened = itemView.findViewById(R.id.time_since_last_opened);
            tv_refresh = itemView.findViewById(R.id.tv_refresh);
            qbank_instructore_name=itemView.findViewById(R.id.product_by);
            downloadProgress = itemView.findViewById(R.id.pB);
            qBankProductImage = itemView.findViewById(R.id.product_image);
            recomLayout = itemView.findViewById(R.id.recommend_data_plan_lyt);
            livLoadingIndicator = itemView.findViewById(R.id.indicatorRank);
        }
    }

    @Override
    public QuestionBankSubscriptionListViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                                                 int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.new_store_page_product_list_item_layout,
                parent, false);
        QuestionBankSubscriptionListViewAdapter.ViewHolder viewHolder = new QuestionBankSubscriptionListViewAdapter.ViewHolder(itemLayoutView);
        // A new image loader is fetched for every holder created; the product image itself is
        // loaded with Picasso during binding.
        imageLoader = AskAnswerCommon.GetImageLoader(sContext);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The whole bind sits in one try block, so an exception at any step leaves the card's
        // later fields with their previous values.
        try {
            // Recycled cards may carry other visibility states, so both are reset: the product
            // layout is shown and the recommendation layout hidden.
            holder.layout.setVisibility(View.VISIBLE);
            holder.recomLayout.setVisibility(View.GONE);

            String questionBankName=rowitem.get(position).getQuestionBankName();
            // The name is parsed as HTML, so markup stored in it is rendered rather than shown as
            // text.
            holder.qBankProductName.setText(Html.fromHtml(questionBankName));

            String teacherName=rowitem.get(position).getInstructorName();
            holder.qbank_instructore_name.setText("By : "+teacherName);

            holder.qbank_action_open.setText(sContext.getString(R.string.open));
            // The time-since-last-opened text stays hidden for every row.
            holder.timeSinceLastOpened.setVisibility(View.GONE);

            currentDateTimeInMillis = System.currentTimeMillis();
            // The key is the store constant, an underscore and the row's qc_id, and 0 is returned
            // when nothing has been stored under it.
            lastDateTimeinMillis = preferences.getLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_QBANK_STORE + "_" + rowitem.get(position).qc_id, 0);

            ProductCommon productCommon = new ProductCommon();
            // ProductCommon turns the row's image field into a load path, and the placeholder
            // shows until Picasso delivers the image.
            Picasso.with(sContext).load(productCommon.getProductImagePath(rowitem.get(position).image)).placeholder(R.drawable.product_placeholder).into(holder.qBankProductImage);

            // Built from the row's qc_id and isSample, so sample and full downloads of one product
            // use separate cache entries.
            String downloadKey = "download_product_question_bank_" + rowitem.get(position).getQc_id() + "_" + isSample;
            OTAppCache.getProductDownloadInfo(sContext, downloadKey);
        }catch (Exception e){
        }
    }


    @Override
    public void onClick(View view) {

        //no implementation required here
    }

    @Override
    public boolean onLongClick(View v) {
        //no implementation required here
        return false;
    }
}
