/*
 * Feeds a list view with search suggestion strings and renders section headers differently from
 * ordinary entries. getView recycles rows through a ChapterQuestionCountObserver holder kept in
 * the view tag. It styles rows whose text equals the trending or recent string, sets the
 * HTML-rendered text, and picks a magnifier or history icon by whether the list shows filter
 * results. Each position reports its own view type, so a recycled view is offered back only to the
 * position it was built for.
 */
package com.ixsano.view.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.utils.Utils;

import java.util.ArrayList;

import observer.ChapterQuestionCountObserver;

public class SearchSuggestionListAdapter extends BaseAdapter {

    private Context sContext;
    private LayoutInflater mLayoutInflater;
    private ArrayList<String> mSuggestionList;
    /**
     * Set once in the constructor, this flag picks the icon for every row.
     */
    private boolean mIsFilterList;

    /**
     * Create the ListAdapter
     *
     * @param context        Activity context
     * @param suggestionList List of suggestion texts
     * @param isFilterList   whether the list shows filter results
     */
    public SearchSuggestionListAdapter(Activity context, ArrayList<String> suggestionList,
                                       boolean isFilterList) {
        this.sContext = context;
        this.mSuggestionList = suggestionList;
        this.mIsFilterList = isFilterList;
    }

    @Override
    public int getCount() {
        return mSuggestionList.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only the searchText and searchIcon fields of this holder type are used here.
        ChapterQuestionCountObserver holder;
        if (convertView == null) {
            holder = new ChapterQuestionCountObserver();
            // The inflater is fetched from the context's system service each time a new row is
            // inflated and kept in a field.
            mLayoutInflater = (LayoutInflater) sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mLayoutInflater.inflate(R.layout.list_item_search, parent, false);
            holder.searchText = (TextView) convertView.findViewById(R.id.search_item_txt);
            holder.searchIcon = (ImageView) convertView.findViewById(R.id.search_icon);

            convertView.setTag(holder);
        } else {
            holder = (ChapterQuestionCountObserver) convertView
                    .getTag();
        }

        // Section headers (trending / recent) are shown without an icon
        if (mSuggestionList.get(position).equalsIgnoreCase(sContext.getString(R.string.trending)) || mSuggestionList.get(position).equalsIgnoreCase(sContext.getString(R.string.recent))) {
            holder.searchIcon.setVisibility(View.GONE);
            // Header rows get 10dp of left padding, converted to pixels for the device's density.
            holder.searchText.setPadding(Utils.getPixelsFromDp(sContext, 10), 0, 0, 0);
            // Before API 23 only the setTextAppearance form that takes a context exists, so the
            // older call is used there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                holder.searchText.setTextAppearance(sContext, R.style.txt_17_medium_primaryText);
            } else {
                holder.searchText.setTextAppearance(R.style.txt_17_medium_primaryText);
            }
        }
            // Every row's text is parsed as HTML, so tags in a suggestion render as formatting.
            holder.searchText.setText(Html.fromHtml(mSuggestionList.get(position)));

        // The icon is set on every row, including header rows whose icon view was hidden above.
        if (mIsFilterList)
            holder.searchIcon.setImageResource(R.drawable.ic_magnify);
        else
            holder.searchIcon.setImageResource(R.drawable.ic_search_history);

        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // One view type per suggestion, with 1 for an empty list because the count of view types
        // may not be below one. With 5 suggestions there are 5 types, matching positions 0 to 4
        // from getItemViewType.
        if (getCount() != 0)
            return getCount();

        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Since each position is its own type, a header's hidden icon and changed padding are not
        // recycled into a plain suggestion row while the list stays unchanged.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItem(int position) {
        return mSuggestionList.get(position);
    }
}
