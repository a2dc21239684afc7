/*
 * Opens the question screen for the resume card's packet when its start action is tapped, then
 * sends an analytics event. It reads everything through the ResumeCountObserver it was built with:
 * the ids come from the parent observer's save marker and the name comes from the packet info.
 */
package com.ixsano.modules.dynamiccards.common;

import android.content.Intent;
import android.view.View;

import com.ixsano.config.constants.IntentConstants;
import com.ixsano.marketing.AnalyticsManager;
import com.ixsano.modules.practiceV2.m.ui.QuestionDetailActivity;

public class PracticeStartClickListener implements View.OnClickListener
{

    public final ResumeCountObserver resumeHolder;

    public PracticeStartClickListener(ResumeCountObserver resumeCountObserver)
    {
        resumeHolder = resumeCountObserver;
    }

    @Override
    public void onClick(View view)
    {
        // Packet, chapter and section ids all come from the save marker, while the display name
        // comes from the packet entity.
        Intent intent = new Intent(this.resumeHolder.parentObserver.cardContext.loader.presenter.context, QuestionDetailActivity.class);
        intent.putExtra("packet_id", this.resumeHolder.parentObserver.saveMarker.getPacketId());
        intent.putExtra(IntentConstants.CHAPTER_ID, this.resumeHolder.parentObserver.saveMarker.getChapterId());
        intent.putExtra(IntentConstants.SECTION_ID, this.resumeHolder.parentObserver.saveMarker.getSectionId());
        intent.putExtra("packet_name", this.resumeHolder.packetInfo.getPacketName());
        this.resumeHolder.parentObserver.cardContext.loader.presenter.context.startActivity(intent);

        try
        {
            // This runs after startActivity and inside its own try, so an exception while sending
            // the event cannot stop the screen from opening.
            AnalyticsManager.sendAnalyticsEvent(this.resumeHolder.parentObserver.cardContext.loader.presenter.context, "Question Bank Attempt Card", "Start Practicing", this.resumeHolder.packetInfo.getPacketName());
        }
        catch (Exception e)
        {
        }
    }
}
