/*
 * Shows the practice player's drawer list, one row per base question id, numbered by position,
 * with the number circle coloured by attempt status. Question text loads asynchronously from the
 * Room database through a LiveData observer held on each view holder, in the current language
 * medium. The observer reads the old-favourites table or the practice question table, depending on
 * isFavouriteOld. Tapping a row reports its position to the hosting context. That context must be
 * an Activity, a LifecycleOwner and a DrawerClickInterface, since each role is reached by a cast.
 */
package com.ixsano.modules.practiceV2.m.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.hinkhoj.questionbank.R;
import com.ixsano.config.constants.AnalyticsConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.mocktestplayer.Utils.DrawerClickInterface;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeOldFavQueEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.presenter.LanguageManager;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PracticePlayerDrawerQueListAdapter extends  RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public int layoutResourceId;
    public List<Integer> baseQIdLists;
    public DrawerClickInterface listener;
    public Map<Integer, Boolean> currentQuestionMap;
    /**
     * Attempt status by base question id: true draws the green circle, false the red one, and an
     * id with no entry is shown as not answered.
     */
    public LinkedHashMap<Integer, Boolean> qIdAttemptStatus;
    public PracticePlayerDrawerQueListAdapter adapter = this;
    private boolean isFavouriteOld;
    /**
     * The cast of context to DrawerClickInterface happens here, so a context that does not
     * implement it makes construction fail at once with a ClassCastException.
     */
    public PracticePlayerDrawerQueListAdapter(Context context, int layoutResId, List<Integer> question_items,Map<Integer, Boolean> currentQuestionHash,LinkedHashMap<Integer, Boolean> qIdAttemptStatus,boolean isFavouriteOld) {
        this.layoutResourceId = layoutResId;
        this.context = context;
        this.baseQIdLists = question_items;
        this.listener = (DrawerClickInterface)context;
        this.qIdAttemptStatus = qIdAttemptStatus;
        this.currentQuestionMap = currentQuestionHash;
        this.isFavouriteOld = isFavouriteOld;

    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    /**
     * The view type is ignored because there is a single layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View row = ((Activity)context).getLayoutInflater().inflate(layoutResourceId, parent, false);
        return new QuestionViewHolder(row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        final QuestionViewHolder viewHolder = (QuestionViewHolder)holder;
        // Ids of zero or less skip all binding, so such a row keeps whatever text, colours,
        // observer and click handler its recycled view last had.
        final int queId = baseQIdLists.get(position);
        if(queId > 0) {
            try {
                // Detaching the previous observer first matters for recycled rows; otherwise the
                // earlier question's LiveData would keep writing its text into this row.
                if (viewHolder.questionLiveData != null) {
                    viewHolder.questionLiveData.removeObserver(viewHolder.questionObserver);
                    viewHolder.questionLiveData = null;
                }
                if(isFavouriteOld){
                    // The observer is tied to the activity's lifecycle and is removed when the
                    // row is rebound. Old favourites are read from a separate
                    // table.
                    viewHolder.questionLiveData = PracticeRoomDatabase.getDataBase(context)
                            .practiceQuestionUserDetailDao().getOldFavQueDetailLiveData(queId, LanguageManager.getLanguageMediumType(context));
                    viewHolder.questionObserver = new Observer() {
                                @Override
                                public void onChanged(@Nullable Object response) {
                                    PracticeOldFavQueEntity resultList = (PracticeOldFavQueEntity) response;
                                    // A null result leaves the row's previous text unchanged.
                                    if (resultList != null) {
                                        viewHolder.questionTextView.setText(Html.fromHtml(resultList.getQ_text()));
                                    }
                                }
                            };
                    viewHolder.questionLiveData.observe((LifecycleOwner) context, viewHolder.questionObserver);
                }else {
                    viewHolder.questionLiveData = PracticeRoomDatabase.getDataBase(context).practiceQuestionsListDao().getQuestionInfoByBaseQIdAndLangIdLiveData(queId,
                            LanguageManager.getLanguageMediumType(context));
                    viewHolder.questionObserver = new Observer() {
                        @Override
                        public void onChanged(@Nullable Object response) {
                            PracticeQuestionsInfo resultList = (PracticeQuestionsInfo) response;
                            if (resultList != null) {
                                viewHolder.questionTextView.setText(Html.fromHtml(resultList.getQ_text()));
                            }
                        }
                    };
                    viewHolder.questionLiveData.observe((LifecycleOwner) context, viewHolder.questionObserver);
                }

            } catch (Exception e) {
            }

            // containsKey is checked before get because get on an absent id returns null, and
            // unboxing that null to boolean would throw.
            if (qIdAttemptStatus != null && qIdAttemptStatus.containsKey(baseQIdLists.get(position)))

            {
                if (qIdAttemptStatus.get(baseQIdLists.get(position))) {
                    viewHolder.questionNumberView.setBackgroundResource(R.drawable.circle_shape_green_shade);
                } else {
                    viewHolder.questionNumberView.setBackgroundResource(R.drawable.circle_shape_red_shade);
                }
                // Attempted rows use plain light grey text; unattempted ones below use the primary
                // colour in bold.
                viewHolder.questionTextView.setTextColor(ContextCompat.getColor(context, R.color.grey_txt_light_color));
                viewHolder.questionNumberView.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.questionTextView.setTypeface(Typeface.DEFAULT);
            } else {
                viewHolder.questionNumberView.setBackgroundResource(R.drawable.circle_shape_not_answered_mocktest);
                viewHolder.questionTextView.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
                viewHolder.questionTextView.setTypeface(Typeface.DEFAULT_BOLD);
            }
            // Numbering is 1-based by position, so the row at position 0 shows 1.
            viewHolder.questionNumberView.setText(String.valueOf(position + 1));
            // The listener receives the position captured at bind time. The hosting activity is
            // called before the analytics event, and an analytics failure is swallowed so it does
            // not propagate out of the click.
            viewHolder.questionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(position);
                    try {
                        AnalyticsManager.sendAnalyticsEvent(context, "Question Bank Run Page", AnalyticsConstants.RUN_INTERACTION, "Switch Question");
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return baseQIdLists.size();
    }

    /**
     * Besides the three views, each holder keeps the LiveData and Observer of its current binding
     * so the next bind can remove that observer.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public TextView questionNumberView;
        public TextView questionTextView;
        public RelativeLayout questionContainer;
        public LiveData questionLiveData;
        public Observer questionObserver;

        public QuestionViewHolder(View row) {
            super(row);
            this.questionNumberView = row.findViewById(R.id.grid_item_question_number);
            this.questionTextView = row.findViewById(R.id.que_text);
            this.questionContainer = row.findViewById(R.id.rl_question);
        }

    }

}
