/*
 * Handles a packet-info LiveData update for the practice resume card. For a valid packet it starts
 * observing the read-question count for the saved packet and passes each count to a
 * ResumeCountObserver, which decides what the card shows. For a missing packet it posts an event
 * with code 200, the presenter's row index and no view. All state comes from the shared
 * ResumeCardState and the save marker given at construction.
 */
package com.ixsano.modules.dynamiccards.common;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeSaveMarkerEntity;
import com.ixsano.modules.practiceV2.m.model.PracticeRoomDatabase;
import com.ixsano.presenter.EventBusContext;
import com.ixsano.presenter.LanguageManager;

public class PacketInfoObserver implements Observer
{
    public final DynamicCardPresenterLocal.PracticeCardLoader.ResumeCardState cardContext;

    public final PracticeSaveMarkerEntity saveMarker;
    public PacketInfoObserver(DynamicCardPresenterLocal.PracticeCardLoader.ResumeCardState resumeCardState, PracticeSaveMarkerEntity packetSaveMarker)
    {
        this.cardContext = resumeCardState;
        this.saveMarker = packetSaveMarker;
    }

    @Override
    public void onChanged(@Nullable Object o)
    {
        PacketInfoEntity packetInfo = (PacketInfoEntity) o;
        // A null entity and a packet id of 0 or less are both treated as no packet.
        if(packetInfo != null && packetInfo.getPacketId() > 0)
        {
            // The query uses the save marker's packet id, not packetInfo's. The presenter context
            // must also be a LifecycleOwner, or the cast throws ClassCastException.
            PracticeRoomDatabase.getDataBase(this.cardContext.loader.presenter.context).practiceDatabaseDao().getCountOfReadQuestionByPacketId(saveMarker.getPacketId(), LanguageManager.getLanguageMediumType(this.cardContext.loader.presenter.context)).observe(((LifecycleOwner) this.cardContext.loader.presenter.context), new ResumeCountObserver(this, packetInfo));
        }
        else
        {
            this.cardContext.loader.presenter.eventBus.post(new EventBusContext(200, this.cardContext.loader.presenter.rowIndex, null));
        }
    }
}
