/*
 * Shows the tags of a question bank as cards, each with a progress display, and opens a tag's
 * question list when the card is tapped. A bind reads the tag's last-opened time from the default
 * shared preferences, the tag's read percentage and its total question count. The percentage
 * drives both a text label and a ClipDrawable level. A tap writes the current time under the same
 * key the bind reads, so the relative time appears the next time that row is bound. The fields
 * percent and toLevel are shared by all rows and overwritten on each bind.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ClipDrawable;
import android.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.config.constants.SharedPreferenceConstants;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.utils.DateTimeHelper;
import com.ixsano.view.rowitems.QBTagNameRowItem;
import com.ixsano.view.rowitems.QcInfo;

import java.util.ArrayList;

public class QBankTagsNameCardViewAdapter extends RecyclerView.Adapter<QBankTagsNameCardViewAdapter.ViewHolder>
{
    private ArrayList<QBTagNameRowItem> rowitem;
    private Context sContext;
    int lastPosition = 0;
    /**
     * Read percentage of the row bound most recently.
     */
    int percent = 0;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;
    /**
     * Matches the top of Android's drawable level range, 0 to 10000, at which a ClipDrawable shows
     * its whole image.
     */
    public static final int MAX_LEVEL=10000;
    /**
     * Kept across binds, because the level calculation below can reuse the previous value.
     */
    private int toLevel=0;

    public QBankTagsNameCardViewAdapter(Context context, ArrayList<QBTagNameRowItem> rowitem) {
        this.rowitem = rowitem;
        sContext = context;
        // One editor is created here and shared by every card's click handler.
        preferences = PreferenceManager.getDefaultSharedPreferences(sContext);
        editor = preferences.edit();
    }

    @Override
    public QBankTagsNameCardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qbank_tag_name_listing_row, parent, false);

        QBankTagsNameCardViewAdapter.ViewHolder viewHolder = new QBankTagsNameCardViewAdapter.ViewHolder(itemView);
        DebugHandler.Log("Checking value of viewType in TagNameCard:"+viewType);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {

        // The name has its own try block, so a failure there still lets the timestamp, progress
        // and count be bound.
        try {
            String tag_name = rowitem.get(position).getTag_name();
            DebugHandler.Log("Question Bank Title:"+tag_name);
            viewHolder.tagName.setText(Html.fromHtml(tag_name));
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }

        long lastTimestampOpenedMills = System.currentTimeMillis();
        // Key example: tag_id 7 and qc_id 3 give the constant followed by "_7_3". The default of 0
        // stands for never opened.
        long lastTimestampOpened = preferences.getLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_INDIVIDUAL_TAGS + "_" + rowitem.get(position).tag_id +"_"+rowitem.get(position).qc_id, 0);

        if(lastTimestampOpened != 0)
        {
            // Produces a relative phrase for the gap between the stored open time and now.
            String lastOpenedString = DateTimeHelper.getRelativeTimeSpanString(sContext, lastTimestampOpened, lastTimestampOpenedMills);
            viewHolder.time_since_last_opened.setText(lastOpenedString);
            viewHolder.time_since_last_opened.setVisibility(View.VISIBLE);
        }
        else
        {
            // GONE collapses the space, and it also clears text left on a recycled holder by an
            // earlier row.
            viewHolder.time_since_last_opened.setVisibility(View.GONE);
        }


        // Uses this row's tag_id with the qc_id of row 0, and the cast to int truncates any
        // fraction.
        percent = (int)QcInfo.countAllReadQuestionTagWise(sContext, rowitem.get(position).tag_id,rowitem.get(0).qc_id);

        // Map the read percentage onto the clip drawable's 0..MAX_LEVEL range
        int percByMax=percent*MAX_LEVEL/100;
        // Multiplying before dividing keeps precision: 45 gives 45*10000/100 = 4500, so 45% of the
        // image is shown. A value above MAX_LEVEL, such as 150 giving 15000, keeps the previous
        // bind's level.
        toLevel=percByMax>MAX_LEVEL?toLevel:percByMax;

        viewHolder.percent_complete.setText(""+percent+"% "+sContext.getString(R.string.read_past));

        // The layout's image must hold a ClipDrawable, or this cast throws a ClassCastException.
        ClipDrawable drawable = (ClipDrawable) viewHolder.progress_im.getDrawable();

        drawable.setLevel(toLevel);

        try {
            // If the count fails, the exception is logged and the label keeps whatever a recycled
            // holder last showed.
            int total_questions_value = QcInfo.GetTotalQuestionCount(sContext, rowitem.get(position).qc_id, rowitem.get(position).tag_id, 0);
            viewHolder.total_questions.setText(" "+total_questions_value+" "+sContext.getString(R.string.questions));
            DebugHandler.Log("Total Questions value:"+total_questions_value);
        }
        catch (Exception e)
        {
            DebugHandler.LogException(e);
        }



        viewHolder.qbank_tag_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugHandler.Log("Reached Here1");

                // commit writes synchronously, so the new time is stored before the next activity
                // starts, and this row shows it on its next bind.
                editor.putLong(SharedPreferenceConstants.CURRENT_DATE_TIME_IN_MILLIS_FOR_INDIVIDUAL_TAGS + "_" + rowitem.get(position).tag_id+"_"+rowitem.get(position).qc_id, System.currentTimeMillis());
                editor.commit();
                Intent intent = new Intent(sContext,QBProductQueListActivity.class);
                DebugHandler.Log("Tag Id to send in QBProduct Que list Activity:"+rowitem.get(position).getTag_id());
                // The tag id, bank id and tag name all come from the tapped row's bind-time
                // position.
                intent.putExtra(IntentConstants.TAG_ID, rowitem.get(position).getTag_id());
                DebugHandler.Log("QC ID to send in QBProduct Que List Activity:"+rowitem.get(position).getQuestionBankId());
                intent.putExtra(IntentConstants.QC_ID, rowitem.get(position).getQuestionBankId());
                intent.putExtra(IntentConstants.TAG_NAME, rowitem.get(position).getTag_name());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                sContext.startActivity(intent);
            }
        });




    }

    @Override
    public int getItemCount() {
        return rowitem.size();
    }

    /**
     * Looks up the name, last-opened, percent, count, card layout and progress image views once
     * per inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tagName, time_since_last_opened, percent_complete, total_questions;
        RelativeLayout qbank_tag_layout;
        ImageView progress_im;

        public ViewHolder(View v) {
            super(v);
            tagName = (TextView) v.findViewById(R.id.txt_qbank_tag_name);
            qbank_tag_layout = (RelativeLayout) v.findViewById(R.id.rl_layout_qbank_tag);
            time_since_last_opened = (TextView) v.findViewById(R.id.txt_qbank_tag_last_opened);
            percent_complete = (TextView) v.findViewById(R.id.txt_qbank_tag_wise_percent_completed);
            total_questions = (TextView) v.findViewById(R.id.txt_qbank_tag_total_question);
            progress_im = (ImageView)v.findViewById(R.id.imageView1);
        }
    }
}
