/*
 * Implements the packet metadata DAO on a RoomDatabase. Writes go through one insertion adapter
 * whose INSERT OR REPLACE statement binds seven columns in a fixed order, and each insert is
 * wrapped in its own transaction. getPacketName runs a one-shot blocking query and releases its
 * statement at once. getPacketInfo instead gives a query callable to the invalidation tracker, so
 * the returned LiveData reruns it whenever packet_info changes while it is observed.
 */
package com.ixsano.modules.practiceV2.m.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public final class PacketInfoEntityDao_Impl implements PacketInfoEntityDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<PacketInfoEntity> __insertionAdapterOfPacketInfoEntity;

  public PacketInfoEntityDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPacketInfoEntity = new EntityInsertionAdapter<PacketInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // `order` is backquoted because ORDER is an SQL keyword. The seven placeholders map to
        // bind indexes 1 to 7 below.
        return "INSERT OR REPLACE INTO `packet_info` (`packet_id`,`packet_name`,`download_url`,`version`,`order`,`question_count`,`lang_id`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PacketInfoEntity value) {
        stmt.bindLong(1, value.getPacketId());
        // Nullable strings are bound as SQL NULL rather than passed to bindString. The int fields
        // are always bound.
        if (value.getPacketName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPacketName());
        }
        if (value.getDownloadUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDownloadUrl());
        }
        stmt.bindLong(4, value.getVersion());
        stmt.bindLong(5, value.getOrder());
        stmt.bindLong(6, value.getQuestion_count());
        stmt.bindLong(7, value.getLangId());
      }
    };
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(PacketInfoEntity packetPaperInfoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPacketInfoEntity.insert(packetPaperInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllOrders(List<PacketInfoEntity> packetPaperInfoEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // All rows share one transaction, so a failure partway through rolls back the whole list.
      __insertionAdapterOfPacketInfoEntity.insert(packetPaperInfoEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<PacketInfoEntity> getPacketInfo(final int packetId) {
    final String _sql = "SELECT DISTINCT * from packet_info where packet_id LIKE?";
    // The statement comes from Room's query pool. It stays held for the LiveData's lifetime and is
    // returned only when the callable is finalized.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packetId);
    // Passing false marks the query as non-transactional. Room runs the callable off the main
    // thread when the LiveData becomes active and again after each invalidation of packet_info
    // while it stays active.
    return __db.getInvalidationTracker().createLiveData(new String[]{"packet_info"}, false, new Callable<PacketInfoEntity>() {
      @Override
      public PacketInfoEntity call() throws Exception {
        // Column indexes are looked up by name, so the column order of SELECT * does not matter. A
        // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
          final int _cursorIndexOfPacketName = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_name");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "question_count");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final PacketInfoEntity _result;
          // Only the first row is used. If several rows matched the packet id, the rest are
          // ignored.
          if(_cursor.moveToFirst()) {
            final int _tmpPacketId;
            _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
            final String _tmpPacketName;
            if (_cursor.isNull(_cursorIndexOfPacketName)) {
              _tmpPacketName = null;
            } else {
              _tmpPacketName = _cursor.getString(_cursorIndexOfPacketName);
            }
            final String _tmpDownloadUrl;
            if (_cursor.isNull(_cursorIndexOfDownloadUrl)) {
              _tmpDownloadUrl = null;
            } else {
              _tmpDownloadUrl = _cursor.getString(_cursorIndexOfDownloadUrl);
            }
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            final int _tmpQuestion_count;
            _tmpQuestion_count = _cursor.getInt(_cursorIndexOfQuestionCount);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _result = new PacketInfoEntity(_tmpPacketId,_tmpPacketName,_tmpDownloadUrl,_tmpVersion,_tmpOrder,_tmpQuestion_count,_tmpLangId);
          } else {
            // When no row matches, null is posted to observers rather than an exception being
            // thrown.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The pooled statement goes back to the pool only when the callable is garbage-collected,
      // because every rerun of the query needs it still bound.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public String getPacketName(final int packetId) {
    final String _sql = "SELECT DISTINCT packet_name from packet_info where packet_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packetId);
    __db.assertNotSuspendingTransaction();
    // This is a blocking query on the calling thread. The false and null arguments mean no cursor
    // copy and no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      if(_cursor.moveToFirst()) {
        // Column 0 is packet_name, the only selected column. A stored NULL name and a missing row
        // both give null, so callers cannot tell them apart.
        if (_cursor.isNull(0)) {
          _result = null;
        } else {
          _result = _cursor.getString(0);
        }
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The statement goes back to the pool right after use, unlike the LiveData query, whose
      // callable keeps it.
      _statement.release();
    }
  }
}
