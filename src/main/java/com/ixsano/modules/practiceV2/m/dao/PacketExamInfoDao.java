/*
 * Room DAO that stores links between exams and packets, for one row or a list, replacing any
 * existing row that conflicts on a key.
 */
package com.ixsano.modules.practiceV2.m.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketExamInfo;

import java.util.List;

@Dao
public interface PacketExamInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(PacketExamInfo packetPaperInfo);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAllOrders(List<PacketExamInfo> packetPaperInfo);
}
