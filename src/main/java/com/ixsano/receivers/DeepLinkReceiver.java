/*
 * Reacts to the broadcast that reports how a deep link was dispatched: the URI and a success flag
 * come from deeplinkdispatch extras on the intent. A handled link is only logged to analytics,
 * while an unhandled one is handed to CustomWebViewActivity to load.
 */
package com.ixsano.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixsano.config.constants.IntentConstants;
import com.ixsano.launch.activities.CustomWebViewActivity;
import com.ixsano.marketing.AnalyticsManager;

public class DeepLinkReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (intent != null) {
            final String uriString = intent.getStringExtra("com.airbnb.deeplinkdispatch.EXTRA_URI");
            boolean successful = intent.getBooleanExtra("com.airbnb.deeplinkdispatch.EXTRA_SUCCESSFUL", false);

            if (successful) {

                // Success! Log the handled deep link
                AnalyticsManager.sendAnalyticsEvent(context, "Deep Linking", AnalyticsManager.DeepLinkUrl, uriString);

            }
            else {
                // Unhandled link: open it in the web view
                Intent activity_intent = new Intent(context, CustomWebViewActivity.class);
                activity_intent.putExtra(IntentConstants.LinkToLoad, uriString);
                // NEW_TASK is needed to start an activity from a receiver's non-activity context;
                // CLEAR_TOP reuses a web view already in the task and closes the activities above
                // it.
                activity_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK   | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                context.startActivity(activity_intent);

                // Fetch error message out of `parameters`:
                final String errorMessage = intent.getStringExtra("com.airbnb.deeplinkdispatch.EXTRA_ERROR_MESSAGE");
            }

        }
    }
}
