/*
 * Click handler for an entry in the upcoming-exam list that opens NewTestListActivity for the exam
 * at the clicked position.
 */
package com.ixsano.modules.dynamiccards.common;

import android.content.Intent;
import android.view.View;

import com.ixsano.config.constants.IntentConstants;
import com.ixsano.packages.NewTestListActivity;

import java.util.Map;

public class UpcomingExamClickListener implements View.OnClickListener {

    public final DrawDynamicCardUI.UpcomingHeaderAdapter owner;
    public final int position;

    public UpcomingExamClickListener(DrawDynamicCardUI.UpcomingHeaderAdapter card, int layoutPosition) {
        this.owner = card;
        this.position = layoutPosition;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(view.getContext(), NewTestListActivity.class);
        // The entry is picked by its index in the map's iteration order, so the position must
        // follow that same order and be below the map's size. For example, position 2 takes the
        // third entry returned by entrySet.
        Map.Entry<String, String> entry = (Map.Entry<String, String>) (Map.Entry) owner.upcomingExams.entrySet().toArray()[position];
        // The key is parsed as an int. A key that is not numeric throws NumberFormatException out
        // of onClick.
        intent.putExtra(IntentConstants.UPCOMING_EXAM_ID, Integer.parseInt(entry.getKey()));
        // If NewTestListActivity is already in the task, FLAG_ACTIVITY_CLEAR_TOP closes the
        // activities above it instead of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        view.getContext().startActivity(intent);
    }
}
