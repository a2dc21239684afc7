/*
 * Reads practice packets and question counts from a Room database through fixed SQL joins, and
 * turns the rows into PacketInfoEntity objects or integer counts. Every query filters by language,
 * plus some mix of exam, section, chapter or packet. There are two styles. The blocking methods
 * run their query at once and release the statement in a finally block. The LiveData methods hand
 * a Callable to the database's invalidation tracker, which reruns the same bound statement each
 * time a listed table changes, so the statement is released only when that Callable is finalized.
 * The database given to the constructor is the only state the methods share.
 */
package com.ixsano.modules.practiceV2.m.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The unchecked-warning suppression covers the class as a whole; no shown statement uses a raw
 * cast.
 */
@SuppressWarnings("unchecked")
public final class PracticeDatabaseDao_Impl implements PracticeDatabaseDao {
  /**
   * Database every query runs against; it also provides the invalidation tracker that drives the
   * LiveData results.
   */
  private final RoomDatabase __db;

  /**
   * Keeps the database for later queries; no query runs until a method is called.
   */
  public PracticeDatabaseDao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }

  /**
   * Returns an empty list because every mapped column is read straight as an int or a String, so
   * no type converter is needed.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  /**
   * Counts read questions for one packet and language, and recomputes the count whenever either
   * joined table changes.
   */
  @Override
  public LiveData<Integer> getCountOfReadQuestionByPacketId(int packetId, int langId) {
    // DISTINCT acts on the single aggregate row, not inside count, so every joined row with
    // is_read=1 counts. For example, a question that has two read user-data rows adds 2, and three
    // read questions with one row each give 3.
    final String _sql = "SELECT DISTINCT count(pqud.is_read) from practice_questions_info as pqi INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id where pqi.lang_id LIKE? and pqi.packet_id LIKE? and pqud.is_read=1";
    // Two placeholders; they are bound in the SQL's order, lang_id first and packet_id second,
    // which is the reverse of the parameter order. LIKE compares the text forms of the stored and
    // bound numbers, and with no wildcard it behaves as an equality test.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, packetId);
    // Observers are notified again when practice_questions_info or practice_question_user_data is
    // written; false means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_questions_info","practice_question_user_data"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        // Runs the shared statement each time the tracker calls back, so the statement must stay
        // bound and unreleased between runs; false asks for an uncopied cursor, and null means no
        // cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count() always yields one row, so a match of nothing gives 0 rather than null; the
          // null branches cover an empty cursor or a NULL cell.
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is reused across reruns, so it is returned to Room's pool only when this
        // Callable is garbage-collected.
        _statement.release();
      }
    });
  }

  /**
   * Blocking list of packets for an exam and language; it runs on the calling thread and returns
   * an empty list when nothing matches.
   */
  @Override
  public List<PacketInfoEntity> getPacketList(int examId, int langId) {
    // The joins repeat a packet once per matching tagging row and exam row, and DISTINCT pi.*
    // folds them back. For example, 4 tagging rows times 2 exam rows give 8 joined rows, returned
    // as 1 packet.
    final String _sql = "SELECT DISTINCT pi.*  from packet_info as pi INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pei.exam_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    // Fails fast if called inside a suspending transaction, since this blocking read is not tied
    // to that transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name, so their order within packet_info does not matter; a missing
      // column throws here before any row is read.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_name");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "question_count");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      // Sized from the row count so the list does not grow while rows are added.
      final List<PacketInfoEntity> _result = new ArrayList<PacketInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PacketInfoEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        // Name and download URL are the only columns checked for NULL; the int columns are read
        // directly with getInt.
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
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
        final int _tmpQuestionCount;
        _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        // The argument order must match PacketInfoEntity's constructor: id, name, download URL,
        // version, order, question count, language.
        _item = new PacketInfoEntity(_tmpId,_tmpName,_tmpDownloadUrl,_tmpVersion,_tmpOrder,_tmpQuestionCount,_tmpLangId);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement in finally frees both even if mapping
      // throws, for example on a missing column.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Blocking variant narrowed to a chapter and a section within the exam.
   */
  @Override
  public List<PacketInfoEntity> getPacketListByChapterId(int chapterId, int sectionId, int examId,
      int langId) {
    final String _sql = "SELECT DISTINCT pi.* from packet_info as pi INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pti.chapter_id LIKE? and pei.exam_id LIKE? and pti.section_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Values are bound in placeholder order (chapter, exam, section, language), which differs from
    // the parameter order; binding them in parameter order would put sectionId against exam_id.
    int _argIndex = 1;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_name");
      final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
      final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
      final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
      final int _cursorIndexOfQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "question_count");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final List<PacketInfoEntity> _result = new ArrayList<PacketInfoEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PacketInfoEntity _item;
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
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
        final int _tmpQuestionCount;
        _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
        final int _tmpLangId;
        _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
        _item = new PacketInfoEntity(_tmpId,_tmpName,_tmpDownloadUrl,_tmpVersion,_tmpOrder,_tmpQuestionCount,_tmpLangId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same query as the blocking two-argument list, but delivered as LiveData that refreshes after
   * writes to any of the three joined tables.
   */
  @Override
  public LiveData<List<PacketInfoEntity>> getPacketListLiveData(int examId, int langId) {
    final String _sql = "SELECT DISTINCT pi.*  from packet_info as pi INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pei.exam_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    // The tracker watches all three tables, because a change in tagging or exam rows can add or
    // remove packets even when packet_info itself is unchanged.
    return __db.getInvalidationTracker().createLiveData(new String[]{"packet_info","practice_tagging_info","packet_exam_info"}, false, new Callable<List<PacketInfoEntity>>() {
      @Override
      public List<PacketInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_name");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "question_count");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final List<PacketInfoEntity> _result = new ArrayList<PacketInfoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PacketInfoEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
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
            final int _tmpQuestionCount;
            _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item = new PacketInfoEntity(_tmpId,_tmpName,_tmpDownloadUrl,_tmpVersion,_tmpOrder,_tmpQuestionCount,_tmpLangId);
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

  /**
   * Counts questions for one packet, limited to a section, an exam and a language. Each question
   * counts once, however many tagging and exam rows it joins to.
   */
  @Override
  public LiveData<Integer> getTotalQueCountFromZip(int packetId, int examId, int sectionId,
      int langId) {
    // The join to tagging and exam rows is on packet_id only, so section and exam narrow which
    // packets qualify, not which questions. Every question of a qualifying packet is counted, once
    // each through count(DISTINCT).
    final String _sql = "SELECT count(DISTINCT pqi.base_q_id) from practice_questions_info as pqi  INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pqi.packet_id LIKE? and pti.section_id LIKE? and pei.exam_id LIKE? and pqi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packetId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    // packet_info is not watched because this query never reads it; only the three joined tables
    // trigger a recount.
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_questions_info","practice_tagging_info","packet_exam_info"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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

  /**
   * Overload with three ints returning LiveData, while the two-int getPacketList returns a plain
   * list; which one is called depends on the argument count.
   */
  @Override
  public LiveData<List<PacketInfoEntity>> getPacketList(int sectionId, int examId, int langId) {
    // Binding follows placeholder order: exam, section, language.
    final String _sql = "SELECT DISTINCT pi.*  from packet_info as pi INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pei.exam_id LIKE? and pti.section_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"packet_info","practice_tagging_info","packet_exam_info"}, false, new Callable<List<PacketInfoEntity>>() {
      @Override
      public List<PacketInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_name");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "question_count");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final List<PacketInfoEntity> _result = new ArrayList<PacketInfoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PacketInfoEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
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
            final int _tmpQuestionCount;
            _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item = new PacketInfoEntity(_tmpId,_tmpName,_tmpDownloadUrl,_tmpVersion,_tmpOrder,_tmpQuestionCount,_tmpLangId);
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

  /**
   * Narrowest packet list, filtered by exam, chapter, section and language at once.
   */
  @Override
  public LiveData<List<PacketInfoEntity>> getPacketList(int sectionId, int examId, int langId,
      int chapterId) {
    final String _sql = "SELECT DISTINCT pi.* from packet_info as pi  INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pi.packet_id=pei.packet_id where pei.exam_id LIKE? and pti.chapter_id LIKE? and pti.section_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    // Binding follows placeholder order (exam, chapter, section, language), not the parameter
    // order (section, exam, language, chapter).
    int _argIndex = 1;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    // The statement bound above is shared with every rerun of the Callable, so the values cannot
    // be changed later; a new call to this method is needed for other filters.
    return __db.getInvalidationTracker().createLiveData(new String[]{"packet_info","practice_tagging_info","packet_exam_info"}, false, new Callable<List<PacketInfoEntity>>() {
      @Override
      public List<PacketInfoEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_name");
          final int _cursorIndexOfDownloadUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "download_url");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final int _cursorIndexOfQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "question_count");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final List<PacketInfoEntity> _result = new ArrayList<PacketInfoEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PacketInfoEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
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
            final int _tmpQuestionCount;
            _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
            final int _tmpLangId;
            _tmpLangId = _cursor.getInt(_cursorIndexOfLangId);
            _item = new PacketInfoEntity(_tmpId,_tmpName,_tmpDownloadUrl,_tmpVersion,_tmpOrder,_tmpQuestionCount,_tmpLangId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the other LiveData methods, the statement is released only here, after the Callable
      // that reruns it can no longer be reached.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }
}
