/*
 * Shows one row per entry of a map of tag rows: a coloured initial badge, the tag name and a count
 * line, and a tap that opens another screen. Each bind takes the entry at the row's position in
 * the map's iteration order. Tag id -14 gets its count from a Room LiveData query observed for as
 * long as the holder keeps it, and hides itself when the count is not positive. Tag id -12 hides
 * itself when its stored total is 0. Any other id shows its stored total. The context must be a
 * LifecycleOwner, and a MyQuestionsActivity for the single-empty-row case.
 */
package com.ixsano.modules.practice;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.practice.model.practiceqbank.PracticeQBankListActivity;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.modules.practiceV2.m.ui.QuestionDetailActivity;
import com.ixsano.presenter.LanguageManager;
import com.ixsano.view.rowitems.QBTagNameRowItem;

import java.util.ArrayList;
import java.util.Map;

public class MyQuestionsAdapter extends RecyclerView.Adapter<MyQuestionsAdapter.ViewHolder> {

    /**
     * Used for the database, string resources, lifecycle observation and starting activities, so
     * it must be an Activity context that implements LifecycleOwner.
     */
    private Context context;
    /**
     * Row count and row order both come from this map; a null map makes getItemCount throw.
     */
    private Map<Integer, QBTagNameRowItem> qbTagNameRowItemMap;
    /**
     * Badge backgrounds are cycled by position; when this is null or empty, the badge keeps its
     * layout background.
     */
    private ArrayList<Drawable> drawableArrayList;

    public MyQuestionsAdapter(Context context, Map<Integer, QBTagNameRowItem> qbTagNameRowItemMap, ArrayList<Drawable> drawableArrayList){
        this.context = context;
        this.qbTagNameRowItemMap = qbTagNameRowItemMap;
        this.drawableArrayList = drawableArrayList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.practice_tab_my_question_tag_row, parent, false);
        ViewHolder vh = new ViewHolder(itemView);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyQuestionsAdapter.ViewHolder holder, final int position) {
        // Holders are recycled, so the observer from the previous bind is detached here; otherwise
        // it would keep writing another tag's count into this row.
        if (holder.oldFavCountLiveData != null) {
            holder.oldFavCountLiveData.removeObserver(holder.oldFavCountObserver);
            holder.oldFavCountLiveData = null;
        }
        // Resets visibility, texts and listener, because a recycled row may have been hidden or
        // may hold a stale click target.
        holder.itemView.setVisibility(View.VISIBLE);
        holder.llParent.setVisibility(View.VISIBLE);
        holder.initialTxt.setText("");
        holder.subHeadingTxt.setText("");
        holder.llParent.setOnClickListener(null);
        try {

            // Copies the map values into a new list on every bind, so each bind costs O(n). A
            // position out of range throws and is swallowed by the empty catch, leaving the reset
            // row.
            final QBTagNameRowItem item = new ArrayList<>(qbTagNameRowItemMap.values()).get(position);
            holder.headingTxt.setText(item.getTag_name());
            // An empty tag name throws here; the heading is already set but the badge stays blank.
            holder.initialTxt.setText(item.getTag_name().substring(0, 1));

            if (drawableArrayList != null && drawableArrayList.size() > 0) {
                // With 5 drawables, position 7 uses index 7 % 5 = 2.
                holder.initialTxt.setBackground(drawableArrayList.get(position % drawableArrayList.size()));
            }

            // The observer and the click listener both read through this slot, so the count the
            // observer writes is the one a later tap passes on.
            final QBTagNameRowItem itemHolder[] = {item};

            // -14: old favourite questions, -12: favourite questions
            if (item.tag_id == -14) {
                holder.llParent.setVisibility(View.VISIBLE);
                // Casting context to LifecycleOwner requires the adapter to be built with such a
                // context. Each bind replaces the observer from this holder's previous bind.
                holder.oldFavCountLiveData = PracticeRoomDatabase.getDataBase(context).practiceQuestionUserDetailDao()
                        .getCountOfOldFavQuestion(PracticeTabCommon.getCustomerId(), LanguageManager.getLanguageMediumType(context));
                // A positive count such as 12 is stored and shown as "12 " plus the questions
                // string. Null or a count of 0 or less hides the row, and if this is the map's
                // only entry the activity is told that no questions were found.
                holder.oldFavCountObserver = new Observer() {
                    @Override
                    public void onChanged(@Nullable Object value) {
                        Integer queCountInteger = (Integer) value;
                        if (queCountInteger != null && queCountInteger > 0) {
                            itemHolder[0].totalFavQue = queCountInteger;
                            holder.subHeadingTxt.setText(itemHolder[0].totalFavQue + " " + context.getString(R.string.questions));
                            holder.llParent.setVisibility(View.VISIBLE);
                        } else {
                            holder.itemView.setVisibility(View.GONE);
                            holder.llParent.setVisibility(View.GONE);

                            if (qbTagNameRowItemMap != null && qbTagNameRowItemMap.size() == 1) {
                                ((MyQuestionsActivity)context).updateNoQueFound();
                            }
                        }
                    }
                };
                // The cast throws if the context is not a LifecycleOwner, and the empty catch
                // swallows it, so the row then gets no count or click listener.
                holder.oldFavCountLiveData.observe(((LifecycleOwner)context), holder.oldFavCountObserver);
            } else if (item.tag_id == -12) {
                // A stored total of 0 hides the row; the text below is still set.
                if (item.totalFavQue == 0) {
                    holder.itemView.setVisibility(View.GONE);
                    holder.llParent.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.llParent.setVisibility(View.VISIBLE);

                }
                // For example, totalReadFavCount 3 and totalFavQue 10 give "3/10 " plus the
                // attempted string.
                holder.subHeadingTxt.setText(item.totalReadFavCount + "/" + item.totalFavQue + " " + context.getString(R.string.attempted));
            } else {
                holder.subHeadingTxt.setText(item.totalFavQue + " " + context.getString(R.string.questions));
            }

            holder.llParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For -14 this passes the latest count from the observer, not the value the
                    // item was bound with.
                    openQuestionDetailActivity(item.tag_id, item.tag_name, itemHolder[0].totalFavQue, item.getSectionId(), itemHolder[0].qc_id);
                }
            });
        } catch(Exception ex) {

        }
    }

    @Override
    public int getItemCount() {
        // Counts every map entry, including rows that the bind step hides.
        return qbTagNameRowItemMap.size();
    }

    /*
Row Implementation
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout llParent;
        private TextView headingTxt, subHeadingTxt, initialTxt;

        private View bottomDivider;

        /**
         * The LiveData this holder currently observes, kept so that the next bind can detach it.
         */
        private LiveData oldFavCountLiveData;
        private Observer oldFavCountObserver;

        /**
         * Looks up the row's views once, so binds do not repeat findViewById.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            headingTxt = (TextView) itemView.findViewById(R.id.topic_name);
            subHeadingTxt = (TextView) itemView.findViewById(R.id.sub_heading);
            initialTxt = (TextView) itemView.findViewById(R.id.topic_initial_txt);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            llParent = (LinearLayout) itemView.findViewById(R.id.ll_parent);
        }
    }

    /**
     * Chooses the target screen by tag id, and sends the analytics event only when startActivity
     * returns normally; the empty catch skips the event on any exception.
     */
    private void openQuestionDetailActivity(int tagId, String tagName, int totalCount, int sectionId, int qc_id) {

        try {
            // Favourites open the question detail screen filtered by section id.
            if(tagId == -12) {
                Intent intent = new Intent(context, QuestionDetailActivity.class);
                intent.putExtra("is_favourite", true);
                intent.putExtra(IntentConstants.SECTION_ID, sectionId);
                context.startActivity(intent);
            } else if (tagId == -14) {
                Intent intent = new Intent(context, QuestionDetailActivity.class);
                // This extra key is spelled differently from the one used for -12, and the
                // receiving screen must read it exactly as written.
                intent.putExtra("is_favpurite_old", true);
                context.startActivity(intent);
            } else {
                // Any other tag opens the question bank list for that tag id; -13 also carries the
                // same extra that -14 sends.
                Intent intent = new Intent(context, PracticeQBankListActivity.class);
                intent.putExtra(IntentConstants.TAG_ID, tagId);
                intent.putExtra("my_question_flag", true);
                if (tagId == -13) {
                    intent.putExtra("is_favpurite_old", true);
                }
                context.startActivity(intent);
            }
            AnalyticsManager.sendAnalyticsEvent(context, AnalyticsConstants.MY_QUESTION_BANKS, "Start Practicing", tagName);
        } catch (Exception e) {
        }
    }
}
