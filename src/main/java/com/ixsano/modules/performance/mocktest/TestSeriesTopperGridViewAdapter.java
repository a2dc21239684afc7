/*
 * Supplies the cells of a topper's section grid, one per LiveTestSectionRowItem, each showing the
 * section name followed by a colon and its marks. getView inflates a new cell on every call and
 * does not reuse convertView or store the holder.
 */
package com.ixsano.modules.performance.mocktest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.testSeries.LiveTestSectionRowItem;

import java.util.ArrayList;

public class TestSeriesTopperGridViewAdapter extends BaseAdapter {

    Context context;
    /**
     * Held by reference; getCount calls size on it, so it must not be null.
     */
    ArrayList<LiveTestSectionRowItem> sectionListAll;
    /**
     * Set by the constructor from the given context; each instance has its own inflater.
     */
    private LayoutInflater inflater = null;

    public TestSeriesTopperGridViewAdapter(Context context, ArrayList<LiveTestSectionRowItem> sectionListAll) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        this.sectionListAll = sectionListAll;
    }

    @Override
    public int getCount() {
        return sectionListAll.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the section item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class Holder {
        TextView sectionName;
        TextView sectionMarks;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        View rowView;
        // With a null root, layout parameters from the cell's XML root are not resolved against
        // the grid.
        rowView = inflater.inflate(R.layout.topper_grid_detail, null);

        holder.sectionName = (TextView) rowView.findViewById(R.id.section_name);
        holder.sectionMarks = (TextView) rowView.findViewById(R.id.section_marks);
        // A section named "Physics" with marks 12 shows "Physics:" and "12".
        holder.sectionName.setText(sectionListAll.get(position).SectionName.concat(":"));
        holder.sectionMarks.setText(String.valueOf(sectionListAll.get(position).SectionMarks));
        return rowView;
    }
}
