/*
 * Lists tag group names in a RecyclerView and, on a tap, chooses the next screen by how many tags
 * that group has. The click handler asks QuestionBankCommon for the tags matching the row's
 * question bank id and tag group id, and stores the result in tgnRI. With no tags it opens the
 * bank's question list, and with several it opens a tag name screen. With exactly one it opens the
 * question list for that single tag. The row list is kept as the constructor received it, and
 * getItemCount reads its size directly.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.modules.questionbank.QBProductQueListActivity;
import com.ixsano.modules.questionbank.QBankTagsNameActivity;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.presenter.QuestionBankCommon;
import com.ixsano.view.rowitems.QBTagGroupChildNameRowItem;
import com.ixsano.view.rowitems.QBTagNameRowItem;

import java.util.ArrayList;

public class QBankTagGroupChildNameCardViewAdapter extends  RecyclerView.Adapter<QBankTagGroupChildNameCardViewAdapter.ViewHolder>
{

    /**
     * The context this adapter was constructed with. Every click
     * starts its activity from this context.
     */
    private Context sContext;
    /**
     * Rows shown by the adapter, one per tag group. The constructor keeps the list object passed
     * in rather than a copy.
     */
    private ArrayList<QBTagGroupChildNameRowItem> tgcnRI;
    /**
     * Tags of the most recently tapped group, replaced on every click.
     */
    private ArrayList<QBTagNameRowItem> tgnRI;

    public QBankTagGroupChildNameCardViewAdapter(Context context, ArrayList<QBTagGroupChildNameRowItem> orgRI)
    {
       this.tgcnRI = orgRI;
       sContext = context;
    }

    /**
     * Each row is inflated from qbank_tag_group_name_listing_row without attaching it to the
     * parent, which the RecyclerView does itself.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.qbank_tag_group_name_listing_row , parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    /**
     * The listener captures the position passed to this call, so a click looks up the row that sat
     * at that index when it was bound.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position)
    {


        String title =  tgcnRI.get(position).getTag_group_name();

        // The group name may contain HTML markup, so it is rendered through Html.fromHtml rather
        // than set as plain text.
        holder. txtTitle.setText(Html.fromHtml(title));


        holder.test_series_layout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                tgnRI = new ArrayList<QBTagNameRowItem>();
                // Looks up the tags by the tapped row's question bank id and tag group id.
                tgnRI = QuestionBankCommon.GetQuestionBankTagsList(sContext,tgcnRI.get(position).getQuestionBankId(),tgcnRI.get(position).getTag_group_id());
                // With no tags, this opens the question list for the whole question bank and
                // passes only QC_ID.
                if(tgnRI != null && tgnRI.size() == 0)
                {
                    DebugHandler.Log("q bank tag group child name card");
                    Intent productQuestionListIntent = new Intent(sContext, QBProductQueListActivity.class);
                    productQuestionListIntent.putExtra(IntentConstants.QC_ID, tgcnRI.get(position).getQuestionBankId());
                    // FLAG_ACTIVITY_CLEAR_TOP reuses the target activity if it is already in the
                    // task and clears the activities above it.
                    productQuestionListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sContext.startActivity(productQuestionListIntent);
                }
                else if(tgnRI.size() > 1)
                {
                    DebugHandler.Log("q bank tag group child name card 1");
                    Intent tagsListIntent = new Intent(sContext, QBankTagsNameActivity.class);
                    tagsListIntent.putExtra(IntentConstants.QC_ID, tgcnRI.get(position).getQuestionBankId());
                    tagsListIntent.putExtra(IntentConstants.TAG_GROUP_ID, tgcnRI.get(position).getTag_group_id());
                    tagsListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sContext.startActivity(tagsListIntent);
                }
                else
                {
                    DebugHandler.Log("q bank tag group child name card 2");
                    Intent productQuestionListIntent = new Intent(sContext, QBProductQueListActivity.class);
                    productQuestionListIntent.putExtra(IntentConstants.TAG_ID, tgnRI.get(0).getTag_id());
                    productQuestionListIntent.putExtra(IntentConstants.QC_ID, tgnRI.get(0).getQuestionBankId());
                    productQuestionListIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    sContext.startActivity(productQuestionListIntent);
                }
            }
        });

    }

    @Override
    public int getItemCount()
    {
        return tgcnRI.size();
    }

    /**
     * Holds the title text view and the clickable row layout found in each inflated row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder
    {
        RelativeLayout test_series_layout;
        TextView txtTitle, totalChapter;

        public ViewHolder(View itemView)
        {
            super(itemView);
            txtTitle = (TextView) itemView.findViewById(R.id.test_series_child_text1);
            test_series_layout = (RelativeLayout) itemView.findViewById(R.id.mock_test_layout);
        }
    }
}
