/*
 * Shows question-bank tag groups as tappable cards and decides which screen a tap opens. Each
 * bound card displays its group name. On a tap, the child groups and tags of that group are looked
 * up again, and their counts choose the next screen. That screen is either the tag list for the
 * group or the question list, which gets the bank id and sometimes one tag id. The fields tgcnRI
 * and tgnRI are shared by every row and overwritten by each bind and each click, so they only ever
 * hold the most recent lookup.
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
import com.ixsano.view.rowitems.QBTagGroupNameRowItem;
import com.ixsano.view.rowitems.QBTagNameRowItem;

import java.util.ArrayList;

public class QBankTagGroupNameCardViewAdapter extends RecyclerView.Adapter<QBankTagGroupNameCardViewAdapter.ViewHolder>
{
    /**
     * Group rows being displayed. Their size is the item count, and each position indexes into
     * this list.
     */
    private ArrayList<QBTagGroupNameRowItem> tgnnRI;
    /**
     * Child groups from the latest lookup, whether that came from a bind or a click. The field
     * belongs to no single row.
     */
    private ArrayList<QBTagGroupChildNameRowItem> tgcnRI;
    /**
     * Tags from the latest click's lookup, used only to choose which activity to launch.
     */
    private ArrayList<QBTagNameRowItem> tgnRI;
    /**
     * The context passed to this adapter's constructor. It
     * is used to start activities and query question-bank data.
     */
    private Context sContext;

    /**
     * The caller's list is kept by reference, so later edits to it show up once the adapter is
     * notified.
     */
    public QBankTagGroupNameCardViewAdapter(Context context, ArrayList<QBTagGroupNameRowItem> rowitem) {
        tgnnRI = rowitem;
        sContext = context;
    }

    @Override
    public QBankTagGroupNameCardViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row RecyclerView layout params and
        // leaves attaching it to the RecyclerView.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.qbank_tag_group_name_listing_row, parent, false);

        QBankTagGroupNameCardViewAdapter.ViewHolder viewHolder = new QBankTagGroupNameCardViewAdapter.ViewHolder(itemView);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // The group name may carry HTML markup, which is why it is rendered through Html.fromHtml
        // below.
        String title = tgnnRI.get(position).getTag_group_name();
        DebugHandler.Log("Title is:"+title);
        tgcnRI = new ArrayList<QBTagGroupChildNameRowItem>();

        // Child groups are fetched on every bind, but only the click handler reads this field, and
        // it fetches again before doing so.
        tgcnRI = QuestionBankCommon.GetQuestionBankTagGroupChildNameList(sContext,tgnnRI.get(position).getQuestionBankId(),tgnnRI.get(position).getTag_group_id());

        viewHolder.txtTitle.setText(Html.fromHtml(title));
        // The handler captures the bind-time position, so every tap on this holder refers to the
        // row it was last bound to.
        viewHolder.test_series_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent;
                    tgcnRI = new ArrayList<QBTagGroupChildNameRowItem>();

                    // Refetching at tap time keeps later binds of other rows, which overwrite the
                    // shared field, from affecting this decision.
                    tgcnRI = QuestionBankCommon.GetQuestionBankTagGroupChildNameList(sContext,tgnnRI.get(position).getQuestionBankId(),tgnnRI.get(position).getTag_group_id());

                    // Pick the next screen depending on how many child groups and tags this group has
                    if(tgcnRI.size() > 1) {
                        tgnRI = new ArrayList<QBTagNameRowItem>();
                        // Tags are looked up with the question bank id of row 0 and the tapped
                        // row's group id.
                        tgnRI = QuestionBankCommon.GetQuestionBankTagsList(sContext,tgnnRI.get(0).getQuestionBankId(),tgnnRI.get(position).getTag_group_id());
                        // Example: with 3 child groups and 2 tags the tag list opens for this
                        // group, and with 3 child groups and 0 tags the question list opens with
                        // only the bank id.
                        if(tgnRI.size()>=1) {
                            intent = new Intent(sContext, QBankTagsNameActivity.class);
                            intent.putExtra(IntentConstants.QC_ID, tgnnRI.get(position).getQuestionBankId());
                            intent.putExtra(IntentConstants.TAG_GROUP_ID, tgnnRI.get(position).getTag_group_id());
                            // CLEAR_TOP means that if the target activity is already in the task,
                            // the activities above it are finished and it receives this intent.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            sContext.startActivity(intent);
                        }
                        else {
                            intent = new Intent(sContext, QBProductQueListActivity.class);

                            intent.putExtra(IntentConstants.QC_ID, tgnnRI.get(position).getQuestionBankId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            sContext.startActivity(intent);
                        }
                    }

                    else if(tgcnRI != null && tgcnRI.size() == 0 ){
                        // No child groups, so the choice rests on the tag count alone: 0, 1 or
                        // more.
                        DebugHandler.Log("qbank tag group name card view adapter:2");
                        tgnRI = new ArrayList<QBTagNameRowItem>();
                        tgnRI = QuestionBankCommon.GetQuestionBankTagsList(sContext,tgnnRI.get(position).getQuestionBankId(),tgnnRI.get(position).getTag_group_id());
                        // With no tags, the question list opens for the whole bank, with no tag
                        // id.
                        if(tgnRI != null && tgnRI.size() == 0) {
                            DebugHandler.Log("31 tgnRI!=null and tgnRI.size()==0");

                            intent = new Intent(sContext, QBProductQueListActivity.class);

                            intent.putExtra(IntentConstants.QC_ID, tgnnRI.get(position).getQuestionBankId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            sContext.startActivity(intent);
                        }
                        else if(tgnRI.size() == 1) {
                            // With exactly one tag the tag list is skipped, and the question list
                            // opens filtered to that tag, taking the bank id from the tag row.
                            DebugHandler.Log("41 tgnRI!=null and tgnRI.size()==1");
                            DebugHandler.Log("tag id is:"+tgnRI.get(0).getTag_id());
                            DebugHandler.Log("question bank tag id is:"+tgnRI.get(0).getQuestionBankId());
                            intent = new Intent(sContext,QBProductQueListActivity.class);
                            intent.putExtra(IntentConstants.QC_ID, tgnRI.get(0).getQuestionBankId());
                            intent.putExtra(IntentConstants.TAG_ID, tgnRI.get(0).getTag_id());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            sContext.startActivity(intent);
                        }else{
                            // Two or more tags open the tag list so the user can pick one.
                            DebugHandler.Log("51 tgnRI!=null and tgnRI.size()>1");

                            intent = new Intent(sContext, QBankTagsNameActivity.class);
                            intent.putExtra(IntentConstants.QC_ID, tgnnRI.get(position).getQuestionBankId());
                            intent.putExtra(IntentConstants.TAG_GROUP_ID, tgnnRI.get(position).getTag_group_id());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            sContext.startActivity(intent);
                        }
                    }
                    else
                    {
                        // Reached when there is exactly one child group. Example: 4 tags open the
                        // tag list, while 0 or 1 tag opens the question list with only the bank
                        // id.
                        DebugHandler.Log("qbank tag group name card view adapter:3");
                        tgnRI = new ArrayList<QBTagNameRowItem>();
                        tgnRI = QuestionBankCommon.GetQuestionBankTagsList(sContext,tgnnRI.get(0).getQuestionBankId(),tgnnRI.get(position).getTag_group_id());
                        if(tgnRI.size() > 1) {

                            intent = new Intent(sContext, QBankTagsNameActivity.class);
                            intent.putExtra(IntentConstants.QC_ID, tgnnRI.get(position).getQuestionBankId());
                            intent.putExtra(IntentConstants.TAG_GROUP_ID, tgnnRI.get(position).getTag_group_id());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            sContext.startActivity(intent);
                        }
                        else
                        {
                            intent = new Intent(sContext, QBProductQueListActivity.class);

                            intent.putExtra(IntentConstants.QC_ID, tgnnRI.get(position).getQuestionBankId());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            sContext.startActivity(intent);
                        }
                    }
                }
                catch (Exception e)
                {
                    // Any exception from the lookups, the list indexing or the launch is logged
                    // and swallowed, so the tap then leaves the current screen as it is.
                    DebugHandler.LogException(e);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty group list shows no cards.
        return tgnnRI.size();
    }

    /**
     * Caches the row's views once per inflation, so rebinding a recycled row needs no further
     * findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtTitle,totalChapter;
        RelativeLayout test_series_layout;

        public ViewHolder(View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.test_series_child_text1);
            test_series_layout =  (RelativeLayout) v.findViewById(R.id.mock_test_layout);
            totalChapter = (TextView) v.findViewById(R.id.test_series_child_text2);
        }
    }
}
