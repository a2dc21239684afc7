/*
 * Shows a list of strings in a spinner, using the platform's simple dropdown item layout for both
 * the closed spinner and its open dropdown. getView and getDropDownView both delegate to
 * getCustomView, which builds a row and sets its text1 TextView to the string at that position.
 */
package com.ixsano.view.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class StoreSpinnerAdapter extends ArrayAdapter<String>{
   private Context  context1;
    private ArrayList<String> data;
    public Resources res;
    LayoutInflater inflater;

    public StoreSpinnerAdapter(Context context,ArrayList<String> data) {
        // The layout passed to super is only used by ArrayAdapter's own view code; both view
        // methods here build their rows themselves.
        super(context, android.R.layout.simple_spinner_dropdown_item,data);

        this.context1 = context;
        this.data = data;

        inflater = (LayoutInflater) context1
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // This funtion called for each row ( Called data.size() times )
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        // Inflating the layout for the custom Spinner
        View layout = inflater.inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);

        // convertView is not reused: every call inflates a new row, so for a list of 5 strings
        // each redraw of the dropdown creates 5 new views.
        String selectedState = data.get(position);
        TextView state = (TextView)layout.findViewById(android.R.id.text1);

        state.setText(selectedState.toString());


        return layout;
    }
}
