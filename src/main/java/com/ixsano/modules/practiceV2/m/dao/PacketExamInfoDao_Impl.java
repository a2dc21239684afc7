/*
 * Implements the exam-packet link DAO on a RoomDatabase. One insertion adapter is built in the
 * constructor; it holds the INSERT OR REPLACE statement and binds exam id, then packet id. Each
 * insert method runs that adapter inside its own transaction and commits only if the adapter
 * returns without throwing.
 */
package com.ixsano.modules.practiceV2.m.dao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketExamInfo;

import java.util.Collections;
import java.util.List;

public final class PacketExamInfoDao_Impl implements PacketExamInfoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PacketExamInfo> __insertionAdapterOfPacketExamInfo;

  public PacketExamInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPacketExamInfo = new EntityInsertionAdapter<PacketExamInfo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `packet_exam_info` (`exam_id`,`packet_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PacketExamInfo value) {
        // Bind indexes must follow the column list in createQuery: 1 is exam_id and 2 is
        // packet_id.
        stmt.bindLong(1, value.getExamId());
        stmt.bindLong(2, value.getPacketId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(PacketExamInfo packetPaperInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPacketExamInfo.insert(packetPaperInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllOrders(List<PacketExamInfo> packetPaperInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in one transaction. If any row throws, endTransaction runs without
      // setTransactionSuccessful and rolls back the rows already written. An empty list commits
      // nothing.
      __insertionAdapterOfPacketExamInfo.insert(packetPaperInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
