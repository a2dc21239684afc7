/*
 * Supplies the SQLite side of CARoomDatabase: an open helper that creates, validates and drops
 * ca_attempt_seven_day, an invalidation tracker that lets CADao_Impl's LiveData re-query after
 * writes, and a lazily built CADao_Impl. Room calls createOpenHelper and createInvalidationTracker
 * while building the database. The helper's onOpen then gives the opened database to the tracker,
 * so change notifications start at the first open. The schema is version 1, and no migrations or
 * auto-migrations are supplied.
 */
package com.ixsano.modules.questionbank.database;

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

import com.ixsano.modules.questionbank.dao.CADao;
import com.ixsano.modules.questionbank.dao.CADao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CARoomDatabase_Impl extends CARoomDatabase {
  // Volatile so a DAO built inside caDao's lock is seen fully built by threads that read it
  // without the lock.
  private volatile CADao _cADao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) is the schema version; RoomOpenHelper checks the two hash strings against
    // room_master_table when the file opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // The composite key (date_added, qc_id, lang_id) allows one row per date, qc id and
        // language, which the DAO's INSERT OR REPLACE relies on to overwrite a day's entry.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ca_attempt_seven_day` (`qc_id` INTEGER NOT NULL, `lang_id` INTEGER NOT NULL, `date_added` TEXT NOT NULL, `week_code` TEXT, PRIMARY KEY(`date_added`, `qc_id`, `lang_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '06714d785b2e702e74f54b319dce3b0b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Room calls this only for a destructive migration; every row is lost, and registered
        // callbacks are told afterwards.
        _db.execSQL("DROP TABLE IF EXISTS `ca_attempt_seven_day`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The null check covers a database built without callbacks.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Setting mDatabase and starting the tracker here is what lets later writes rerun the
        // LiveData queries.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void onPreMigrate(SupportSQLiteDatabase _db) {
        // Drops Room's FTS sync triggers before migrating; there is no FTS table here.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // The number in each Column is its position in the primary key: date_added 1, qc_id 2,
        // lang_id 3, and week_code 0, which means outside the key. true marks NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsCaAttemptSevenDay = new HashMap<String, TableInfo.Column>(4);
        _columnsCaAttemptSevenDay.put("qc_id", new TableInfo.Column("qc_id", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaAttemptSevenDay.put("lang_id", new TableInfo.Column("lang_id", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaAttemptSevenDay.put("date_added", new TableInfo.Column("date_added", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCaAttemptSevenDay.put("week_code", new TableInfo.Column("week_code", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCaAttemptSevenDay = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCaAttemptSevenDay = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCaAttemptSevenDay = new TableInfo("ca_attempt_seven_day", _columnsCaAttemptSevenDay, _foreignKeysCaAttemptSevenDay, _indicesCaAttemptSevenDay);
        final TableInfo _existingCaAttemptSevenDay = TableInfo.read(_db, "ca_attempt_seven_day");
        // Any difference from the table read from the file in type, nullability or key order gives
        // a failed result whose message shows both shapes, and Room then refuses to open the
        // database.
        if (! _infoCaAttemptSevenDay.equals(_existingCaAttemptSevenDay)) {
          return new RoomOpenHelper.ValidationResult(false, "ca_attempt_seven_day(com.ixsano.modules.questionbank.entities.CAAttemptSevenDay).\n"
                  + " Expected:\n" + _infoCaAttemptSevenDay + "\n"
                  + " Found:\n" + _existingCaAttemptSevenDay);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "06714d785b2e702e74f54b319dce3b0b", "0729fe18cfb6927d11060ff0ad1e13c7");
    // The file name comes from the configuration, which CARoomDatabase sets to ca_database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, only direct writes to ca_attempt_seven_day invalidate
    // observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ca_attempt_seven_day");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread, because CARoomDatabase's builder does not allow main-thread
    // queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ca_attempt_seven_day`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These run even when the delete fails. The checkpoint copies the write-ahead log into the
      // main file, and VACUUM is skipped while a transaction is still open, since SQLite cannot
      // vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // CADao_Impl needs no converters, so its entry is an empty list.
    _typeConvertersMap.put(CADao.class, CADao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Both auto-migration methods return empty collections because version 1 has no
    // auto-migrations.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      @NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return Arrays.asList();
  }

  @Override
  public CADao caDao() {
    // The unlocked read returns the cached DAO quickly. The second check under the lock stops two
    // threads from each building one, so every caller shares one CADao_Impl.
    if (_cADao != null) {
      return _cADao;
    } else {
      synchronized(this) {
        if(_cADao == null) {
          _cADao = new CADao_Impl(this);
        }
        return _cADao;
      }
    }
  }
}
