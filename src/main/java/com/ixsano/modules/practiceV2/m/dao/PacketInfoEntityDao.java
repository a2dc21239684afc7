/*
 * Room DAO for packet metadata rows. Inserts replace conflicting rows, and two lookups by packet
 * id return either the packet name or the whole row as observable LiveData.
 */
package com.ixsano.modules.practiceV2.m.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;

import java.util.List;

@Dao
public interface PacketInfoEntityDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PacketInfoEntity packetPaperInfoEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllOrders(List<PacketInfoEntity> packetPaperInfoEntity);

    /**
     * With no wildcard in the bound number, LIKE acts as an equality test on packet_id. No match
     * gives null.
     */
    @Query("SELECT DISTINCT packet_name from packet_info where packet_id LIKE:packetId")
    String getPacketName(final int packetId);

    @Query("SELECT DISTINCT * from packet_info where packet_id LIKE:packetId")
    LiveData <PacketInfoEntity> getPacketInfo(final int packetId);

}
