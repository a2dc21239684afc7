/*
 * Implements CADao against the ca_attempt_seven_day table of a RoomDatabase. The constructor
 * builds one insertion adapter and one update adapter that bind an entity's fields to SQL
 * parameters, and insert and update run them inside a transaction. Each read method binds its
 * arguments once into a pooled query. It then hands a Callable to the database's invalidation
 * tracker, whose LiveData reruns the query whenever the table changes and maps each cursor row
 * back to a CAAttemptSevenDay. The shared RoomDatabase is the only state.
 */
package com.ixsano.modules.questionbank.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixsano.modules.questionbank.entities.CAAttemptSevenDay;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CADao_Impl implements CADao {
  // Every write, query and LiveData in this class goes through this database.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert.
  private final EntityInsertionAdapter<CAAttemptSevenDay> __insertionAdapterOfCAAttemptSevenDay;

  // Used only by update; it rewrites a row found by its composite key.
  private final EntityDeletionOrUpdateAdapter<CAAttemptSevenDay> __updateAdapterOfCAAttemptSevenDay;

  public CADao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCAAttemptSevenDay = new EntityInsertionAdapter<CAAttemptSevenDay>(__db) {
      @Override
      public String createQuery() {
        // Placeholders follow the column list: qc_id, lang_id, date_added, week_code, the last fed
        // from getDayCode. OR REPLACE means a second insert with the same date_added, qc_id and
        // lang_id deletes the old row and keeps the new week_code.
        return "INSERT OR REPLACE INTO `ca_attempt_seven_day` (`qc_id`,`lang_id`,`date_added`,`week_code`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CAAttemptSevenDay value) {
        stmt.bindLong(1, value.getQcId());
        stmt.bindLong(2, value.getLangid());
        // A null date is bound as SQL NULL, which the NOT NULL date_added column rejects; with no
        // column default, SQLite aborts such an insert instead of storing a row.
        if (value.getDateAdded() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateAdded());
        }
        // week_code is nullable, so a null day code is stored as NULL and read back as null.
        if (value.getDayCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDayCode());
        }
      }
    };
    this.__updateAdapterOfCAAttemptSevenDay = new EntityDeletionOrUpdateAdapter<CAAttemptSevenDay>(__db) {
      @Override
      public String createQuery() {
        // Parameters 1 to 4 set the new values and 5 to 7 select the row by its key, all from the
        // same object, so the key columns keep their values and in effect only week_code changes.
        // No matching row means nothing is written; update never inserts.
        return "UPDATE OR REPLACE `ca_attempt_seven_day` SET `qc_id` = ?,`lang_id` = ?,`date_added` = ?,`week_code` = ? WHERE `date_added` = ? AND `qc_id` = ? AND `lang_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CAAttemptSevenDay value) {
        stmt.bindLong(1, value.getQcId());
        stmt.bindLong(2, value.getLangid());
        if (value.getDateAdded() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getDateAdded());
        }
        if (value.getDayCode() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getDayCode());
        }
        // Parameter 5 repeats the date to find the existing row; a null here matches nothing,
        // since = NULL is never true.
        if (value.getDateAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateAdded());
        }
        stmt.bindLong(6, value.getQcId());
        stmt.bindLong(7, value.getLangid());
      }
    };
  }

  @Override
  public void insert(final CAAttemptSevenDay caObject) {
    // Room's beginTransaction also refuses the main thread, because the builder in CARoomDatabase
    // does not allow main-thread queries.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCAAttemptSevenDay.insert(caObject);
      // If the adapter throws, this is skipped and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final CAAttemptSevenDay caObject) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count of changed rows that handle returns is discarded, so callers cannot tell whether
      // a row matched.
      __updateAdapterOfCAAttemptSevenDay.handle(caObject);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public LiveData<List<CAAttemptSevenDay>> getLastSevenEntry(int qcid, int langId) {
    // The inner select keeps the seven rows whose date_added text sorts highest, and the outer
    // select returns them in ascending order. With ten rows for one qc_id and lang_id, the 4th to
    // 10th in ascending text order come back, the 4th first. With fewer than seven, all rows come
    // back.
    final String _sql = "SELECT * FROM (SELECT * from ca_attempt_seven_day  WHERE qc_id LIKE? AND lang_id LIKE? ORDER BY date_added DESC limit 0,7) ORDER BY date_added";
    // Bound once here, the same statement serves every re-query until finalize releases it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, qcid);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    // The query runs on Room's executor when the LiveData becomes active and again after any
    // committed write to ca_attempt_seven_day; false means it is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"ca_attempt_seven_day"}, false, new Callable<List<CAAttemptSevenDay>>() {
      @Override
      public List<CAAttemptSevenDay> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are resolved by column name on each run. A missing column throws
          // IllegalArgumentException instead of reading the wrong field.
          final int _cursorIndexOfQcId = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_id");
          final int _cursorIndexOfLangid = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "week_code");
          // An empty result yields an empty list, never null.
          final List<CAAttemptSevenDay> _result = new ArrayList<CAAttemptSevenDay>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CAAttemptSevenDay _item;
            final int _tmpQcId;
            // qc_id and lang_id are NOT NULL in the table, so unlike the two text columns they
            // need no null check.
            _tmpQcId = _cursor.getInt(_cursorIndexOfQcId);
            final int _tmpLangid;
            _tmpLangid = _cursor.getInt(_cursorIndexOfLangid);
            final String _tmpDateAdded;
            if (_cursor.isNull(_cursorIndexOfDateAdded)) {
              _tmpDateAdded = null;
            } else {
              _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
            }
            final String _tmpDayCode;
            if (_cursor.isNull(_cursorIndexOfDayCode)) {
              _tmpDayCode = null;
            } else {
              _tmpDayCode = _cursor.getString(_cursorIndexOfDayCode);
            }
            // The constructor takes the date before the day code and the language id last, unlike
            // the column order.
            _item = new CAAttemptSevenDay(_tmpQcId,_tmpDateAdded,_tmpDayCode,_tmpLangid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled statement to Room only when this Callable becomes unreachable and is
        // finalized.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<CAAttemptSevenDay>> getTodayEntry(int qcid, String dateAdded, int langId) {
    // date_added is matched with LIKE, so a % or _ in dateAdded acts as a wildcard and can match
    // several dates. A null dateAdded makes the comparison NULL and yields an empty list.
    final String _sql = "SELECT * from ca_attempt_seven_day  WHERE qc_id LIKE? AND date_added LIKE? AND lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, qcid);
    _argIndex = 2;
    if (dateAdded == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateAdded);
    }
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"ca_attempt_seven_day"}, false, new Callable<List<CAAttemptSevenDay>>() {
      @Override
      public List<CAAttemptSevenDay> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfQcId = CursorUtil.getColumnIndexOrThrow(_cursor, "qc_id");
          final int _cursorIndexOfLangid = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "week_code");
          final List<CAAttemptSevenDay> _result = new ArrayList<CAAttemptSevenDay>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final CAAttemptSevenDay _item;
            final int _tmpQcId;
            _tmpQcId = _cursor.getInt(_cursorIndexOfQcId);
            final int _tmpLangid;
              _tmpLangid = _cursor.getInt(_cursorIndexOfLangid);
            final String _tmpDateAdded;
            if (_cursor.isNull(_cursorIndexOfDateAdded)) {
              _tmpDateAdded = null;
            } else {
              _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
            }
            final String _tmpDayCode;
            if (_cursor.isNull(_cursorIndexOfDayCode)) {
              _tmpDayCode = null;
            } else {
              _tmpDayCode = _cursor.getString(_cursorIndexOfDayCode);
            }
            _item = new CAAttemptSevenDay(_tmpQcId,_tmpDateAdded,_tmpDayCode,_tmpLangid);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Empty because every mapped column is an int or a String; CARoomDatabase_Impl registers this
  // list for CADao.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
