/*
 * Binds a list of AllIndiaTestInfo rows to RecyclerView cards that show each test's name, month
 * and day, a countdown and a status label. The label depends on the current time, registration
 * state, download, attempt and result state. During binding, stored student data for the row's
 * product id can replace the test's first-attempt time with the student's registered start time.
 * Tapping a card calls openLiveTest, which reloads that student data and picks a registration,
 * result or time-slot activity. The chosen activity is started with the product id added. Both
 * binding and tapping turn adapter positions into list indexes through getItemPosition.
 */
package com.ixsano.modules.aits;

import com.ixsano.application.IxsaNoApp;
import android.content.Context;
import android.content.Intent;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.api.OTException;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.model.data.livetest.AllIndiaTestInfo;
import com.ixsano.model.data.livetest.AllIndiaTestStages;
import com.ixsano.model.data.livetest.StudentAITSData;
import com.ixsano.utils.DateTimeHelper;

import java.util.ArrayList;

public class AITSAdapter extends RecyclerView.Adapter<AITSAdapter.ViewHolder> {

    private Context sContext;
    /**
     * The constructor replaces this list with the caller's list. A null list gives zero rows in
     * getItemCount.
     */
    private ArrayList<AllIndiaTestInfo> rowItemAits = new ArrayList<AllIndiaTestInfo>();
    /**
     * Set by openLiveTest on each tap. onBindViewHolder uses its own local variable of the same
     * name instead.
     */
    StudentAITSData studentAITSData;

    // constructor
    public AITSAdapter(Context context, ArrayList<AllIndiaTestInfo> rowItem) {
        this.sContext = context;
        this.rowItemAits = rowItem;
    }

    @Override
    public AITSAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aits_card_list_item, parent, false);
        AITSAdapter.ViewHolder vh = new AITSAdapter.ViewHolder(v);
        return vh;

    }

    @Override
    public void onBindViewHolder(AITSAdapter.ViewHolder holder, final int position) {
        try {
            // Rows are looked up through getItemPosition, which returns the position unchanged.
            // Changing it would redirect both binding and the tap handler.
            AllIndiaTestInfo mAllIndiaTestInfo = rowItemAits.get(getItemPosition(position));
            // Failures here, including the OTException that openLiveTest catches from the same
            // call, end in the catch block below.
            StudentAITSData studentAITSData = StudentAITSData.GetStudentAITSData(sContext, mAllIndiaTestInfo.getProductId());
            holder.cardQuestion_tv.setText(rowItemAits.get(getItemPosition(position)).getTestName());
            String timerDateTime = mAllIndiaTestInfo.getFirstAttemptDateTime();
            // A registered student's stored start time replaces the first-attempt time for the
            // date, the countdown and the yet-to-start check.
            if(studentAITSData.isRegistered()){
                timerDateTime = studentAITSData.getTestStartTime();
            }
            // The same timestamp is formatted twice, first with the month pattern and then with
            // the day pattern, joined by a newline so the month sits above the day.
            holder.cardTime_tv.setText(DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(timerDateTime), "MMM")
                    + "\n" + DateTimeHelper.getFormattedDateFromTimestamp(DateTimeHelper.getMilliSecondsFromDate(timerDateTime), "dd"));
            holder.cardAitsTimer.setText(DateTimeHelper.DisplayDateTimeCardViewFuture(sContext, timerDateTime));
            // Holders are recycled, so the timer is made visible again here before the branches
            // below hide it. Otherwise a timer hidden for an earlier row would stay hidden.
            holder.cardAitsTimer.setVisibility(View.VISIBLE);
            long testLaunchDateTimeInMiliSeconds = 0L;
            String testLaunchDateTimeStr = mAllIndiaTestInfo.getTestLaunchDate();
            // The current time is read once, so every comparison below uses the same instant.
            long currentTimeStamp = DateTimeHelper.getCurrentTimeMilliSeconds();

            testLaunchDateTimeInMiliSeconds = DateTimeHelper.getMilliSecondsFromDateTime(testLaunchDateTimeStr);
            long resultDateTimeStamp = DateTimeHelper.getMilliSecondsFromDateTime(mAllIndiaTestInfo.getResultDate());
            // The cutoff is lastAttemptTimeStamp plus 3,600,000 ms. For a last attempt at 10:00,
            // the card takes the registration branches at 10:59 and the result branches at 11:01.
            long lastAttemptTimeStamp = DateTimeHelper.getMilliSecondsFromDateTime(mAllIndiaTestInfo.getLastAttemptDateTime());

            // more than an hour past the last attempt time
            if (currentTimeStamp > (lastAttemptTimeStamp + 60*60*1000)) {
                // check if result is declared or result pending
                if (mAllIndiaTestInfo.getCurrentStage() == AllIndiaTestStages.ResultDeclared) {
                    // A declared result shows the result label whatever the result date. Otherwise
                    // a passed result date still needs a downloaded result before showing it.
                    holder.cardReadNow.setText(sContext.getString(R.string.see_result));
                } else if (resultDateTimeStamp < currentTimeStamp ) {
                    // result date has passed, show result only if it is downloaded
                    if(mAllIndiaTestInfo.isResultDownloaded()) {
                        holder.cardReadNow.setText(sContext.getString(R.string.see_result));
                    } else {
                        holder.cardReadNow.setText(sContext.getText(R.string.result_pending));
                    }
                } else {
                    holder.cardReadNow.setText(sContext.getText(R.string.result_pending));
                }
                // Once past the one-hour window, the countdown is hidden whatever label was
                // chosen.
                holder.cardAitsTimer.setVisibility(View.GONE);
            }
            // check if test registered
            else if(mAllIndiaTestInfo.isRegistered()) {
                // check if test yet to start , download,attempt
                long diff = DateTimeHelper.GetTimeDifferenceNegative(timerDateTime);
                // A non-negative difference from timerDateTime counts as the start not yet
                // reached, so no other state is checked.
                if(diff >= 0) {
                    holder.cardReadNow.setText(sContext.getString(R.string.yet_to_start));
                } else if(!mAllIndiaTestInfo.isDownloaded()) {
                    // The checks run in order, download before attempt before result, so the first
                    // unmet step sets the label.
                    holder.cardReadNow.setText(sContext.getString(R.string.download_now));
                } else if (!mAllIndiaTestInfo.isAttempted()) {
                    holder.cardReadNow.setText(sContext.getString(R.string.attempt));
                } else if (resultDateTimeStamp > currentTimeStamp && mAllIndiaTestInfo.isAttempted()) {
                    // The test is attempted but the result date is still ahead, so the label is
                    // pending and the countdown is hidden.
                    holder.cardReadNow.setText(sContext.getString(R.string.result_pending));
                    holder.cardAitsTimer.setVisibility(View.GONE);
                } else if (!mAllIndiaTestInfo.isAttempted() && !mAllIndiaTestInfo.isResultDownloaded()) {
                    holder.cardReadNow.setText(sContext.getString(R.string.closed));
                    holder.cardAitsTimer.setVisibility(View.GONE);
                } else {
                    // Reached when the test is attempted and the result date has passed.
                    holder.cardReadNow.setText(sContext.getString(R.string.see_result));
                    holder.cardAitsTimer.setVisibility(View.GONE);
                }
            } else if(mAllIndiaTestInfo.isRegistrationOpened()) {
                // Here registration is read from the row alone, while the timer above came from
                // the student data.
                holder.cardReadNow.setText(sContext.getString(R.string.register_now));
            } else {
                // Registration Closed !!
                holder.cardReadNow.setText(sContext.getString(R.string.closed));
                holder.cardAitsTimer.setVisibility(View.GONE);
            }

            // A new listener is set on each bind. It captures the position from bind time.
            holder.cardViewAits.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    openLiveTest(getItemPosition(position));
                }
            });

        } catch(Exception e) {
            // Any exception ends the bind early. The card is cleared so it shows nothing from the
            // holder's previous row.
            holder.cardQuestion_tv.setText("");
            // All four views and the listener are reset, so a failed bind cannot reuse a label,
            // timer or click target from the previous row.
            holder.cardTime_tv.setText("");
            holder.cardReadNow.setText("");
            holder.cardAitsTimer.setVisibility(View.GONE);
            holder.cardViewAits.setOnClickListener(null);
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        if (rowItemAits != null)
            return rowItemAits.size();
        else
            return 0;
    }

    /**
     * Identity mapping. Adapter position and list index are the same.
     */
    public int getItemPosition(int position) {
        return position;
    }

    // Provide a reference to the views for each data item
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView cardType_tv;
        private TextView cardQuestion_tv;
        private TextView cardTime_tv;
        private CardView cardView;
        private CardView cardViewAits;

        private TextView cardReadNow;
        private TextView cardAitsTimer;

        public ViewHolder(View v) {
            super(v);
            // Each id must exist in aits_card_list_item, otherwise the field is null and later
            // binds fall into the catch.
            cardViewAits = (CardView) v.findViewById(R.id.homepageAITSListItemCardView);
            this.cardType_tv = (TextView) v.findViewById(R.id.card_type_aits);
            this.cardTime_tv = (TextView) v.findViewById(R.id.card_time_aits);
            this.cardQuestion_tv = (TextView) v.findViewById(R.id.cardQuestionAITS);
            this.cardReadNow = (TextView) v.findViewById(R.id.card_read_now);
            this.cardAitsTimer = (TextView) v.findViewById(R.id.card_aits_timer);
        }

    }
    /**
     * Starts the activity for the tapped row. Registration and stage pick the target, and if no
     * branch matches, nothing is started.
     */
    public void openLiveTest(int position) {
        Intent intentAITSTest = null;
        try {
            // Student data is reloaded on every tap. If it throws OTException, the method returns
            // without starting anything.
            studentAITSData = StudentAITSData.GetStudentAITSData(sContext, rowItemAits.get(position).getProductId());
        }
        catch(OTException e) {
            e.printStackTrace();
            return;
        }

        // If not register ask to register else take it to home page of the Live Test
        if (!rowItemAits.get(position).isRegistered() && !studentAITSData.isRegistered()) {
            if (rowItemAits.get(position).isRegistrationOpened()) {
                // CLEAR_TOP brings an existing copy of the activity to the front and removes the
                // activities above it.
                intentAITSTest = new Intent(sContext, RegistrationSubmitTestSeries.class);
                intentAITSTest.putExtra("source_id", IntentConstants.SourceHome);
                intentAITSTest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            else {
                // With registration closed and the stage at or past ResultPending, the result
                // screen opens with live-test, non-sample and finished flags set.
                if (rowItemAits.get(position).getCurrentStage() >= AllIndiaTestStages.ResultPending) {
                    intentAITSTest = new Intent(sContext, ResultAITSTimer.class);
                    intentAITSTest.putExtra(IntentConstants.MODEL_TEST_ID, rowItemAits.get(position).getMockTestId());
                    intentAITSTest.putExtra(IntentConstants.TEST_TYPE_ID, rowItemAits.get(position).getTestTypeId());
                    intentAITSTest.putExtra(IntentConstants.LIVE_TEST_ID, rowItemAits.get(position).getAitsId());
                    intentAITSTest.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                    intentAITSTest.putExtra(IntentConstants.IS_SAMPLE, 0);
                    intentAITSTest.putExtra(IntentConstants.FINISHED, 1);
                    intentAITSTest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                else if(rowItemAits.get(position).getCurrentStage() == AllIndiaTestStages.ResultDeclared) {
                    intentAITSTest = new Intent(sContext, ResultAITSTimer.class);
                    intentAITSTest.putExtra(IntentConstants.MODEL_TEST_ID, rowItemAits.get(position).getMockTestId());
                    intentAITSTest.putExtra(IntentConstants.TEST_TYPE_ID, rowItemAits.get(position).getTestTypeId());
                    intentAITSTest.putExtra(IntentConstants.LIVE_TEST_ID, rowItemAits.get(position).getAitsId());
                    intentAITSTest.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                    intentAITSTest.putExtra(IntentConstants.IS_SAMPLE, 0);
                    intentAITSTest.putExtra(IntentConstants.FINISHED, 1);
                    intentAITSTest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
        }
        else {
            // The stage is updated before any check below reads it, so the comparisons use the
            // refreshed value.
            rowItemAits.get(position).updateAitsStage();
            // The attempt counts if either the stored student data or the row says the test was
            // attempted.
            if (rowItemAits.get(position).getCurrentStage() >= AllIndiaTestStages.ResultPending && (studentAITSData.isTestAttempted(IxsaNoApp.getCustomAppContext()) || rowItemAits.get(position).isAttempted())) {
                intentAITSTest = new Intent(sContext, ResultAITSTimer.class);
                intentAITSTest.putExtra(IntentConstants.MODEL_TEST_ID, rowItemAits.get(position).getMockTestId());
                intentAITSTest.putExtra(IntentConstants.TEST_TYPE_ID, rowItemAits.get(position).getTestTypeId());
                intentAITSTest.putExtra(IntentConstants.LIVE_TEST_ID, rowItemAits.get(position).getAitsId());
                intentAITSTest.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                intentAITSTest.putExtra(IntentConstants.IS_SAMPLE, 0);
                intentAITSTest.putExtra(IntentConstants.FINISHED, 1);
                intentAITSTest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if(rowItemAits.get(position).getCurrentStage() == AllIndiaTestStages.ResultDeclared) {
                intentAITSTest = new Intent(sContext, ResultAITSTimer.class);
                intentAITSTest.putExtra(IntentConstants.MODEL_TEST_ID, rowItemAits.get(position).getMockTestId());
                // This branch also puts PRODUCT_ID. The common step below writes the same key with
                // the same value.
                intentAITSTest.putExtra(IntentConstants.PRODUCT_ID, rowItemAits.get(position).getProductId());
                intentAITSTest.putExtra(IntentConstants.TEST_TYPE_ID, rowItemAits.get(position).getTestTypeId());
                intentAITSTest.putExtra(IntentConstants.LIVE_TEST_ID, rowItemAits.get(position).getAitsId());
                intentAITSTest.putExtra(IntentConstants.IS_LIVE_TEST, 1);
                intentAITSTest.putExtra(IntentConstants.IS_SAMPLE, 0);
                intentAITSTest.putExtra(IntentConstants.FINISHED, 1);
                intentAITSTest.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else if(rowItemAits.get(position).getCurrentStage() <= AllIndiaTestStages.ResultPending && studentAITSData.isTestAttempted(IxsaNoApp.getCustomAppContext()) == false) {
                // The time-slot screen gets only the product id, which is added below.
                intentAITSTest = new Intent(sContext, AITSTimeSlotTimerActivity.class);
            }
        }

        // The intent is still null when no branch matched, for example an unregistered row that is
        // closed and has a stage below ResultPending.
        if(intentAITSTest != null) {
            intentAITSTest.putExtra(IntentConstants.PRODUCT_ID, rowItemAits.get(position).getProductId());
            // The intent is started from the context given to the constructor.
            sContext.startActivity(intentAITSTest);
        }
    }
}
