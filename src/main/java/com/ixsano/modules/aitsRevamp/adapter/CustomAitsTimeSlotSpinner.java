/*
 * Adapts a list of time slots to a spinner, showing each slot's getTimeSlotString in a small
 * inflated row. The count and the items come straight from the list passed in, so changes to that
 * list show up after notifyDataSetChanged.
 */
package com.ixsano.modules.aitsRevamp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.aitsRevamp.model.AitsTimeSlots;

import java.util.ArrayList;

public class CustomAitsTimeSlotSpinner extends BaseAdapter {
    public Context context;
    public ArrayList<AitsTimeSlots> aitsTimeSlots = new ArrayList<>();
    public LayoutInflater inflter;
    public CustomAitsTimeSlotSpinner(Context applicationContext, ArrayList<AitsTimeSlots> aitsTimeSlots) {
        this.context = applicationContext;
        this.aitsTimeSlots = aitsTimeSlots;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {
        return aitsTimeSlots.size();
    }

    @Override
    public AitsTimeSlots getItem(int i) {
        return aitsTimeSlots.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every item reports id 0, so slots can only be told apart by position or through getItem.
        return 0;
    }

    //this method will create view of each item of the spinner
    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        // A fresh row is inflated on every call instead of reusing the passed-in view, and
        // inflating with a null parent means the root layout params of the row layout are not
        // applied.
        view = inflter.inflate(R.layout.custom_spinner_aits_time_slot, null);
        TextView names = (TextView) view.findViewById(R.id.txt_time_slot);
        names.setText(aitsTimeSlots.get(i).getTimeSlotString());
        return view;
    }

}
