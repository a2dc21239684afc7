/*
 * Shows a list of test toppers in a RecyclerView, one row per topper with name, rank, total marks,
 * profile picture and up to twelve section results. onCreateViewHolder inflates the row layout and
 * builds a ViewHolder that looks up every slot view once. onBindViewHolder then fills those slots
 * from the topper at that position and picks which of the three detail cards are visible from the
 * topper's section count. Each row also has a link that expands or collapses its details block in
 * place. The context given to the constructor is shared by the holder's click handler and the
 * image loader.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AppConstants;
import com.ixsano.model.data.testSeries.LiveTestTopperRowItem;
import com.ixsano.modules.askanswer.common.AskAnswerCommon;
import com.ixsano.presenter.DebugHandler;
import com.ixsano.utils.ImageLoader;
import com.ixsano.utils.Utils;

import java.util.ArrayList;

public class TestSeriesToppersAdapter extends RecyclerView.Adapter<TestSeriesToppersAdapter.ViewHolder> {
    /**
     * Toppers list from the caller; the adapter keeps this reference, so row N always shows
     * element N and the list size is the item count.
     */
    private ArrayList<LiveTestTopperRowItem> mDataset;
    /**
     * Replaced by a new loader from AskAnswerCommon each time a holder is created;
     * onBindViewHolder relies on it, which holds because RecyclerView creates a holder before it
     * binds one.
     */
    public ImageLoader imageLoader;
    /**
     * Read by the ViewHolder click handler for the show and hide labels, and by onCreateViewHolder
     * to get the image loader.
     */
    Context context;

    /**
     * Inner, non-static class so its click listener can read the adapter's context field. Slots
     * are numbered 1 to 12 and match indexes 0 to 11 of the topper's section list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView topper_name;
        public TextView topper_rank;
        public TextView topper_marks;
        public ImageView topper_image;
        public TextView section1_marks;
        public TextView section2_marks;
        public TextView section3_marks;
        public TextView section4_marks;
        public TextView section5_marks;
        public TextView section6_marks;
        public TextView section7_marks;
        public TextView section8_marks;
        public TextView section9_marks;
        public TextView section10_marks;
        public TextView section11_marks;
        public TextView section12_marks;

        public TextView section1_heading;
        public TextView section2_heading;
        public TextView section3_heading;
        public TextView section4_heading;
        public TextView section5_heading;
        public TextView section6_heading;
        public TextView section7_heading;
        public TextView section8_heading;
        public TextView section9_heading;
        public TextView section10_heading;
        public TextView section11_heading;
        public TextView section12_heading;

        /**
         * Three cards that group the section slots; onBindViewHolder shows one, two or all three
         * of them.
         */
        private CardView part1_CardView;
        private CardView part2_CardView;
        private CardView part3_CardView;

        /**
         * Tap target that expands and collapses the row's details_result block.
         */
        public TextView see_detail_result;

        /**
         * Every id must exist in the inflated layout, since binding calls setText on each slot
         * without a null check.
         */
        public ViewHolder(View item_view) {
            super(item_view);
            topper_name = (TextView)item_view.findViewById(R.id.topper_name);
            topper_rank = (TextView)item_view.findViewById(R.id.topper_rank);
            topper_marks = (TextView)item_view.findViewById(R.id.topper_marks);
            topper_image = (ImageView)item_view.findViewById(R.id.topper_image);

            section1_marks = (TextView)item_view.findViewById(R.id.section1_marks);
            section2_marks = (TextView)item_view.findViewById(R.id.section2_marks);
            section3_marks = (TextView)item_view.findViewById(R.id.section3_marks);
            section4_marks = (TextView)item_view.findViewById(R.id.section4_marks);
            section5_marks = (TextView)item_view.findViewById(R.id.section5_marks);
            section6_marks = (TextView)item_view.findViewById(R.id.section6_marks);
            section7_marks = (TextView)item_view.findViewById(R.id.section7_marks);
            section8_marks = (TextView)item_view.findViewById(R.id.section8_marks);
            section9_marks = (TextView)item_view.findViewById(R.id.section9_marks);
            section10_marks = (TextView)item_view.findViewById(R.id.section10_marks);
            section11_marks = (TextView)item_view.findViewById(R.id.section11_marks);
            section12_marks = (TextView)item_view.findViewById(R.id.section12_marks);

            // Heading views use the ids section1 to section12, without the _marks suffix.
            section1_heading = (TextView)item_view.findViewById(R.id.section1);
            section2_heading = (TextView)item_view.findViewById(R.id.section2);
            section3_heading = (TextView)item_view.findViewById(R.id.section3);
            section4_heading = (TextView)item_view.findViewById(R.id.section4);
            section5_heading = (TextView)item_view.findViewById(R.id.section5);
            section6_heading = (TextView)item_view.findViewById(R.id.section6);
            section7_heading = (TextView)item_view.findViewById(R.id.section7);
            section8_heading = (TextView)item_view.findViewById(R.id.section8);
            section9_heading = (TextView)item_view.findViewById(R.id.section9);
            section10_heading = (TextView)item_view.findViewById(R.id.section10);
            section11_heading = (TextView)item_view.findViewById(R.id.section11);
            section12_heading = (TextView)item_view.findViewById(R.id.section12);

            part1_CardView = (CardView) item_view.findViewById(R.id.details_result_part1);
            part2_CardView = (CardView) item_view.findViewById(R.id.details_result_part2);
            part3_CardView = (CardView) item_view.findViewById(R.id.details_result_part3);
            see_detail_result = (TextView) item_view.findViewById(R.id.see_detail_result);

            // The listener keeps no flag of its own; it reads the current visibility of
            // details_result. GONE switches to VISIBLE with the hide label, and anything else,
            // VISIBLE or INVISIBLE, switches to GONE with the see label.
            see_detail_result.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView results_text = (TextView) v;
                    if(itemView.findViewById(R.id.details_result).getVisibility() == View.GONE) {
                        results_text.setText(context.getString(R.string.hide_result_details));
                        itemView.findViewById(R.id.details_result).setVisibility(View.VISIBLE);
                    } else {
                        results_text.setText(context.getString(R.string.see_result_details));
                        itemView.findViewById(R.id.details_result).setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * Stores the toppers list and the context used for label strings and image loading.
     */
    public TestSeriesToppersAdapter(ArrayList<LiveTestTopperRowItem> testToppersData, Context context, int test_id) {
        mDataset = testToppersData;
        this.context = context;
    }

    @Override
    public TestSeriesToppersAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        View myView = LayoutInflater.from(parent.getContext()).inflate(R.layout.testseries_toppers_result,parent,false);
        imageLoader = AskAnswerCommon.GetImageLoader(context);
        return new ViewHolder(myView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.topper_name.setText(mDataset.get(position).getTopperName());
        // Rank comes from the list position, not from the item: position 0 shows "1" and position
        // 4 shows "5". Concatenating with "" makes it text, because setText(int) would be read as
        // a resource id.
        viewHolder.topper_rank.setText(""+(position+1));
        viewHolder.topper_marks.setText(Utils.trimTrailingZeros(mDataset.get(position).getTopperMarks()));

        // The address is the CDN base, then images/upload/, then the topper's profileURL; a null
        // profileURL would be appended as the text "null" by string concatenation.
        imageLoader.DisplayImage(AppConstants.getDownloadCdnUrl() + "images/upload/" + mDataset.get(position).profileURL, viewHolder.topper_image,1);

        // This one count drives both which cards are shown and how many slots get filled below.
        int section_size = mDataset.get(position).section_list_all.size();


        // The section count decides which cards show: 0 to 4 shows part1, 5 to 8 adds part2, and 9
        // or more shows all three. For example, 6 sections shows part1 and part2. An empty list
        // still shows part1. Cards beyond those needed are hidden.
        if(section_size <= 4)
            showFirstSection(viewHolder);
        else if(section_size > 4 && section_size < 9)
            showFirstAndSecondSection(viewHolder);
        else if(section_size >= 9)
            showAllSection(viewHolder);

        DebugHandler.Log("Toppers adapter:" + section_size);

        // All 24 slots are blanked first because holders are recycled. If a row that showed 7
        // sections is reused for a topper with 3, slots 4 to 7 would otherwise keep the old marks
        // and headings.
        clearSlots(viewHolder.section1_marks, viewHolder.section2_marks, viewHolder.section3_marks, viewHolder.section4_marks,
                viewHolder.section5_marks, viewHolder.section6_marks, viewHolder.section7_marks, viewHolder.section8_marks,
                viewHolder.section9_marks, viewHolder.section10_marks, viewHolder.section11_marks, viewHolder.section12_marks,
                viewHolder.section1_heading, viewHolder.section2_heading, viewHolder.section3_heading, viewHolder.section4_heading,
                viewHolder.section5_heading, viewHolder.section6_heading, viewHolder.section7_heading, viewHolder.section8_heading,
                viewHolder.section9_heading, viewHolder.section10_heading, viewHolder.section11_heading, viewHolder.section12_heading);


        // Each block below is a separate check, so slot k is filled from list index k-1 whenever
        // there are at least k sections. With 5 sections, slots 1 to 5 are filled and 6 to 12 stay
        // blank. With 14 sections, all twelve slots are filled and the last two sections are not
        // shown.
        if(section_size >= 1) {
            viewHolder.section1_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(0).SectionMarks));
            DebugHandler.Log("section result:+"+mDataset.get(position).section_list_all.get(0).SectionName);
            viewHolder.section1_heading.setText(mDataset.get(position).section_list_all.get(0).SectionName);
        }
        if(section_size >= 2) {
            viewHolder.section2_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(1).SectionMarks));
            viewHolder.section2_heading.setText(mDataset.get(position).section_list_all.get(1).SectionName);
        }
        if(section_size >= 3) {
            viewHolder.section3_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(2).SectionMarks));
            viewHolder.section3_heading.setText(mDataset.get(position).section_list_all.get(2).SectionName);
        }
        if(section_size >= 4) {
            viewHolder.section4_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(3).SectionMarks));
            viewHolder.section4_heading.setText(mDataset.get(position).section_list_all.get(3).SectionName);
        }
        if(section_size >= 5) {
            viewHolder.section5_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(4).SectionMarks));
            viewHolder.section5_heading.setText(mDataset.get(position).section_list_all.get(4).SectionName);
        }
        if(section_size >= 6) {
            viewHolder.section6_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(5).SectionMarks));
            viewHolder.section6_heading.setText(mDataset.get(position).section_list_all.get(5).SectionName);
        }
        if(section_size >= 7) {
            viewHolder.section7_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(6).SectionMarks));
            viewHolder.section7_heading.setText(mDataset.get(position).section_list_all.get(6).SectionName);
        }
        if(section_size >= 8) {
            viewHolder.section8_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(7).SectionMarks));
            viewHolder.section8_heading.setText(mDataset.get(position).section_list_all.get(7).SectionName);
        }
        if(section_size >= 9) {
            viewHolder.section9_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(8).SectionMarks));
            viewHolder.section9_heading.setText(mDataset.get(position).section_list_all.get(8).SectionName);
        }
        if(section_size >= 10) {
            viewHolder.section10_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(9).SectionMarks));
            viewHolder.section10_heading.setText(mDataset.get(position).section_list_all.get(9).SectionName);
        }
        if(section_size >= 11) {
            viewHolder.section11_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(10).SectionMarks));
            viewHolder.section11_heading.setText(mDataset.get(position).section_list_all.get(10).SectionName);
        }
        if(section_size >= 12) {
            viewHolder.section12_marks.setText(Utils.getDisplayDouble(mDataset.get(position).section_list_all.get(11).SectionMarks));
            viewHolder.section12_heading.setText(mDataset.get(position).section_list_all.get(11).SectionName);
        }
    }

    /**
     * Used for at most four sections. The other two cards are set to GONE explicitly, so a
     * recycled row that showed more cards drops them.
     */
    private void showFirstSection(ViewHolder viewholder) {
        viewholder.part1_CardView.setVisibility(View.VISIBLE);
        viewholder.part2_CardView.setVisibility(View.GONE);
        viewholder.part3_CardView.setVisibility(View.GONE);
    }

    /**
     * Empties the given mark and heading slots.
     */
    private void clearSlots(TextView... slots) {
        // Setting "" rather than hiding the view keeps each slot's space in the card.
        for (TextView slot : slots)
            slot.setText("");
    }

    /**
     * Used for five to eight sections: the first two cards are visible and the third is GONE.
     */
    private void showFirstAndSecondSection(ViewHolder viewholder) {
        viewholder.part1_CardView.setVisibility(View.VISIBLE);
        viewholder.part2_CardView.setVisibility(View.VISIBLE);
        viewholder.part3_CardView.setVisibility(View.GONE);
    }

    /**
     * Used for nine or more sections; each card is set VISIBLE explicitly, since a recycled holder
     * may have had some of them hidden.
     */
    private void showAllSection(ViewHolder viewholder) {
        viewholder.part1_CardView.setVisibility(View.VISIBLE);
        viewholder.part2_CardView.setVisibility(View.VISIBLE);
        viewholder.part3_CardView.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // One row per topper in the list.
        return mDataset.size();
    }



}
