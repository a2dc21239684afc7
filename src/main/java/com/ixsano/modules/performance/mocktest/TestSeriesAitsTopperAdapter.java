/*
 * Binds a list of LiveTestTopperRowItem entries to topper result cards in a RecyclerView. The
 * isAits flag, fixed at construction, decides how each card gets its rank. In AITS mode the rank
 * is the list position plus one and the profile image is loaded from the CDN; otherwise the item's
 * stored rank is shown and the image is hidden. Every card shows the name, a marks label and an
 * ordinal suffix from setSubStringOfRank. A details control toggles a GridView of per-section
 * marks built with TestSeriesTopperGridViewAdapter.
 */
package com.ixsano.modules.performance.mocktest;

import android.content.Context;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.model.data.testSeries.LiveTestTopperRowItem;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.utils.ImageLoader;
import com.ixsano.utils.Utils;

import java.util.ArrayList;

public class TestSeriesAitsTopperAdapter extends RecyclerView.Adapter<TestSeriesAitsTopperAdapter.ViewHolder> {

    /**
     * Caller's list, held by reference; getItemCount calls size on it, so it must not be null.
     */
    private ArrayList<LiveTestTopperRowItem> mDataset;
    Context context;
    /**
     * Assigned in onCreateViewHolder, which runs before the first bind, so the AITS branch finds
     * it set.
     */
    public ImageLoader imageLoader;
    LayoutInflater inflater;
    boolean isAits;

    /**
     * Non-static inner class, so its constructor can assign the adapter's inflater from the
     * adapter's context.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CardView part1_CardView;
        private CardView part2_CardView;
        private CardView part3_CardView;
        private LinearLayout mllResultDetails;

        public TextView txtTopperName;
        public TextView txtViewDetails;
        public TextView txtTopperMarks;
        public ImageView imgTopper;
        public TextView txtRank;
        public TextView txtRankSub;
        public TextView txtRankText;

        private GridView gridView;

        public ViewHolder(View v) {
            super(v);
            txtTopperName = (TextView)itemView.findViewById(R.id.topper_name);
            txtViewDetails = (TextView)itemView.findViewById(R.id.detail_result);
            txtTopperMarks = (TextView)itemView.findViewById(R.id.topper_marks);
            imgTopper = (ImageView)itemView.findViewById(R.id.topper_image);
            txtRank = (TextView)itemView.findViewById(R.id.txt_rank);
            txtRankSub = (TextView)itemView.findViewById(R.id.txt_rank_sub);
            txtRankText = (TextView)itemView.findViewById(R.id.text_rank);
            mllResultDetails = (LinearLayout)itemView.findViewById(R.id.ll_details_marks);

            // Writes the outer adapter's inflater field each time a holder is created, and needs a
            // non-null context.
            inflater = LayoutInflater.from(context);
            gridView = (GridView) itemView.findViewById(R.id.gridview);


        }
    }

    /**
     * The list and context are kept as given; isAits cannot change for the adapter's lifetime.
     */
    public TestSeriesAitsTopperAdapter(ArrayList<LiveTestTopperRowItem> myDataset, Context context,boolean isAits) {
        this.mDataset = myDataset;
        this.context = context;
        this.isAits = isAits;
    }

    @Override
    public TestSeriesAitsTopperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.aits_toppers_result_card, parent, false);

        imageLoader = AskAnswerCommon.GetImageLoader(context);

        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.txtTopperName.setText(mDataset.get(position).getTopperName());

        if (isAits) {
            // Rank follows list order: position 0 shows "1" with suffix "st".
            holder.txtRank.setText(position + 1 + "");
            // The image address is the CDN base, then "images/upload/", then the item's
            // profileURL.
            imageLoader.DisplayImage(AppConstants.getDownloadCdnUrl() + "images/upload/" + mDataset.get(position).profileURL, holder.imgTopper, 1);
            if (mDataset.get(position).section_list_all != null && mDataset.get(position).section_list_all.size() > 0) {
                //hide view Details btn
            holder.txtViewDetails.setVisibility(View.GONE );}
            else
            holder.txtViewDetails.setVisibility(View.GONE);

            holder.txtRankSub.setText(setSubStringOfRank(position + 1));
        } else {
            // Non-AITS mode shows the rank carried by the item, so ties or gaps in that data
            // appear as given.
            holder.txtRank.setText(String.valueOf(mDataset.get(position).rank));
            holder.txtViewDetails.setVisibility(View.GONE);
            holder.imgTopper.setVisibility(View.GONE);
            holder.txtRankSub.setText(setSubStringOfRank(mDataset.get(position).rank));

        }
        // Shows the marks label, a colon, then the value from Utils.trimTrailingZeros, with no
        // space between.
        holder.txtTopperMarks.setText((context.getString(R.string.marks) + ":").concat(Utils.trimTrailingZeros(mDataset.get(position).getTopperMarks())));


        // Each bind sets a new listener in place of the previous one; it captures this bind's
        // holder and position.
        holder.txtViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible grid is collapsed and the arrow set to down; otherwise a new grid
                // adapter is built from the item's section_list_all on every expand, and the arrow
                // set to up.
                if (holder.gridView.getVisibility() == View.VISIBLE) {
                    holder.gridView.setVisibility(View.GONE);
                    holder.txtViewDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_down, 0);
                } else {

                    TestSeriesTopperGridViewAdapter mAdapter = new TestSeriesTopperGridViewAdapter(context, mDataset.get(position).section_list_all);
                    holder.gridView.setAdapter(mAdapter);
                    holder.gridView.setVisibility(View.VISIBLE);
                    holder.txtViewDetails.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_up, 0);
                }

            }
        });
    }


    /**
     * Every branch assigns a suffix, so the result is never null: 1 gives "st", 2 "nd", 3 "rd",
     * and any other rank, including 11, 21 or 0, gives "th".
     */
    private String setSubStringOfRank(int rank) {
        String strRank = null;
        try {
            if (rank == 1)
                strRank = "st";
            else if (rank == 2)
                strRank = "nd";
            else if (rank == 3)
                strRank = "rd";
            else
                strRank = "th";
        } catch (Exception e) {
            DebugHandler.LogException(e);

        }
        return strRank;
    }

    @Override
    public int getItemCount() {
        // One card per list entry.
        return mDataset.size();
    }
}
