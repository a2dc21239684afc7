/*
 * Renders a list of languages, one row per entry, each with a checkbox bound to the entry's
 * selected flag. The hosting context doubles as the callback target. Tapping a row or checking a
 * box calls resetLanguageList, which leaves only that entry selected. It then tells the listener
 * the chosen language name and refreshes the list. Each refresh redraws every checkbox from the
 * model flags, so the model rather than the widget decides what appears checked.
 */
package com.ixsano.launch.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.model.data.LanguageInfo;

import java.util.List;

public class SelectLanguageAdapter extends BaseAdapter {

    /**
     * Taken from the constructor's context, so the adapter and its host share one object.
     */
    private OnlanguageSelectedListener listener;
    private Context context;
    private List<LanguageInfo> languageList;

    public interface OnlanguageSelectedListener {
        public void OnlanguageSelected(String languageName);
    }

    public SelectLanguageAdapter(Context context, List<LanguageInfo> languageList) {
        this.context = context;
        // The cast throws a ClassCastException at construction if the context does not implement
        // OnlanguageSelectedListener.
        this.listener = (OnlanguageSelectedListener) context;
        this.languageList = languageList;
    }

    /**
     * Called from a row tap, where the checkbox has not been toggled by the user. It acts only
     * when the box is unchecked, so tapping a row that is already selected just refreshes without
     * notifying the listener.
     */
    public void checkBoxStateChanged(CheckBox languageRadioButton, int position) {
        if (!languageRadioButton.isChecked()) {
            resetLanguageList(position);
            languageRadioButton.setChecked(true);
            this.languageList.get(position).setIsSelected(true);
            listener.OnlanguageSelected(languageList.get(position).getLanguageName());
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return languageList.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        View viewRoot = convertView;

        if (viewRoot == null) {
            viewRoot = View.inflate(context, R.layout.select_language_list_item, null);
        }

        TextView languageName = (TextView) viewRoot.findViewById(R.id.lang_name);
        languageName.setText(languageList.get(position).getLanguageName());

        final CheckBox languageRadioButton = (CheckBox) viewRoot.findViewById(R.id.select_unselect_lng_radiobutton);
        // Restores the box from the model, which overrides any earlier widget toggle once
        // notifyDataSetChanged redraws the row.
        languageRadioButton.setChecked(this.languageList.get(position).isSelected());

        // By the time this runs, the checkbox has already toggled itself. isChecked being true
        // therefore means the user just checked it. An uncheck changes no flag, so the refresh
        // below redraws the still-selected entry as checked.
        languageRadioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CheckBox languageRadioButton = (CheckBox) v;

                if (languageRadioButton.isChecked()) {
                    languageList.get(position).isSelected();
                    listener.OnlanguageSelected(languageList.get(position).getLanguageName());
                    resetLanguageList(position);
                    languageRadioButton.setChecked(true);
                    languageList.get(position).setIsSelected(true);
                }

                notifyDataSetChanged();

            }
        });

        // A tap anywhere on the row goes through checkBoxStateChanged with this row's checkbox and
        // position.
        viewRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxStateChanged(languageRadioButton, position);
            }
        });

        return viewRoot;
    }

    /**
     * Marks only the given position selected and every other entry unselected; for example,
     * position 2 in a list of four gives false, false, true, false. A position outside the list
     * leaves every entry unselected.
     */
    public void resetLanguageList(int position) {
        int size = languageList.size();
        for (int i = 0; i < languageList.size(); i++) {
            if (i == position) {
                languageList.get(i).setIsSelected(true);
            } else {
                languageList.get(i).setIsSelected(false);
            }

        }
    }

    @Override
    public LanguageInfo getItem(int position) {
        return languageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so ids are not stable if the list is reordered.
        return position;
    }
}
