/*
 * Turns the read-question count for a packet into the practice resume card. A positive count
 * either refreshes the card already held in cardContext.holders[0] or draws a new card, stores it
 * there and posts it on the event bus. A null or zero count posts an event with code 200 and no
 * view. holders[0] lives in the shared ResumeCardState, so later counts update the first card
 * drawn instead of drawing again.
 */
package com.ixsano.modules.dynamiccards.common;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.hinkhoj.questionbank.R;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;
import com.ixsano.modules.practiceV2.m.model.ViewHolderResumeCardUpdate;
import com.ixsano.presenter.EventBusContext;

import java.util.Objects;

public class ResumeCountObserver implements Observer
{
    public final PacketInfoObserver parentObserver;

    public final PacketInfoEntity packetInfo;

    public ResumeCountObserver(PacketInfoObserver packetInfoObserver, PacketInfoEntity packetInfoEntity)
    {
        this.parentObserver = packetInfoObserver;
        this.packetInfo = packetInfoEntity;
    }

    @Override
    public void onChanged(@Nullable Object o)
    {
        Integer count = (Integer) o;

        if(count != null && count > 0)
        {
            // check if there is a already view then reuse it
            if(this.parentObserver.cardContext.holders[0] != null)
            {
                this.parentObserver.cardContext.holders[0].getTxtHeader().setText(this.packetInfo.getPacketName());
                // The subheader joins the count, the localized "of" string, the packet's question
                // count and the localized attempted label; for example, a count of 4 and 20
                // questions gives "4 <of> 20 <question_attempted>".
                this.parentObserver.cardContext.holders[0].getTxtSubHeader().setText(count + " " + this.parentObserver.cardContext.loader.presenter.context.getString(R.string.of) + " " + this.packetInfo.getQuestion_count() + " " + this.parentObserver.cardContext.loader.presenter.context.getString(R.string.question_attempted));

                // set start practice onclick listener
                this.parentObserver.cardContext.holders[0].getTxtStartAction().setOnClickListener(new PracticeStartClickListener(this));
            }
            else
            {
                // remove all
                this.parentObserver.cardContext.loader.row.getData().clear();
                // The row's data is cleared before the new card is drawn from that same row
                // object, and the returned holder is cached for later updates.
                this.parentObserver.cardContext.holders[0] = new DrawDynamicCardUI(this.parentObserver.cardContext.loader.presenter.context, this.parentObserver.cardContext.loader.presenter.eventBus, this.parentObserver.cardContext.loader.presenter.rowIndex, this.parentObserver.cardContext.loader.row, 0).drawPracticeTabResumeCard(this.parentObserver.saveMarker, this.packetInfo.getPacketName(), count, this.packetInfo.getQuestion_count());

                Objects.toString(this.parentObserver.cardContext.holders[0].getView());
                packetInfo.getPacketName();

                // Only this path posts the view; the reuse path above changes the existing card in
                // place and posts nothing.
                this.parentObserver.cardContext.loader.presenter.eventBus.post(new EventBusContext(200, this.parentObserver.cardContext.loader.presenter.rowIndex, this.parentObserver.cardContext.holders[0].getView()));
            }
        }
        else
        {
            this.parentObserver.cardContext.loader.presenter.eventBus.post(new EventBusContext(200, this.parentObserver.cardContext.loader.presenter.rowIndex, null));
        }
    }
}
