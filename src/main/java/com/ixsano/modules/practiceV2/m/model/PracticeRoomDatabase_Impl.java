/*
 * Builds and manages the Room-backed SQLite store for practice questions, packets, user answers,
 * save markers, attempts and tagging data, spread over nine tables. Room calls createOpenHelper
 * with its configuration, and the delegate there creates the tables on a new file. On a
 * destructive migration it drops them, and after creation or migration it checks the on-disk
 * schema against the expected column layouts. clearAllTables empties every table in one
 * transaction and must run off the main thread. The seven DAO accessors each build their
 * implementation once per database object, passing this instance so the DAO runs its queries
 * through it.
 */
package com.ixsano.modules.practiceV2.m.model;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.ixsano.modules.practiceV2.m.dao.PacketExamInfoDao;
import com.ixsano.modules.practiceV2.m.dao.PacketExamInfoDao_Impl;
import com.ixsano.modules.practiceV2.m.dao.PacketInfoEntityDao;
import com.ixsano.modules.practiceV2.m.dao.PacketInfoEntityDao_Impl;
import com.ixsano.modules.practiceV2.m.dao.PracticeDatabaseDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeDatabaseDao_Impl;
import com.ixsano.modules.practiceV2.m.dao.PracticeQuestionUserDetailDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeQuestionUserDetailDao_Impl;
import com.ixsano.modules.practiceV2.m.dao.PracticeQuestionsListDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeQuestionsListDao_Impl;
import com.ixsano.modules.practiceV2.m.dao.PracticeSaveMarkerDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeSaveMarkerDao_Impl;
import com.ixsano.modules.practiceV2.m.dao.PracticeTaggingInfoDao;
import com.ixsano.modules.practiceV2.m.dao.PracticeTaggingInfoDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PracticeRoomDatabase_Impl extends PracticeRoomDatabase {
  // Cached DAO for the questions list, created on first use by practiceQuestionsListDao. It is
  // volatile so the lock-free read in the accessor's fast path sees a fully constructed object
  // published by another thread.
  private volatile PracticeQuestionsListDao _practiceQuestionsListDao;

  // Like the field above, this is filled once, under the lock on this instance, by
  // practiceQuestionUserDetailDao.
  private volatile PracticeQuestionUserDetailDao _practiceQuestionUserDetailDao;

  // Filled once by practiceSaveMarkerDao using the same double-checked pattern.
  private volatile PracticeSaveMarkerDao _practiceSaveMarkerDao;

  // Filled once by packetExamInfoDao.
  private volatile PacketExamInfoDao _packetExamInfoDao;

  // Filled once by packetInfoEntityDao.
  private volatile PacketInfoEntityDao _packetInfoEntityDao;

  // Filled once by practiceTaggingInfo, the accessor whose name lacks the Dao suffix.
  private volatile PracticeTaggingInfoDao _practiceTaggingInfoDao;

  // Filled once by practiceDatabaseDao.
  private volatile PracticeDatabaseDao _practiceDatabaseDao;

  // Removes every row from all nine tables but keeps the tables and the schema in place.
  // Afterwards it shrinks the file. If any DELETE throws, the transaction rolls back and no table
  // is emptied, but the checkpoint and VACUUM in the finally block still run.
  @Override
  public void clearAllTables() {
    // Room rejects this call on the main thread unless the database was built to allow main-thread
    // queries, because the deletes and VACUUM can take a long time.
    super.assertNotMainThread();
    // Keeps a direct handle to the writable connection, which the finally block needs for the
    // checkpoint and VACUUM after the transaction has ended.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Opening the transaction through the database, not through _db directly, keeps Room's own
      // transaction bookkeeping and invalidation handling in step with these deletes.
      super.beginTransaction();
      // The order of the deletes does not matter, because schema validation below expects no
      // foreign keys on any table, so no row depends on another table's rows.
      _db.execSQL("DELETE FROM `practice_questions_info`");
      _db.execSQL("DELETE FROM `practice_packet_zip_info`");
      _db.execSQL("DELETE FROM `practice_question_user_data`");
      _db.execSQL("DELETE FROM `practice_save_marker_entity`");
      _db.execSQL("DELETE FROM `practice_attempt_seven_day`");
      _db.execSQL("DELETE FROM `practice_old_fav_question`");
      _db.execSQL("DELETE FROM `packet_exam_info`");
      _db.execSQL("DELETE FROM `packet_info`");
      _db.execSQL("DELETE FROM `practice_tagging_info`");
      // This is reached only if all nine DELETE statements succeeded, so endTransaction commits.
      // Otherwise endTransaction rolls everything back.
      super.setTransactionSuccessful();
    } finally {
      // Ending the transaction first is required, because SQLite cannot checkpoint fully or VACUUM
      // while this connection still holds an open write transaction.
      super.endTransaction();
      // A full WAL checkpoint copies the write-ahead log back into the main database file. The
      // returned cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If the caller had already opened an outer transaction, the connection is still inside it
      // here. VACUUM is then skipped, since SQLite refuses to VACUUM inside a transaction.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Tells Room which tables observers may watch. Writes to a table not named here would never
  // notify queries that read it, so the list must stay in step with createAllTables.
  @Override
  public InvalidationTracker createInvalidationTracker() {
    // Both maps are empty because the schema has no FTS tables and no views, so no table stands in
    // for another.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Lists the same nine table names, in the same order, as createAllTables and clearAllTables.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "practice_questions_info","practice_packet_zip_info","practice_question_user_data","practice_save_marker_entity","practice_attempt_seven_day","practice_old_fav_question","packet_exam_info","packet_info","practice_tagging_info");
  }

  // Wraps the schema callbacks below in a RoomOpenHelper and asks the configured factory for the
  // SQLite helper that opens the file. The delegate is given schema version 2.
  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The anonymous delegate holds every schema action Room may need: create, drop, open, the
    // hooks around a migration, and validation.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      // Runs only when the file has no schema yet. IF NOT EXISTS keeps a table that already exists
      // from failing the statement.
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The primary key is (base_q_id, lang_id, packet_id), so the same base question in the
        // same language may appear once per packet. A second insert with all three values equal
        // hits the key constraint.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `practice_questions_info` (`q_id` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `base_q_id` INTEGER NOT NULL, `q_text` TEXT, `q_option_1` TEXT, `q_option_2` TEXT, `q_option_3` TEXT, `q_option_4` TEXT, `q_option_5` TEXT, `q_no_option` INTEGER NOT NULL, `q_correct_option` INTEGER NOT NULL, `q_exp` TEXT, `status` INTEGER NOT NULL, `date_added` TEXT, `date_modified` TEXT, `composite_text` TEXT, `base_composite_id` INTEGER NOT NULL, `composite_id` INTEGER NOT NULL, `direction_id` INTEGER NOT NULL, `base_direction_id` INTEGER NOT NULL, `direction_name` TEXT, `direction_text` TEXT, `level` TEXT, `chapter` TEXT, `section` TEXT, `exam` TEXT, `chapter_id` INTEGER NOT NULL, `packet_id` INTEGER NOT NULL, `is_favourite` INTEGER NOT NULL, `is_read` INTEGER NOT NULL, `is_correct` INTEGER NOT NULL, `customer_id` INTEGER NOT NULL, PRIMARY KEY(`base_q_id`, `lang_id`, `packet_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `practice_packet_zip_info` (`packet_id` INTEGER NOT NULL, `download_status` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `version` INTEGER NOT NULL, PRIMARY KEY(`packet_id`))");
        // Keyed on (customer_id, base_q_id, lang_id), this holds one read, correct and favourite
        // record per customer, question and language.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `practice_question_user_data` (`customer_id` INTEGER NOT NULL, `base_q_id` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `q_id` INTEGER NOT NULL, `date_added` TEXT, `date_modified` TEXT, `is_read` INTEGER NOT NULL, `is_correct` INTEGER NOT NULL, `is_favourite` INTEGER NOT NULL, PRIMARY KEY(`customer_id`, `base_q_id`, `lang_id`))");
        // This is the only table with a surrogate key: id is AUTOINCREMENT, so inserts may leave
        // id as zero and SQLite assigns a new, increasing value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `practice_save_marker_entity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `customer_id` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `exam_id` INTEGER NOT NULL, `section_id` INTEGER NOT NULL, `chapter_id` INTEGER NOT NULL, `packet_id` INTEGER NOT NULL, `base_q_id` INTEGER NOT NULL, `date_added` TEXT)");
        // The key is (date_added, exam_id), and customer_id is not part of it. Two rows for the
        // same date and exam therefore collide even if their customer_id values differ.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `practice_attempt_seven_day` (`customer_id` INTEGER NOT NULL, `exam_id` INTEGER NOT NULL, `date_added` TEXT NOT NULL, `week_code` TEXT, PRIMARY KEY(`date_added`, `exam_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `practice_old_fav_question` (`q_id` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `base_q_id` INTEGER NOT NULL, `q_text` TEXT, `q_option_1` TEXT, `q_option_2` TEXT, `q_option_3` TEXT, `q_option_4` TEXT, `q_option_5` TEXT, `q_no_option` INTEGER NOT NULL, `q_correct_option` INTEGER NOT NULL, `q_exp` TEXT, `customer_id` INTEGER NOT NULL, PRIMARY KEY(`base_q_id`, `lang_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `packet_exam_info` (`exam_id` INTEGER NOT NULL, `packet_id` INTEGER NOT NULL, PRIMARY KEY(`exam_id`, `packet_id`))");
        // The column named order is an SQL keyword, so it must stay quoted with backticks here and
        // in any query that names it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `packet_info` (`packet_id` INTEGER NOT NULL, `packet_name` TEXT, `download_url` TEXT, `version` INTEGER NOT NULL, `order` INTEGER NOT NULL, `question_count` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, PRIMARY KEY(`packet_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `practice_tagging_info` (`topic_id` INTEGER NOT NULL, `topic_name` TEXT, `section_id` INTEGER NOT NULL, `section_name` TEXT, `chapter_id` INTEGER NOT NULL, `chapter_name` TEXT, `packet_id` INTEGER NOT NULL, `sort_order` INTEGER NOT NULL, `practice_mode` INTEGER NOT NULL, `packet_name` TEXT, PRIMARY KEY(`topic_id`, `section_id`, `chapter_id`, `packet_id`))");
        // Room's bookkeeping table holds the schema identity string. RoomOpenHelper reads it on
        // later opens to check the file was made by the same schema.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on the fixed id keeps exactly one row. The string written here must
        // equal the first hash passed to RoomOpenHelper below, or later opens treat the file as a
        // different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '520e481ca1e047a28806b5e23d03263a')");
      }

      // Used when Room falls back to a destructive migration. It removes all nine tables, then
      // createAllTables rebuilds them empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `practice_questions_info`");
        _db.execSQL("DROP TABLE IF EXISTS `practice_packet_zip_info`");
        _db.execSQL("DROP TABLE IF EXISTS `practice_question_user_data`");
        _db.execSQL("DROP TABLE IF EXISTS `practice_save_marker_entity`");
        _db.execSQL("DROP TABLE IF EXISTS `practice_attempt_seven_day`");
        _db.execSQL("DROP TABLE IF EXISTS `practice_old_fav_question`");
        _db.execSQL("DROP TABLE IF EXISTS `packet_exam_info`");
        _db.execSQL("DROP TABLE IF EXISTS `packet_info`");
        _db.execSQL("DROP TABLE IF EXISTS `practice_tagging_info`");
        // mCallbacks comes from the database builder and may be null when no callbacks were added.
        // Each registered callback is told that data was discarded by the destructive migration.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs after createAllTables on a new file, so registered callbacks can seed data into the
      // empty tables.
      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      // Runs on every open, after any creation or migration and after validation has passed.
      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored before the tracker and callbacks run, so any of them that call
        // back into the database find it already set.
        mDatabase = _db;
        // Prepares change tracking on this connection. Without it, the tables listed in
        // createInvalidationTracker would not notify observers.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, Room's FTS content-sync triggers are dropped so that altered tables
      // do not keep triggers pointing at old definitions.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Left empty because nothing removed before migration needs rebuilding afterwards.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      // Compares each table on disk with the layout this code expects, in the order the tables are
      // created. It stops at the first mismatch and returns a failed result, naming the table and
      // entity and printing the expected and found layouts, so later tables go unchecked.
      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The initial capacity of 32 matches the table's column count. It only sizes the map and
        // does not limit it.
        final HashMap<String, TableInfo.Column> _columnsPracticeQuestionsInfo = new HashMap<String, TableInfo.Column>(32);
        // The TableInfo.Column arguments are the name, the declared SQL type, NOT NULL, the
        // position within the primary key (0 means not in the key), and the default value (null
        // means none). Here q_id is NOT NULL but not a key column.
        _columnsPracticeQuestionsInfo.put("q_id", new TableInfo.Column("q_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // lang_id has key position 2. Together with base_q_id at 1 and packet_id at 3, this
        // matches PRIMARY KEY(base_q_id, lang_id, packet_id) in createAllTables.
        _columnsPracticeQuestionsInfo.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("base_q_id", new TableInfo.Column("base_q_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("q_text", new TableInfo.Column("q_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("q_option_1", new TableInfo.Column("q_option_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("q_option_2", new TableInfo.Column("q_option_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("q_option_3", new TableInfo.Column("q_option_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("q_option_4", new TableInfo.Column("q_option_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("q_option_5", new TableInfo.Column("q_option_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("q_no_option", new TableInfo.Column("q_no_option", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("q_correct_option", new TableInfo.Column("q_correct_option", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("q_exp", new TableInfo.Column("q_exp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("date_modified", new TableInfo.Column("date_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("composite_text", new TableInfo.Column("composite_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("base_composite_id", new TableInfo.Column("base_composite_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("composite_id", new TableInfo.Column("composite_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("direction_id", new TableInfo.Column("direction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("base_direction_id", new TableInfo.Column("base_direction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("direction_name", new TableInfo.Column("direction_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("direction_text", new TableInfo.Column("direction_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("level", new TableInfo.Column("level", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("chapter", new TableInfo.Column("chapter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("section", new TableInfo.Column("section", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("exam", new TableInfo.Column("exam", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("packet_id", new TableInfo.Column("packet_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("is_favourite", new TableInfo.Column("is_favourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("is_correct", new TableInfo.Column("is_correct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionsInfo.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty foreign-key set means the stored table must declare no foreign keys either, or
        // validation fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysPracticeQuestionsInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPracticeQuestionsInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPracticeQuestionsInfo = new TableInfo("practice_questions_info", _columnsPracticeQuestionsInfo, _foreignKeysPracticeQuestionsInfo, _indicesPracticeQuestionsInfo);
        // Reads the actual columns, keys and indices of the table from the open database, for
        // comparison with the expected layout.
        final TableInfo _existingPracticeQuestionsInfo = TableInfo.read(_db, "practice_questions_info");
        // A failed equality check covers any difference in column set, type, nullability or key
        // position. One column added by hand without updating this map is enough to fail.
        if (!_infoPracticeQuestionsInfo.equals(_existingPracticeQuestionsInfo)) {
          // The name in parentheses only identifies the entity class in the error text. It is not
          // used for the comparison.
          return new RoomOpenHelper.ValidationResult(false, "practice_questions_info(com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionsInfo).\n"
                  + " Expected:\n" + _infoPracticeQuestionsInfo + "\n"
                  + " Found:\n" + _existingPracticeQuestionsInfo);
        }
        // packet_id alone is the key, so it has position 1 and the three other columns have 0.
        final HashMap<String, TableInfo.Column> _columnsPracticePacketZipInfo = new HashMap<String, TableInfo.Column>(4);
        _columnsPracticePacketZipInfo.put("packet_id", new TableInfo.Column("packet_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticePacketZipInfo.put("download_status", new TableInfo.Column("download_status", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticePacketZipInfo.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticePacketZipInfo.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPracticePacketZipInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPracticePacketZipInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPracticePacketZipInfo = new TableInfo("practice_packet_zip_info", _columnsPracticePacketZipInfo, _foreignKeysPracticePacketZipInfo, _indicesPracticePacketZipInfo);
        final TableInfo _existingPracticePacketZipInfo = TableInfo.read(_db, "practice_packet_zip_info");
        if (!_infoPracticePacketZipInfo.equals(_existingPracticePacketZipInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "practice_packet_zip_info(com.ixsano.modules.practiceV2.m.PracticeEntities.PracticePacketZipInfoEntity).\n"
                  + " Expected:\n" + _infoPracticePacketZipInfo + "\n"
                  + " Found:\n" + _existingPracticePacketZipInfo);
        }
        // The key positions 1, 2 and 3 for customer_id, base_q_id and lang_id follow their order
        // in the PRIMARY KEY clause, not their order in the column list.
        final HashMap<String, TableInfo.Column> _columnsPracticeQuestionUserData = new HashMap<String, TableInfo.Column>(9);
        _columnsPracticeQuestionUserData.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionUserData.put("base_q_id", new TableInfo.Column("base_q_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionUserData.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionUserData.put("q_id", new TableInfo.Column("q_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionUserData.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionUserData.put("date_modified", new TableInfo.Column("date_modified", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionUserData.put("is_read", new TableInfo.Column("is_read", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionUserData.put("is_correct", new TableInfo.Column("is_correct", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeQuestionUserData.put("is_favourite", new TableInfo.Column("is_favourite", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPracticeQuestionUserData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPracticeQuestionUserData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPracticeQuestionUserData = new TableInfo("practice_question_user_data", _columnsPracticeQuestionUserData, _foreignKeysPracticeQuestionUserData, _indicesPracticeQuestionUserData);
        final TableInfo _existingPracticeQuestionUserData = TableInfo.read(_db, "practice_question_user_data");
        if (!_infoPracticeQuestionUserData.equals(_existingPracticeQuestionUserData)) {
          return new RoomOpenHelper.ValidationResult(false, "practice_question_user_data(com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeQuestionUserDetailEntity).\n"
                  + " Expected:\n" + _infoPracticeQuestionUserData + "\n"
                  + " Found:\n" + _existingPracticeQuestionUserData);
        }
        // id is the sole key column at position 1. The expected layout does not record its
        // AUTOINCREMENT flag.
        final HashMap<String, TableInfo.Column> _columnsPracticeSaveMarkerEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsPracticeSaveMarkerEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSaveMarkerEntity.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSaveMarkerEntity.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSaveMarkerEntity.put("exam_id", new TableInfo.Column("exam_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSaveMarkerEntity.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSaveMarkerEntity.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSaveMarkerEntity.put("packet_id", new TableInfo.Column("packet_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSaveMarkerEntity.put("base_q_id", new TableInfo.Column("base_q_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeSaveMarkerEntity.put("date_added", new TableInfo.Column("date_added", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPracticeSaveMarkerEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPracticeSaveMarkerEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPracticeSaveMarkerEntity = new TableInfo("practice_save_marker_entity", _columnsPracticeSaveMarkerEntity, _foreignKeysPracticeSaveMarkerEntity, _indicesPracticeSaveMarkerEntity);
        final TableInfo _existingPracticeSaveMarkerEntity = TableInfo.read(_db, "practice_save_marker_entity");
        if (!_infoPracticeSaveMarkerEntity.equals(_existingPracticeSaveMarkerEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "practice_save_marker_entity(com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeSaveMarkerEntity).\n"
                  + " Expected:\n" + _infoPracticeSaveMarkerEntity + "\n"
                  + " Found:\n" + _existingPracticeSaveMarkerEntity);
        }
        // date_added comes first in the key and exam_id second, because the PRIMARY KEY clause
        // lists date_added first even though exam_id is declared earlier.
        final HashMap<String, TableInfo.Column> _columnsPracticeAttemptSevenDay = new HashMap<String, TableInfo.Column>(4);
        _columnsPracticeAttemptSevenDay.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeAttemptSevenDay.put("exam_id", new TableInfo.Column("exam_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // This is the only TEXT column expected NOT NULL. It matches the NOT NULL on date_added in
        // the CREATE statement, which it needs as a key column.
        _columnsPracticeAttemptSevenDay.put("date_added", new TableInfo.Column("date_added", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeAttemptSevenDay.put("week_code", new TableInfo.Column("week_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPracticeAttemptSevenDay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPracticeAttemptSevenDay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPracticeAttemptSevenDay = new TableInfo("practice_attempt_seven_day", _columnsPracticeAttemptSevenDay, _foreignKeysPracticeAttemptSevenDay, _indicesPracticeAttemptSevenDay);
        final TableInfo _existingPracticeAttemptSevenDay = TableInfo.read(_db, "practice_attempt_seven_day");
        if (!_infoPracticeAttemptSevenDay.equals(_existingPracticeAttemptSevenDay)) {
          return new RoomOpenHelper.ValidationResult(false, "practice_attempt_seven_day(com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeAttemptSevenDay).\n"
                  + " Expected:\n" + _infoPracticeAttemptSevenDay + "\n"
                  + " Found:\n" + _existingPracticeAttemptSevenDay);
        }
        // This layout repeats the question columns of practice_questions_info without the packet,
        // status and progress fields. Its key is only (base_q_id, lang_id), so each question and
        // language appears once.
        final HashMap<String, TableInfo.Column> _columnsPracticeOldFavQuestion = new HashMap<String, TableInfo.Column>(13);
        _columnsPracticeOldFavQuestion.put("q_id", new TableInfo.Column("q_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("base_q_id", new TableInfo.Column("base_q_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("q_text", new TableInfo.Column("q_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("q_option_1", new TableInfo.Column("q_option_1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("q_option_2", new TableInfo.Column("q_option_2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("q_option_3", new TableInfo.Column("q_option_3", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("q_option_4", new TableInfo.Column("q_option_4", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("q_option_5", new TableInfo.Column("q_option_5", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("q_no_option", new TableInfo.Column("q_no_option", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("q_correct_option", new TableInfo.Column("q_correct_option", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("q_exp", new TableInfo.Column("q_exp", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeOldFavQuestion.put("customer_id", new TableInfo.Column("customer_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPracticeOldFavQuestion = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPracticeOldFavQuestion = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPracticeOldFavQuestion = new TableInfo("practice_old_fav_question", _columnsPracticeOldFavQuestion, _foreignKeysPracticeOldFavQuestion, _indicesPracticeOldFavQuestion);
        final TableInfo _existingPracticeOldFavQuestion = TableInfo.read(_db, "practice_old_fav_question");
        if (!_infoPracticeOldFavQuestion.equals(_existingPracticeOldFavQuestion)) {
          return new RoomOpenHelper.ValidationResult(false, "practice_old_fav_question(com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeOldFavQueEntity).\n"
                  + " Expected:\n" + _infoPracticeOldFavQuestion + "\n"
                  + " Found:\n" + _existingPracticeOldFavQuestion);
        }
        // Both columns form the key, so each exam and packet pair is stored at most once.
        final HashMap<String, TableInfo.Column> _columnsPacketExamInfo = new HashMap<String, TableInfo.Column>(2);
        _columnsPacketExamInfo.put("exam_id", new TableInfo.Column("exam_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPacketExamInfo.put("packet_id", new TableInfo.Column("packet_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPacketExamInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPacketExamInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPacketExamInfo = new TableInfo("packet_exam_info", _columnsPacketExamInfo, _foreignKeysPacketExamInfo, _indicesPacketExamInfo);
        final TableInfo _existingPacketExamInfo = TableInfo.read(_db, "packet_exam_info");
        if (!_infoPacketExamInfo.equals(_existingPacketExamInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "packet_exam_info(com.ixsano.modules.practiceV2.m.PracticeEntities.PacketExamInfo).\n"
                  + " Expected:\n" + _infoPacketExamInfo + "\n"
                  + " Found:\n" + _existingPacketExamInfo);
        }
        // The key is packet_id alone. lang_id here is a plain column, so one packet id cannot hold
        // a separate row for each language.
        final HashMap<String, TableInfo.Column> _columnsPacketInfo = new HashMap<String, TableInfo.Column>(7);
        _columnsPacketInfo.put("packet_id", new TableInfo.Column("packet_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPacketInfo.put("packet_name", new TableInfo.Column("packet_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPacketInfo.put("download_url", new TableInfo.Column("download_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPacketInfo.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // The map key and column name are the bare word order. Only SQL text needs backtick
        // quoting; TableInfo compares the plain name.
        _columnsPacketInfo.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPacketInfo.put("question_count", new TableInfo.Column("question_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPacketInfo.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPacketInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPacketInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPacketInfo = new TableInfo("packet_info", _columnsPacketInfo, _foreignKeysPacketInfo, _indicesPacketInfo);
        final TableInfo _existingPacketInfo = TableInfo.read(_db, "packet_info");
        if (!_infoPacketInfo.equals(_existingPacketInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "packet_info(com.ixsano.modules.practiceV2.m.PracticeEntities.PacketInfoEntity).\n"
                  + " Expected:\n" + _infoPacketInfo + "\n"
                  + " Found:\n" + _existingPacketInfo);
        }
        // The four-part key is topic_id, section_id, chapter_id and packet_id, in that order.
        // sort_order and practice_mode are NOT NULL but not part of the key.
        final HashMap<String, TableInfo.Column> _columnsPracticeTaggingInfo = new HashMap<String, TableInfo.Column>(10);
        _columnsPracticeTaggingInfo.put("topic_id", new TableInfo.Column("topic_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeTaggingInfo.put("topic_name", new TableInfo.Column("topic_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeTaggingInfo.put("section_id", new TableInfo.Column("section_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeTaggingInfo.put("section_name", new TableInfo.Column("section_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeTaggingInfo.put("chapter_id", new TableInfo.Column("chapter_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeTaggingInfo.put("chapter_name", new TableInfo.Column("chapter_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeTaggingInfo.put("packet_id", new TableInfo.Column("packet_id", "INTEGER", true, 4, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeTaggingInfo.put("sort_order", new TableInfo.Column("sort_order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeTaggingInfo.put("practice_mode", new TableInfo.Column("practice_mode", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPracticeTaggingInfo.put("packet_name", new TableInfo.Column("packet_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPracticeTaggingInfo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPracticeTaggingInfo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPracticeTaggingInfo = new TableInfo("practice_tagging_info", _columnsPracticeTaggingInfo, _foreignKeysPracticeTaggingInfo, _indicesPracticeTaggingInfo);
        final TableInfo _existingPracticeTaggingInfo = TableInfo.read(_db, "practice_tagging_info");
        if (!_infoPracticeTaggingInfo.equals(_existingPracticeTaggingInfo)) {
          return new RoomOpenHelper.ValidationResult(false, "practice_tagging_info(com.ixsano.modules.practiceV2.m.PracticeEntities.PracticeTaggingInfo).\n"
                  + " Expected:\n" + _infoPracticeTaggingInfo + "\n"
                  + " Found:\n" + _existingPracticeTaggingInfo);
        }
        // Reached only when all nine tables matched their expected layouts, and the open then
        // proceeds.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "520e481ca1e047a28806b5e23d03263a", "d07c0f5d35b8b17631937485514e926f");
    // The two strings before this are the identity hash and the legacy hash that RoomOpenHelper
    // checks against room_master_table. The first must stay equal to the value written in
    // createAllTables. The file name comes from the configuration, and the callback above is
    // attached so that SQLite's create, upgrade and open events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory comes from the Room configuration, so the builder of the database chooses which
    // SQLite implementation opens the file.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Returns an empty list because the schema declares no automatic migrations, so the spec map
  // passed in is never read.
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    return Arrays.asList();
  }

  // Empty because no automatic migration needs a spec class, which is consistent with
  // getAutoMigrations returning nothing.
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Maps each DAO interface to the converter classes its implementation needs, so Room can check
  // when the database is built that they were supplied.
  @Override
  public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(PracticeQuestionsListDao.class, PracticeQuestionsListDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PracticeQuestionUserDetailDao.class, PracticeQuestionUserDetailDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PracticeSaveMarkerDao.class, PracticeSaveMarkerDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PacketExamInfoDao.class, PacketExamInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PacketInfoEntityDao.class, PacketInfoEntityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PracticeTaggingInfoDao.class, PracticeTaggingInfoDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PracticeDatabaseDao.class, PracticeDatabaseDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns one shared DAO per database object, creating it on the first call.
  @Override
  public PracticeQuestionsListDao practiceQuestionsListDao() {
    // Fast path: after the first call a volatile read is enough and no lock is taken.
    if (_practiceQuestionsListDao != null) {
      return _practiceQuestionsListDao;
    } else {
      // Locking on this instance serialises the first creation across threads. The same monitor
      // guards every DAO accessor, so first calls to different accessors also wait for each other.
      synchronized(this) {
        // The second check is needed because another thread may have created the DAO between the
        // unlocked check and taking the lock. Without it, two instances could be built and one
        // overwritten.
        if(_practiceQuestionsListDao == null) {
          _practiceQuestionsListDao = new PracticeQuestionsListDao_Impl(this);
        }
        return _practiceQuestionsListDao;
      }
    }
  }

  // Uses the same double-checked creation as practiceQuestionsListDao, caching the user-detail DAO
  // in its volatile field.
  @Override
  public PracticeQuestionUserDetailDao practiceQuestionUserDetailDao() {
    if (_practiceQuestionUserDetailDao != null) {
      return _practiceQuestionUserDetailDao;
    } else {
      synchronized(this) {
        if(_practiceQuestionUserDetailDao == null) {
          _practiceQuestionUserDetailDao = new PracticeQuestionUserDetailDao_Impl(this);
        }
        return _practiceQuestionUserDetailDao;
      }
    }
  }

  // Uses the same lazy, locked, single-instance creation for the save-marker DAO.
  @Override
  public PracticeSaveMarkerDao practiceSaveMarkerDao() {
    if (_practiceSaveMarkerDao != null) {
      return _practiceSaveMarkerDao;
    } else {
      synchronized(this) {
        if(_practiceSaveMarkerDao == null) {
          _practiceSaveMarkerDao = new PracticeSaveMarkerDao_Impl(this);
        }
        return _practiceSaveMarkerDao;
      }
    }
  }

  // Uses the same pattern for the packet-exam DAO. The first caller builds it and later callers
  // get the cached object.
  @Override
  public PacketExamInfoDao packetExamInfoDao() {
    if (_packetExamInfoDao != null) {
      return _packetExamInfoDao;
    } else {
      synchronized(this) {
        if(_packetExamInfoDao == null) {
          _packetExamInfoDao = new PacketExamInfoDao_Impl(this);
        }
        return _packetExamInfoDao;
      }
    }
  }

  // Uses the same pattern for the packet-info DAO.
  @Override
  public PacketInfoEntityDao packetInfoEntityDao() {
    if (_packetInfoEntityDao != null) {
      return _packetInfoEntityDao;
    } else {
      synchronized(this) {
        if(_packetInfoEntityDao == null) {
          _packetInfoEntityDao = new PacketInfoEntityDao_Impl(this);
        }
        return _packetInfoEntityDao;
      }
    }
  }

  // The method name has no Dao suffix, but it works like the other accessors and caches into
  // _practiceTaggingInfoDao.
  @Override
  public PracticeTaggingInfoDao practiceTaggingInfo() {
    if (_practiceTaggingInfoDao != null) {
      return _practiceTaggingInfoDao;
    } else {
      synchronized(this) {
        if(_practiceTaggingInfoDao == null) {
          _practiceTaggingInfoDao = new PracticeTaggingInfoDao_Impl(this);
        }
        return _practiceTaggingInfoDao;
      }
    }
  }

  // Uses the same pattern for the general practice database DAO.
  @Override
  public PracticeDatabaseDao practiceDatabaseDao() {
    if (_practiceDatabaseDao != null) {
      return _practiceDatabaseDao;
    } else {
      synchronized(this) {
        if(_practiceDatabaseDao == null) {
          _practiceDatabaseDao = new PracticeDatabaseDao_Impl(this);
        }
        // Returns from inside the lock so the caller receives the instance this thread saw under
        // the monitor, whether it built it or found it already built.
        return _practiceDatabaseDao;
      }
    }
  }
}
