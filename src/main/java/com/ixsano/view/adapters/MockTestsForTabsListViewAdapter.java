/*
 * Shows a numbered list of test names in a RecyclerView, with one row per TestRowItem. On bind,
 * each row gets its one-based number and its HTML-rendered test name.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.view.rowitems.TestRowItem;

import java.util.ArrayList;

public class MockTestsForTabsListViewAdapter extends RecyclerView.Adapter<MockTestsForTabsListViewAdapter.ViewHolder> {
    private  ArrayList<TestRowItem> rowitem;
    /**
     * Static, so all instances share the application context of the context passed to the most recent constructor.
     */
    private static Context sContext;

    public MockTestsForTabsListViewAdapter(Context context,ArrayList<TestRowItem> rowItems)
    {
        this.rowitem = rowItems;
        sContext= context.getApplicationContext();
    }

    /**
     * Static nested holder, so it keeps no reference to an adapter instance; it only caches the
     * two text views of a row.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder  {
        TextView txtTitle;
        TextView txtNumber;

        public ViewHolder(View v) {
            super(v);
            txtTitle = (TextView) v.findViewById(R.id.test_name);
            txtNumber = (TextView) v.findViewById(R.id.test_number);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mock_test_tabs_listing_row, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Numbers are one-based: position 0 shows "1. " and position 9 shows "10. ".
        holder.txtNumber.setText(Html.fromHtml((position+1)+". "));
        holder.txtTitle.setText(Html.fromHtml((rowitem.get(position).getTestName())));
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so added or removed items reach the screen only after the
        // adapter is notified.
        return rowitem.size();
    }
}
