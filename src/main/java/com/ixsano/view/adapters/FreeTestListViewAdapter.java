/*
 * Binds a list of free mock tests to RecyclerView rows and turns a tap on a row into a message, a
 * download, an update check or the opening of a test screen. On each bind the row's labels are
 * chosen from its download status and finished value, and then overridden when the launch date is
 * zero or less. A tap goes through onClickMethod, which either shows a dialog, starts a download
 * through ProgressDownload, or passes through CheckForUpdate to StartTest. Running downloads are
 * kept in OTAppCache under a key built from the test id and is_sample. Bind, click, cancel and
 * long click all look up that same key to see whether a thread is still alive. A long click, once
 * confirmed, deletes the test's stored data and its last-opened preference.
 */
package com.ixsano.view.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hinkhoj.questionbank.R;
import com.ixsano.cache.OTAppCache;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.model.data.product.ProductDownloadInfo;
import com.ixsano.model.databases.SyncManagementDatabase;
import com.ixsano.modules.mocktests.MockTestLaunchListActivity;
import com.ixsano.modules.mocktests.TestLaunchActivity;
import com.ixsano.modules.mocktestplayer.MockTestPlayerActivity;
import com.ixsano.modules.performance.MockTestPerformanceActivity;
import com.ixsano.presenter.DatabaseCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.presenter.MockTestCommon;
import com.ixsano.presenter.NetworkCommon;
import com.ixsano.presenter.UICommon;
import com.ixsano.sync.common.MockTestSyncCommon;
import com.ixsano.sync.common.SyncApiConstants;
import com.ixsano.tasks.threads.TestDownloadThread;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.TestRowItem;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FreeTestListViewAdapter extends RecyclerView.Adapter<FreeTestListViewAdapter.ViewHolder>
{
    /**
     * Rows are read by adapter position. The list is the caller's own object, so the changes made
     * here to an item's downloadStatus and finished are seen through the caller's reference too.
     */
    public ArrayList<TestRowItem> rowitem = null;
    /**
     * This field is static, so every instance of this adapter uses the context given to the most
     * recently built one. Dialogs, toasts, resources, database handles and activity starts all go
     * through it.
     */
    private static Context sContext = null;
    MockTestLaunchListActivity mockTestLaunchListActivity;
    /**
     * The test type is passed into every intent, ProductDownloadInfo and rebound cache entry that
     * this adapter creates.
     */
    private int test_type_id = 0;
    /**
     * ProgressDownload sets this to the bar it was given. CheckForUpdate reads it and checks it
     * for null, since it stays null until ProgressDownload has run at least once.
     */
    ProgressBar progressBar;
    /**
     * Nothing in this class assigns this field, so every cache key ends in "_0". That matches the
     * literal 0 used when a test is cleaned on long click.
     */
    private  int is_sample = 0;
    /**
     * Holds the thread from the most recent download start, whether started by ProgressDownload or
     * by CheckForUpdate; each new start replaces it.
     */
    TestDownloadThread testDownloadThread = null;
    EventBus eventBus;
    int mockTestId;
    /**
     * Receives MockTestSyncCommon.MockTestDownloadStatus just before each download thread is
     * built. All rows share it.
     */
    int status;
    /**
     * Every bind overwrites this with the event that matches that row's state. The failed-download
     * cancel handler sets it to RETRY just before sending it.
     */
    String analyticsEvent;
    SharedPreferences preferences;
    /**
     * A single editor serves all rows. Each write is followed by commit(), which writes
     * synchronously, so the stored value is in place before the next step runs.
     */
    SharedPreferences.Editor editor;

    /**
     * The mockTestId is kept as given by the caller. The preference editor is
     * shared by all rows.
     */
    public FreeTestListViewAdapter(MockTestLaunchListActivity context, ArrayList<TestRowItem> rowitem, int test_type_id, EventBus eventBus1, int mockTestId)
    {
        this.rowitem = rowitem;
        sContext = context;
        mockTestLaunchListActivity = context;
        this.test_type_id = test_type_id;
        eventBus = eventBus1;
        this.mockTestId = mockTestId;
        // The default preferences hold one last-opened time per test, under
        // LAST_OPENED_TIME_MOCK_TEST_ATTEMPT + "_" + test id.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        editor = preferences.edit();
    }
    /**
     * Caches one row's child views so binds and click handlers change only text and visibility.
     * The same holder is also handed to ProductDownloadInfo and TestDownloadThread for the row
     * being downloaded.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView txtTitle,title2,status_attempt,test_download_status, launch_date;
        public RelativeLayout progress_layout,test_layout;
        public LinearLayout launch_layout;
        public TextView cancel,status_download,status_continue,status_result,last_opened_time;
        public ProgressBar progressBar;


        public ViewHolder(View itemLayoutView)
        {
            super(itemLayoutView);
            // Every lookup is done once here, per inflated row. Later binds reuse these references
            // when the row is recycled for another position.
            test_layout=(RelativeLayout)itemLayoutView.findViewById(R.id.test_child_layout);
            txtTitle = (TextView) itemLayoutView.findViewById(R
                    .id.test_series_child_text1);
            title2=(TextView)itemLayoutView.findViewById(R.id.test_series_child_text2);
            last_opened_time=(TextView)itemLayoutView.findViewById(R.id.last_opened_time);
            status_attempt=(TextView)itemLayoutView.findViewById(R.id.test_series_child_item_attempt_status);
            status_continue=(TextView)itemLayoutView.findViewById(R.id.test_series_child_item_continue_status);
            status_download = (TextView) itemLayoutView.findViewById(R.id.test_series_child_item_download_status);
            status_result=(TextView)itemLayoutView.findViewById(R.id.test_series_child_item_result_status);
            test_download_status=(TextView)itemLayoutView.findViewById(R.id.test_download_status);
            launch_date=(TextView)itemLayoutView.findViewById(R.id.test_launch_date);
            launch_layout =(LinearLayout)itemLayoutView.findViewById(R.id.launch_layout);
            progress_layout=(RelativeLayout)itemLayoutView.findViewById(R.id.progress_layout_tests);
            progressBar = (ProgressBar) itemLayoutView.findViewById(R.id.pB_tests);
            cancel = (TextView) itemLayoutView.findViewById(R.id.cancel_test);
        }
    }

    /*
    As soon as we create the ViewHolder object,we include itemLayoutView using inflater
    and as we know the ViewHolder maintains the reference of all Views of corresponding item.
    Later in@Overriden onBindViewHolder,we set the data.
     */

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself. The parent
        // is still passed so the layout params of test_listing_row are kept.
        View itemLayoutView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.test_listing_row, viewGroup, false);
        return new ViewHolder(itemLayoutView);
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The current time is read once per bind, so the relative time shown below is measured
        // against a single instant.
        long currentTime = System.currentTimeMillis();
        // The key is per test id; for example, test 42 reads LAST_OPENED_TIME_MOCK_TEST_ATTEMPT +
        // "_42". A result of 0 means no tap has been stored since the test was last cleaned.
        long lastOpenedTime = preferences.getLong(SharedPreferenceConstants.LAST_OPENED_TIME_MOCK_TEST_ATTEMPT + "_" + rowitem.get(position).getTestId(), 0);
        String str=rowitem.get(position).getTestName();
        // The name goes through Html.fromHtml, so any tags in it are shown as formatting rather
        // than as text.
        holder.txtTitle.setText(Html.fromHtml(str));

        // The status labels are set first from downloadStatus and finished. The launch-date checks
        // further down can hide them again, so these two steps must stay in this order.
        if (rowitem.get(position).downloadStatus == SyncApiConstants.DownloadComplete)
        {
            holder.last_opened_time.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.GONE);
            holder.test_download_status.setVisibility(View.GONE);
            // With no stored open time, the current time is passed as both ends, so the span shown
            // is zero instead of one counted from 0.
            if (lastOpenedTime != 0) {
                holder.last_opened_time.setText(DateTimeHelper.getRelativeTimeSpanString(sContext, lastOpenedTime, currentTime));
            } else {
                holder.last_opened_time.setText(DateTimeHelper.getRelativeTimeSpanString(sContext, currentTime, currentTime));
            }
            // A finished value of 2 shows Continue, 1 shows Result, and anything else shows
            // Attempt. StartTest uses the same three-way split when the row is tapped and the test
            // opens.
            if (rowitem.get(position).getFinished() == 2) {
                holder.status_continue.setText("  " + sContext.getString(R.string.continue_text) + "  ");
                holder.status_continue.setTextColor(sContext.getResources().getColor(R.color.bannerblue_duplicate));
                holder.status_attempt.setVisibility(View.GONE);
                holder.status_download.setVisibility(View.GONE);
                holder.status_continue.setVisibility(View.VISIBLE);
                holder.status_result.setVisibility(View.GONE);
                holder.launch_layout.setVisibility(View.GONE);
                analyticsEvent = AnalyticsConstants.CONTINUE;
            } else if (rowitem.get(position).getFinished() == 1) {
                holder.status_result.setText("  " + sContext.getString(R.string.result) + "  ");
                holder.status_result.setTextColor(sContext.getResources().getColor(R.color.no_update_background));
                holder.status_attempt.setVisibility(View.GONE);
                holder.status_download.setVisibility(View.GONE);
                holder.status_continue.setVisibility(View.GONE);
                holder.status_result.setVisibility(View.VISIBLE);
                holder.launch_layout.setVisibility(View.GONE);
                analyticsEvent = AnalyticsConstants.RESULT;

            } else {
                holder.status_attempt.setText("  " + sContext.getString(R.string.attempt) + "  ");
                holder.status_attempt.setTextColor(sContext.getResources().getColor(R.color.green));
                holder.status_attempt.setVisibility(View.VISIBLE);
                holder.status_download.setVisibility(View.GONE);
                holder.status_continue.setVisibility(View.GONE);
                holder.status_result.setVisibility(View.GONE);
                holder.launch_layout.setVisibility(View.GONE);
                analyticsEvent = AnalyticsConstants.ATTEMPT;
            }
        }
        else if (rowitem.get(position).downloadStatus == SyncApiConstants.DownloadFailed)
        {
            holder.last_opened_time.setVisibility(View.INVISIBLE);
            // A row marked failed is checked against the cache. If a thread stored under its key
            // is still alive, the progress views and Cancel are shown in place of Retry.
            ProductDownloadInfo info = OTAppCache.getProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
            if (info != null && info.downloadThread != null && info.downloadThread.isAlive())
            {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.cancel.setVisibility(View.VISIBLE);
                holder.test_download_status.setVisibility(View.VISIBLE);
                holder.status_download.setVisibility(View.GONE);
                // The cached entry is pointed at this holder, event bus and test type, so it
                // refers to the views that now show this row.
                info.holder = holder;
                info.eventBus = eventBus;
                info.testTypeId = test_type_id;
                // This cancel handler interrupts the cached thread and drops its entry. It then
                // shows Retry, sets downloadStatus to DownloadFailed and sends RETRY through the
                // shared analyticsEvent field.
                holder.cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ProductDownloadInfo info = OTAppCache.getProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
                            info.downloadThread.interrupt();
                            OTAppCache.removeProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
                            holder.progressBar.setVisibility(View.GONE);
                            holder.cancel.setVisibility(View.GONE);
                            holder.test_download_status.setVisibility(View.GONE);
                            holder.status_download.setText("  " + sContext.getString(R.string.retry) + "  ");
                            holder.status_download.setTextColor(sContext.getResources().getColor(R.color.red));
                            holder.status_download.setVisibility(View.VISIBLE);
                            holder.launch_layout.setVisibility(View.GONE);
                            rowitem.get(position).downloadStatus = SyncApiConstants.DownloadFailed;
                            analyticsEvent = AnalyticsConstants.RETRY;
                            AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MOCK_TEST, analyticsEvent, rowitem.get(position).getTestName());
                        } catch (Exception e) {
                            DebugHandler.LogException(e);
                        }
                    }
                });
                // The entry is removed and stored again under the same key once its fields have
                // been changed above.
                OTAppCache.removeProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId() + "_" + is_sample);
                OTAppCache.setProductDownloadInfo(sContext, info, "download_product_mock_test_" + rowitem.get(position).getTestId() + "_" + is_sample);
            }
            else
            {
                // With no live thread, only Retry is shown. A tap then starts a download when
                // online, except for finished 2, which goes to CheckForUpdate instead.
                holder.status_download.setText("  " + sContext.getString(R.string.retry) + "  ");
                holder.status_download.setTextColor(sContext.getResources().getColor(R.color.ssc_color_code));
                holder.status_attempt.setVisibility(View.GONE);
                holder.status_download.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.cancel.setVisibility(View.GONE);
                holder.test_download_status.setVisibility(View.GONE);
                holder.status_continue.setVisibility(View.GONE);
                holder.launch_layout.setVisibility(View.GONE);
                holder.status_result.setVisibility(View.GONE);
                analyticsEvent = AnalyticsConstants.RETRY;

            }
        }
        else if (rowitem.get(position).downloadStatus == SyncApiConstants.DownloadNotStarted)
        {
            // For a test not yet downloaded, Download is shown. The last-opened time is made
            // INVISIBLE, so it keeps its space in the layout.
            holder.last_opened_time.setVisibility(View.INVISIBLE);
            holder.status_download.setText("  " + sContext.getString(R.string.download) + "  ");
            holder.status_download.setTextColor(sContext.getResources().getColor(R.color.red));
            holder.status_attempt.setVisibility(View.GONE);
            holder.status_download.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.GONE);
            holder.test_download_status.setVisibility(View.GONE);
            holder.status_continue.setVisibility(View.GONE);
            holder.launch_layout.setVisibility(View.GONE);
            holder.status_result.setVisibility(View.GONE);
            analyticsEvent = AnalyticsConstants.DOWNLOAD;
        }
        // A launch date of zero or less means the test has not opened yet. The start date is read
        // from MockTestCommon.freeTestStartDates by position and shown as dd.MM.yyyy. All four
        // status labels are hidden, replacing whatever the download-state branch set above.
        if (rowitem.get(position).getLaunchDate() <= 0)
        {
            String date_time = "yyyy-MM-dd HH:mm:ss";
            SimpleDateFormat sdf11 = new SimpleDateFormat(date_time, Locale.ENGLISH);

            String format1 = "dd.MM.yyyy";
            SimpleDateFormat sdf1 = new SimpleDateFormat(format1, Locale.ENGLISH);

            String format2 = "hh:mm a";
            SimpleDateFormat sdf2 = new SimpleDateFormat(format2, Locale.ENGLISH);
            Date date_value = null;

            try {
                // MockTestCommon.freeTestStartDates is read by adapter position, so it must hold
                // one "yyyy-MM-dd HH:mm:ss" string per row, in the same order as rowitem.
                date_value =  sdf11.parse(MockTestCommon.freeTestStartDates[position]);
            } catch (ParseException e1) {
                e1.printStackTrace();
            }

            String date_test = sdf1.format(date_value);
            String time_test = sdf2.format(date_value);
            holder.launch_layout.setVisibility(View.VISIBLE);
            holder.launch_date.setVisibility(View.VISIBLE);
            holder.launch_date.setTextColor(sContext.getResources().getColor(R.color.red));
            holder.launch_date.setText(sContext.getString(R.string.start_date_header) + date_test);
            holder.status_attempt.setVisibility(View.GONE);
            holder.status_download.setVisibility(View.GONE);
            holder.status_continue.setVisibility(View.GONE);
            holder.status_result.setVisibility(View.GONE);
        }
        // A negative value has already passed the check above. This block shows the launch row
        // again and hides the status labels, so a negative date ends in the same visible state as
        // zero.
        if (rowitem.get(position).getLaunchDate() < 0)
        {
            holder.launch_date.setVisibility(View.VISIBLE);
            holder.launch_layout.setVisibility(View.VISIBLE);
            holder.status_download.setVisibility(View.GONE);
            holder.status_continue.setVisibility(View.GONE);
            holder.status_result.setVisibility(View.GONE);
            holder.status_attempt.setVisibility(View.GONE);
        }
        // Taps are ignored while a download thread stored under this row's key is alive, so the
        // row body cannot start the same download twice.
        holder.test_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                ProductDownloadInfo info = OTAppCache.getProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
                // The open time is stored before onClickMethod runs. A tap therefore counts as
                // opening the test even when it only shows a dialog or starts a download, and the
                // next bind shows that time.
                if (info == null || info.downloadThread == null || !info.downloadThread.isAlive())
                {   editor.putLong(SharedPreferenceConstants.LAST_OPENED_TIME_MOCK_TEST_ATTEMPT + "_" + rowitem.get(position).getTestId(),System.currentTimeMillis());
                    editor.commit();
                    // The holder's own views are passed on, so onClickMethod and ProgressDownload
                    // change only the tapped row.
                    FreeTestListViewAdapter.this.onClickMethod(holder,position,holder.progressBar,holder.cancel,holder.status_download,holder.status_attempt,holder.status_continue,holder.status_result);
                }
            }
        });
        // Returning true consumes the long press, so the click listener above does not also run
        // for it.
        holder.test_layout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                DebugHandler.Log("Long Clicked");
                AlertDialog.Builder adb1 = new AlertDialog.Builder(sContext);
                adb1.setTitle(sContext.getString(R.string.caution));
                adb1.setMessage(sContext.getString(R.string.delete_test));
                adb1.setPositiveButton(sContext.getString(R.string.yes), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        DebugHandler.Log("clean download");
                        ProductDownloadInfo info = OTAppCache.getProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
                        // Cleaning is skipped while a download for this key is alive. The
                        // confirmation dialog then closes and nothing is deleted.
                        if (info == null || info.downloadThread == null || !info.downloadThread.isAlive())
                        {
                            // Removing the stored time makes the next bind of this test show a
                            // zero span again.
                            editor.remove(SharedPreferenceConstants.LAST_OPENED_TIME_MOCK_TEST_ATTEMPT + "_" + rowitem.get(position).getTestId());
                            editor.commit();
                            SQLiteDatabase db1 = DatabaseCommon.GetQBDatabase(sContext);
                            SyncManagementDatabase db = DatabaseCommon.GetSyncManagementDatabase(sContext);
                            SQLiteDatabase db_sync = db.getWritableDatabase();
                            // The sync record and the question data below are both removed by
                            // this row's own test id.
                            db.DeleteMockTestId(rowitem.get(position).getTestId());
                            db1.execSQL("delete from ot_mock_test_data where mock_test_id=" + rowitem.get(position).getTestId());
                            // The key is built with a literal 0, which is the same value is_sample
                            // holds in this class.
                            OTAppCache.removeProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position)
                                    .getTestId() + "_"+0);
                            rowitem.get(position).downloadStatus = SyncApiConstants.DownloadNotStarted;
                            // Cleaning keeps the stored result (test_result), so a finished test
                            // (1) stays finished; any other row is set to finished 0. With no
                            // download, the next tap in onClickMethod then starts a fresh download
                            // instead of continuing a test that is no longer on the device.
                            if (rowitem.get(position).finished != 1)
                                rowitem.get(position).finished = 0;
                            // With a positive launch date, the Download label is shown. With zero
                            // or less, only the status labels are hidden, leaving the start date
                            // that the last bind wrote.
                            if (rowitem.get(position).getLaunchDate()>0)
                            {
                                holder.status_download.setText("  " + sContext.getString(R.string.download) + "  ");
                                holder.status_download.setTextColor(sContext.getResources().getColor(R.color.red));
                                holder.status_attempt.setVisibility(View.GONE);
                                holder.progressBar.setVisibility(View.GONE);
                                holder.cancel.setVisibility(View.GONE);
                                holder.test_download_status.setVisibility(View.GONE);
                                holder.status_download.setVisibility(View.VISIBLE);
                                holder.status_continue.setVisibility(View.GONE);
                                holder.status_result.setVisibility(View.GONE);
                                holder.last_opened_time.setVisibility(View.GONE);
                            }
                            else
                            {
                                holder.status_download.setVisibility(View.GONE);
                                holder.status_attempt.setVisibility(View.GONE);
                                holder.status_download.setVisibility(View.GONE);
                                holder.status_continue.setVisibility(View.GONE);
                                holder.status_result.setVisibility(View.GONE);
                            }
                            // title2 is hidden here; no other shown code makes it visible again.
                            holder.title2.setVisibility(View.GONE);
                            DebugHandler.Log("Download Status:" + rowitem.get(position).downloadStatus);

                            AlertDialog.Builder alertDialog1 = new AlertDialog.Builder(sContext);
                            alertDialog1.setTitle(sContext.getString(R.string.successfull));
                            alertDialog1.setMessage(sContext.getString(R.string.test_deleted));
                            // The CLEAN event is sent only when Exit is pressed on the success
                            // dialog, not when the deletion itself happens.
                            alertDialog1.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    dialog.dismiss();
                                    AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MOCK_TEST, AnalyticsConstants.CLEAN, rowitem.get(position)
                                            .getTestName());
                                }
                            });
                            alertDialog1.show();
                        }

                    }
                });
                adb1.setNegativeButton(sContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                });
                adb1.show();
                return true;
            }
        });
    }

    /**
     * Picks one action for a tapped row, checking in this order: not launched, offline without a
     * completed download, finished 2, finished 1, downloaded, and finally a new download. For
     * example, finished 1 with DownloadFailed and a connection skips the update check and starts a
     * download, while the same row offline shows the no-internet warning. Any exception is logged
     * and a toast is shown.
     */
    private void onClickMethod(ViewHolder holder, int position, ProgressBar progressBar, TextView cancel, TextView status_download, TextView status_attempt, TextView status_continue, TextView status_result)
    {
        if (position < 0)
        {
            return;
        }
        // A position outside rowitem returns with no action. The position is the one the click
        // listener captured at bind time.
        if (position < 0 || position >= rowitem.size())
        {
            return;
        }
        try {
            // Here the date is formatted as dd/MM/yyyy, not the dd.MM.yyyy used in
            // onBindViewHolder. The dialog also adds the time in hh:mm a form, such as 09:30 AM.
            if (rowitem.get(position).getLaunchDate()<=0)
            {

                SimpleDateFormat sdf11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
                SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                Date date_value = null;

                try
                {
                    date_value =  sdf11.parse(MockTestCommon.freeTestStartDates[position]);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                }
                String date_test = sdf1.format(date_value);
                String time_test = sdf2.format(date_value);
                holder.launch_layout.setVisibility(View.VISIBLE);
                holder.launch_date.setVisibility(View.VISIBLE);
                holder.launch_date.setTextColor(sContext.getResources().getColor(R.color.red));
                holder.launch_date.setText(sContext.getString(R.string.start_date_header) + date_test);
                status_attempt.setVisibility(View.GONE);
                status_download.setVisibility(View.GONE);
                status_continue.setVisibility(View.GONE);
                status_result.setVisibility(View.GONE);
                UICommon.ShowDialog(sContext, "Information", "This test is not started yet and it will be started on\nLaunch Date: " + date_test + "\nLaunch Time: " + time_test);

            }
            else if (!NetworkCommon.IsConnected(sContext) && (rowitem.get(position).downloadStatus == SyncApiConstants.DownloadFailed || rowitem.get(position).downloadStatus == SyncApiConstants.DownloadNotStarted))
            {
                UICommon.ShowDialog(sContext, sContext.getString(R.string.warning), sContext.getString(R.string.no_internet_connection));
            }
            else if (rowitem.get(position).getFinished() == 2)
            {
                FreeTestListViewAdapter.this.CheckForUpdate(2, position,holder);
                return;
            }
            else if (rowitem.get(position).getFinished() == 1)
            {
                // Showing a result needs the test's data on the device. Without a completed
                // download, the data is downloaded first and the result is not opened on this tap.
                if (rowitem.get(position).downloadStatus == SyncApiConstants.DownloadComplete)
                {
                    FreeTestListViewAdapter.this.CheckForUpdate(1, position,holder);
                }
                else
                {
                    status_download.setVisibility(View.GONE);
                    status_attempt.setVisibility(View.GONE);
                    status_continue.setVisibility(View.GONE);
                    status_result.setVisibility(View.GONE);

                    progressBar.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                    ProgressDownload(progressBar, cancel, position, status_download, status_attempt, status_continue, status_result,holder,holder.test_download_status);
                }
            }
            else if (rowitem.get(position).downloadStatus == SyncApiConstants.DownloadComplete)
            {
                // The value -1 is neither 1 nor 2, so StartTest opens TestLaunchActivity and sends
                // ATTEMPT for it.
                FreeTestListViewAdapter.this.CheckForUpdate(-1, position,holder);
            }
            else
            {
                status_download.setVisibility(View.GONE);
                status_attempt.setVisibility(View.GONE);
                status_continue.setVisibility(View.GONE);
                status_result.setVisibility(View.GONE);

                progressBar.setVisibility(View.VISIBLE);
                cancel.setVisibility(View.VISIBLE);
                ProgressDownload(progressBar, cancel, position, status_download, status_attempt, status_continue, status_result,holder,holder.test_download_status);
            }
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
            Toast.makeText(sContext, sContext.getString( R.string.problem_in_question),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a download thread for the row and registers it in OTAppCache under the row's key.
     * Cancel, later binds and the row's click listener all find it there. Progress set on this bar
     * is measured out of a maximum of 1000.
     */
    public void ProgressDownload(final ProgressBar progressBar, final TextView cancel, final int position, final TextView status_download, final TextView status_attempt, final TextView status_continue, final TextView status_result, ViewHolder holder,final TextView test_download_status)
    {

        try {
            // The bar is kept in a field so that CheckForUpdate's cancel handler and update start
            // can reach it later.
            this.progressBar = progressBar;
            progressBar.setMax(1000);
            test_download_status.setVisibility(View.VISIBLE);
            // Cancel interrupts the cached thread, removes its entry and shows Retry.
            // downloadStatus becomes DownloadFailed, so a later bind shows Retry as well, unless a
            // live thread is found under the key by then.
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ProductDownloadInfo info = OTAppCache.getProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
                        info.downloadThread.interrupt();
                        OTAppCache.removeProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
                        progressBar.setVisibility(View.GONE);
                        cancel.setVisibility(View.GONE);
                        test_download_status.setVisibility(View.GONE);
                        status_download.setText("  " + sContext.getString(R.string.retry) + "  ");
                        status_download.setTextColor(sContext.getResources().getColor(R.color.red));
                        status_download.setVisibility(View.VISIBLE);
                        rowitem.get(position).downloadStatus = SyncApiConstants.DownloadFailed;
                        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MOCK_TEST, AnalyticsConstants.CANCEL, rowitem.get(position).getTestName());
                    } catch (Exception e) {
                        DebugHandler.LogException(e);
                    }
                }
            });

            status = MockTestSyncCommon.MockTestDownloadStatus(sContext, rowitem.get(position).getTestId());

            progressBar.setVisibility(View.VISIBLE);
            // The info is built with the row item and holder, the same ones handed to the thread
            // on the next line.
            ProductDownloadInfo downloadInfo = new ProductDownloadInfo(61, rowitem.get(position).getTestId(), test_type_id, "", "", "", 0,eventBus,rowitem.get(position),holder);
            testDownloadThread = new TestDownloadThread(sContext, eventBus, true, rowitem.get(position).getTestId(),is_sample,rowitem.get(position),holder);
            downloadInfo.downloadThread = testDownloadThread;
            test_download_status.setText(sContext.getString(R.string.connecting));
            // The entry is cached before start(), so it is already under its key when the thread
            // begins running. Bind and click check that entry for a live thread.
            OTAppCache.setProductDownloadInfo(sContext, downloadInfo, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
            testDownloadThread.start();
        }
        catch (Exception ex)
        {
            DebugHandler.LogException(ex);
            UICommon.ShowToast(sContext, sContext.getString(R.string.unable_load_ui_mock_test));
        }

    }

    /**
     * Opens the screen chosen by i and then sends the analytics event that matches i. The
     * result and launch screens add FLAG_ACTIVITY_CLEAR_TOP; the continue screen does not.
     */
    private void StartTest(int i, int position)
    {
        DebugHandler.Log("Start test finished status:" + i);
        DebugHandler.Log("Start test total used time:" + rowitem.get(position).getTotalUsedTimeId());

        // i follows the finished value. 2 resumes the test in the player and passes the time
        // already used; 1 opens the performance screen with the test name; anything else,
        // including the -1 from onClickMethod, opens the launch screen.
        if (i == 2)
        {
            Intent intent = new Intent(sContext, MockTestPlayerActivity.class);
            int mock_test_id = rowitem.get(position).getTestId();
            intent.putExtra(IntentConstants.MODEL_TEST_ID, mock_test_id);
            intent.putExtra(IntentConstants.FINISHED, rowitem.get(position).getFinished());
            intent.putExtra(IntentConstants.TEST_TYPE_ID, test_type_id);
            intent.putExtra(IntentConstants.TOTAL_USED_TIME, rowitem.get(position).getTotalUsedTimeId());
            sContext.startActivity(intent);
        }
        else if (i == 1)
        {
            Intent intent = new Intent(sContext, MockTestPerformanceActivity.class);
            int mock_test_id = rowitem.get(position).getTestId();
            intent.putExtra(IntentConstants.MODEL_TEST_ID, mock_test_id);
            intent.putExtra(IntentConstants.TEST_TYPE_ID, test_type_id);
            intent.putExtra("mock_test_name", rowitem.get(position).getTestName());
            intent.putExtra(IntentConstants.FINISHED, rowitem.get(position).getFinished());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sContext.startActivity(intent);
        }
        else
        {
            Intent intent = new Intent(sContext, TestLaunchActivity.class);
            int mock_test_id = rowitem.get(position).getTestId();
            intent.putExtra(IntentConstants.MODEL_TEST_ID, mock_test_id);
            intent.putExtra(IntentConstants.TEST_TYPE_ID, test_type_id);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            sContext.startActivity(intent);
        }
        // The event is sent after startActivity and mirrors the branch taken above: 2 sends
        // CONTINUE, 1 sends RESULT, and any other value sends ATTEMPT.
        AnalyticsManager.sendAnalyticsEvent(sContext, AnalyticsConstants.MOCK_TEST, i == 2 ? AnalyticsConstants.CONTINUE : (i == 1 ? AnalyticsConstants.RESULT : AnalyticsConstants.ATTEMPT), rowitem.get(position).getTestName());
    }

    /**
     * With no update pending, this goes straight to StartTest with i. Otherwise a dialog offers
     * two choices. Update now deletes the test's local data and downloads it again, while Continue
     * opens the test with the data already on the device.
     */
    private void CheckForUpdate(final int i, final int position, final ViewHolder holder)
    {
        if (rowitem.get(position).isUpdateAvailable)
        {
            AlertDialog alert_dialog = new AlertDialog.Builder(sContext).create();
            alert_dialog.setTitle(sContext.getString(R.string.update));
            alert_dialog.setMessage(sContext.getString(R.string.update_available_mock_test));
            alert_dialog.setButton(AlertDialog.BUTTON_POSITIVE, sContext.getString(R.string.update_now), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SyncManagementDatabase ot_sync_manager = DatabaseCommon.GetSyncManagementDatabase(sContext);
                    SQLiteDatabase db_sync = ot_sync_manager.getWritableDatabase();
                    DebugHandler.Log("clean download");
                    SQLiteDatabase db = DatabaseCommon.GetQBDatabase(sContext);
                    db.execSQL("delete from ot_mock_test_data where mock_test_id=" + rowitem.get(position).getTestId());
                    // The update record is deleted only for the current language medium, so a
                    // record kept for another language stays in mock_test_updates.
                    db_sync.execSQL("delete from mock_test_updates where mock_test_id=" + rowitem.get(position).getTestId() + " and lang_id = " + LanguageManager.getLanguageMediumType(sContext));
                    // The row is marked not started before the new download begins, and this
                    // method's cancel handler does not change that value.
                    rowitem.get(position).downloadStatus = SyncApiConstants.DownloadNotStarted;
                    holder.test_download_status.setVisibility(View.VISIBLE);
                    holder.status_attempt.setVisibility(View.GONE);
                    holder.status_continue.setVisibility(View.GONE);
                    holder.progress_layout.setVisibility(View.VISIBLE);
                    holder.status_result.setVisibility(View.GONE);
                    // This cancel handler removes the cache entry first and then interrupts the
                    // thread, and only when info is not null. Unlike the handler in
                    // ProgressDownload, it leaves downloadStatus as set above and sends no
                    // analytics event.
                    holder.cancel.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v) {
                            try
                            {
                                ProductDownloadInfo info = OTAppCache.getProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
                                OTAppCache.removeProductDownloadInfo(sContext, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
                                if (progressBar != null) {
                                    progressBar.setVisibility(View.GONE);
                                }
                                holder.cancel.setVisibility(View.GONE);
                                holder.test_download_status.setVisibility(View.GONE);
                                holder.status_download.setText("  " + sContext.getString(R.string.retry) + "  ");
                                holder.status_download.setTextColor(sContext.getResources().getColor(R.color.red));
                                holder.status_download.setVisibility(View.VISIBLE);
                                if (info != null)
                                    info.downloadThread.interrupt();
                            } catch (Exception e) {
                                DebugHandler.LogException(e);
                            }

                        }
                    });
                    // The rest follows ProgressDownload's start order using this holder's views:
                    // read the status, build the info and the thread, cache them under the key,
                    // then start.
                    status = MockTestSyncCommon.MockTestDownloadStatus(sContext, rowitem.get(position).getTestId());
                    if (progressBar != null) {
                        progressBar.setVisibility(View.VISIBLE);
                    }
                    holder.cancel.setVisibility(View.VISIBLE);
                    holder.test_download_status.setVisibility(View.VISIBLE);
                    ProductDownloadInfo downloadInfo = new ProductDownloadInfo(61, rowitem.get(position).getTestId(), test_type_id, "", "", "", 0,eventBus,rowitem.get(position),holder);
                    testDownloadThread = new TestDownloadThread(sContext, eventBus, true, rowitem.get(position).getTestId(),is_sample,rowitem.get(position),holder);
                    downloadInfo.downloadThread = testDownloadThread;
                    holder.test_download_status.setText(sContext.getString(R.string.connecting));
                    OTAppCache.setProductDownloadInfo(sContext, downloadInfo, "download_product_mock_test_" + rowitem.get(position).getTestId()+"_"+is_sample);
                    testDownloadThread.start();
                }
            });
            // Continue opens the test through StartTest with the data it already has, and no
            // download is started.
            alert_dialog.setButton(AlertDialog.BUTTON_NEGATIVE, sContext.getString(R.string.cntinue), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    StartTest(i, position);
                }
            });
            alert_dialog.show();
        }
        else
        {
            StartTest(i, position);
        }
    }

    @Override
    public int getItemCount() {
        return rowitem.size();
    }

}
