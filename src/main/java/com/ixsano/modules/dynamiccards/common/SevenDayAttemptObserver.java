/*
 * LiveData observer that draws one tick or no-tick cell per day in the card's day layout. Each
 * received attempt whose date is a key of dayModels marks that day's status true. All days in the
 * map are then collected and sorted with CurrentAffairCommon.sortList. The layout is cleared and
 * refilled in that sorted order. A null or empty list leaves the layout untouched.
 */
package com.ixsano.modules.dynamiccards.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.currentaffairs.CurrentAffairCommon;
import com.ixsano.modules.questionbank.entities.CAAttemptSevenDay;
import com.ixsano.modules.questionbank.model.CaAttemptlastSevenDayModel;
import com.ixsano.modules.questionbank.model.CaLocalDayWiseData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SevenDayAttemptObserver implements Observer {
    public final CardViewHolder holder;
    public final Map dayModels;

    public SevenDayAttemptObserver(CardViewHolder holder, Map dayModels) {
        this.holder = holder;
        this.dayModels = dayModels;
    }

    @Override
    public void onChanged(@Nullable Object o) {
        List<CAAttemptSevenDay> models = (List<CAAttemptSevenDay>) o;
        if (models != null && models.size() > 0) {
            ArrayList<CaLocalDayWiseData> days = new ArrayList<>();

            //iterate over received data to find all attempted day
            for (CAAttemptSevenDay model : models) {
                // Attempt dates with no matching key are ignored. Statuses are only ever set to
                // true here, so a day marked by an earlier call stays marked.
                if (dayModels.containsKey(model.getDateAdded())) {
                    CaAttemptlastSevenDayModel dayModel = (CaAttemptlastSevenDayModel) dayModels.get(model.getDateAdded());
                    dayModel.getCALocalDayWiseData().setStatus(true);
                }
            }

            // collect all the day values in a list
            Iterator it = dayModels.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pair = (Map.Entry) it.next();
                CaAttemptlastSevenDayModel attemptModel = (CaAttemptlastSevenDayModel) pair.getValue();
                days.add(attemptModel.getCALocalDayWiseData());
            }
            // sort the list
            CurrentAffairCommon.sortList(days);


            // Old cells are removed first so that repeated updates do not stack duplicate rows.
            if (holder.dayLayout != null) {
                holder.dayLayout.removeAllViews();
            }

            for (CaLocalDayWiseData attemptModel : days) {
                // The cell is inflated without a parent, so its LinearLayout parameters are set
                // explicitly. A weight of 1 gives every day an equal share of the width; for
                // example, seven days each take one seventh.
                View view = holder.ui.inflater.inflate(R.layout.practice_tab_day_tick_or_no_tick_layout, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                view.setLayoutParams(params);
                ImageView ivTick = (ImageView) view.findViewById(R.id.img_tick);
                TextView tvDay = (TextView) view.findViewById(R.id.day_of_week);

                tvDay.setText(attemptModel.getDay());

                if (attemptModel.isStatus()) {
                    ivTick.setImageResource(R.drawable.green_tick);
                } else {
                    ivTick.setImageResource(R.drawable.grey_no_tick);
                }
                if (holder.dayLayout != null) {
                    holder.dayLayout.addView(view);
                }
            }
        }
    }
}
