/*
 * Lists favourite questions, with each row showing HTML-rendered question text and an optional
 * question-bank name. A RowHolder stored in the view's tag lets recycled row views skip repeated
 * view lookups.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.hinkhoj.questionbank.R;
import com.ixsano.view.rowitems.QBQueRowItem;

import java.util.ArrayList;

public class FavQuetionListViewAdapter extends ArrayAdapter<QBQueRowItem> {

    /**
     * Holds a single color, so position % 1 is always 0 and every row gets the same background.
     */
    private int[] colors = {0x30FFFFFF};
    public ArrayList<QBQueRowItem> rowItems;
    public Context context;

    @Override
    @NonNull
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // This fresh holder is used only for a newly inflated row. A recycled view replaces it
        // with the holder kept in its tag.
        RowHolder holder = new RowHolder();
        QBQueRowItem rowItem = getItem(position);

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.fav_question_list_adapter_layout, null);
            holder.questionText = (TextView) convertView.findViewById(com.razorpay.R.id.title);
            holder.qbankName = (TextView) convertView.findViewById(R.id.title_qbank_name);
            convertView.setTag(holder);
        } else
            holder = (RowHolder) convertView.getTag();

        String qId =  rowItem.getQuestion();

        String fullTitle = qId;

        holder.questionText.setText(Html.fromHtml(fullTitle));

        // An empty name hides the label but keeps its space. The else branch must set VISIBLE
        // again, because a recycled view may still be hidden. A null name throws
        // NullPointerException here.
        if(rowItem.getQc_name().isEmpty()) {
            holder.qbankName.setVisibility(View.INVISIBLE);
        } else {
            holder.qbankName.setText(Html.fromHtml(rowItem.getQc_name()));
            holder.qbankName.setVisibility(View.VISIBLE);
        }
        // With the one-entry color array, position 7 gives 7 % 1 = 0.
        int colorPos = position % colors.length;
        convertView.setBackgroundColor(colors[colorPos]);

        return convertView;
    }

    public class RowHolder {
        public TextView questionText;
        public TextView qbankName;
    }

    /**
     * resourceId only goes to the ArrayAdapter superclass. getView always inflates its own row
     * layout instead.
     */
    public FavQuetionListViewAdapter(Context context, int resourceId,
                                     ArrayList<QBQueRowItem> items) {
        super(context, resourceId, items);
        this.context = context;
        this.rowItems = items;
    }
}
