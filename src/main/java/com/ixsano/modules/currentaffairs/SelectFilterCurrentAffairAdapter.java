/*
 * Backs a checkbox list of the sub-filters of the first filter group in the list it is given. Each
 * row's checked state is recomputed on every bind from the set of applied filter names, and is
 * kept in a boolean array indexed by position. A tap on the row, its title or its checkbox flips
 * that array entry and sets the checkbox to match. It then reports an AppliedFilterData built from
 * that sub-filter to the hosting activity through OnFilterSelectedListener, together with the
 * notification key given at construction.
 */
package com.ixsano.modules.currentaffairs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.hinkhoj.questionbank.R;

import java.util.List;
import java.util.Set;

public class SelectFilterCurrentAffairAdapter extends BaseAdapter {

    public List<CurrentAffairFilterData> currentAffairFilterDataList;
    public Set<String> valueToolBarList;
    public String notificationKey;
    private Context context;
    private boolean[] checkBoxState;
    private OnFilterSelectedListener listener;

    public SelectFilterCurrentAffairAdapter(FragmentActivity context, List<CurrentAffairFilterData> currentAffairFilterDataList, Set<String> valueToolBarList, String key, String notificationKey) {
        this.currentAffairFilterDataList = currentAffairFilterDataList;
        this.context = context;
        // The host activity must implement OnFilterSelectedListener, or this cast throws
        // ClassCastException when the adapter is built.
        listener = (OnFilterSelectedListener) context;
        // There is one slot per sub-filter of the first group, sized once here. The sub-filter
        // count must not change after construction, because getView and the click listener index
        // this array by position. An empty group list throws at this line.
        checkBoxState = new boolean[currentAffairFilterDataList.get(0).getSubFilterDataList().size()];
        this.valueToolBarList = valueToolBarList;
        this.notificationKey = notificationKey;
    }

    @Override
    public int getCount() {
        // Only the first filter group is ever shown; any later groups in the list are ignored by
        // every method here.
        return currentAffairFilterDataList.get(0).getSubFilterDataList().size();
    }

    @Override
    public CharSequence getItem(int i) {
        return currentAffairFilterDataList.get(0).getSubFilterDataList().get(i).getSubFilterName();
    }

    @Override
    public long getItemId(int id) {
        return id;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        View inflatedView = view;

        if(inflatedView == null) {
            inflatedView = View.inflate(context, R.layout.ca_filter_row_layout, null);
        }

        TextView title = (TextView) inflatedView.findViewById(R.id.title);
        CheckBox checker = (CheckBox) inflatedView.findViewById(R.id.control);
        RelativeLayout relativeLayout = (RelativeLayout) inflatedView.findViewById(R.id.relative_click_layout);
        // Because row views are recycled, both the checkbox and the array are rebuilt from
        // valueToolBarList on every bind, and a null set leaves every row unchecked. For example,
        // if the set holds only row 2's name, rows 0, 1 and 3 bind unchecked and row 2 binds
        // checked.
        if(valueToolBarList != null && valueToolBarList.contains(currentAffairFilterDataList.get(0).getSubFilterDataList().get(i).getSubFilterName())){
            checker.setChecked(true);
            checkBoxState[i] = true;
        }else{
            checker.setChecked(false);
            checkBoxState[i] = false;
        }
        title.setText(currentAffairFilterDataList.get(0).getSubFilterDataList().get(i).getSubFilterName());
        // All three views get the same toggle, so a tap anywhere in the row behaves the same way.
        checker.setOnClickListener(new CheckBoxClickListener(i, checker));
        title.setOnClickListener(new CheckBoxClickListener(i, checker));
        relativeLayout.setOnClickListener(new CheckBoxClickListener(i, checker));

        return inflatedView;
    }

    public class CheckBoxClickListener implements View.OnClickListener{

        public int position;
        public CheckBox checkBox;

        public CheckBoxClickListener(int position, CheckBox checkBox){
            this.position = position;
            this.checkBox = checkBox;
        }

        @Override
        public void onClick(View v) {
            AppliedFilterData appliedFilterData = new AppliedFilterData();
            appliedFilterData.setFilterName(currentAffairFilterDataList.get(0).getSubFilterDataList().get(this.position).getSubFilterName());
            appliedFilterData.setFilterType(currentAffairFilterDataList.get(0).getFilterType());
            appliedFilterData.setFilterId(currentAffairFilterDataList.get(0).getSubFilterDataList().get(this.position).getSubFilterId());

            String name = currentAffairFilterDataList.get(0).getSubFilterDataList().get(this.position).getSubFilterName();
            String filterType = currentAffairFilterDataList.get(0).getFilterType();
            int id = currentAffairFilterDataList.get(0).getSubFilterDataList().get(this.position).getSubFilterId();
            // The toggle reads checkBoxState rather than the CheckBox, then sets the CheckBox
            // explicitly so the two agree. When selecting, the state is updated before the
            // listener is notified. When deselecting, the listener is notified first and the state
            // is updated after.
            if (!checkBoxState[this.position]) {
                checkBoxState[this.position] = true;
                checkBox.setChecked(true);
                listener.OnFilterSelectChanged(context, this.position, true, appliedFilterData, notificationKey);
            } else {
                listener.OnFilterSelectChanged(context, this.position, false, appliedFilterData, notificationKey);
                checkBoxState[this.position] = false;
                checkBox.setChecked(false);
            }
        }
    }
}
