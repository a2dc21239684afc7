/*
 * Binds one numbered circle for each entry of baseQIdLists in a question index strip, and shows a
 * marker on positions found in currentQuestionMap. The circle style is set first from
 * qIdAttemptStatus, keyed by question id. It is then overridden, when questionStatus is set, by a
 * lookup keyed through the reversed qIdList. Taps are passed to the creating context, which must
 * implement QueIndexClickInterface. questionStatus and qIdList are public fields that are assigned
 * from outside after construction.
 */
package com.ixsano.modules.practiceV2.m.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.articletoquestion.ArticleQuestionDetailData;
import com.ixsano.modules.practiceV2.m.intface.QueIndexClickInterface;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class QuestionIndexRecyclerViewAdapter extends RecyclerView.Adapter<QuestionIndexRecyclerViewAdapter.ViewHolder> {
    /**
     * Sets the item count and order: position i stands for the question id baseQIdLists.get(i).
     */
    public ArrayList<Integer> baseQIdLists;
    /**
     * Read reversed while binding, so position 0 pairs with its last element.
     */
    public ArrayList<Integer> qIdList;
    private Context sContext;
    /**
     * A true value gives a green circle, false gives red, and a missing id gives the neutral
     * unanswered style.
     */
    public LinkedHashMap<Integer, Boolean> qIdAttemptStatus;
    public QueIndexClickInterface queIndexClickInterface;
    /**
     * Keys are adapter positions, not question ids; the marker shows whenever the key is present,
     * and the Boolean value is not read.
     */
    public Map<Integer,Boolean> currentQuestionMap ;
    public QuestionIndexRecyclerViewAdapter(Context sContext, LinkedHashMap<Integer, Boolean> qIdAttemptStatus, ArrayList<Integer> baseQIdLists, Map<Integer,Boolean> currentQuestionMap) {
        this.sContext = sContext;
        this.baseQIdLists = baseQIdLists;
        this.qIdAttemptStatus = qIdAttemptStatus;
        // The cast throws ClassCastException unless the context implements QueIndexClickInterface,
        // so the adapter must be created from such a context.
        queIndexClickInterface = (QueIndexClickInterface) sContext;
        this.currentQuestionMap = currentQuestionMap;
    }
    /**
     * Values are 1 for green, 0 for red and any other value for neutral; a missing key leaves the
     * style set from qIdAttemptStatus.
     */
    public LinkedHashMap<Integer, Integer> questionStatus;
    public LinkedHashMap<Integer, Integer> questionStatus2;
    private ArrayList<ArticleQuestionDetailData> questionData;

    /**
     * Returns a new list in reverse order and leaves the input unchanged; for example, [4, 7, 9]
     * becomes [9, 7, 4].
     */
    private ArrayList<Integer> reverse(ArrayList<Integer> qList) {
        ArrayList<Integer> revList = new ArrayList<>();
        for(int i=0;i<qList.size();i++)
            revList.add(i, qList.get(qList.size()-i-1));
        return revList;
    }

    @Override
    public int getItemCount() {
        return baseQIdLists.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // If anything in this block throws, the rest of it is skipped, including attaching the
        // click listener.
        try{
            if (currentQuestionMap != null && currentQuestionMap.containsKey(position))
                holder.imgSelection.setVisibility(View.VISIBLE);
            else
                holder.imgSelection.setVisibility(View.GONE);

            if (qIdAttemptStatus != null && qIdAttemptStatus.containsKey(baseQIdLists.get(position))) {
                // The label is always position + 1, whatever the question id is.
                if (qIdAttemptStatus.get(baseQIdLists.get(position)))
                    holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_green_shade);
                else
                    holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_red_shade);
                holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));
                holder.txtNumber.setText(String.valueOf(position + 1));
            } else {
                holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.primaryTextColor));
                holder.txtNumber.setText(String.valueOf(position + 1));
                holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_not_answered_mocktest);
            }
            // This has its own try, so a missing or too-short qIdList only skips this override and
            // the click listener is still attached.
            try {
                if (questionStatus != null) {
                    // The reversed list is rebuilt on every bind; with qIdList [4, 7, 9], position
                    // 0 reads key 9.
                    int key = reverse(qIdList).get(position);
                    if (questionStatus.get(key) != null) {
                        if (questionStatus.get(key) == 1) {
                            holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_green_shade);
                            holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));
                            holder.txtNumber.setText(String.valueOf(position + 1));
                        } else if (questionStatus.get(key) == 0) {
                            holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_red_shade);
                            holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));
                            holder.txtNumber.setText(String.valueOf(position + 1));
                        } else {
                            holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.primaryTextColor));
                            holder.txtNumber.setText(String.valueOf(position + 1));
                            holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_not_answered_mocktest);
                        }
                    }
                }
            } catch (Exception ignore) {
            }
            // Passes the position captured at bind time together with this holder.
            holder.txtNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    queIndexClickInterface.onIndexClick(position, holder);
                }
            });
        }catch (Exception ignore) {
        }

        try {
            if (questionData !=null){
                if (questionStatus2.containsKey(questionData.get(position).getQuestionId())) {

                    int key = questionData.get(position).getQuestionId();
                    if (questionStatus2.get(key) == 1) {
                        holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_green_shade);
                        holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));
                        holder.txtNumber.setText(String.valueOf(position + 1));
                    } else if (questionStatus2.get(key) == 0) {
                        holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_red_shade);
                        holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));
                        holder.txtNumber.setText(String.valueOf(position + 1));
                    }
                } else {
                    holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.primaryTextColor));
                    holder.txtNumber.setText(String.valueOf(position + 1));
                    holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_not_answered_mocktest);
                }
            }
        }catch (Exception ignore){
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(
            ViewGroup viewGroup, int viewType) {
        // Inflated without attaching to the parent, because RecyclerView adds the item view
        // itself.
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.practice_question_header_tab, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(itemView);
        return viewHolder;
    }

    /**
     * Looks up the number text and selection marker once per inflated item so that rebinding can
     * reuse them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNumber;
        public ImageView imgSelection;

        public ViewHolder(View itemView) {
            super(itemView);
            txtNumber = itemView.findViewById(R.id.text_que_number);
            imgSelection = itemView.findViewById(R.id.img_selection);

        }
    }
}
