/*
 * Stores save markers keyed by exam, packet, customer and language, and reads back the newest by
 * highest id.
 */
package com.ixsano.modules.practiceV2.m.dao;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeSaveMarkerEntity;

import java.util.List;

@Dao
public interface PracticeSaveMarkerDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PracticeSaveMarkerEntity entity);

    @Update(onConflict = OnConflictStrategy.REPLACE)
    void upsert(PracticeSaveMarkerEntity entity);

    /**
     * Picks the row with the highest id for the exam and language across all customers; emits null
     * while none exists.
     */
    @Query("SELECT DISTINCT * from practice_save_marker_entity where exam_id LIKE:examId and lang_id LIKE:langId order by id DESC LIMIT 0,1")
    LiveData<PracticeSaveMarkerEntity> getLastUpdatedPacketByExamId(int examId, int langId);

    /**
     * Returns every marker for the exam and language, in no fixed order.
     */
    @Query("SELECT DISTINCT * from practice_save_marker_entity where exam_id LIKE:examId and lang_id LIKE:langId ")
    List<PracticeSaveMarkerEntity> getLastUpdatedPktByExamId(int examId, int langId);

    /**
     * Adds packet and customer filters to the newest-by-id lookup and returns null when nothing
     * matches.
     */
    @Query("SELECT DISTINCT * from practice_save_marker_entity where exam_id LIKE:examId and packet_id LIKE:packetId and customer_id LIKE:customerId and lang_id LIKE:langId order by id DESC limit 0,1")
    PracticeSaveMarkerEntity getMarkerInfo(@NonNull int examId, @NonNull int packetId,@NonNull int customerId,@NonNull int langId);

}
