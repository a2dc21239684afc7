/*
 * Stores and reads save markers in the practice_save_marker_entity table through a Room database,
 * implementing PracticeSaveMarkerDao. The constructor builds two statement adapters once: an
 * insert-or-replace and an update-or-replace. Both bind the nine entity fields in the same column
 * order. insert and upsert each run one adapter inside its own transaction. Three readers bind
 * exam and language, and in getMarkerInfo also packet and customer, as integers, look up columns
 * by name and build entities from the rows. One returns LiveData that reruns its query whenever
 * the table changes; the other two run on the caller's thread and release their statement once the
 * cursor is closed.
 */
package com.ixsano.modules.practiceV2.m.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeSaveMarkerEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PracticeSaveMarkerDao_Impl implements PracticeSaveMarkerDao {
  // Database that every adapter and query here runs against; the adapters are bound to it in the
  // constructor.
  private final RoomDatabase __db;

  // Built once and reused by every insert call.
  private final EntityInsertionAdapter<PracticeSaveMarkerEntity> __insertionAdapterOfPracticeSaveMarkerEntity;

  // Built once and used by upsert; it updates by matching id.
  private final EntityDeletionOrUpdateAdapter<PracticeSaveMarkerEntity> __updateAdapterOfPracticeSaveMarkerEntity;

  public PracticeSaveMarkerDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPracticeSaveMarkerEntity = new EntityInsertionAdapter<PracticeSaveMarkerEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) binds an entity id of 0 as NULL rather than 0, so a new entity is not
        // stored under key 0; OR REPLACE makes an existing id overwrite its row instead of
        // failing.
        return "INSERT OR REPLACE INTO `practice_save_marker_entity` (`id`,`customer_id`,`lang_id`,`exam_id`,`section_id`,`chapter_id`,`packet_id`,`base_q_id`,`date_added`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeSaveMarkerEntity value) {
        // Parameter positions 1 to 9 must follow the column list order in the query above;
        // date_added is the only nullable value, so it alone is checked for null.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCustomerId());
        stmt.bindLong(3, value.getLanguage());
        stmt.bindLong(4, value.getExamId());
        stmt.bindLong(5, value.getSectionId());
        stmt.bindLong(6, value.getChapterId());
        stmt.bindLong(7, value.getPacketId());
        stmt.bindLong(8, value.getBaseQId());
        if (value.getDateAdded() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateAdded());
        }
      }
    };
    this.__updateAdapterOfPracticeSaveMarkerEntity = new EntityDeletionOrUpdateAdapter<PracticeSaveMarkerEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that if the new values clash with another row's unique constraint, that
        // row is deleted instead of the update failing.
        return "UPDATE OR REPLACE `practice_save_marker_entity` SET `id` = ?,`customer_id` = ?,`lang_id` = ?,`exam_id` = ?,`section_id` = ?,`chapter_id` = ?,`packet_id` = ?,`base_q_id` = ?,`date_added` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeSaveMarkerEntity value) {
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getCustomerId());
        stmt.bindLong(3, value.getLanguage());
        stmt.bindLong(4, value.getExamId());
        stmt.bindLong(5, value.getSectionId());
        stmt.bindLong(6, value.getChapterId());
        stmt.bindLong(7, value.getPacketId());
        stmt.bindLong(8, value.getBaseQId());
        if (value.getDateAdded() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getDateAdded());
        }
        // Parameter 10 feeds the WHERE clause from the same entity, so the row changed is the one
        // whose id equals the entity's id; if no row has that id, nothing is written.
        stmt.bindLong(10, value.getId());
      }
    };
  }

  // Returns an empty list because every column maps straight to an int or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public LiveData<PracticeSaveMarkerEntity> getLastUpdatedPacketByExamId(int examId, int langId) {
    // LIKE with a bound integer and no wildcards matches only an equal value (exam 12 matches 12
    // but not 120); ordering by id DESC with LIMIT 0,1 keeps the single row with the highest id.
    final String _sql = "SELECT DISTINCT * from practice_save_marker_entity where exam_id LIKE? and lang_id LIKE? order by id DESC LIMIT 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    // The table name tells the invalidation tracker to rerun call() after each change to
    // practice_save_marker_entity; the statement is reused across these reruns, so call() never
    // releases it.
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_save_marker_entity"}, false, new Callable<PracticeSaveMarkerEntity>() {
      @Override
      public PracticeSaveMarkerEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "exam_id");
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
          final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
          final int _cursorIndexOfBaseQId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final PracticeSaveMarkerEntity _result;
          // Only the first row is read; an empty result emits null to observers.
          if(_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            final int _tmpLanguage;
            _tmpLanguage = _cursor.getInt(_cursorIndexOfLanguage);
            final int _tmpExamId;
            _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpPacketId;
            _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
            final int _tmpBaseQId;
            _tmpBaseQId = _cursor.getInt(_cursorIndexOfBaseQId);
            final String _tmpDateAdded;
            if (_cursor.isNull(_cursorIndexOfDateAdded)) {
              _tmpDateAdded = null;
            } else {
              _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
            }
            _result = new PracticeSaveMarkerEntity(_tmpId,_tmpCustomerId,_tmpLanguage,_tmpExamId,_tmpSectionId,_tmpChapterId,_tmpPacketId,_tmpBaseQId,_tmpDateAdded);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the shared statement only when this callable is finalized, because call() may run
      // many times before then.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public List<PracticeSaveMarkerEntity> getLastUpdatedPktByExamId(int examId, int langId) {
    // Has no ORDER BY or LIMIT, so it returns every row matching exam and language, in whatever
    // order SQLite produces.
    final String _sql = "SELECT DISTINCT * from practice_save_marker_entity where exam_id LIKE? and lang_id LIKE? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "exam_id");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
      final int _cursorIndexOfBaseQId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      // The list is sized to the row count up front; an empty result yields an empty list, never
      // null.
      final List<PracticeSaveMarkerEntity> _result = new ArrayList<PracticeSaveMarkerEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PracticeSaveMarkerEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        final int _tmpLanguage;
        _tmpLanguage = _cursor.getInt(_cursorIndexOfLanguage);
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        final int _tmpBaseQId;
        _tmpBaseQId = _cursor.getInt(_cursorIndexOfBaseQId);
        final String _tmpDateAdded;
        if (_cursor.isNull(_cursorIndexOfDateAdded)) {
          _tmpDateAdded = null;
        } else {
          _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
        }
        _item = new PracticeSaveMarkerEntity(_tmpId,_tmpCustomerId,_tmpLanguage,_tmpExamId,_tmpSectionId,_tmpChapterId,_tmpPacketId,_tmpBaseQId,_tmpDateAdded);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the statement returned to the pool even when reading a row
      // throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PracticeSaveMarkerEntity getMarkerInfo(int examId, int packetId, int customerId, int langId) {
    // All four filters must match; the highest id wins, and the method returns null when no row
    // matches.
    final String _sql = "SELECT DISTINCT * from practice_save_marker_entity where exam_id LIKE? and packet_id LIKE? and customer_id LIKE? and lang_id LIKE? order by id DESC limit 0,1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packetId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfLanguage = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "exam_id");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
      final int _cursorIndexOfBaseQId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final PracticeSaveMarkerEntity _result;
      if(_cursor.moveToFirst()) {
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        final int _tmpLanguage;
        _tmpLanguage = _cursor.getInt(_cursorIndexOfLanguage);
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        final int _tmpBaseQId;
        _tmpBaseQId = _cursor.getInt(_cursorIndexOfBaseQId);
        final String _tmpDateAdded;
        if (_cursor.isNull(_cursorIndexOfDateAdded)) {
          _tmpDateAdded = null;
        } else {
          _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
        }
        _result = new PracticeSaveMarkerEntity(_tmpId,_tmpCustomerId,_tmpLanguage,_tmpExamId,_tmpSectionId,_tmpChapterId,_tmpPacketId,_tmpBaseQId,_tmpDateAdded);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insert(final PracticeSaveMarkerEntity bookMarkedQuestion) {
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // transaction back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPracticeSaveMarkerEntity.insert(bookMarkedQuestion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void upsert(final PracticeSaveMarkerEntity bookMarkedQuestion) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds this one entity and runs the update; the count of changed rows it yields is
      // discarded.
      __updateAdapterOfPracticeSaveMarkerEntity.handle(bookMarkedQuestion);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
