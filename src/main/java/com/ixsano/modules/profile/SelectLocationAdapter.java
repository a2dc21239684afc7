/*
 * Shows city names in a RecyclerView and turns a tap on one into the hosting activity's result.
 * onCreateViewHolder inflates a row, onBindViewHolder fills its text and attaches a click
 * listener, and the listener returns the name with result code 103, finishes the activity with an
 * exit animation and logs an analytics event.
 */
package com.ixsano.modules.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.marketing.AnalyticsManager;

import java.util.ArrayList;

public class SelectLocationAdapter extends RecyclerView.Adapter<SelectLocationAdapter.CityViewHolder> {

    /**
     * Held by reference, not copied, so changes the owner makes show up once it calls
     * notifyDataSetChanged.
     */
    private ArrayList<String> stringCityList;
    private Context mContext;

    public SelectLocationAdapter(Context context, ArrayList<String> cityNameList) {
        this.stringCityList = cityNameList;
        mContext = context;
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_list_location, parent, false);
        return new CityViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        // The position is fixed at bind time. The click returns the city text read at bind time,
        // so it does not depend on the list still holding that index when tapped.
        final int pos = position;
        final String strData = stringCityList.get(pos);
        holder.cityText.setText(strData);
        holder.cityText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context is cast to Activity below, so the adapter must be built with an
                // Activity; the name travels under the extra key string_returned_from_dialog.
                Intent returnIntent = new Intent();
                returnIntent.putExtra("string_returned_from_dialog", strData);
                ((Activity) mContext).setResult(103, returnIntent);
                ((Activity) mContext).finish();
                ((Activity) mContext).overridePendingTransition(0, R.anim.out_to_bottom);
                // Runs after finish has been requested; any exception from the analytics call is
                // ignored so it cannot break the tap handler.
                try {
                    AnalyticsManager.sendAnalyticsEvent(mContext, "Profile Form Page", "Fill Profile City", "List View");
                } catch (Exception ex) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return stringCityList.size();
    }

    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView cityText;

        public CityViewHolder(View view) {
            super(view);
            // The row layout's text1 view must be an AppCompatTextView, or this cast throws.
            cityText = (AppCompatTextView) view.findViewById(R.id.text1);
        }

    }
}
