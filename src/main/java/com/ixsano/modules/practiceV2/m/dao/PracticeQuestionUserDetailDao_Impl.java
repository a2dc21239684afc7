/*
 * Stores and reads a customer's progress on practice questions in a Room database: per-question
 * read, correct and favourite flags, a log of practice attempts by day, and saved copies of older
 * favourite questions. Writes go through insertion and update adapters or shared UPDATE
 * statements, and each write runs in its own transaction. Reads join the user rows to
 * practice_questions_info on base_q_id, and reach the packet, tagging and exam tables on packet_id
 * when a section, chapter or exam filter is needed. Synchronous reads close their cursor and
 * release the pooled query before they return. LiveData reads keep the bound query and run it
 * again whenever a table they list changes.
 */
package com.ixsano.modules.practiceV2.m.dao;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeAttemptSevenDay;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeOldFavQueEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity;
import com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo;
import com.ixsano.modules.practiceV2.m.model.FavQuestionWithSectionModel;
import com.ixsano.modules.practiceV2.m.model.PracticeFavQueModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Every id filter is written as column LIKE ? with the argument bound as a long. A bound integer
 * holds no % or _ wildcard, so the pattern matches only the column's text form of that same number
 * and works as an equality test. For example, binding 5 matches a stored 5 but not 15 or 50.
 * Synchronous methods go through Room, which rejects them on the main thread unless the database
 * was built to allow main-thread queries.
 */
public final class PracticeQuestionUserDetailDao_Impl implements PracticeQuestionUserDetailDao {
  /**
   * The one database that every adapter, shared statement and query in this class is bound to.
   * Transactions are begun, marked successful and ended on it directly.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole practice_question_user_data rows with INSERT OR REPLACE. A new row that conflicts
   * with a unique key on an existing row takes that row's place, and every one of its nine columns
   * comes from the entity.
   */
  private final EntityInsertionAdapter<PracticeQuestionUserDetailEntity> __insertionAdapterOfPracticeQuestionUserDetailEntity;

  /**
   * Writes practice_attempt_seven_day rows with INSERT OR REPLACE, so a conflicting attempt row is
   * replaced as a whole.
   */
  private final EntityInsertionAdapter<PracticeAttemptSevenDay> __insertionAdapterOfPracticeAttemptSevenDay;

  /**
   * Writes practice_old_fav_question rows. Each row carries its own question text, options and
   * explanation, so reads of that table need no join.
   */
  private final EntityInsertionAdapter<PracticeOldFavQueEntity> __insertionAdapterOfPracticeOldFavQueEntity;

  /**
   * Rewrites all nine columns of the practice_question_user_data row whose customer_id, base_q_id
   * and lang_id equal the entity's.
   */
  private final EntityDeletionOrUpdateAdapter<PracticeQuestionUserDetailEntity> __updateAdapterOfPracticeQuestionUserDetailEntity;

  /**
   * A compiled statement reused for each favourite change. Each acquire must be matched by a
   * release, so the cached statement can be handed out again.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateFavStatusForUser;

  /**
   * A compiled statement reused for each answer mark, with the same acquire and release pairing as
   * the favourite statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateMarkStatusForUser;

  /**
   * Creates all the adapters and shared statements against the same database. They therefore exist
   * before any DAO method runs and are shared by every call made through this instance.
   */
  public PracticeQuestionUserDetailDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPracticeQuestionUserDetailEntity = new EntityInsertionAdapter<PracticeQuestionUserDetailEntity>(__db) {
      @Override
      public String createQuery() {
        // The REPLACE conflict rule deletes the old row before it inserts the new one, so no value
        // from the old row is kept. For example, a stored date_added becomes NULL when the new
        // entity carries a null date_added.
        return "INSERT OR REPLACE INTO `practice_question_user_data` (`customer_id`,`base_q_id`,`lang_id`,`q_id`,`date_added`,`date_modified`,`is_read`,`is_correct`,`is_favourite`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeQuestionUserDetailEntity value) {
        // Bind positions 1 to 9 follow the column list in createQuery, and q_id takes getQueId. If
        // either side is reordered without the other, values shift into the wrong columns without
        // any error.
        stmt.bindLong(1, value.getCustomerId());
        stmt.bindLong(2, value.getBaseQId());
        stmt.bindLong(3, value.getLangId());
        stmt.bindLong(4, value.getQueId());
        // A null date is bound as SQL NULL. The three flag columns come from int getters and
        // always receive a number.
        if (value.getDateAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateAdded());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDateModified());
        }
        stmt.bindLong(7, value.getIsRead());
        stmt.bindLong(8, value.getIsCorrect());
        stmt.bindLong(9, value.getIsFavourite());
      }
    };
    this.__insertionAdapterOfPracticeAttemptSevenDay = new EntityInsertionAdapter<PracticeAttemptSevenDay>(__db) {
      @Override
      public String createQuery() {
        // Four columns, bound in the order listed. Apart from the conflict rule, this adapter does
        // nothing to the table, so it keeps no per-customer cap.
        return "INSERT OR REPLACE INTO `practice_attempt_seven_day` (`customer_id`,`exam_id`,`date_added`,`week_code`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeAttemptSevenDay value) {
        // getDayCode fills the week_code column, and both attempt read methods map week_code back
        // into that same field.
        stmt.bindLong(1, value.getCustomerId());
        stmt.bindLong(2, value.getExamId());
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
      }
    };
    this.__insertionAdapterOfPracticeOldFavQueEntity = new EntityInsertionAdapter<PracticeOldFavQueEntity>(__db) {
      @Override
      public String createQuery() {
        // The question content is stored on the row itself, so the old-favourite reads below never
        // join practice_questions_info.
        return "INSERT OR REPLACE INTO `practice_old_fav_question` (`q_id`,`lang_id`,`base_q_id`,`q_text`,`q_option_1`,`q_option_2`,`q_option_3`,`q_option_4`,`q_option_5`,`q_no_option`,`q_correct_option`,`q_exp`,`customer_id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeOldFavQueEntity value) {
        // Positions follow the column list. getQ_explanation goes to q_exp, and customer_id comes
        // last at position 13. Null text, options and explanation bind as NULL, while the ids and
        // option counts are always numbers.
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
        stmt.bindLong(13, value.getCustomerId());
      }
    };
    this.__updateAdapterOfPracticeQuestionUserDetailEntity = new EntityDeletionOrUpdateAdapter<PracticeQuestionUserDetailEntity>(__db) {
      @Override
      public String createQuery() {
        // The OR REPLACE conflict rule applies to UPDATE as well. If the new values would collide
        // with a unique constraint held by another row, that other row is deleted so this update
        // can go ahead.
        return "UPDATE OR REPLACE `practice_question_user_data` SET `customer_id` = ?,`base_q_id` = ?,`lang_id` = ?,`q_id` = ?,`date_added` = ?,`date_modified` = ?,`is_read` = ?,`is_correct` = ?,`is_favourite` = ? WHERE `customer_id` = ? AND `base_q_id` = ? AND `lang_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PracticeQuestionUserDetailEntity value) {
        // Arguments 1 to 9 are the new values. Arguments 10 to 12 repeat customer_id, base_q_id
        // and lang_id from the same entity for the WHERE clause, so this update never moves a row
        // to a different key. It only rewrites the row that already has the entity's key.
        stmt.bindLong(1, value.getCustomerId());
        stmt.bindLong(2, value.getBaseQId());
        stmt.bindLong(3, value.getLangId());
        stmt.bindLong(4, value.getQueId());
        if (value.getDateAdded() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getDateAdded());
        }
        if (value.getDateModified() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getDateModified());
        }
        stmt.bindLong(7, value.getIsRead());
        stmt.bindLong(8, value.getIsCorrect());
        stmt.bindLong(9, value.getIsFavourite());
        stmt.bindLong(10, value.getCustomerId());
        stmt.bindLong(11, value.getBaseQId());
        stmt.bindLong(12, value.getLangId());
      }
    };
    this.__preparedStmtOfUpdateFavStatusForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only an existing row with this base question, language and customer is changed. If there
        // is no such row, the statement changes nothing and creates no row, so one of the insert
        // methods must have written the row first.
        final String _query = "UPDATE practice_question_user_data SET is_favourite = ? ,date_modified=? WHERE base_q_id LIKE ? and lang_id LIKE? and customer_id LIKE? ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateMarkStatusForUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Writing is_correct always forces is_read to 1, so an answered question counts as read
        // whether the answer was right or wrong. The update-only rule of the favourite statement
        // applies here too, and this statement puts the date argument into date_added.
        final String _query = "UPDATE practice_question_user_data SET is_correct = ? ,is_read=1 ,date_added=? WHERE base_q_id LIKE ? and lang_id LIKE? and customer_id LIKE? ";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces one user row. assertNotSuspendingTransaction is Room's guard against
   * running this blocking call inside a coroutine-based transaction. The insert runs in its own
   * transaction and is committed only once setTransactionSuccessful is reached. If the insert
   * throws, that call is skipped and endTransaction rolls the write back.
   */
  @Override
  public void insert(PracticeQuestionUserDetailEntity pqudEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPracticeQuestionUserDetailEntity.insert(pqudEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole list in one transaction, so if any element throws, none of the rows is kept.
   * An empty list writes nothing. The elements are inserted in list order, so when two of them
   * share a key, the later one replaces the earlier one.
   */
  @Override
  public void insertAllData(List<PracticeQuestionUserDetailEntity> pqudEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPracticeQuestionUserDetailEntity.insert(pqudEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes a batch of attempt rows in one all-or-nothing transaction, with the same ordering and
   * replacement rules as insertAllData. Observers of getLastSevenEntry are refreshed once the
   * transaction commits.
   */
  @Override
  public void insertAllAttemptInfo(List<PracticeAttemptSevenDay> pqudEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPracticeAttemptSevenDay.insert(pqudEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes one attempt row in its own transaction. This write is what a live getLastSevenEntry
   * observer picks up as a new entry.
   */
  @Override
  public void insertIntoAttemptDay(PracticeAttemptSevenDay pqudEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPracticeAttemptSevenDay.insert(pqudEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Saves one old-favourite row, replacing any row it conflicts with. Live readers of
   * practice_old_fav_question, such as getCountOfOldFavQuestion, re-run after the commit.
   */
  @Override
  public void insertOldFavQuestion(PracticeOldFavQueEntity pqudEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfPracticeOldFavQueEntity.insert(pqudEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Despite its name, this method only runs the UPDATE built by the update adapter. When no row
   * matches the entity's customer_id, base_q_id and lang_id, nothing is written and no row is
   * inserted. handle returns an affected-row count, which is dropped here, so that case passes
   * silently.
   */
  @Override
  public void upsert(PracticeQuestionUserDetailEntity pqudEntity) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle binds the entity and executes the statement once. Because the statement is UPDATE
      // OR REPLACE, it can also delete another row that blocks the new values.
      __updateAdapterOfPracticeQuestionUserDetailEntity.handle(pqudEntity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The arguments bind in SQL order, not in signature order: isFav at 1, dateModified at 2, then
   * questionId at 3, langId at 4 and customerId at 5. questionId is compared with base_q_id, not
   * q_id. The affected-row count from executeUpdateDelete is dropped, so a missing row is not
   * reported.
   */
  @Override
  public void updateFavStatusForUser(int questionId, int langId, int customerId, int isFav,
      String dateModified) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the cached compiled statement, or a new one when the cached one is already
    // in use by another caller. The release in the finally block returns it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateFavStatusForUser.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, isFav);
    // The dateModified argument is stored in date_modified, the value the export query compares
    // against. date_added is not written by this statement.
    _argIndex = 2;
    // A null dateModified writes NULL into date_modified. A row with NULL there fails the export
    // query's date_modified > ? test, so it drops out of every export until a later call stores a
    // date.
    if (dateModified == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dateModified);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, questionId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, langId);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, customerId);
    // The transaction opens only after all five values are bound. endTransaction runs before
    // release, so the statement goes back to the pool only after the write has been committed or
    // rolled back.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateFavStatusForUser.release(_stmt);
    }
  }

  /**
   * Uses the same binding layout as the favourite update: isCorrect at 1, the date at 2, then
   * base_q_id, lang_id and customer_id. Marking never writes date_modified or is_favourite, so it
   * does not change which rows the export query returns or how they are ordered.
   */
  @Override
  public void updateMarkStatusForUser(int questionId, int langId, int customerId, int isCorrect,
      String dateModified) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateMarkStatusForUser.acquire();
    int _argIndex = 1;
    // Any int is stored as given. The count queries treat only is_correct=1 as correct, so writing
    // 0 or 2, for example, leaves a question out of getCorrectQueCount while is_read still becomes
    // 1.
    _stmt.bindLong(_argIndex, isCorrect);
    _argIndex = 2;
    if (dateModified == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, dateModified);
    }
    _argIndex = 3;
    _stmt.bindLong(_argIndex, questionId);
    _argIndex = 4;
    _stmt.bindLong(_argIndex, langId);
    _argIndex = 5;
    _stmt.bindLong(_argIndex, customerId);
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateMarkStatusForUser.release(_stmt);
    }
  }

  /**
   * cutomerId binds to position 1, langId to 2 and the cutoff to 3, following the order of the
   * placeholders in the WHERE clause, not the signature. In each PracticeFavQueModel, base_q_id,
   * lang_id and q_id come from the question row, while is_read, is_favourite and date_modified
   * come from the user row.
   */
  @Override
  public List<PracticeFavQueModel> getFavQueDataForExport(String dateModified, int cutomerId,
      int langId) {
    // date_modified > ? is a string comparison, so the cutoff orders correctly only if stored
    // values and the argument share a format that sorts lexically. A null cutoff is bound as NULL,
    // which makes the comparison unknown for every row and returns an empty list. At most the
    // first 100 rows by date_modified come back. The join matches on base_q_id alone, so only
    // pqi.lang_id restricts the language.
    final String _sql = "SELECT DISTINCT pqi.base_q_id,pqud.is_read,pqud.is_favourite,pqi.lang_id,pqud.date_modified,pqi.q_id from practice_questions_info as pqi INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id where pqud.customer_id LIKE? and pqud.is_favourite=1 and pqi.lang_id LIKE? and pqud.date_modified>? order by pqud.date_modified ASC, pqi.base_q_id ASC limit 0,100";
    // acquire takes a pooled query sized for three arguments. It must be released, and the finally
    // block does that after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cutomerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    if (dateModified == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, dateModified);
    }
    __db.assertNotSuspendingTransaction();
    // The query runs on the calling thread. The finally block closes the cursor even when a column
    // lookup or a row read throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // getColumnIndexOrThrow throws when the result has no column of that name, so renaming a
      // selected column breaks this mapping at run time rather than at build time.
      final int _cursorIndexOfBaseQId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final int _cursorIndexOfQId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
      // getCount sizes the list up front. When no row matches, the method returns an empty list,
      // never null.
      final List<PracticeFavQueModel> _result = new ArrayList<PracticeFavQueModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PracticeFavQueModel _item = new PracticeFavQueModel();
        final int _tmpBase_q_id;
        _tmpBase_q_id = _cursor.getInt(_cursorIndexOfBaseQId);
        _item.setBase_q_id(_tmpBase_q_id);
        final int _tmpIs_read;
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead);
        _item.setIs_read(_tmpIs_read);
        final int _tmpIs_favourite;
        _tmpIs_favourite = _cursor.getInt(_cursorIndexOfIsFavourite);
        _item.setIs_favourite(_tmpIs_favourite);
        final int _tmpLang_id;
        _tmpLang_id = _cursor.getInt(_cursorIndexOfLangId);
        _item.setLang_id(_tmpLang_id);
        final String _tmpDate_modified;
        if (_cursor.isNull(_cursorIndexOfDateModified)) {
          _tmpDate_modified = null;
        } else {
          _tmpDate_modified = _cursor.getString(_cursorIndexOfDateModified);
        }
        _item.setDate_modified(_tmpDate_modified);
        final int _tmpQ_id;
        _tmpQ_id = _cursor.getInt(_cursorIndexOfQId);
        _item.setQ_id(_tmpQ_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getFavQueCountBySectionId(int sectionId, int langId, int customerId) {
    // The INNER JOINs drop favourites whose question has no packet_info or practice_tagging_info
    // row, so such questions are never counted. count(DISTINCT) counts each question once, even
    // when its packet has several tagging rows for the section.
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id  INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.is_favourite=1 and pqud.customer_id LIKE? and pqi.lang_id LIKE? and pti.section_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sectionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // count returns exactly one row holding 0 or more. The zero branch only covers a cursor that
      // has no row at all.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Uses the same joins, count and binding order as getFavQueCountBySectionId, with an extra
   * is_read=1 test. For the same arguments, its result is therefore never larger than that
   * method's. For example, with 5 favourites in the section of which 2 are read, this returns 2
   * and the other returns 5.
   */
  @Override
  public int getReadFavQueCountBySectionId(int sectionId, int langId, int customerId) {
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqi.base_q_id=pqud.base_q_id  INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.is_favourite=1 and pqud.is_read=1 and pqud.customer_id LIKE? and pqi.lang_id LIKE? and pti.section_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sectionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts the customer's rows in practice_question_user_data across every language, one for each
   * row with a non-null base_q_id. A base question stored for two languages therefore counts
   * twice. DISTINCT applies to the single result row and does not remove duplicate ids.
   */
  @Override
  public int getQuestionCountForCustomer(int customerId) {
    final String _sql = "SELECT DISTINCT count(base_q_id) from practice_question_user_data where customer_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads every user row of the customer in every language, with no order and no limit. DISTINCT *
   * only drops rows that are identical in all nine columns.
   */
  @Override
  public List<PracticeQuestionUserDetailEntity> getQuestionsByUserId(int userId) {
    final String _sql = "SELECT DISTINCT * from practice_question_user_data where customer_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfBaseQId = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfQId = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
      // The list starts with the cursor's row count as its capacity, and it stays empty, not null,
      // when the customer has no rows.
      final List<PracticeQuestionUserDetailEntity> _result = new ArrayList<PracticeQuestionUserDetailEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PracticeQuestionUserDetailEntity _item;
        final int _tmpCustomer_id;
        _tmpCustomer_id = _cursor.getInt(_cursorIndexOfCustomerId);
        final int _tmpBase_q_id;
        _tmpBase_q_id = _cursor.getInt(_cursorIndexOfBaseQId);
        final int _tmpLang_id;
        _tmpLang_id = _cursor.getInt(_cursorIndexOfLangId);
        final int _tmpQ_id;
        _tmpQ_id = _cursor.getInt(_cursorIndexOfQId);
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
        final int _tmpIs_read;
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead);
        final int _tmpIs_correct;
        _tmpIs_correct = _cursor.getInt(_cursorIndexOfIsCorrect);
        final int _tmpIs_favourite;
        _tmpIs_favourite = _cursor.getInt(_cursorIndexOfIsFavourite);
        // The constructor takes the three flags before the two dates, which is not the column
        // order. The values are gathered into locals first and then passed in constructor order.
        _item = new PracticeQuestionUserDetailEntity(_tmpCustomer_id,_tmpBase_q_id,_tmpLang_id,_tmpQ_id,_tmpIs_read,_tmpIs_correct,_tmpIs_favourite,_tmpDate_added,_tmpDate_modified);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns LiveData whose Callable runs on Room's query executor while an observer is active, and
   * runs again whenever any of the five listed tables changes. The same bound query is reused on
   * every run. The parameters bind as customerId 1, chapterId 2, sectionId 3, examId 4 and langId
   * 5 to 7.
   */
  @Override
  public LiveData<Integer> getChapterReadQuestionCount(int chapterId, int examId, int langId,
      int sectionId, int customerId) {
    // langId is bound at positions 5 to 7, so the user row, the question row and the packet row
    // must all be in the requested language for a read question to count. The chapter filter
    // applies to tagging rows, and a question counts once however many of them match.
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.is_read=1 and pqud.customer_id LIKE? and pti.chapter_id LIKE? and pti.section_id LIKE? and pei.exam_id LIKE? and pqud.lang_id LIKE? and pqi.lang_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, chapterId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 7;
    _statement.bindLong(_argIndex, langId);
    // The table list must name every table in the join. A change to a table left out of the list
    // would not refresh observers. The false argument tells Room to run the Callable outside a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_question_user_data","practice_questions_info","practice_tagging_info","packet_exam_info","packet_info"}, false, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count returns one row with a number, so observers receive 0, not null, when nothing
          // matches. The null branches would only apply to a result with no row or a NULL value.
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

      // The pooled query is returned only when this Callable is garbage-collected, because the
      // LiveData may run the same bound statement again at any time until then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts distinct base questions marked is_correct=1 for a section and an exam, with no chapter
   * filter. customerId is bound twice, at 1 and 5, to match the two customer_id tests in the SQL,
   * and langId fills 4, 6 and 7. The signature order (section, lang, exam, customer) differs from
   * the binding order, so the two must be changed together.
   */
  @Override
  public LiveData<Integer> getCorrectQueCount(int sectionId, int langId, int examId,
      int customerId) {
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.is_correct=1 and pqud.customer_id LIKE? and pti.section_id LIKE? and pei.exam_id LIKE? and pqud.lang_id LIKE? and pqud.customer_id LIKE? and pqi.lang_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 7;
    _statement.bindLong(_argIndex, langId);
    // The same five tables are watched as in getChapterReadQuestionCount. A mark, favourite or
    // insert on practice_question_user_data therefore re-runs the count.
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_question_user_data","practice_questions_info","practice_tagging_info","packet_exam_info","packet_info"}, false, new Callable<Integer>() {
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
   * The read counterpart of getCorrectQueCount. It has a single customer_id test, so it takes six
   * arguments: sectionId 1, examId 2, langId 3, customerId 4, and langId again at 5 and 6. A
   * question counts once when it is read in any matching user row, whether it was answered right
   * or wrong.
   */
  @Override
  public LiveData<Integer> getReadQuestionCount(int sectionId, int langId, int examId,
      int customerId) {
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.is_read=1 and pti.section_id LIKE? and pei.exam_id LIKE?  and pqud.lang_id LIKE? and pqud.customer_id LIKE? and pqi.lang_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 6);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, langId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_question_user_data","practice_questions_info","practice_tagging_info","packet_exam_info","packet_info"}, false, new Callable<Integer>() {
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
   * An overload that narrows the read count to one packet through pqi.packet_id. Java picks
   * between the overloads by argument count: five ints here, four for the section-wide version.
   * The parameters bind as packetId 1, customerId 2, sectionId 3, examId 4 and langId 5 to 7,
   * while the signature lists langId before examId and sectionId last.
   */
  @Override
  public LiveData<Integer> getReadQuestionCount(int packetId, int customerId, int langId, int examId,
      int sectionId) {
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.is_read=1 and pqi.packet_id LIKE? and pqud.customer_id LIKE?  and pti.section_id LIKE? and pei.exam_id LIKE?  and pqud.lang_id LIKE? and pqi.lang_id LIKE? and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 7);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, packetId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 6;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 7;
    _statement.bindLong(_argIndex, langId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_question_user_data","practice_questions_info","practice_tagging_info","packet_exam_info","packet_info"}, false, new Callable<Integer>() {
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
   * count(pqud.is_favourite) counts joined rows, not distinct questions. Each favourite user row
   * is counted once for every practice_questions_info row in the requested language that shares
   * its base_q_id, and the user row's language is not filtered. For example, one question
   * favourited under lang 1 and lang 2, with a single question row in lang 1, gives 2 for langId
   * 1.
   */
  @Override
  public int getCountOfFavQuestion(int customerId, int langId) {
    final String _sql = "SELECT DISTINCT count(pqud.is_favourite) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id where pqud.is_favourite=1 and pqud.customer_id LIKE? and pqi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same SQL with the same arguments as getCountOfFavQuestion and returns a plain int
   * synchronously. Nothing here watches table changes, so callers see only the value at the moment
   * of the call.
   */
  @Override
  public int getCountOfFavQuestionLive(int customerId, int langId) {
    final String _sql = "SELECT DISTINCT count(pqud.is_favourite) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id where pqud.is_favourite=1 and pqud.customer_id LIKE? and pqi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Counts joined rows in the same way as getCountOfFavQuestion, but also requires a tagging row
   * and a packet row for the question's packet. Favourites without them drop out, and a question
   * whose packet has several tagging rows is counted once per tagging row. No section_id filter is
   * applied.
   */
  @Override
  public int getFavQueWithSection(int customerId, int langId) {
    final String _sql = "SELECT DISTINCT count(pqud.is_favourite) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id  where pqud.is_favourite=1 and pqud.customer_id LIKE? and pqi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The query is a single aggregate without GROUP BY, so every emitted list holds exactly one
   * element: the number of distinct correctly answered base questions for the exam in the
   * requested language. The parameters bind as customerId 1, langId 2 and 3, examId 4 and langId
   * 5, following the SQL, not the signature.
   */
  @Override
  public LiveData<List<Integer>> getCorrectQuestionCountByExamIdLiveData(int langId, int examId,
      int customerId) {
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqi.base_q_id=pqud.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.customer_id LIKE? and pqud.lang_id LIKE? and pqi.lang_id LIKE?  and pei.exam_id LIKE? and pqud.is_correct=1 and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, langId);
    // Watches the same five tables as the other progress counts, so a call to
    // updateMarkStatusForUser makes observers receive a new one-element list.
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_question_user_data","practice_questions_info","practice_tagging_info","packet_exam_info","packet_info"}, false, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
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
   * The read counterpart of getCorrectQuestionCountByExamIdLiveData, with the same joins and
   * binding, filtering on is_read=1 instead of is_correct=1. Each emitted list again holds exactly
   * one count.
   */
  @Override
  public LiveData<List<Integer>> getReadQuestionCountByExamIdLiveData(int langId, int examId,
      int customerId) {
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqi.base_q_id=pqud.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.customer_id LIKE? and pqud.lang_id LIKE? and pqi.lang_id LIKE?  and pei.exam_id LIKE? and pqud.is_read=1 and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, langId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_question_user_data","practice_questions_info","practice_tagging_info","packet_exam_info","packet_info"}, false, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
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
   * The synchronous form of getCorrectQuestionCountByExamIdLiveData. It uses the same SQL and
   * binding, runs on the calling thread, and returns a list with exactly one element.
   */
  @Override
  public List<Integer> getCorrectQuestionCountByExamId(int langId, int examId, int customerId) {
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqi.base_q_id=pqud.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.customer_id LIKE? and pqud.lang_id LIKE? and pqi.lang_id LIKE?  and pei.exam_id LIKE? and pqud.is_correct=1 and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The synchronous form of getReadQuestionCountByExamIdLiveData. It returns a one-element list
   * and releases the pooled query before returning.
   */
  @Override
  public List<Integer> getReadQuestionCountByExamId(int langId, int examId, int customerId) {
    final String _sql = "SELECT DISTINCT count(DISTINCT pqud.base_q_id) from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqi.base_q_id=pqud.base_q_id INNER JOIN practice_tagging_info as pti ON pqi.packet_id=pti.packet_id INNER JOIN packet_exam_info as pei ON pti.packet_id=pei.packet_id INNER JOIN packet_info as pi ON pti.packet_id=pi.packet_id where pqud.customer_id LIKE? and pqud.lang_id LIKE? and pqi.lang_id LIKE?  and pei.exam_id LIKE? and pqud.is_read=1 and pi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, examId);
    _argIndex = 5;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches one favourite question's content by its base question id. The packet and tagging joins
   * only require that such rows exist, and DISTINCT pqi.* merges the extra rows they produce.
   * Because only pqi columns are selected, is_favourite, is_read, is_correct and customer_id below
   * are read from practice_questions_info columns of those names, not from the user row. The
   * method returns null when the question is not a favourite of this customer or has no packet or
   * tagging row.
   */
  @Override
  public PracticeQuestionsInfo getFavQuestionById(int questionId, int customerId, int langId) {
    final String _sql = "SELECT DISTINCT pqi.* from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.customer_id LIKE? and pqi.base_q_id LIKE? and pqud.is_favourite=1 and pqi.lang_id LIKE? order by pqi.base_q_id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, questionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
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
      final int _cursorIndexOfQKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "q_exp");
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
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfExam = CursorUtil.getColumnIndexOrThrow(_cursor, "exam");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
      final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final PracticeQuestionsInfo _result;
      // Only the first row is used. If several practice_questions_info rows share this base_q_id
      // in the requested language, the others are ignored.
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
        if (_cursor.isNull(_cursorIndexOfQKeywords)) {
          _tmpQ_explanation = null;
        } else {
          _tmpQ_explanation = _cursor.getString(_cursorIndexOfQKeywords);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDateAdded;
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
        final String _tmpCompositeText;
        if (_cursor.isNull(_cursorIndexOfCompositeText)) {
          _tmpCompositeText = null;
        } else {
          _tmpCompositeText = _cursor.getString(_cursorIndexOfCompositeText);
        }
        final int _tmpCompositeId;
        _tmpCompositeId = _cursor.getInt(_cursorIndexOfCompositeId);
        final int _tmpBaseCompositeId;
        _tmpBaseCompositeId = _cursor.getInt(_cursorIndexOfBaseCompositeId);
        final int _tmpDirectionId;
        _tmpDirectionId = _cursor.getInt(_cursorIndexOfDirectionId);
        final int _tmpBaseDirectionId;
        _tmpBaseDirectionId = _cursor.getInt(_cursorIndexOfBaseDirectionId);
        final String _tmpDirectionName;
        if (_cursor.isNull(_cursorIndexOfDirectionName)) {
          _tmpDirectionName = null;
        } else {
          _tmpDirectionName = _cursor.getString(_cursorIndexOfDirectionName);
        }
        final String _tmpDirectionText;
        if (_cursor.isNull(_cursorIndexOfDirectionText)) {
          _tmpDirectionText = null;
        } else {
          _tmpDirectionText = _cursor.getString(_cursorIndexOfDirectionText);
        }
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        final String _tmpExam;
        if (_cursor.isNull(_cursorIndexOfExam)) {
          _tmpExam = null;
        } else {
          _tmpExam = _cursor.getString(_cursorIndexOfExam);
        }
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        // The constructor takes 28 values in its own order. q_exp is passed as the explanation,
        // and composite_id comes before base_composite_id, although the index lookups above list
        // them the other way round.
        _result = new PracticeQuestionsInfo(_tmpQ_id,_tmpLang_id,_tmpBase_q_id,_tmpQ_text,_tmpQ_option_1,_tmpQ_option_2,_tmpQ_option_3,_tmpQ_option_4,_tmpQ_option_5,_tmpQ_no_option,_tmpQ_correct_option,_tmpQ_explanation,_tmpStatus,_tmpDateAdded,_tmpDateModified,_tmpCompositeText,_tmpCompositeId,_tmpBaseCompositeId,_tmpDirectionId,_tmpBaseDirectionId,_tmpDirectionName,_tmpDirectionText,_tmpLevel,_tmpChapter,_tmpSection,_tmpExam,_tmpChapterId,_tmpPacketId);
        // The four user-state fields are not constructor arguments, so they are set after
        // construction.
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
   * The same as getFavQuestionById plus a pti.section_id filter, so it returns null when the
   * favourite is not tagged to that section. The parameters bind as customerId 1, questionId 2,
   * sectionId 3 and langId 4.
   */
  @Override
  public PracticeQuestionsInfo getFavQuestionByIdSection(int questionId, int customerId, int langId,
      int sectionId) {
    final String _sql = "SELECT DISTINCT pqi.* from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.customer_id LIKE? and pqi.base_q_id LIKE? and pqud.is_favourite=1 and pti.section_id LIKE? and pqi.lang_id LIKE? order by pqi.base_q_id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, questionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 4;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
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
      final int _cursorIndexOfQKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "q_exp");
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
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfExam = CursorUtil.getColumnIndexOrThrow(_cursor, "exam");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
      final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final PracticeQuestionsInfo _result;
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
        if (_cursor.isNull(_cursorIndexOfQKeywords)) {
          _tmpQ_explanation = null;
        } else {
          _tmpQ_explanation = _cursor.getString(_cursorIndexOfQKeywords);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDateAdded;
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
        final String _tmpCompositeText;
        if (_cursor.isNull(_cursorIndexOfCompositeText)) {
          _tmpCompositeText = null;
        } else {
          _tmpCompositeText = _cursor.getString(_cursorIndexOfCompositeText);
        }
        final int _tmpCompositeId;
        _tmpCompositeId = _cursor.getInt(_cursorIndexOfCompositeId);
        final int _tmpBaseCompositeId;
        _tmpBaseCompositeId = _cursor.getInt(_cursorIndexOfBaseCompositeId);
        final int _tmpDirectionId;
        _tmpDirectionId = _cursor.getInt(_cursorIndexOfDirectionId);
        final int _tmpBaseDirectionId;
        _tmpBaseDirectionId = _cursor.getInt(_cursorIndexOfBaseDirectionId);
        final String _tmpDirectionName;
        if (_cursor.isNull(_cursorIndexOfDirectionName)) {
          _tmpDirectionName = null;
        } else {
          _tmpDirectionName = _cursor.getString(_cursorIndexOfDirectionName);
        }
        final String _tmpDirectionText;
        if (_cursor.isNull(_cursorIndexOfDirectionText)) {
          _tmpDirectionText = null;
        } else {
          _tmpDirectionText = _cursor.getString(_cursorIndexOfDirectionText);
        }
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        final String _tmpExam;
        if (_cursor.isNull(_cursorIndexOfExam)) {
          _tmpExam = null;
        } else {
          _tmpExam = _cursor.getString(_cursorIndexOfExam);
        }
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        _result = new PracticeQuestionsInfo(_tmpQ_id,_tmpLang_id,_tmpBase_q_id,_tmpQ_text,_tmpQ_option_1,_tmpQ_option_2,_tmpQ_option_3,_tmpQ_option_4,_tmpQ_option_5,_tmpQ_no_option,_tmpQ_correct_option,_tmpQ_explanation,_tmpStatus,_tmpDateAdded,_tmpDateModified,_tmpCompositeText,_tmpCompositeId,_tmpBaseCompositeId,_tmpDirectionId,_tmpBaseDirectionId,_tmpDirectionName,_tmpDirectionText,_tmpLevel,_tmpChapter,_tmpSection,_tmpExam,_tmpChapterId,_tmpPacketId);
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
   * Returns each favourite base_q_id once, in ascending order, for questions in the requested
   * language that have a packet row and a tagging row. Duplicates are removed here, unlike in the
   * joined-row counts, so the list can be shorter than the value of getCountOfFavQuestion.
   */
  @Override
  public List<Integer> getFavQuestionsIdList(int customerId, int langId) {
    final String _sql = "SELECT DISTINCT pqi.base_q_id from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.customer_id LIKE? and pqud.is_favourite=1 and pqi.lang_id LIKE? order by pqi.base_q_id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The section-filtered form of getFavQuestionsIdList. The parameters bind as customerId 1,
   * sectionId 2 and langId 3. An id appears once even when its packet has several tagging rows for
   * the section.
   */
  @Override
  public List<Integer> getFavQuestionsIdListSection(int customerId, int langId, int sectionId) {
    final String _sql = "SELECT DISTINCT pqi.base_q_id from practice_questions_info as pqi  INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.customer_id LIKE? and pqud.is_favourite=1 and pti.section_id LIKE? and pqi.lang_id LIKE? order by pqi.base_q_id ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, sectionId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Pages through the customer's favourites in the requested language with LIMIT offset, count.
   * startLimit is the number of rows skipped, and endValue is the most rows returned, not an end
   * index. For example, 20 and 10 return rows 21 to 30. There is no ORDER BY, so SQLite does not
   * promise the same order between calls. A negative endValue returns every row after the offset.
   */
  @Override
  public List<PracticeQuestionsInfo> getFavQuestions(int customerId, int langId, int startLimit,
      int endValue) {
    final String _sql = "SELECT DISTINCT * from practice_questions_info as pqi INNER JOIN practice_question_user_data as pqud ON pqud.base_q_id=pqi.base_q_id where pqud.customer_id LIKE? and pqud.is_favourite=1 and pqi.lang_id LIKE? limit ?,?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 4);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    _argIndex = 3;
    _statement.bindLong(_argIndex, startLimit);
    _argIndex = 4;
    _statement.bindLong(_argIndex, endValue);
    __db.assertNotSuspendingTransaction();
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
      final int _cursorIndexOfQKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "q_exp");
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
      final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
      final int _cursorIndexOfChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter");
      final int _cursorIndexOfSection = CursorUtil.getColumnIndexOrThrow(_cursor, "section");
      final int _cursorIndexOfExam = CursorUtil.getColumnIndexOrThrow(_cursor, "exam");
      final int _cursorIndexOfChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapter_id");
      final int _cursorIndexOfPacketId = CursorUtil.getColumnIndexOrThrow(_cursor, "packet_id");
      final int _cursorIndexOfIsFavourite = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsCorrect = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      // SELECT * over the join returns the columns of both tables, so the user-state names appear
      // twice in the result. The _1 lookups ask for the same names again.
      final int _cursorIndexOfCustomerId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfBaseQId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "base_q_id");
      final int _cursorIndexOfLangId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final int _cursorIndexOfQId_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "q_id");
      final int _cursorIndexOfDateAdded_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      final int _cursorIndexOfDateModified_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "date_modified");
      final int _cursorIndexOfIsRead_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfIsCorrect_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_correct");
      final int _cursorIndexOfIsFavourite_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "is_favourite");
      final List<PracticeQuestionsInfo> _result = new ArrayList<PracticeQuestionsInfo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PracticeQuestionsInfo _item;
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
        if (_cursor.isNull(_cursorIndexOfQKeywords)) {
          _tmpQ_explanation = null;
        } else {
          _tmpQ_explanation = _cursor.getString(_cursorIndexOfQKeywords);
        }
        final int _tmpStatus;
        _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
        final String _tmpDateAdded;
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
        final String _tmpCompositeText;
        if (_cursor.isNull(_cursorIndexOfCompositeText)) {
          _tmpCompositeText = null;
        } else {
          _tmpCompositeText = _cursor.getString(_cursorIndexOfCompositeText);
        }
        final int _tmpCompositeId;
        _tmpCompositeId = _cursor.getInt(_cursorIndexOfCompositeId);
        final int _tmpBaseCompositeId;
        _tmpBaseCompositeId = _cursor.getInt(_cursorIndexOfBaseCompositeId);
        final int _tmpDirectionId;
        _tmpDirectionId = _cursor.getInt(_cursorIndexOfDirectionId);
        final int _tmpBaseDirectionId;
        _tmpBaseDirectionId = _cursor.getInt(_cursorIndexOfBaseDirectionId);
        final String _tmpDirectionName;
        if (_cursor.isNull(_cursorIndexOfDirectionName)) {
          _tmpDirectionName = null;
        } else {
          _tmpDirectionName = _cursor.getString(_cursorIndexOfDirectionName);
        }
        final String _tmpDirectionText;
        if (_cursor.isNull(_cursorIndexOfDirectionText)) {
          _tmpDirectionText = null;
        } else {
          _tmpDirectionText = _cursor.getString(_cursorIndexOfDirectionText);
        }
        final String _tmpLevel;
        if (_cursor.isNull(_cursorIndexOfLevel)) {
          _tmpLevel = null;
        } else {
          _tmpLevel = _cursor.getString(_cursorIndexOfLevel);
        }
        final String _tmpChapter;
        if (_cursor.isNull(_cursorIndexOfChapter)) {
          _tmpChapter = null;
        } else {
          _tmpChapter = _cursor.getString(_cursorIndexOfChapter);
        }
        final String _tmpSection;
        if (_cursor.isNull(_cursorIndexOfSection)) {
          _tmpSection = null;
        } else {
          _tmpSection = _cursor.getString(_cursorIndexOfSection);
        }
        final String _tmpExam;
        if (_cursor.isNull(_cursorIndexOfExam)) {
          _tmpExam = null;
        } else {
          _tmpExam = _cursor.getString(_cursorIndexOfExam);
        }
        final int _tmpChapterId;
        _tmpChapterId = _cursor.getInt(_cursorIndexOfChapterId);
        final int _tmpPacketId;
        _tmpPacketId = _cursor.getInt(_cursorIndexOfPacketId);
        _item = new PracticeQuestionsInfo(_tmpQ_id,_tmpLang_id,_tmpBase_q_id,_tmpQ_text,_tmpQ_option_1,_tmpQ_option_2,_tmpQ_option_3,_tmpQ_option_4,_tmpQ_option_5,_tmpQ_no_option,_tmpQ_correct_option,_tmpQ_explanation,_tmpStatus,_tmpDateAdded,_tmpDateModified,_tmpCompositeText,_tmpCompositeId,_tmpBaseCompositeId,_tmpDirectionId,_tmpBaseDirectionId,_tmpDirectionName,_tmpDirectionText,_tmpLevel,_tmpChapter,_tmpSection,_tmpExam,_tmpChapterId,_tmpPacketId);
        _item.setIsFavourite(_cursor.getInt(_cursorIndexOfIsFavourite));
        _item.setIsRead(_cursor.getInt(_cursorIndexOfIsRead));
        _item.setIsCorrect(_cursor.getInt(_cursorIndexOfIsCorrect));
        _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId));
        // These four setters run after the first four and use the _1 indexes, so the item keeps
        // the values read through those indexes.
        _item.setCustomerId(_cursor.getInt(_cursorIndexOfCustomerId_1));
        _item.setIsRead(_cursor.getInt(_cursorIndexOfIsRead_1));
        _item.setIsCorrect(_cursor.getInt(_cursorIndexOfIsCorrect_1));
        _item.setIsFavourite(_cursor.getInt(_cursorIndexOfIsFavourite_1));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every attempt row of the customer, unordered and unlimited. getLastSevenEntry is the
   * bounded, ordered and observable form.
   */
  @Override
  public List<PracticeAttemptSevenDay> getLastSevenDayTableEntries(int userId) {
    final String _sql = "SELECT DISTINCT * from practice_attempt_seven_day where customer_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "exam_id");
      final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
      // The week_code column fills the dayCode field of PracticeAttemptSevenDay.
      final int _cursorIndexOfDayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "week_code");
      final List<PracticeAttemptSevenDay> _result = new ArrayList<PracticeAttemptSevenDay>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PracticeAttemptSevenDay _item;
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        final int _tmpExamId;
        _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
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
        _item = new PracticeAttemptSevenDay(_tmpCustomerId,_tmpExamId,_tmpDateAdded,_tmpDayCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observers are refreshed after any write to practice_attempt_seven_day. Once an attempt is
   * inserted, they receive the latest seven rows, which include the new one if its date_added is
   * among the seven highest.
   */
  @Override
  public LiveData<List<PracticeAttemptSevenDay>> getLastSevenEntry(int userId) {
    // Returns at most the seven latest rows by date_added, in ascending order. date_added is
    // compared as text, so the order is chronological only if stored values sort lexically.
    final String _sql = "SELECT * from (SELECT * from practice_attempt_seven_day where customer_id LIKE? ORDER BY date_added DESC limit 0,7) ORDER BY date_added";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_attempt_seven_day"}, false, new Callable<List<PracticeAttemptSevenDay>>() {
      @Override
      public List<PracticeAttemptSevenDay> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final int _cursorIndexOfExamId = CursorUtil.getColumnIndexOrThrow(_cursor, "exam_id");
          final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "date_added");
          final int _cursorIndexOfDayCode = CursorUtil.getColumnIndexOrThrow(_cursor, "week_code");
          final List<PracticeAttemptSevenDay> _result = new ArrayList<PracticeAttemptSevenDay>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final PracticeAttemptSevenDay _item;
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            final int _tmpExamId;
            _tmpExamId = _cursor.getInt(_cursorIndexOfExamId);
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
            _item = new PracticeAttemptSevenDay(_tmpCustomerId,_tmpExamId,_tmpDateAdded,_tmpDayCode);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query only when the Callable is collected, because every refresh
      // reuses the same bound statement.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Counts favourite user rows that are also read, once per joined question row in the requested
   * language, the same way getCountOfFavQuestion counts. Read questions that are not favourites
   * are not counted. For the same arguments, the result never exceeds getCountOfFavQuestion.
   */
  @Override
  public int getCountOfReadQuestion(int customerId, int langId) {
    final String _sql = "SELECT DISTINCT count(pqud.is_read) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id where pqud.is_read=1 and pqud.is_favourite=1 and pqud.customer_id LIKE? and pqi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Runs the same SQL and binding as getCountOfReadQuestion and returns an int synchronously. It
   * does not observe table changes.
   */
  @Override
  public int getCountOfReadQuestionLive(int customerId, int langId) {
    final String _sql = "SELECT DISTINCT count(pqud.is_read) from practice_question_user_data as pqud INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id where pqud.is_read=1 and pqud.is_favourite=1 and pqud.customer_id LIKE? and pqi.lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Observes the number of saved old-favourite rows for the customer and language. It re-runs only
   * when practice_old_fav_question changes. count(base_q_id) counts rows, not distinct ids.
   */
  @Override
  public LiveData<Integer> getCountOfOldFavQuestion(int customerId, int langId) {
    final String _sql = "SELECT DISTINCT count(base_q_id) from practice_old_fav_question where customer_id LIKE? and lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_old_fav_question"}, false, new Callable<Integer>() {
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
   * Filters only on base_q_id and lang_id, with no customer_id test. Rows of every customer are
   * candidates, and the first row the cursor yields is returned. The method returns null when no
   * saved row matches.
   */
  @Override
  public PracticeOldFavQueEntity getOldFavQueDetail(int baseqId, int langId) {
    final String _sql = "SELECT DISTINCT * from practice_old_fav_question where base_q_id LIKE? and lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, baseqId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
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
      final int _cursorIndexOfQKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "q_exp");
      final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
      final PracticeOldFavQueEntity _result;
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
        if (_cursor.isNull(_cursorIndexOfQKeywords)) {
          _tmpQ_explanation = null;
        } else {
          _tmpQ_explanation = _cursor.getString(_cursorIndexOfQKeywords);
        }
        final int _tmpCustomerId;
        _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
        // The constructor order matches the column order of the table, with customer_id last.
        _result = new PracticeOldFavQueEntity(_tmpQ_id,_tmpLang_id,_tmpBase_q_id,_tmpQ_text,_tmpQ_option_1,_tmpQ_option_2,_tmpQ_option_3,_tmpQ_option_4,_tmpQ_option_5,_tmpQ_no_option,_tmpQ_correct_option,_tmpQ_explanation,_tmpCustomerId);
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
   * The observable form of getOldFavQueDetail. It emits null while no matching row exists, and a
   * new value after insertOldFavQuestion writes or replaces a matching row.
   */
  @Override
  public LiveData<PracticeOldFavQueEntity> getOldFavQueDetailLiveData(int baseqId, int langId) {
    final String _sql = "SELECT DISTINCT * from practice_old_fav_question where base_q_id LIKE? and lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, baseqId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    return __db.getInvalidationTracker().createLiveData(new String[]{"practice_old_fav_question"}, false, new Callable<PracticeOldFavQueEntity>() {
      @Override
      public PracticeOldFavQueEntity call() throws Exception {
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
          final int _cursorIndexOfQKeywords = CursorUtil.getColumnIndexOrThrow(_cursor, "q_exp");
          final int _cursorIndexOfCustomerId = CursorUtil.getColumnIndexOrThrow(_cursor, "customer_id");
          final PracticeOldFavQueEntity _result;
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
            if (_cursor.isNull(_cursorIndexOfQKeywords)) {
              _tmpQ_explanation = null;
            } else {
              _tmpQ_explanation = _cursor.getString(_cursorIndexOfQKeywords);
            }
            final int _tmpCustomerId;
            _tmpCustomerId = _cursor.getInt(_cursorIndexOfCustomerId);
            _result = new PracticeOldFavQueEntity(_tmpQ_id,_tmpLang_id,_tmpBase_q_id,_tmpQ_text,_tmpQ_option_1,_tmpQ_option_2,_tmpQ_option_3,_tmpQ_option_4,_tmpQ_option_5,_tmpQ_no_option,_tmpQ_correct_option,_tmpQ_explanation,_tmpCustomerId);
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
   * Returns the saved base_q_ids for the customer and language, each once and in no set order.
   */
  @Override
  public List<Integer> getOldFavQueIdList(int customerId, int langId) {
    final String _sql = "SELECT DISTINCT base_q_id from practice_old_fav_question where customer_id LIKE? and lang_id LIKE?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Integer _item;
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getInt(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns each distinct combination of section name, section id and user-row language for the
   * customer's favourites, sorted by section_name in descending order. The language filter applies
   * to the question row, while the returned lang_id comes from the user row. A section can
   * therefore appear once for each language the favourite user rows were stored under.
   */
  @Override
  public List<FavQuestionWithSectionModel> getSectionsForFavQues(int customerId, int langId) {
    final String _sql = "SELECT DISTINCT pti.section_name,pti.section_id,pqud.lang_id from practice_question_user_data as pqud  INNER JOIN practice_questions_info as pqi ON pqud.base_q_id=pqi.base_q_id  INNER JOIN packet_info as pi ON pqi.packet_id=pi.packet_id INNER JOIN practice_tagging_info as pti ON pi.packet_id=pti.packet_id where pqud.is_favourite=1 and pqud.customer_id LIKE? and pqi.lang_id LIKE? order by pti.section_name DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, customerId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, langId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSectionName = CursorUtil.getColumnIndexOrThrow(_cursor, "section_name");
      final int _cursorIndexOfSectionId = CursorUtil.getColumnIndexOrThrow(_cursor, "section_id");
      final int _cursorIndexOfLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "lang_id");
      final List<FavQuestionWithSectionModel> _result = new ArrayList<FavQuestionWithSectionModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FavQuestionWithSectionModel _item;
        final String _tmpSection_name;
        if (_cursor.isNull(_cursorIndexOfSectionName)) {
          _tmpSection_name = null;
        } else {
          _tmpSection_name = _cursor.getString(_cursorIndexOfSectionName);
        }
        final int _tmpSection_id;
        _tmpSection_id = _cursor.getInt(_cursorIndexOfSectionId);
        final int _tmpLang_id;
        _tmpLang_id = _cursor.getInt(_cursorIndexOfLangId);
        // The model's constructor takes section_id before section_name, which is not the order of
        // the selected columns.
        _item = new FavQuestionWithSectionModel(_tmpSection_id,_tmpSection_name,_tmpLang_id);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No column here needs a type converter, because every value is bound and read as a long, an int
   * or a String.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
