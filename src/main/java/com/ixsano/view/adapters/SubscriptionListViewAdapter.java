/*
 * Binds a list of subscription rows to cards showing name, instructor and image, and gives each
 * card a click action based on the row's state. Rows whose order status is false show a buy or
 * subscribe label and open the product info screen. Ordered rows that are not live tests show a
 * last-opened time read from default SharedPreferences, write a new time on click and open the
 * mock test launcher. Ordered live-test rows look up test and student data only when clicked, then
 * pick a registration, result, performance or timer screen. The preferences and editor are created
 * once in the constructor, and the time and live-test fields are shared by every row.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.NoSQLDatabase.MyActivityWrapper;
import com.ixsano.analytics.AnalyticsEventsData;
import com.ixsano.api.OTException;
import com.ixsano.application.IxsaNoApp;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.AllIndiaTestStages;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.modules.aits.AITSTimeSlotTimerActivity;
import com.ixsano.modules.aits.RegistrationSubmitTestSeries;
import com.ixsano.modules.aits.ResultAITSTimer;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.performance.MockTestPerformanceActivity;
import com.ixsano.modules.product.ProductInfoActivity;
import com.ixsano.presenter.AccountCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.ProductCommon;
import com.ixsano.tasks.threads.AnalyticsCustomEventThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.utils.ImageLoader;
import com.ixsano.view.rowitems.SubscriptionRowItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * RecyclerView adapter whose rows are SubscriptionRowItem objects taken from the list given to the
 * constructor.
 */
public class SubscriptionListViewAdapter  extends
        RecyclerView.Adapter<SubscriptionListViewAdapter.ViewHolder> {

    /**
     * The caller's list is kept by reference, not copied, so getItemCount and every bind read
     * whatever that list holds at the time.
     */
    private ArrayList<SubscriptionRowItem> rowitem;
    /**
     * The context this adapter uses for images, strings and activity launches.
     */
    private Context sContext;

    public SubscriptionListViewAdapter(Context context,
                                       ArrayList<SubscriptionRowItem> items) {
        this.rowitem = items;
        this.sContext = context;
        // The preferences and editor are created once here, so every row's click handler writes
        // through the same editor.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }

    /**
     * Holds the views of one card so that binding does not repeat the findViewById lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        TextView txtTitle;
        CardView cardView;
        TextView instructor;
        RelativeLayout subscription_layout;
        ImageView mock_test_image;
        TextView openBtn, last_opened_time;

        public ViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.storePageItemLyt);
            txtTitle = (TextView) view.findViewById(R.id.product_name);
            instructor = (TextView) view.findViewById(R.id.product_by);
            last_opened_time = (TextView) view.findViewById(R.id.time_since_last_opened);
            mock_test_image = (ImageView) view.findViewById(R.id.product_image);
            openBtn = (TextView) view.findViewById(R.id.action_open);
            // The action label is made visible on every new holder; binding only changes its text.
            openBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Last-opened times are stored under the key LAST_OPENED_TIME_MOCK_TEST + "_" + productId, so
     * product 42 uses that constant followed by "_42". The value is epoch milliseconds, and 0
     * means no time is stored.
     */
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * These are adapter-wide fields, not per-row values, and each bind overwrites both of them.
     */
    long lastDateTimeinMillis,currentDateTimeInMillis;

    /**
     * Filled by the live-test click handler on every click, after both are first reset to null.
     */
    AllIndiaTestInfo aitsInfo;
    StudentAITSData studentAITSData;

    ImageLoader imageLoader;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // inflate the layout
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.new_store_page_product_list_item_layout, viewGroup, false);
        // A new image loader is fetched each time a holder is created.
        imageLoader = AskAnswerCommon.GetImageLoader(sContext);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    /**
     * The whole bind runs inside one try block, so an exception is logged and leaves that row only
     * partly bound.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        try {
            final SubscriptionRowItem item = rowitem.get(position);
            currentDateTimeInMillis = System.currentTimeMillis();

            // A missing key gives 0, which the branches below treat as never opened.
            lastDateTimeinMillis = preferences.getLong(SharedPreferenceConstants.LAST_OPENED_TIME_MOCK_TEST+"_"+item.getProductId(), 0);

            String name = rowitem.get(position).getTestName();
            String instructorName = rowitem.get(position).getInstructorName();

            TextView mockTestName = holder.txtTitle;
            // The name is parsed as HTML, so markup in the test name is shown formatted rather
            // than as literal tags.
            mockTestName.setText(Html.fromHtml(name));

            holder.instructor.setText("By : " + instructorName);

            // The placeholder drawable is shown until Picasso finishes loading the product image.
            Picasso.with(sContext).load(new ProductCommon().getProductImagePath(rowitem.get(position).image)).placeholder(R.drawable.product_page_placeholder_with_text).into(holder.mock_test_image);
            if (!item.isOrder_status()) {
                holder.last_opened_time.setVisibility(View.GONE);
                String eventAction;
                // A price of 0 or less counts as free and gets the subscribe label. Only a
                // positive price gets the buy label and the BUY_PRODUCT action.
                if(item.getPrice() > 0) {
                    holder.openBtn.setText(Html.fromHtml(sContext.getString(R.string.buy_now)));
                    eventAction =  AnalyticsConstants.BUY_PRODUCT;
                } else {
                    holder.openBtn.setText(Html.fromHtml(sContext.getString(R.string.subscribe_now)));
                    eventAction =  AnalyticsConstants.SUBSCRIBE_PRODUCT;
                }

                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(sContext, ProductInfoActivity.class);
                        intent.putExtra(IntentConstants.PRODUCT_ID, item.getProductId());
                        intent.putExtra("exam_category", item.getExamCategory());
                        intent.putExtra("list_attribute", "Bookmarked Mock Test list");
                        sContext.startActivity(intent);
                        // Analytics run after the activity has started, so a failure here is only
                        // logged and does not stop the launch.
                        try {

                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MY_EXAM,eventAction, AnalyticsConstants.MOCK_TEST);
                            // position + 1 reports a 1-based rank, so the row at position 0 is
                            // sent as 1.
                            AnalyticsManager.sendProductClick(sContext, "Bookmarked Mock Test list", item.getProductId(), item.getTestName(),
                                    item.getInstructorName(), AnalyticsConstants.MOCK_TEST, item.getPrice(), position + 1, "My Mock Test");

                        } catch (Exception ex) {
                            DebugHandler.LogException(ex);
                        }
                    }
                });

            } else {
                // Ordered rows that are not live tests open the mock test launcher.
                if (!rowitem.get(position).isLiveTest) {
                    holder.openBtn.setText(Html.fromHtml(sContext.getString(R.string.open)));
                    holder.last_opened_time.setVisibility(View.VISIBLE);

                    // If a time was stored, the label shows the span from that time to now. With
                    // no stored time the label is made INVISIBLE, which keeps its space in the
                    // layout, unlike GONE used for unordered rows.
                    if(lastDateTimeinMillis != 0){
                        holder.last_opened_time.setText(DateTimeHelper.getRelativeTimeSpanString(sContext,lastDateTimeinMillis,currentDateTimeInMillis));
                    } else {
                        holder.last_opened_time.setVisibility(View.INVISIBLE);
                        holder.last_opened_time.setText(DateTimeHelper.getRelativeTimeSpanString(sContext,currentDateTimeInMillis,currentDateTimeInMillis));
                    }

                    holder.layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The label is updated at once with a zero span so the card reflects
                            // the open without waiting for a rebind.
                            holder.last_opened_time.setVisibility(View.VISIBLE);
                            holder.last_opened_time.setText(DateTimeHelper.getRelativeTimeSpanString(sContext,currentDateTimeInMillis,currentDateTimeInMillis));
                            editor.putLong(SharedPreferenceConstants.LAST_OPENED_TIME_MOCK_TEST+"_"+item.getProductId(), System.currentTimeMillis());
                            // commit writes synchronously, so the next bind of this row reads the
                            // new time.
                            editor.commit();

                            Intent intent = new Intent(sContext, MockTestLaunchListActivity.class);

                            int productId = item.getProductId();

                            // The same test_type_id value is sent as both TEST_TYPE_ID and
                            // DOWNLOAD_MOCK_TEST_ID.
                            intent.putExtra(IntentConstants.TEST_TYPE_ID, rowitem.get(position).test_type_id);
                            intent.putExtra(IntentConstants.PRODUCT_ID, productId);
                            intent.putExtra("mock_test_name", rowitem.get(position).getTestName());
                            intent.putExtra(IntentConstants.DOWNLOAD_MOCK_TEST_ID, rowitem.get(position).test_type_id);
                            sContext.startActivity(intent);
                            try {

                                // If this activity record throws, the analytics event and custom
                                // event after it in the same try block are skipped and the
                                // exception is only logged.
                                MyActivityWrapper.getInstance().createDocument(7, "3",
                                        productId, rowitem.get(position).getTestName(), System.currentTimeMillis());
                                AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, AnalyticsConstants.MOCK_TEST);
                                recordingCustomEvents(productId);

                            } catch (Exception ex) {
                                DebugHandler.LogException(ex);
                            }
                        }
                    });
                } else {

                    // Live-test rows show the stored last-opened time in the same way, but their
                    // click handler never writes a new time to preferences.
                    holder.openBtn.setText(Html.fromHtml(sContext.getString(R.string.open)));
                    holder.last_opened_time.setVisibility(View.VISIBLE);
                    if(lastDateTimeinMillis != 0){
                        holder.last_opened_time.setText(DateTimeHelper.getRelativeTimeSpanString(sContext,lastDateTimeinMillis,currentDateTimeInMillis));
                    } else {
                        holder.last_opened_time.setVisibility(View.INVISIBLE);
                        holder.last_opened_time.setText(DateTimeHelper.getRelativeTimeSpanString(sContext, currentDateTimeInMillis, currentDateTimeInMillis));
                    }

                    holder.layout.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            holder.last_opened_time.setVisibility(View.VISIBLE);
                            holder.last_opened_time.setText(DateTimeHelper.getRelativeTimeSpanString(sContext,currentDateTimeInMillis,currentDateTimeInMillis));

                            // On OTException these fields stay null. If either is null, no
                            // activity starts but the analytics below still fire.
                            aitsInfo = null;
                            studentAITSData = null;
                            try { // Getting All India test info
                                // Both lookups run on each click, so the target screen depends on
                                // data fetched at click time, not at bind time.
                                aitsInfo = AllIndiaTestInfo.getAitsInfo(sContext, rowitem.get(position).product_id);
                                studentAITSData = StudentAITSData.GetStudentAITSData(sContext, rowitem.get(position).product_id);
                            } catch (OTException e) {
                                e.printStackTrace();
                            }

                            // This intent has no component. If none of the branches below replaces
                            // it, getComponent stays null and nothing is launched.
                            Intent intent = new Intent();

                            // The branches are tried in order and the first match wins.
                            // Registration is chosen only when both sources say the student is not
                            // registered, so one registered flag is enough to fall through. The
                            // result screen needs stage >= ResultPending and an attempt recorded
                            // by either source.
                            if ((aitsInfo != null) && (studentAITSData != null)) {
                                // If Student is not registered for Test
                                if ((!aitsInfo.isRegistered()) && (!studentAITSData.isRegistered())) {
                                    // Launch AITS Registration Page
                                    intent = new Intent(sContext, RegistrationSubmitTestSeries.class);
                                    intent.putExtra("source_id", IntentConstants.SourceMyMockTest);
                                    // Clear activities above the target
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else if ((aitsInfo.getCurrentStage() >= AllIndiaTestStages.ResultPending) && ((studentAITSData.isTestAttempted()) || (aitsInfo.isAttempted()))) {
                                    //Student is eligible to view Result
                                    intent = new Intent(sContext, ResultAITSTimer.class);
                                    intent.putExtra(IntentConstants.MODEL_TEST_ID, aitsInfo.getMockTestId());
                                    intent.putExtra(IntentConstants.TEST_TYPE_ID, aitsInfo.getTestTypeId());
                                    intent.putExtra(IntentConstants.LIVE_TEST_ID, aitsInfo.getAitsId());
                                    intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                                    intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                                    intent.putExtra(IntentConstants.FINISHED, 1);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                } else if (aitsInfo.getCurrentStage() == AllIndiaTestStages.ResultDeclared) {
                                    //Student is eligible to view Performance
                                    intent = new Intent(sContext, MockTestPerformanceActivity.class);
                                    intent.putExtra(IntentConstants.MODEL_TEST_ID, aitsInfo.getMockTestId());
                                    intent.putExtra(IntentConstants.TEST_TYPE_ID, aitsInfo.getTestTypeId());
                                    intent.putExtra(IntentConstants.LIVE_TEST_ID, aitsInfo.getAitsId());
                                    intent.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                                    intent.putExtra(IntentConstants.IS_SAMPLE, 0);
                                    intent.putExtra(IntentConstants.FINISHED, 1);
                                } else if ((aitsInfo.getCurrentStage() <= AllIndiaTestStages.TestToStart) || (!studentAITSData.isTestAttempted())) {

                                    // Launch AITS Timer Page
                                    intent = new Intent(sContext, AITSTimeSlotTimerActivity.class);
                                }

                                // Updating Product Id
                                intent.putExtra(IntentConstants.PRODUCT_ID, rowitem.get(position).product_id);
                                // Only an intent built by one of the branches above has a
                                // component, which makes this the check for whether any branch
                                // matched.
                                if (intent.getComponent() != null) {
                                    sContext.startActivity(intent);
                                }
                            }

                            // This event and the custom event are sent on every click, whether or
                            // not a screen was launched.
                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MY_EXAM, AnalyticsConstants.OPEN_PRODUCT, "AITS");

                            recordingCustomEvents(rowitem.get(position).product_id);
                        }
                    });
                }
            }
        } catch (Exception ex) {
            DebugHandler.LogException(ex);
        }
    }


    /**
     * Builds a custom analytics event for opening a product and sends it on a new thread so the
     * click handler does not wait for it. Every value in the map is a String: priority "2", the
     * customer id as uid, the user token as sid and the product id as pid. Any exception while
     * building the event is logged and swallowed.
     */
    private void recordingCustomEvents (int productId){

        try {
        AnalyticsEventsData aed = new AnalyticsEventsData();
        aed.setCustomEvents(true);

        Map<String,Object> map = new HashMap<>();
        map.put("priority",String.valueOf(2));
        map.put("action","OpenProduct");
        map.put("topic","event");
        map.put("uid",String.valueOf(AccountCommon.GetCustomerId(IxsaNoApp.getCustomAppContext())));
        map.put("sid",AccountCommon.GetUserToken(IxsaNoApp.getCustomAppContext()));
        map.put("pid",String.valueOf(productId));
        map.put("sN","My Mock Test");
        aed.setValuesCustomEventMap(map);

        AnalyticsCustomEventThread act = new AnalyticsCustomEventThread(aed);
        // start() runs the thread's work off the calling thread, so sending happens after this
        // method returns.
        act.start();

        } catch (Exception ex){
            DebugHandler.LogException(ex);
        }



    }

    @Override
    public int getItemCount() {
        // A null list passed to the constructor makes this throw a NullPointerException.
        return rowitem.size();
    }
}
