package com.ixsano.view.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hinkhoj.questionbank.R;
import com.ixsano.presenter.AccountCommon;

import java.util.ArrayList;

/**
 * Long press on an answer builds inline action tags inside that row's dialogLayout. The answer's
 * author gets Delete, anyone else gets Report, and Copy is always added.
 */
public class AnswerLongClickListener implements View.OnLongClickListener{
    final int position;
    final AskAnswerListViewAdapter.AnswerViewHolder answerHolder;
    final AskAnswerListViewAdapter adapter;
    public AnswerLongClickListener(AskAnswerListViewAdapter adapter, int position, AskAnswerListViewAdapter.AnswerViewHolder answerHolder) {
        this.adapter = adapter;
        this.position = position;
        this.answerHolder = answerHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        ArrayList<String> list = new ArrayList<>();
        // The answer is matched to its row through rowitem at position - 2.
        if(adapter.rowitem.get(position-2).getCustomer_id() == AccountCommon.GetCustomerId(adapter.sContext)){
            list.add("Delete");
        }
        else {
            list.add("Report");
        }
        list.add("Copy");
        // A row whose tags were removed by one of its actions gets them again.
        if (adapter.lastPopupMenu == answerHolder.dialogLayout && answerHolder.dialogLayout.getChildCount() == 0) {
            adapter.lastPopupMenu = null;
        }
        for(String action: list) {
            LayoutInflater inflater = (LayoutInflater) adapter.sContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view1 = inflater.inflate(R.layout.custom_copy_paste_tags, null);
            TextView tv = (TextView)view1.findViewById(R.id.dynamicTextView);
            LinearLayout dynamicTag = (LinearLayout) view1.findViewById(R.id.selectedExamLyt);
            ImageView removeTag = (ImageView) view1.findViewById(R.id.img_remove_filter);

            tv.setText(action);


            view1.setOnClickListener(new AnswerMenuClickListener(this,action));
            // Tags are added only when no menu has been opened yet, or when the last one is a
            // different row's layout.
            if (adapter.lastPopupMenu == null ) {
                answerHolder.dialogLayout.addView(view1);
            } else if(adapter.lastPopupMenu != answerHolder.dialogLayout) {
                answerHolder.dialogLayout.addView(view1);
            }
        }


        // The previous row's tags are cleared only when it is a different layout from this row's and it
        // still has children.
        if (adapter.lastPopupMenu == null || adapter.lastPopupMenu == answerHolder.dialogLayout) {

        } else if (adapter.lastPopupMenu.getChildCount() > 0) {
            adapter.lastPopupMenu.removeAllViews();

        }

        // Remembered so that the next long press can clear this row's tags.
        adapter.lastPopupMenu = answerHolder.dialogLayout;



        // Returns false, so the long press is not consumed.
        return false;
    }
}
