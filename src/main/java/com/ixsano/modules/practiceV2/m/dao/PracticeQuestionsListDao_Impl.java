/*
 * Stores and reads practice questions, each user's progress on them, and the download state of
 * question packets in a SQLite database through Room. Writes go through three adapters built once
 * in the constructor: two INSERT OR REPLACE adapters and one UPDATE OR FAIL adapter. Each write
 * runs inside its own transaction, which is marked successful only if the adapter call returns.
 * Reads acquire a pooled query, bind integer arguments in the order of the SQL placeholders, map
 * the first cursor row (or every row for the id list) to an entity, and release the query. The two
 * LiveData reads instead keep their query until their Callable is finalized, re-running it
 * whenever the watched tables change. The only state is the database handle and the adapters,
 * which every call shares.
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

import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticePacketZipInfoEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements the question DAO over one RoomDatabase. Between calls the methods keep no state
 * beyond the adapters, so they may be called in any order, and each write commits through its own
 * transaction.
 */
@SuppressWarnings("unchecked")
public final class PracticeQuestionsListDao_Impl implements PracticeQuestionsListDao {
  /**
   * Every method queries or writes through this database. The adapters below are bound to the same
   * instance, so their statements run inside the transactions the DAO methods begin on it.
   */
  private final RoomDatabase __db;

  /**
   * Writes full question rows with INSERT OR REPLACE. Both insert and insertAllOrders use it, so a
   * change to its column list or binding affects single and batch inserts alike.
   */
  private final EntityInsertionAdapter<PracticeQuestionsInfo> __insertionAdapterOfPracticeQuestionsInfo;

  /**
   * Writes packet download-status rows. Within this class only insertPracticeZipStatus uses it.
   */
  private final EntityInsertionAdapter<PracticePacketZipInfoEntity> __insertionAdapterOfPracticePacketZipInfoEntity;

  /**
   * Rewrites every column of a question row found by base question id, language id and packet id.
   * update is its single user.
   */
  private final EntityDeletionOrUpdateAdapter<PracticeQuestionsInfo> __updateAdapterOfPracticeQuestionsInfo;

  /**
   * Builds all three adapters eagerly against the given database. Each adapter compiles its SQL
   * from createQuery and then reuses that statement on later calls, so the query text is fixed for
   * the life of this object.
   */
  public PracticeQuestionsListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding order must follow the column list in createQuery exactly, because position n fills
    // the n-th column. Reordering either side without the other writes values into the wrong
    // columns with no error.
    this.__insertionAdapterOfPracticeQuestionsInfo = new EntityInsertionAdapter<PracticeQuestionsInfo>(__db) {
      @Override
      public String createQuery() {
        // The statement has thirty-two columns and thirty-two placeholders. With OR REPLACE, a row
        // that conflicts with a unique or primary key constraint is deleted and the new row
        // inserted. Inserting an object with the same key twice therefore keeps only the latest
        // values, including its favourite, read and correct flags.
        return "INSERT OR REPLACE INTO `practice_questions_info` (`q_id`,`lang_id`,`base_q_id`,`q_text`,`q_option_1`,`q_option_2`,`q_option_3`,`q_option_4`,`q_option_5`,`q_no_option`,`q_correct_option`,`q_exp`,`status`,`date_added`,`date_modified`,`composite_text`,`base_composite_id`,`composite_id`,`direction_id`,`base_direction_id`,`direction_name`,`direction_text`,`level`,`chapter`,`section`,`exam`,`chapter_id`,`packet_id`,`is_favourite`,`is_read`,`is_correct`,`customer_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeQuestionsInfo value) {
        // Integer fields are bound with no null check, unlike the string fields below, so this
        // adapter never writes NULL into these columns.
        stmt.bindLong(1, value.getQ_id());
        stmt.bindLong(2, value.getLang_id());
        stmt.bindLong(3, value.getBase_q_id());
        // A missing string is bound as SQL NULL, not as an empty string. The read methods map it
        // back to null through their isNull checks, so the value round-trips.
        if (value.getQ_text() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQ_text());
        }
        if (value.getQ_option_1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQ_option_1());
        }
        if (value.getQ_option_2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQ_option_2());
        }
        if (value.getQ_option_3() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQ_option_3());
        }
        if (value.getQ_option_4() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQ_option_4());
        }
        if (value.getQ_option_5() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQ_option_5());
        }
        // Positions 10 and 11 switch back to integer columns after the five option strings at
        // positions 5 through 9.
        stmt.bindLong(10, value.getQ_no_option());
        stmt.bindLong(11, value.getQ_correct_option());
        if (value.getQ_explanation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getQ_explanation());
        }
        // The explanation getter fed the q_exp column at 12, and the status getter feeds the
        // status column at 13. Getter names and column names differ here, so match them by
        // position, not by name.
        stmt.bindLong(13, value.getQ_status());
        if (value.getDate_added() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDate_added());
        }
        if (value.getDate_modified() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDate_modified());
        }
        if (value.getComposite_text() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getComposite_text());
        }
        // Positions 17 to 20 are the composite and direction ids, in the createQuery order
        // base_composite_id, composite_id, direction_id, base_direction_id.
        stmt.bindLong(17, value.getBase_composite_id());
        stmt.bindLong(18, value.getComposite_id());
        stmt.bindLong(19, value.getDirection_id());
        stmt.bindLong(20, value.getBase_direction_id());
        if (value.getDirection_name() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDirection_name());
        }
        if (value.getDirection_text() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDirection_text());
        }
        // The difficulty getter feeds the column named level. The chapter, section and exam string
        // getters at 24 to 26 feed columns named chapter, section and exam, and the read methods
        // look up those same names.
        if (value.getAnalytical_difficulty() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAnalytical_difficulty());
        }
        if (value.getChapter_str() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getChapter_str());
        }
        if (value.getSection_str() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSection_str());
        }
        if (value.getExam_str() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getExam_str());
        }
        // The trailing integers at 27 to 32 are the chapter and packet ids, then the user flags
        // and the customer id, all stored on the question row itself.
        stmt.bindLong(27, value.getChapterId());
        stmt.bindLong(28, value.getPacketId());
        // The favourite, read and correct flags and the customer id are written from the object as
        // they are. An insert or update therefore carries the caller's current values for them
        // into the row.
        stmt.bindLong(29, value.getIsFavourite());
        stmt.bindLong(30, value.getIsRead());
        stmt.bindLong(31, value.getIsCorrect());
        stmt.bindLong(32, value.getCustomerId());
      }
    };
    // Packet rows have four integer columns and no nullable fields, so binding needs no null
    // handling.
    this.__insertionAdapterOfPracticePacketZipInfoEntity = new EntityInsertionAdapter<PracticePacketZipInfoEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE lets the same call create a packet's status row and later overwrite it when a
        // key constraint conflicts. Callers need no separate update path for this table.
        return "INSERT OR REPLACE INTO `practice_packet_zip_info` (`packet_id`,`download_status`,`chapter_id`,`version`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticePacketZipInfoEntity value) {
        // Binds in column order: packet_id, download_status, chapter_id, version. The read in
        // getPacketZipStatus passes chapter id before download status to the constructor. Keep
        // each side matched to its own order when changing either.
        stmt.bindLong(1, value.getPacketId());
        stmt.bindLong(2, value.getDownload_status());
        stmt.bindLong(3, value.getChapter_id());
        stmt.bindLong(4, value.getVersion());
      }
    };
    // Its handle method runs the statement once per entity and returns the number of rows
    // affected. update discards that count, so an entity with no matching row changes nothing and
    // raises no error.
    this.__updateAdapterOfPracticeQuestionsInfo = new EntityDeletionOrUpdateAdapter<PracticeQuestionsInfo>(__db) {
      @Override
      public String createQuery() {
        // The WHERE triple is bound from the entity's own base question id, language id and packet
        // id. Those three fields select the row, and the SET list writes them back unchanged. OR
        // FAIL stops with an error at a constraint violation; update then never marks its
        // transaction successful, so endTransaction rolls the change back.
        return "UPDATE OR FAIL `practice_questions_info` SET `q_id` = ?,`lang_id` = ?,`base_q_id` = ?,`q_text` = ?,`q_option_1` = ?,`q_option_2` = ?,`q_option_3` = ?,`q_option_4` = ?,`q_option_5` = ?,`q_no_option` = ?,`q_correct_option` = ?,`q_exp` = ?,`status` = ?,`date_added` = ?,`date_modified` = ?,`composite_text` = ?,`base_composite_id` = ?,`composite_id` = ?,`direction_id` = ?,`base_direction_id` = ?,`direction_name` = ?,`direction_text` = ?,`level` = ?,`chapter` = ?,`section` = ?,`exam` = ?,`chapter_id` = ?,`packet_id` = ?,`is_favourite` = ?,`is_read` = ?,`is_correct` = ?,`customer_id` = ? WHERE `base_q_id` = ? AND `lang_id` = ? AND `packet_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeQuestionsInfo value) {
        // Positions 1 to 32 repeat the insert binding exactly, because the SET list names the same
        // columns in the same order.
        stmt.bindLong(1, value.getQ_id());
        stmt.bindLong(2, value.getLang_id());
        stmt.bindLong(3, value.getBase_q_id());
        if (value.getQ_text() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getQ_text());
        }
        if (value.getQ_option_1() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getQ_option_1());
        }
        if (value.getQ_option_2() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQ_option_2());
        }
        if (value.getQ_option_3() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getQ_option_3());
        }
        if (value.getQ_option_4() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getQ_option_4());
        }
        if (value.getQ_option_5() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getQ_option_5());
        }
        stmt.bindLong(10, value.getQ_no_option());
        stmt.bindLong(11, value.getQ_correct_option());
        if (value.getQ_explanation() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getQ_explanation());
        }
        stmt.bindLong(13, value.getQ_status());
        if (value.getDate_added() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getDate_added());
        }
        if (value.getDate_modified() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getDate_modified());
        }
        if (value.getComposite_text() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getComposite_text());
        }
        stmt.bindLong(17, value.getBase_composite_id());
        stmt.bindLong(18, value.getComposite_id());
        stmt.bindLong(19, value.getDirection_id());
        stmt.bindLong(20, value.getBase_direction_id());
        if (value.getDirection_name() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.getDirection_name());
        }
        if (value.getDirection_text() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.getDirection_text());
        }
        if (value.getAnalytical_difficulty() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.getAnalytical_difficulty());
        }
        if (value.getChapter_str() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.getChapter_str());
        }
        if (value.getSection_str() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.getSection_str());
        }
        if (value.getExam_str() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.getExam_str());
        }
        stmt.bindLong(27, value.getChapterId());
        stmt.bindLong(28, value.getPacketId());
        stmt.bindLong(29, value.getIsFavourite());
        stmt.bindLong(30, value.getIsRead());
        stmt.bindLong(31, value.getIsCorrect());
        stmt.bindLong(32, value.getCustomerId());
        // Positions 33 to 35 fill the WHERE clause in its order: base_q_id, lang_id, packet_id.
        // For an entity with base id 7, language 2 and packet 40, only rows matching all three
        // values are rewritten.
        stmt.bindLong(33, value.getBase_q_id());
        stmt.bindLong(34, value.getLang_id());
        stmt.bindLong(35, value.getPacketId());
      }
    };
  }

  /**
   * Inserts or replaces one question in its own transaction.
   */
  @Override
  public void insert(final PracticeQuestionsInfo item) {
    // Room rejects this blocking call if it is made inside a suspending transaction. Every method
    // here that is not LiveData-based opens with the same check.
    __db.assertNotSuspendingTransaction();
    // If the caller already holds a transaction, this one nests inside it, and the commit happens
    // only when the outermost transaction ends.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPracticeQuestionsInfo.insert(item);
      // Success is marked only after the adapter returns. An exception from the insert skips this
      // line, and endTransaction then rolls back.
      __db.setTransactionSuccessful();
    } finally {
      // This runs on both success and failure, so the transaction is always closed and any
      // exception still propagates to the caller.
      __db.endTransaction();
    }
  }

  /**
   * Batch form of insert, in which all items share one transaction.
   */
  @Override
  public void insertAllOrders(final List<PracticeQuestionsInfo> list) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter inserts the items one after another. If any item throws, nothing from the list
      // is committed, and an empty list commits nothing.
      __insertionAdapterOfPracticeQuestionsInfo.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes or overwrites a packet's download-status row inside a transaction, with the same
   * success-then-end pattern as insert.
   */
  @Override
  public void insertPracticeZipStatus(final PracticePacketZipInfoEntity entity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPracticePacketZipInfoEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites an existing question row found by the entity's base id, language id and packet id. It
   * never inserts a row that is missing.
   */
  @Override
  public void update(final PracticeQuestionsInfo item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The row count returned by handle is dropped here, so callers cannot tell whether any row
      // matched.
      __updateAdapterOfPracticeQuestionsInfo.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the user-data row for a question, or null when no row matches.
   */
  @Override
  public PracticeQuestionUserDetailEntity getQuestionInfoByBaseQIdAndLangI(int baseQuesId, int langId,
      int customerId) {
    // Selects only user-data columns (pqud.*), joined to questions on base_q_id. LIKE against a
    // bound integer compares text forms, and digits contain no wildcard characters, so each
    // condition matches only equal integer values. For example, 12 matches 12 but not 120.
    final String _sql = "SELECT pqud.* from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id  where pqi.base_q_id LIKE? and pqi.lang_id LIKE? and pqud.customer_id LIKE?";
    // Acquires a pooled query sized for three arguments. It must be released exactly once, in the
    // finally block below, after the cursor is finished.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Arguments bind in placeholder order: base question id, language id, customer id, which
    // matches the parameter order.
    _statement.bindLong(_argIndex, baseQuesId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, customerId);
    // The check runs after binding but before the query, so a misplaced call fails without
    // touching the database.
    __db.assertNotSuspendingTransaction();
    // The false flag returns the cursor as is, without copying it, and null passes no cancellation
    // signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are resolved by name once, before any row is read. A name missing from
      // the result throws here instead of reading the wrong column.
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfBaseQId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfQId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
      final com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity _result;
      // Only the first row is used. If the join yields several, for example one question row per
      // packet with the same base id and language, the rest are ignored.
      if(_cursor.moveToFirst()) {
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        final int _tmpBaseQ_id;
        _tmpBaseQ_id = _cursor.getInt(_cursorIndexOfBaseQId);
        final int _tmpLang_id;
        _tmpLang_id = _cursor.getInt(_cursorIndexOfLangId);
        final int _tmpQ_id;
        _tmpQ_id = _cursor.getInt(_cursorIndexOfQId);
        final String _tmpDateAdded;
        // Date columns are nullable text, so NULL maps to a null string. The integer columns above
        // are read with getInt and no null check.
        if (_cursor.isNull(_cursorIndexOfDateAdded)) {
          _tmpDateAdded = null;
        } else {
          _tmpDateAdded = _cursor.getString(_cursorIndexOfDateAdded);
        }
        final String _tmpDateModified;
        if (_cursor.isNull(_cursorIndexOfDateModified)) {
          _tmpDateModified = null;
        } else {
          _tmpDateModified = _cursor.getString(_cursorIndexOfDateModified);
        }
        final int _tmpIsRead;
        _tmpIsRead = _cursor.getInt(_cursorIndexOfRead);
        final int _tmpIsCorrect;
        _tmpIsCorrect = _cursor.getInt(_cursorIndexOfIsCorrect);
        final int _tmpIsFavourite;
        _tmpIsFavourite = _cursor.getInt(_cursorIndexOfIsFavourite);
        // The constructor takes the flags in the order read, correct, favourite, before the two
        // dates. This differs from the order in which the columns were looked up.
        _result = new com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity(_tmpCustomerId,_tmpBaseQ_id,_tmpLang_id,_tmpQ_id,_tmpIsRead,_tmpIsCorrect,_tmpIsFavourite,_tmpDateAdded,_tmpDateModified);
      } else {
        // No match gives null rather than an empty entity, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, and both steps run even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an observable packet status. The LiveData re-runs the query whenever
   * practice_packet_zip_info changes while it is observed, and delivers null when no row exists.
   */
  @Override
  public LiveData<PracticePacketZipInfoEntity> getPacketZipStatus(int packetId) {
    // DISTINCT * removes fully identical rows. The packet id is compared with LIKE, which for a
    // bound integer matches only the equal value.
    final String _sql = "SELECT DISTINCT * from practice_packet_zip_info where packet_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packetId);
    // The statement is bound once here and reused on every re-run of call(), so it is not released
    // after each query. The false argument means call() is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_packet_zip_info"}, false, new Callable<PracticePacketZipInfoEntity>() {
      @Override
      public PracticePacketZipInfoEntity call() throws Exception {
        // There is no transaction assertion here, because Room runs call() on its query executor
        // rather than on the caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
          final int _cursorIndexOfDownloadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "download_status");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final PracticePacketZipInfoEntity _result;
          // Only the first row is read; a missing packet yields null as the LiveData value.
          if(_cursor.moveToFirst()) {
            final int _tmpPacketId;
            _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
            final int _tmpDownload_status;
            _tmpDownload_status = _cursor.getInt(_cursorIndexOfDownloadStatus);
            final int _tmpChapter_id;
            _tmpChapter_id = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            // Arguments go to the constructor as packet id, chapter id, download status, version,
            // which is not column order.
            _result = new PracticePacketZipInfoEntity(_tmpPacketId,_tmpChapter_id,_tmpDownload_status,_tmpVersion);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the pooled query once the garbage collector finalizes this Callable, which can
      // only happen after the LiveData holding it is unreachable.
      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up a question by q_id alone, across all languages and packets, and returns the first
   * matching row or null.
   */
  @Override
  public PracticeQuestionsInfo getQuestionInfoByQId(int qId) {
    // SELECT * on one table returns only that table's columns, so each name below resolves to a
    // single position.
    final String _sql = "SELECT * from practice_questions_info where q_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, qId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // All 32 names must exist in the result, including those read only through setters.
      // Otherwise getColumnIndexOrThrow throws before any row is read.
      final int _cursorIndexOfQId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfBaseQId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
      final int _cursorIndexOfQText = CursorUtil.getColumnIndexOrThrow(_cursor, "q_text");
      final int _cursorIndexOfQOption1 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_1");
      final int _cursorIndexOfQOption2 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_2");
      final int _cursorIndexOfQOption3 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_3");
      final int _cursorIndexOfQOption4 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_4");
      final int _cursorIndexOfQOption5 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_5");
      final int _cursorIndexOfQNoOption = CursorUtil.getColumnIndexOrThrow(_cursor, "q_no_option");
      final int _cursorIndexOfQCorrectOption = CursorUtil.getColumnIndexOrThrow(_cursor, "q_correct_option");
      final int _cursorIndexOfQExp = CursorUtil.getColumnIndexOrThrow(_cursor, "q_exp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final int _cursorIndexOfCompositeText = CursorUtil.getColumnIndexOrThrow(_cursor, "composite_text");
      final int _cursorIndexOfBaseCompositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_composite_id");
      final int _cursorIndexOfCompositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "composite_id");
      final int _cursorIndexOfDirectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "direction_id");
      final int _cursorIndexOfBaseDirectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_direction_id");
      final int _cursorIndexOfDirectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "direction_name");
      final int _cursorIndexOfDirectionText = CursorUtil.getColumnIndexOrThrow(_cursor, "direction_text");
      // The difficulty value is read from the column named level, and chapter, section and exam
      // hold the string forms. These names must stay in step with the insert and update adapters.
      final int _cursorIndexOfAnalyticalDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfChapterStr = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfSectionStr = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfExamStr = CursorUtil.getColumnIndexOrThrow(_cursor, "exam");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
      final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final PracticeQuestionsInfo _result;
      // Fields are read under the same null rules as the binders: strings check isNull first,
      // integers are read directly.
      if(_cursor.moveToFirst()) {
        final int _tmpQ_id;
        _tmpQ_id = _cursor.getInt(_cursorIndexOfQId);
        final int _tmpLang_id;
        _tmpLang_id = _cursor.getInt(_cursorIndexOfLangId);
        final int _tmpBase_q_id;
        _tmpBase_q_id = _cursor.getInt(_cursorIndexOfBaseQId);
        final String _tmpQ_text;
        if (_cursor.isNull(_cursorIndexOfQText)) {
          _tmpQ_text = null;
        } else {
          _tmpQ_text = _cursor.getString(_cursorIndexOfQText);
        }
        final String _tmpQ_option_1;
        if (_cursor.isNull(_cursorIndexOfQOption1)) {
          _tmpQ_option_1 = null;
        } else {
          _tmpQ_option_1 = _cursor.getString(_cursorIndexOfQOption1);
        }
        final String _tmpQ_option_2;
        if (_cursor.isNull(_cursorIndexOfQOption2)) {
          _tmpQ_option_2 = null;
        } else {
          _tmpQ_option_2 = _cursor.getString(_cursorIndexOfQOption2);
        }
        final String _tmpQ_option_3;
        if (_cursor.isNull(_cursorIndexOfQOption3)) {
          _tmpQ_option_3 = null;
        } else {
          _tmpQ_option_3 = _cursor.getString(_cursorIndexOfQOption3);
        }
        final String _tmpQ_option_4;
        if (_cursor.isNull(_cursorIndexOfQOption4)) {
          _tmpQ_option_4 = null;
        } else {
          _tmpQ_option_4 = _cursor.getString(_cursorIndexOfQOption4);
        }
        final String _tmpQ_option_5;
        if (_cursor.isNull(_cursorIndexOfQOption5)) {
          _tmpQ_option_5 = null;
        } else {
          _tmpQ_option_5 = _cursor.getString(_cursorIndexOfQOption5);
        }
        final int _tmpQ_no_option;
        _tmpQ_no_option = _cursor.getInt(_cursorIndexOfQNoOption);
        final int _tmpQ_correct_option;
        _tmpQ_correct_option = _cursor.getInt(_cursorIndexOfQCorrectOption);
        final String _tmpQ_explanation;
        if (_cursor.isNull(_cursorIndexOfQExp)) {
          _tmpQ_explanation = null;
        } else {
          _tmpQ_explanation = _cursor.getString(_cursorIndexOfQExp);
        }
        final int _tmpQ_status;
        _tmpQ_status = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDate_added;
        if (_cursor.isNull(_cursorIndexOfDateAdded)) {
          _tmpDate_added = null;
        } else {
          _tmpDate_added = _cursor.getString(_cursorIndexOfDateAdded);
        }
        final String _tmpDate_modified;
        if (_cursor.isNull(_cursorIndexOfDateModified)) {
          _tmpDate_modified = null;
        } else {
          _tmpDate_modified = _cursor.getString(_cursorIndexOfDateModified);
        }
        final String _tmpComposite_text;
        if (_cursor.isNull(_cursorIndexOfCompositeText)) {
          _tmpComposite_text = null;
        } else {
          _tmpComposite_text = _cursor.getString(_cursorIndexOfCompositeText);
        }
        final int _tmpBase_composite_id;
        _tmpBase_composite_id = _cursor.getInt(_cursorIndexOfBaseCompositeId);
        final int _tmpComposite_id;
        _tmpComposite_id = _cursor.getInt(_cursorIndexOfCompositeId);
        final int _tmpDirection_id;
        _tmpDirection_id = _cursor.getInt(_cursorIndexOfDirectionId);
        final int _tmpBase_direction_id;
        _tmpBase_direction_id = _cursor.getInt(_cursorIndexOfBaseDirectionId);
        final String _tmpDirection_name;
        if (_cursor.isNull(_cursorIndexOfDirectionName)) {
          _tmpDirection_name = null;
        } else {
          _tmpDirection_name = _cursor.getString(_cursorIndexOfDirectionName);
        }
        final String _tmpDirection_text;
        if (_cursor.isNull(_cursorIndexOfDirectionText)) {
          _tmpDirection_text = null;
        } else {
          _tmpDirection_text = _cursor.getString(_cursorIndexOfDirectionText);
        }
        final String _tmpAnalytical_difficulty;
        if (_cursor.isNull(_cursorIndexOfAnalyticalDifficulty)) {
          _tmpAnalytical_difficulty = null;
        } else {
          _tmpAnalytical_difficulty = _cursor.getString(_cursorIndexOfAnalyticalDifficulty);
        }
        final String _tmpChapter_str;
        if (_cursor.isNull(_cursorIndexOfChapterStr)) {
          _tmpChapter_str = null;
        } else {
          _tmpChapter_str = _cursor.getString(_cursorIndexOfChapterStr);
        }
        final String _tmpSection_str;
        if (_cursor.isNull(_cursorIndexOfSectionStr)) {
          _tmpSection_str = null;
        } else {
          _tmpSection_str = _cursor.getString(_cursorIndexOfSectionStr);
        }
        final String _tmpExam_str;
        if (_cursor.isNull(_cursorIndexOfExamStr)) {
          _tmpExam_str = null;
        } else {
          _tmpExam_str = _cursor.getString(_cursorIndexOfExamStr);
        }
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        // The constructor takes 28 values, and the four user fields are not among them, so they
        // are set afterwards.
        _result = new PracticeQuestionsInfo(_tmpQ_id,_tmpLang_id,_tmpBase_q_id,_tmpQ_text,_tmpQ_option_1,_tmpQ_option_2,_tmpQ_option_3,_tmpQ_option_4,_tmpQ_option_5,_tmpQ_no_option,_tmpQ_correct_option,_tmpQ_explanation,_tmpQ_status,_tmpDate_added,_tmpDate_modified,_tmpComposite_text,_tmpComposite_id,_tmpBase_composite_id,_tmpDirection_id,_tmpBase_direction_id,_tmpDirection_name,_tmpDirection_text,_tmpAnalytical_difficulty,_tmpChapter_str,_tmpSection_str,_tmpExam_str,_tmpChapterId,_tmpPacketId);
        // Favourite, read, correct and customer id come from the question row's own columns and
        // are applied through setters after construction.
        _result.setIsFavourite(_cursor.getInt(_cursorIndexOfIsFavourite));
        _result.setIsRead(_cursor.getInt(_cursorIndexOfIsRead));
        _result.setIsCorrect(_cursor.getInt(_cursorIndexOfIsCorrect));
        _result.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one question for a base id and language, limited to a packet and to questions that
   * have a user-data row for the customer. Returns null when none match.
   */
  @Override
  public PracticeQuestionsInfo getQuestionInfoByBaseQIdAndLangId(int packetId, int baseQuesId,
      int langId, int customerId) {
    // Two inner joins filter rows without adding columns to the result. A question is returned
    // only if its packet exists in packet_info and its base id has user data for the customer.
    // DISTINCT pqi.* collapses the copies the joins create: two packet_info rows for packet 40
    // would otherwise return the same question twice.
    final String _sql = "SELECT DISTINCT pqi.* from practice_questions_info as pqi  INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id  where pqi.base_q_id LIKE? and pqi.lang_id LIKE? and pi.packet_id LIKE? and pqud.customer_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    // Binding follows the SQL placeholder order, not the parameter list. Base id goes first and
    // language second; packet id goes third even though it is the first parameter; customer goes
    // fourth.
    _statement.bindLong(_argIndex, baseQuesId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, packetId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    // Cursor handling and cleanup match the other single-row reads, and only the first distinct
    // row is mapped.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfBaseQId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
      final int _cursorIndexOfQText = CursorUtil.getColumnIndexOrThrow(_cursor, "q_text");
      final int _cursorIndexOfQOption1 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_1");
      final int _cursorIndexOfQOption2 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_2");
      final int _cursorIndexOfQOption3 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_3");
      final int _cursorIndexOfQOption4 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_4");
      final int _cursorIndexOfQOption5 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_5");
      final int _cursorIndexOfQNoOption = CursorUtil.getColumnIndexOrThrow(_cursor, "q_no_option");
      final int _cursorIndexOfQCorrectOption = CursorUtil.getColumnIndexOrThrow(_cursor, "q_correct_option");
      final int _cursorIndexOfQExp = CursorUtil.getColumnIndexOrThrow(_cursor, "q_exp");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final int _cursorIndexOfCompositeText = CursorUtil.getColumnIndexOrThrow(_cursor, "composite_text");
      final int _cursorIndexOfBaseCompositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_composite_id");
      final int _cursorIndexOfCompositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "composite_id");
      final int _cursorIndexOfDirectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "direction_id");
      final int _cursorIndexOfBaseDirectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_direction_id");
      final int _cursorIndexOfDirectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "direction_name");
      final int _cursorIndexOfDirectionText = CursorUtil.getColumnIndexOrThrow(_cursor, "direction_text");
      final int _cursorIndexOfAnalyticalDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfChapterStr = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfSectionStr = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfExamStr = CursorUtil.getColumnIndexOrThrow(_cursor, "exam");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
      final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final PracticeQuestionsInfo _result;
      // The mapping below matches getQuestionInfoByQId column for column. A schema change has to
      // be applied to both, and to the LiveData read.
      if(_cursor.moveToFirst()) {
        final int _tmpQ_id;
        _tmpQ_id = _cursor.getInt(_cursorIndexOfQId);
        final int _tmpLang_id;
        _tmpLang_id = _cursor.getInt(_cursorIndexOfLangId);
        final int _tmpBase_q_id;
        _tmpBase_q_id = _cursor.getInt(_cursorIndexOfBaseQId);
        final String _tmpQ_text;
        if (_cursor.isNull(_cursorIndexOfQText)) {
          _tmpQ_text = null;
        } else {
          _tmpQ_text = _cursor.getString(_cursorIndexOfQText);
        }
        final String _tmpQ_option_1;
        if (_cursor.isNull(_cursorIndexOfQOption1)) {
          _tmpQ_option_1 = null;
        } else {
          _tmpQ_option_1 = _cursor.getString(_cursorIndexOfQOption1);
        }
        final String _tmpQ_option_2;
        if (_cursor.isNull(_cursorIndexOfQOption2)) {
          _tmpQ_option_2 = null;
        } else {
          _tmpQ_option_2 = _cursor.getString(_cursorIndexOfQOption2);
        }
        final String _tmpQ_option_3;
        if (_cursor.isNull(_cursorIndexOfQOption3)) {
          _tmpQ_option_3 = null;
        } else {
          _tmpQ_option_3 = _cursor.getString(_cursorIndexOfQOption3);
        }
        final String _tmpQ_option_4;
        if (_cursor.isNull(_cursorIndexOfQOption4)) {
          _tmpQ_option_4 = null;
        } else {
          _tmpQ_option_4 = _cursor.getString(_cursorIndexOfQOption4);
        }
        final String _tmpQ_option_5;
        if (_cursor.isNull(_cursorIndexOfQOption5)) {
          _tmpQ_option_5 = null;
        } else {
          _tmpQ_option_5 = _cursor.getString(_cursorIndexOfQOption5);
        }
        final int _tmpQ_no_option;
        _tmpQ_no_option = _cursor.getInt(_cursorIndexOfQNoOption);
        final int _tmpQ_correct_option;
        _tmpQ_correct_option = _cursor.getInt(_cursorIndexOfQCorrectOption);
        final String _tmpQ_explanation;
        if (_cursor.isNull(_cursorIndexOfQExp)) {
          _tmpQ_explanation = null;
        } else {
          _tmpQ_explanation = _cursor.getString(_cursorIndexOfQExp);
        }
        final int _tmpQ_status;
        _tmpQ_status = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDate_added;
        if (_cursor.isNull(_cursorIndexOfDateAdded)) {
          _tmpDate_added = null;
        } else {
          _tmpDate_added = _cursor.getString(_cursorIndexOfDateAdded);
        }
        final String _tmpDate_modified;
        if (_cursor.isNull(_cursorIndexOfDateModified)) {
          _tmpDate_modified = null;
        } else {
          _tmpDate_modified = _cursor.getString(_cursorIndexOfDateModified);
        }
        final String _tmpComposite_text;
        if (_cursor.isNull(_cursorIndexOfCompositeText)) {
          _tmpComposite_text = null;
        } else {
          _tmpComposite_text = _cursor.getString(_cursorIndexOfCompositeText);
        }
        final int _tmpBase_composite_id;
        _tmpBase_composite_id = _cursor.getInt(_cursorIndexOfBaseCompositeId);
        final int _tmpComposite_id;
        _tmpComposite_id = _cursor.getInt(_cursorIndexOfCompositeId);
        final int _tmpDirection_id;
        _tmpDirection_id = _cursor.getInt(_cursorIndexOfDirectionId);
        final int _tmpBase_direction_id;
        _tmpBase_direction_id = _cursor.getInt(_cursorIndexOfBaseDirectionId);
        final String _tmpDirection_name;
        if (_cursor.isNull(_cursorIndexOfDirectionName)) {
          _tmpDirection_name = null;
        } else {
          _tmpDirection_name = _cursor.getString(_cursorIndexOfDirectionName);
        }
        final String _tmpDirection_text;
        if (_cursor.isNull(_cursorIndexOfDirectionText)) {
          _tmpDirection_text = null;
        } else {
          _tmpDirection_text = _cursor.getString(_cursorIndexOfDirectionText);
        }
        final String _tmpAnalytical_difficulty;
        if (_cursor.isNull(_cursorIndexOfAnalyticalDifficulty)) {
          _tmpAnalytical_difficulty = null;
        } else {
          _tmpAnalytical_difficulty = _cursor.getString(_cursorIndexOfAnalyticalDifficulty);
        }
        final String _tmpChapter_str;
        if (_cursor.isNull(_cursorIndexOfChapterStr)) {
          _tmpChapter_str = null;
        } else {
          _tmpChapter_str = _cursor.getString(_cursorIndexOfChapterStr);
        }
        final String _tmpSection_str;
        if (_cursor.isNull(_cursorIndexOfSectionStr)) {
          _tmpSection_str = null;
        } else {
          _tmpSection_str = _cursor.getString(_cursorIndexOfSectionStr);
        }
        final String _tmpExam_str;
        if (_cursor.isNull(_cursorIndexOfExamStr)) {
          _tmpExam_str = null;
        } else {
          _tmpExam_str = _cursor.getString(_cursorIndexOfExamStr);
        }
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        // Builds the entity from the 28 constructor values, then applies the four user fields from
        // the question row's columns.
        _result = new PracticeQuestionsInfo(_tmpQ_id,_tmpLang_id,_tmpBase_q_id,_tmpQ_text,_tmpQ_option_1,_tmpQ_option_2,_tmpQ_option_3,_tmpQ_option_4,_tmpQ_option_5,_tmpQ_no_option,_tmpQ_correct_option,_tmpQ_explanation,_tmpQ_status,_tmpDate_added,_tmpDate_modified,_tmpComposite_text,_tmpComposite_id,_tmpBase_composite_id,_tmpDirection_id,_tmpBase_direction_id,_tmpDirection_name,_tmpDirection_text,_tmpAnalytical_difficulty,_tmpChapter_str,_tmpSection_str,_tmpExam_str,_tmpChapterId,_tmpPacketId);
        _result.setIsFavourite(_cursor.getInt(_cursorIndexOfIsFavourite));
        _result.setIsRead(_cursor.getInt(_cursorIndexOfIsRead));
        _result.setIsCorrect(_cursor.getInt(_cursorIndexOfIsCorrect));
        _result.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observable form of the base-id-and-language lookup, with no packet or customer filters. It
   * refreshes when either the question table or the user-data table changes.
   */
  @Override
  public LiveData<PracticeQuestionsInfo> getQuestionInfoByBaseQIdAndLangIdLiveData(int baseQuesId,
      int langId) {
    // SELECT * over the join returns the columns of both tables, and names such as customer_id,
    // base_q_id and is_read appear in both. A lookup by such a name yields a single position. The
    // join matches user data for any customer, and only the first row is used.
    final String _sql = "SELECT * from practice_questions_info as pqi INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id where pqi.base_q_id LIKE? and pqi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, baseQuesId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    // Both joined tables are watched, so a write to user data alone also re-runs call() and emits
    // a new value.
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_questions_info","practice_question_user_data"}, false, new Callable<PracticeQuestionsInfo>() {
      @Override
      public PracticeQuestionsInfo call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each lookup by name returns one index, even where that name occurs twice in the joined
          // result.
          final int _cursorIndexOfQId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
          final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfBaseQId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
          final int _cursorIndexOfQText = CursorUtil.getColumnIndexOrThrow(_cursor, "q_text");
          final int _cursorIndexOfQOption1 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_1");
          final int _cursorIndexOfQOption2 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_2");
          final int _cursorIndexOfQOption3 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_3");
          final int _cursorIndexOfQOption4 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_4");
          final int _cursorIndexOfQOption5 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_option_5");
          final int _cursorIndexOfQNoOption = CursorUtil.getColumnIndexOrThrow(_cursor, "q_no_option");
          final int _cursorIndexOfQCorrectOption = CursorUtil.getColumnIndexOrThrow(_cursor, "q_correct_option");
          final int _cursorIndexOfQExp = CursorUtil.getColumnIndexOrThrow(_cursor, "q_exp");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
          final int _cursorIndexOfCompositeText = CursorUtil.getColumnIndexOrThrow(_cursor, "composite_text");
          final int _cursorIndexOfBaseCompositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_composite_id");
          final int _cursorIndexOfCompositeId = CursorUtil.getColumnIndexOrThrow(_cursor, "composite_id");
          final int _cursorIndexOfDirectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "direction_id");
          final int _cursorIndexOfBaseDirectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_direction_id");
          final int _cursorIndexOfDirectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "direction_name");
          final int _cursorIndexOfDirectionText = CursorUtil.getColumnIndexOrThrow(_cursor, "direction_text");
          final int _cursorIndexOfAnalyticalDifficulty = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfChapterStr = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
          final int _cursorIndexOfSectionStr = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
          final int _cursorIndexOfExamStr = CursorUtil.getColumnIndexOrThrow(_cursor, "exam");
          final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
          final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
          final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
          final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfCustomerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfBaseQId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
          final int _cursorIndexOfLangId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
          final int _cursorIndexOfQId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
          final int _cursorIndexOfDateAdded_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDateModified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
          final int _cursorIndexOfRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
          final int _cursorIndexOfIsCorrect_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
          final int _cursorIndexOfIsFavourite_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
          final PracticeQuestionsInfo _result;
          // Yields null when no question joins to user data. Otherwise the question fields are
          // read exactly as in the non-observable lookups.
          if(_cursor.moveToFirst()) {
            final int _tmpQ_id;
            _tmpQ_id = _cursor.getInt(_cursorIndexOfQId);
            final int _tmpLang_id;
            _tmpLang_id = _cursor.getInt(_cursorIndexOfLangId);
            final int _tmpBase_q_id;
            _tmpBase_q_id = _cursor.getInt(_cursorIndexOfBaseQId);
            final String _tmpQ_text;
            if (_cursor.isNull(_cursorIndexOfQText)) {
              _tmpQ_text = null;
            } else {
              _tmpQ_text = _cursor.getString(_cursorIndexOfQText);
            }
            final String _tmpQ_option_1;
            if (_cursor.isNull(_cursorIndexOfQOption1)) {
              _tmpQ_option_1 = null;
            } else {
              _tmpQ_option_1 = _cursor.getString(_cursorIndexOfQOption1);
            }
            final String _tmpQ_option_2;
            if (_cursor.isNull(_cursorIndexOfQOption2)) {
              _tmpQ_option_2 = null;
            } else {
              _tmpQ_option_2 = _cursor.getString(_cursorIndexOfQOption2);
            }
            final String _tmpQ_option_3;
            if (_cursor.isNull(_cursorIndexOfQOption3)) {
              _tmpQ_option_3 = null;
            } else {
              _tmpQ_option_3 = _cursor.getString(_cursorIndexOfQOption3);
            }
            final String _tmpQ_option_4;
            if (_cursor.isNull(_cursorIndexOfQOption4)) {
              _tmpQ_option_4 = null;
            } else {
              _tmpQ_option_4 = _cursor.getString(_cursorIndexOfQOption4);
            }
            final String _tmpQ_option_5;
            if (_cursor.isNull(_cursorIndexOfQOption5)) {
              _tmpQ_option_5 = null;
            } else {
              _tmpQ_option_5 = _cursor.getString(_cursorIndexOfQOption5);
            }
            final int _tmpQ_no_option;
            _tmpQ_no_option = _cursor.getInt(_cursorIndexOfQNoOption);
            final int _tmpQ_correct_option;
            _tmpQ_correct_option = _cursor.getInt(_cursorIndexOfQCorrectOption);
            final String _tmpQ_explanation;
            if (_cursor.isNull(_cursorIndexOfQExp)) {
              _tmpQ_explanation = null;
            } else {
              _tmpQ_explanation = _cursor.getString(_cursorIndexOfQExp);
            }
            final int _tmpQ_status;
            _tmpQ_status = _cursor.getInt(_cursorIndexOfStatus);
            final String _tmpDate_added;
            if (_cursor.isNull(_cursorIndexOfDateAdded)) {
              _tmpDate_added = null;
            } else {
              _tmpDate_added = _cursor.getString(_cursorIndexOfDateAdded);
            }
            final String _tmpDate_modified;
            if (_cursor.isNull(_cursorIndexOfDateModified)) {
              _tmpDate_modified = null;
            } else {
              _tmpDate_modified = _cursor.getString(_cursorIndexOfDateModified);
            }
            final String _tmpComposite_text;
            if (_cursor.isNull(_cursorIndexOfCompositeText)) {
              _tmpComposite_text = null;
            } else {
              _tmpComposite_text = _cursor.getString(_cursorIndexOfCompositeText);
            }
            final int _tmpBase_composite_id;
            _tmpBase_composite_id = _cursor.getInt(_cursorIndexOfBaseCompositeId);
            final int _tmpComposite_id;
            _tmpComposite_id = _cursor.getInt(_cursorIndexOfCompositeId);
            final int _tmpDirection_id;
            _tmpDirection_id = _cursor.getInt(_cursorIndexOfDirectionId);
            final int _tmpBase_direction_id;
            _tmpBase_direction_id = _cursor.getInt(_cursorIndexOfBaseDirectionId);
            final String _tmpDirection_name;
            if (_cursor.isNull(_cursorIndexOfDirectionName)) {
              _tmpDirection_name = null;
            } else {
              _tmpDirection_name = _cursor.getString(_cursorIndexOfDirectionName);
            }
            final String _tmpDirection_text;
            if (_cursor.isNull(_cursorIndexOfDirectionText)) {
              _tmpDirection_text = null;
            } else {
              _tmpDirection_text = _cursor.getString(_cursorIndexOfDirectionText);
            }
            final String _tmpAnalytical_difficulty;
            if (_cursor.isNull(_cursorIndexOfAnalyticalDifficulty)) {
              _tmpAnalytical_difficulty = null;
            } else {
              _tmpAnalytical_difficulty = _cursor.getString(_cursorIndexOfAnalyticalDifficulty);
            }
            final String _tmpChapter_str;
            if (_cursor.isNull(_cursorIndexOfChapterStr)) {
              _tmpChapter_str = null;
            } else {
              _tmpChapter_str = _cursor.getString(_cursorIndexOfChapterStr);
            }
            final String _tmpSection_str;
            if (_cursor.isNull(_cursorIndexOfSectionStr)) {
              _tmpSection_str = null;
            } else {
              _tmpSection_str = _cursor.getString(_cursorIndexOfSectionStr);
            }
            final String _tmpExam_str;
            if (_cursor.isNull(_cursorIndexOfExamStr)) {
              _tmpExam_str = null;
            } else {
              _tmpExam_str = _cursor.getString(_cursorIndexOfExamStr);
            }
            final int _tmpChapterId;
            _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
            final int _tmpPacketId;
            _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
            // user-data columns are read but not kept
            _cursor.getInt(_cursorIndexOfBaseQId_1);
            _cursor.getInt(_cursorIndexOfLangId_1);
            _cursor.getInt(_cursorIndexOfQId_1);
            if (!_cursor.isNull(_cursorIndexOfDateAdded_1)) {
              _cursor.getString(_cursorIndexOfDateAdded_1);
            }
            if (!_cursor.isNull(_cursorIndexOfDateModified_1)) {
              _cursor.getString(_cursorIndexOfDateModified_1);
            }
            // Constructor arguments and their order are the same as in the other question reads.
            _result = new PracticeQuestionsInfo(_tmpQ_id,_tmpLang_id,_tmpBase_q_id,_tmpQ_text,_tmpQ_option_1,_tmpQ_option_2,_tmpQ_option_3,_tmpQ_option_4,_tmpQ_option_5,_tmpQ_no_option,_tmpQ_correct_option,_tmpQ_explanation,_tmpQ_status,_tmpDate_added,_tmpDate_modified,_tmpComposite_text,_tmpComposite_id,_tmpBase_composite_id,_tmpDirection_id,_tmpBase_direction_id,_tmpDirection_name,_tmpDirection_text,_tmpAnalytical_difficulty,_tmpChapter_str,_tmpSection_str,_tmpExam_str,_tmpChapterId,_tmpPacketId);
            _result.setIsFavourite(_cursor.getInt(_cursorIndexOfIsFavourite));
            _result.setIsRead(_cursor.getInt(_cursorIndexOfIsRead));
            _result.setIsCorrect(_cursor.getInt(_cursorIndexOfIsCorrect));
            _result.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
            _result.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId_1));
            _result.setIsRead(_cursor.getInt(_cursorIndexOfRead));
            _result.setIsCorrect(_cursor.getInt(_cursorIndexOfIsCorrect_1));
            _result.setIsFavourite(_cursor.getInt(_cursorIndexOfIsFavourite_1));
          } else {
            _result = null;
          }
          // The value returned here becomes the LiveData's next emission. The cursor is closed in
          // finally, but the query stays bound for the next re-run.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      public void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the sorted, distinct base question ids of a packet in one language that have user data
   * for the customer, or an empty list when none match.
   */
  @Override
  public List<Integer> getListOfBaseQuesIds(int packetId, int langId, int customerId) {
    // The language filter applies to both packet_info and the question table, and results are
    // ordered ascending by base id. If the matching ids are 9, 4 and 9, the list is [4, 9].
    final String _sql = "SELECT DISTINCT pqi.base_q_id from practice_questions_info as pqi INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id where pi.packet_id LIKE? and pi.lang_id LIKE? and pqi.lang_id LIKE? and pqud.customer_id LIKE? order by pqi.base_q_id";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packetId);
    _argIndex = 2;
    // langId fills two placeholders, positions 2 and 3, one for pi.lang_id and one for
    // pqi.lang_id. Positional placeholders are not shared, so each needs its own binding.
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Capacity is set to the row count, so the list does not need to grow while it fills.
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      // moveToNext starts from before the first row and visits every row once, which also handles
      // an empty result.
      while(_cursor.moveToNext()) {
        final Integer _item;
        // Column 0 is the only column selected. A NULL base id would be added as a null element,
        // not skipped.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      // The list is returned even when empty, so this method never returns null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reports that no type converters are needed, since every value mapped here is an int or a
   * String read and bound directly.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
