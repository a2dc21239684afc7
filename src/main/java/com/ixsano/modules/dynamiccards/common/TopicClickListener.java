/*
 * Opens the test list screen for one topic when its row is tapped. The tapped topic is found by
 * its position in the adapter's topics map, and its key is sent as the topic id.
 */
package com.ixsano.modules.dynamiccards.common;

import android.content.Intent;
import android.view.View;

import com.ixsano.config.constants.IntentConstants;
import com.ixsano.packages.NewTestListActivity;

import java.util.Map;

public class TopicClickListener implements View.OnClickListener
{
    public final DrawDynamicCardUI.UpcomingHeaderAdapter holder;

    public final int position;

    public TopicClickListener(DrawDynamicCardUI.UpcomingHeaderAdapter upcomingHeaderAdapter, int position)
    {
        holder = upcomingHeaderAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view)
    {
        Intent newTestListIntent = new Intent(view.getContext(), NewTestListActivity.class);
        // The position indexes the map's entry order at click time and must be below the map's
        // size, or the array access throws; the key is cast to String.
        Map.Entry topic = (Map.Entry) this.holder.topics.entrySet().toArray()[position];
        newTestListIntent.putExtra(IntentConstants.TOPIC_ID, (String) topic.getKey());
        // With CLEAR_TOP, the activities above an existing NewTestListActivity in the task are
        // closed and the intent goes to that one instead of stacking a new copy.
        newTestListIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        view.getContext().startActivity(newTestListIntent);
    }
}
