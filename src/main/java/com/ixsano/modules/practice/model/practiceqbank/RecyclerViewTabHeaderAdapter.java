/*
 * Draws the numbered circles of a question header strip and reports taps to the hosting activity.
 * Each of three constructors fills a different data source: an id list with true/false attempt
 * results, a super-charge id list with integer statuses and display positions, or article question
 * data with integer statuses. getItemCount and onBindViewHolder pick the mode from which of these
 * fields are non-null. Binding runs in layered blocks that each restyle the same TextView, so a
 * later block overrides an earlier one for its mode, and each block swallows its own exceptions.
 */
package com.ixsano.modules.practice.model.practiceqbank;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.articletoquestion.ArticleQuestionDetailData;
import com.ixsano.modules.practice.model.QueHeaderClickInterface;
import com.ixsano.modules.questionbank.newqbrun.QBActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class RecyclerViewTabHeaderAdapter extends RecyclerView.Adapter<RecyclerViewTabHeaderAdapter.ViewHolder> {
    private Context sContext;
    private ArrayList<Integer> integerArrayList;
    private LinkedHashMap<Integer, Boolean> qIdAttemptStatus;
    private LinkedHashMap<Integer, Integer> questionStatus;
    private LinkedHashMap<Integer, Integer> questionStatus2;

    private QueHeaderClickInterface queHeaderClickInterface;
    private Map<Integer, Boolean> currentQuestionMap;
    /**
     * Reversed copy of qIdListWithSuperCharge, rebuilt on every bind; bind positions index into
     * this copy, not into the original order.
     */
    private ArrayList<Integer> temp = new ArrayList<>();
    private ArrayList<ArticleQuestionDetailData> questionData;
    private ArrayList<Integer> qIdListWithSuperCharge;
    private Map<Integer, Integer> positionMap;

    /**
     * Display number shown for QBActivity hosts. It is kept between binds, so when the current id
     * is missing from positionMap, the previous bind's value (or 0 on the first bind) is shown.
     */
    private int newPosition;

    public RecyclerViewTabHeaderAdapter(Context sContext, ArrayList<Integer> integerArrayList,
                                        LinkedHashMap<Integer, Boolean> qIdAttemptStatus,
                                        Map<Integer, Boolean> currentQuestionMap) {
        this.sContext = sContext;
        this.integerArrayList = integerArrayList;
        this.qIdAttemptStatus = qIdAttemptStatus;

        // context must be an activity implementing QueHeaderClickInterface
        this.queHeaderClickInterface = (QueHeaderClickInterface) sContext;
        this.currentQuestionMap = currentQuestionMap;

    }

    public RecyclerViewTabHeaderAdapter(Context sContext, LinkedHashMap<Integer, Integer> questionStatus,
                                        Map<Integer, Boolean> currentQuestionMap,
                                        ArrayList<Integer> qIdListWithSuperCharge,
                                        Map<Integer, Integer> positionMap) {
        this.sContext = sContext;
        this.qIdListWithSuperCharge = qIdListWithSuperCharge;
        this.questionStatus = questionStatus;

        // context must be an activity implementing QueHeaderClickInterface
        this.queHeaderClickInterface = (QueHeaderClickInterface) sContext;
        this.currentQuestionMap = currentQuestionMap;
        this.positionMap = positionMap;
    }

    public RecyclerViewTabHeaderAdapter(Context sContext, ArrayList<ArticleQuestionDetailData> questionData,
                                        Map<Integer, Boolean> currentQuestionMap,
                                        LinkedHashMap<Integer, Integer> questionStatus2) {
        this.sContext = sContext;
        this.questionData = questionData;
        // context must be an activity implementing QueHeaderClickInterface
        this.queHeaderClickInterface = (QueHeaderClickInterface) sContext;
        this.currentQuestionMap = currentQuestionMap;
        this.questionStatus2 = questionStatus2;
    }

    /**
     * Returns a new list in reverse order and leaves the argument untouched: [4, 7, 9] becomes [9,
     * 7, 4], and an empty list stays empty. A null argument throws, which the catch in
     * onBindViewHolder absorbs.
     */
    private ArrayList<Integer> reverse(ArrayList<Integer> arrayList) {
        ArrayList<Integer> arrayList1 = new ArrayList<>();
        for (int i = 0; i < arrayList.size(); i++) {
            arrayList1.add(i, arrayList.get(arrayList.size() - i - 1));
        }
        return arrayList1;
    }

    @Override
    public int getItemCount() {

        // The first non-null source gives the count, and the super-charge list is the last resort,
        // read without a null check.
        if (integerArrayList != null) {
            return integerArrayList.size();
        } else if (questionData != null) {
            return questionData.size();
        } else {
            return qIdListWithSuperCharge.size();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        try {
            // In super-charge mode this maps the bind position to a question id through the
            // reversed list, then to its display number. For example, [5, 8, -999] reversed is
            // [-999, 8, 5], so position 1 gives id 8, and positionMap {8 → 3} sets newPosition to
            // 3. In the other modes the list is null and the catch skips this step.
            temp = reverse(qIdListWithSuperCharge);
            int currentQid = temp.get(position);

            if (positionMap.containsKey(currentQid)) {
                newPosition = positionMap.get(currentQid);
            }

        } catch (Exception ex) {
        }

        try {
            // currentQuestionMap is keyed by position, not by question id, so the selection image
            // follows the highlighted index.
            if ((currentQuestionMap != null) && currentQuestionMap.containsKey(position)) {
                holder.imgSelection.setVisibility(View.VISIBLE);
            } else {
                holder.imgSelection.setVisibility(View.GONE);
            }

            // In id-list mode, true paints the circle green and false red, both with white text.
            // Ids without an entry, and every mode where qIdAttemptStatus is null, get the
            // not-answered circle. QBActivity hosts show newPosition, and others show the
            // one-based position.
            if ((qIdAttemptStatus != null) && qIdAttemptStatus.containsKey(integerArrayList.get(position))) {
                if (qIdAttemptStatus.get(integerArrayList.get(position))) {
                    holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_green_shade);
                } else {
                    holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_red_shade);
                }
                holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));
                if (sContext instanceof QBActivity) {
                    holder.txtNumber.setText(String.valueOf(newPosition));
                } else {
                    holder.txtNumber.setText(String.valueOf(position + 1));
                }
            } else {
                holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.primaryTextColor));

                if (sContext instanceof QBActivity) {
                    holder.txtNumber.setText(String.valueOf(newPosition));
                } else {
                    holder.txtNumber.setText(String.valueOf(position + 1));
                }
                holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_not_answered_mocktest);
            }

            // A separate try means a failure in this block still lets the click listener below be
            // set.
            try {
                if (questionStatus != null) {
                    int currentQId = temp.get(position);

                    // An id of -999 gets the super-charge header icon and no text in place of a
                    // numbered circle.
                    if (currentQId == -999) {
                        holder.txtNumber.setText("");
                        holder.txtNumber.setBackground(sContext.getResources().getDrawable(R.drawable.supercharge_header_icon));
                    } else if (questionStatus.get(currentQId) != null) {
                        // Status 1 is green and 0 is red, with white text, and any other value is
                        // not-answered. An id with no status keeps the style set by the block
                        // above.
                        if (questionStatus.get(currentQId) == 1) {

                            holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_green_shade);
                            holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));

                            if (sContext instanceof QBActivity) {
                                holder.txtNumber.setText(String.valueOf(newPosition));
                            } else {
                                holder.txtNumber.setText(String.valueOf(position + 1));
                            }
                        } else if (questionStatus.get(currentQId) == 0) {

                            holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_red_shade);
                            holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));

                            if (sContext instanceof QBActivity) {
                                holder.txtNumber.setText(String.valueOf(newPosition));
                            } else {
                                holder.txtNumber.setText(String.valueOf(position + 1));
                            }

                        } else {

                            holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.primaryTextColor));

                            if (sContext instanceof QBActivity) {
                                holder.txtNumber.setText(String.valueOf(newPosition));
                            } else {
                                holder.txtNumber.setText(String.valueOf(position + 1));
                            }

                            holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_not_answered_mocktest);
                        }
                    }
                }
            } catch (Exception e) {
            }

            holder.txtNumber.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the position captured at bind time, together with this holder, to the
                    // host.
                    queHeaderClickInterface.onItemClick(position, holder);
                }
            });
        } catch (Exception ex) {
        }

        try {
            if (questionData != null) {
                // In article mode, status 1 goes green and 0 goes red. Any other status keeps the
                // not-answered style from the first block, and ids absent from questionStatus2 are
                // set to not-answered again.
                if (questionStatus2.containsKey(questionData.get(position).getQuestionId())) {
                    int currentQId = questionData.get(position).getQuestionId();
                    if (questionStatus2.get(currentQId) == 1) {

                        holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_green_shade);
                        holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));

                        if (sContext instanceof QBActivity) {
                            holder.txtNumber.setText(String.valueOf(newPosition));
                        } else {
                            holder.txtNumber.setText(String.valueOf(position + 1));
                        }
                    } else if (questionStatus2.get(currentQId) == 0) {
                        holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_red_shade);
                        holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.white));

                        if (sContext instanceof QBActivity) {
                            holder.txtNumber.setText(String.valueOf(newPosition));
                        } else {
                            holder.txtNumber.setText(String.valueOf(position + 1));
                        }
                    }
                } else {
                    holder.txtNumber.setTextColor(sContext.getResources().getColor(R.color.primaryTextColor));

                    if (sContext instanceof QBActivity) {
                        holder.txtNumber.setText(String.valueOf(newPosition));
                    } else {
                        holder.txtNumber.setText(String.valueOf(position + 1));
                    }

                    holder.txtNumber.setBackgroundResource(R.drawable.circle_shape_not_answered_mocktest);
                }
            }
        } catch (Exception e) {
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated against the parent without attaching it, so the header layout's own layout
        // parameters apply.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.practice_question_header_tab, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView txtNumber;
        public ImageView imgSelection;

        /**
         * Looks up the number text and the selection image once per holder, for reuse across
         * binds.
         */
        public ViewHolder(View view) {
            super(view);
            txtNumber = view.findViewById(R.id.text_que_number);
            imgSelection = view.findViewById(R.id.img_selection);
        }
    }
}
