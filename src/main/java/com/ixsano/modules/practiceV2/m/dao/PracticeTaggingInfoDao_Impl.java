/*
 * Stores and reads practice tagging rows in a Room database. One insertion adapter writes
 * practice_tagging_info rows with insert-or-replace. The query methods join that table with
 * packet_info, and most also with packet_exam_info, to list sections, section packets, chapters or
 * a single section name for a given exam and language. Blocking queries bind their arguments, read
 * a cursor, and close the cursor and release the statement in finally. LiveData queries run later
 * on Room's invalidation tracker and re-run when any joined table changes. Their statement is
 * released only when the callable is finalized.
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

import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeTaggingInfo;
import com.ixsano.modules.practiceV2.m.model.PracticeChapterListModel;
import com.ixsano.modules.practiceV2.m.model.PracticeSectionByExamLangModel;
import com.ixsano.modules.practiceV2.m.model.PracticeSectionPacketListModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PracticeTaggingInfoDao_Impl implements PracticeTaggingInfoDao {
  // Database shared by every method. Each write and blocking read first asserts that no suspending
  // transaction is open, because Room rejects blocking calls from inside one.
  private final RoomDatabase __db;

  // Built once in the constructor and used by both insert methods, so single and batch inserts go
  // through the same statement and binding logic.
  private final EntityInsertionAdapter<PracticeTaggingInfo> __insertionAdapterOfPracticeTaggingInfo;

  public PracticeTaggingInfoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPracticeTaggingInfo = new EntityInsertionAdapter<PracticeTaggingInfo>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE makes a row that conflicts on a key or unique constraint replace the
        // stored one instead of failing. Re-inserting the same tagging therefore overwrites it.
        return "INSERT OR REPLACE INTO `practice_tagging_info` (`topic_id`,`topic_name`,`section_id`,`section_name`,`chapter_id`,`chapter_name`,`packet_id`,`sort_order`,`practice_mode`,`packet_name`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeTaggingInfo value) {
        // Placeholders are 1-based and follow the column order of the query above. Int getters are
        // bound directly. Each string column is bound as SQL NULL when its getter returns null,
        // because bindString does not accept null.
        stmt.bindLong(1, value.getTopic_id());
        if (value.getTopic_name() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getTopic_name());
        }
        stmt.bindLong(3, value.getSection_id());
        if (value.getSection_name() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSection_name());
        }
        stmt.bindLong(5, value.getChapter_id());
        if (value.getChapter_name() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getChapter_name());
        }
        stmt.bindLong(7, value.getPacket_id());
        stmt.bindLong(8, value.getSort_order());
        stmt.bindLong(9, value.getPractice_mode());
        if (value.getPacket_name() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPacket_name());
        }
      }
    };
  }

  // No type converters are needed because every column is bound as a long or a string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public void insert(PracticeTaggingInfo practiceTaggingInfo) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the
    // insert back.
    try {
      __insertionAdapterOfPracticeTaggingInfo.insert(practiceTaggingInfo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAllOrders(List<PracticeTaggingInfo> taggings) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    // The whole list shares one transaction, so either every row commits or none does. A single
    // failing row rolls back the rest.
    try {
      __insertionAdapterOfPracticeTaggingInfo.insert(taggings);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PracticeSectionByExamLangModel> getAllSection(int iExamId, int iLangId) {
    // Only practice_mode=1 rows are returned, ordered by sort_order. LIKE with an int and no
    // wildcards compares text forms, so 12 matches 12 but not 123. DISTINCT turns a section tagged
    // in three packets of the same exam and language into one row.
    final String _sql = "SELECT DISTINCT pti.section_id,pti.section_name from practice_tagging_info as pti  INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pei.exam_id LIKE? and pi.lang_id LIKE? and pti.practice_mode=1 order by pti.sort_order ASC";
    // Two argument slots are reserved for the two placeholders. Exam goes to index 1 and language
    // to index 2, in the order they appear in the WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, iExamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, iLangId);
    __db.assertNotSuspendingTransaction();
    // Runs synchronously on the caller's thread, without copying the cursor and without a
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Fails fast with an exception if the projection lacks a column, instead of reading the
      // wrong index.
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
      // Capacity is preset from the row count. An empty result yields an empty list, not null.
      final List<PracticeSectionByExamLangModel> _result = new ArrayList<PracticeSectionByExamLangModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PracticeSectionByExamLangModel _item;
        final int _tmpSectionId;
        _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
        final String _tmpSectionName;
        // Checked with isNull so that a NULL section_name becomes a Java null in the model.
        if (_cursor.isNull(_cursorIndexOfSectionName)) {
          _tmpSectionName = null;
        } else {
          _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
        }
        _item = new PracticeSectionByExamLangModel(_tmpSectionId,_tmpSectionName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs on both success and failure. The statement goes back to Room's pool and must not be
      // used after release.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LiveData<List<PracticeSectionByExamLangModel>> getAllSectionLiveData(int iExamId,
      int iLangId) {
    // Unlike getAllSection, there is no practice_mode filter, and results are ordered by
    // section_name.
    final String _sql = "SELECT DISTINCT pti.section_id,pti.section_name from practice_tagging_info as pti  INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pei.exam_id LIKE? and pi.lang_id LIKE? order by pti.section_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, iExamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, iLangId);
    // Arguments are bound now, but the callable runs each time the LiveData is active and any of
    // the three listed tables changes. All joined tables are listed so that a change to any of
    // them refreshes the result.
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_tagging_info","packet_info","packet_exam_info"}, false, new Callable<List<PracticeSectionByExamLangModel>>() {
      @Override
      public List<PracticeSectionByExamLangModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
          final List<PracticeSectionByExamLangModel> _result = new ArrayList<PracticeSectionByExamLangModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PracticeSectionByExamLangModel _item;
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            final String _tmpSectionName;
            if (_cursor.isNull(_cursorIndexOfSectionName)) {
              _tmpSectionName = null;
            } else {
              _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
            }
            _item = new PracticeSectionByExamLangModel(_tmpSectionId,_tmpSectionName);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The statement is reused on every re-run, so it
          // cannot be released here.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when the callable is garbage-collected, after which it can no longer
        // re-run.
        _statement.release();
      }
    });
  }

  @Override
  public LiveData<List<PracticeSectionPacketListModel>> getAllSectionPacket(int iExamId,
      int iLangId) {
    // DISTINCT now covers the section id, name and question_count together. A section whose
    // packets hold 20 and 30 questions therefore yields two rows.
    final String _sql = "SELECT DISTINCT pti.section_id,pti.section_name,pi.question_count from practice_tagging_info as pti  INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pei.exam_id LIKE? and pi.lang_id LIKE? order by pti.section_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, iExamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, iLangId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_tagging_info","packet_info","packet_exam_info"}, false, new Callable<List<PracticeSectionPacketListModel>>() {
      @Override
      public List<PracticeSectionPacketListModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
          final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
          final int _cursorIndexOfQuestionCount = CursorUtil.getColumnIndexOrThrow(_cursor, "question_count");
          final List<PracticeSectionPacketListModel> _result = new ArrayList<PracticeSectionPacketListModel>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PracticeSectionPacketListModel _item;
            final int _tmpSectionId;
            _tmpSectionId = _cursor.getInt(_cursorIndexOfSectionId);
            final String _tmpSectionName;
            if (_cursor.isNull(_cursorIndexOfSectionName)) {
              _tmpSectionName = null;
            } else {
              _tmpSectionName = _cursor.getString(_cursorIndexOfSectionName);
            }
            final int _tmpQuestionCount;
            _tmpQuestionCount = _cursor.getInt(_cursorIndexOfQuestionCount);
            _item = new PracticeSectionPacketListModel(_tmpSectionId,_tmpSectionName,_tmpQuestionCount);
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

  @Override
  public List<PracticeChapterListModel> getChaptersBySectionId(int iSectionId, int iExamId,
      int iLangId) {
    // Arguments are bound in placeholder order: exam at 1, section at 2, language at 3. This
    // differs from the method's parameter order of section, exam, language.
    final String _sql = "SELECT DISTINCT pti.chapter_name,pti.chapter_id  from practice_tagging_info as pti INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id where pei.exam_id LIKE? and pti.section_id LIKE? and pi.lang_id LIKE? order by pti.chapter_name";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, iExamId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, iSectionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, iLangId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_name");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final List<PracticeChapterListModel> _result = new ArrayList<PracticeChapterListModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PracticeChapterListModel _item;
        final String _tmpChapter_name;
        if (_cursor.isNull(_cursorIndexOfChapterName)) {
          _tmpChapter_name = null;
        } else {
          _tmpChapter_name = _cursor.getString(_cursorIndexOfChapterName);
        }
        final int _tmpChapter_id;
        _tmpChapter_id = _cursor.getInt(_cursorIndexOfChapterId);
        // The model constructor takes id before name, the reverse of the cursor's column order.
        _item = new PracticeChapterListModel(_tmpChapter_id,_tmpChapter_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getSectionName(int sectionId, int lang_id) {
    // Joins only packet_info, so no exam filter applies. Only the first row is used, and with no
    // ORDER BY, which of several distinct names comes first is not fixed.
    final String _sql = "SELECT DISTINCT pti.section_name from practice_tagging_info as pti  INNER JOIN packet_info as pi ON  pti.packet_id=pi.packet_id  where pti.section_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, lang_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final String _result;
      // No matching row gives null, the same as a NULL section_name.
      if(_cursor.moveToFirst()) {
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
      _statement.release();
    }
  }
}
