/*
 * Renders TagInfo rows in a ListView, each showing its question text followed by the total
 * question count in parentheses. Row backgrounds alternate between two colors by position.
 * Recycled row views are reused through a holder stored in the view's tag.
 */
package com.ixsano.view.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.view.rowitems.TagInfo;

import java.util.List;

public class TagGroupSubjectListViewAdapter extends ArrayAdapter<TagInfo> {

    Context context;
    // Alternating row background colors
    private int[] colors = new int[] { Color.parseColor("#F5F5F5"),
            Color.parseColor("#D2E4FC") };

    /**
     * resourceID goes only to ArrayAdapter, because getView below inflates its own layout.
     */
    public TagGroupSubjectListViewAdapter(Context context, int resourceID,
                                          List<TagInfo> tagSubjectListItems) {
        super(context, resourceID, tagSubjectListItems);
        this.context = context;
    }

    /*private view holder class*/
    private class TagSubjectViewHolder {
        TextView titleView;
        RelativeLayout tagGroupLayout;
    }

    @Override
    @SuppressLint("NewApi")
    public View getView(int position, View convertView, ViewGroup parent) {
        TagSubjectViewHolder holder = null;
        TagInfo rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row view is inflated only when none is recycled, and its holder is stored as the
        // tag. Recycled views get their holder back from that tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tag_subject_item, null);
            holder = new TagSubjectViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.title);
            holder.tagGroupLayout = (RelativeLayout) convertView.findViewById(R.id.tag_group_subject);
            convertView.setTag(holder);
        } else
            holder = (TagSubjectViewHolder) convertView.getTag();

        // The text color is set on every call, so recycled views always show black text.
        holder.titleView.setTextColor(context.getResources().getColor(R.color.black));
        String totalQuestion=Integer.toString(rowItem.getTotalQuestion());
        // A question of "Algebra" with a total of 12 becomes "Algebra (12)", which is then parsed
        // as HTML.
        String text=rowItem.getQuestion() + " (" + totalQuestion + ")";
        holder.titleView.setText(Html.fromHtml(text));

        // With two colors, even positions get the first color and odd positions the second, so
        // position 3 gives index 1.
        int colorPos = position % colors.length;
        holder.tagGroupLayout.setBackgroundColor(colors[colorPos]);
        return convertView;
    }

}
