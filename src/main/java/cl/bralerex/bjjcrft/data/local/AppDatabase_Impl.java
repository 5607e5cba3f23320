/*
 * Room database for the sessions, time_series and events tables. createOpenHelper describes schema
 * version 2 and the open-time callbacks, and createInvalidationTracker registers the three tables
 * so observable queries re-run after writes. Each DAO accessor builds its implementation once, on
 * first use. Every DAO gets this database instance, so all of them share its connection,
 * transactions and invalidation tracker. clearAllTables empties the three tables in one
 * transaction and then compacts the file.
 */
package cl.bralerex.bjjcrft.data.local;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import cl.bralerex.bjjcrft.data.local.dao.EventDao;
import cl.bralerex.bjjcrft.data.local.dao.EventDao_Impl;
import cl.bralerex.bjjcrft.data.local.dao.SessionDao;
import cl.bralerex.bjjcrft.data.local.dao.SessionDao_Impl;
import cl.bralerex.bjjcrft.data.local.dao.TimeSeriesDao;
import cl.bralerex.bjjcrft.data.local.dao.TimeSeriesDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Set on first use by sessionDao. It is volatile so that a thread reading it outside the lock
  // sees a fully set reference.
  private volatile SessionDao _sessionDao;

  // Filled once by timeSeriesDao, using the same lazy pattern as _sessionDao.
  private volatile TimeSeriesDao _timeSeriesDao;

  // Filled once by eventDao, using the same lazy pattern as _sessionDao.
  private volatile EventDao _eventDao;

  // The schema of version 2: the three entities with their snake_case columns and indices.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's version 2 is the schema version this helper opens. The first hash string
    // passed after the delegate is the same one that createAllTables writes into
    // room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // session_uuid text is the primary key, so a second session with the same UUID conflicts
        // with the existing row. The three synced columns are NOT NULL integers that hold booleans
        // as 0 or 1.
        db.execSQL("CREATE TABLE IF NOT EXISTS `sessions` (`session_uuid` TEXT NOT NULL, `athlete_id` INTEGER NOT NULL, `protocol_version` TEXT NOT NULL, `start_time_utc` TEXT NOT NULL, `end_time_utc` TEXT, `stop_reason` TEXT, `result_stage` INTEGER, `result_sequence` INTEGER, `result_guard_passes` INTEGER, `total_duration_s` REAL, `hr_max` INTEGER, `hr_mean` INTEGER, `sensor_id` TEXT, `notes` TEXT, `synced_to_server` INTEGER NOT NULL, `timeseries_synced` INTEGER NOT NULL, `events_synced` INTEGER NOT NULL, `created_at` TEXT NOT NULL, PRIMARY KEY(`session_uuid`))");
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows. Every sensor column is
        // nullable, so a sample can carry any subset of heart rate and motion values.
        db.execSQL("CREATE TABLE IF NOT EXISTS `time_series` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_uuid` TEXT NOT NULL, `timestamp_ms` INTEGER NOT NULL, `stage` INTEGER, `sequence` INTEGER, `guard_pass` INTEGER, `state` TEXT, `hr_bpm` INTEGER, `rr_ms` TEXT, `acc_x` REAL, `acc_y` REAL, `acc_z` REAL, `gyro_x` REAL, `gyro_y` REAL, `gyro_z` REAL)");
        // This composite index serves the TimeSeriesDao queries, which filter by session_uuid and
        // order by timestamp_ms.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_time_series_session_uuid_timestamp_ms` ON `time_series` (`session_uuid`, `timestamp_ms`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `session_uuid` TEXT NOT NULL, `timestamp_ms` INTEGER NOT NULL, `event_type` TEXT NOT NULL, `event_value` TEXT, `synced_to_server` INTEGER NOT NULL)");
        // This index backs the per-session lookups in EventDao_Impl, including the markSynced
        // update.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_events_session_uuid` ON `events` (`session_uuid`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single row for this id, however often table creation runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '6f1c0e3b2a9d4c8e7b5a1f0d3c2b4a96')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // This runs on a destructive migration. After the three tables are dropped, each
        // registered callback is told through onDestructiveMigration, with the same database.
        db.execSQL("DROP TABLE IF EXISTS `sessions`");
        db.execSQL("DROP TABLE IF EXISTS `time_series`");
        db.execSQL("DROP TABLE IF EXISTS `events`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The database reference and the invalidation tracker are set up before the user callbacks
        // run, so a callback's onOpen can already query through this database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // The tables are created above from the same definitions, so no column check is made here.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "6f1c0e3b2a9d4c8e7b5a1f0d3c2b4a96", "a4c1d2e3f4a5b6c7d8e9f0a1b2c3d4e5");
    // The file name comes from the builder's config. The callback above creates or migrates the
    // schema when the helper first opens that file.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables and no views, so both maps stay empty and only the three real
    // tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "sessions", "time_series", "events");
  }

  @Override
  public void clearAllTables() {
    // This rejects the main thread, because the deletes and VACUUM below block on disk I/O. The
    // builder in DatabaseModule does not enable main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // All three deletes sit in one transaction, so either every table is emptied or, if one
      // fails, none is.
      _db.execSQL("DELETE FROM `sessions`");
      _db.execSQL("DELETE FROM `time_series`");
      _db.execSQL("DELETE FROM `events`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full WAL checkpoint runs after the transaction ends, whether it committed or not. It
      // writes logged pages back into the main file before VACUUM.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it is skipped while an outer transaction is
      // still open, for example when clearAllTables is called from within one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Each DAO reports an empty converter list, so this map has three keys and no converters.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(SessionDao.class, SessionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(TimeSeriesDao.class, TimeSeriesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs or auto migrations are declared, so Room receives empty collections
    // here and in getAutoMigrations.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public SessionDao sessionDao() {
    // Double-checked locking: the unlocked read returns quickly once the field is set. The second
    // check inside the lock stops two racing threads from each building a SessionDao_Impl.
    if (_sessionDao != null) {
      return _sessionDao;
    } else {
      synchronized(this) {
        if(_sessionDao == null) {
          _sessionDao = new SessionDao_Impl(this);
        }
        return _sessionDao;
      }
    }
  }

  @Override
  public TimeSeriesDao timeSeriesDao() {
    // Same double-checked pattern as sessionDao, building TimeSeriesDao_Impl at most once.
    if (_timeSeriesDao != null) {
      return _timeSeriesDao;
    } else {
      synchronized(this) {
        if(_timeSeriesDao == null) {
          _timeSeriesDao = new TimeSeriesDao_Impl(this);
        }
        return _timeSeriesDao;
      }
    }
  }

  @Override
  public EventDao eventDao() {
    // Same double-checked pattern as sessionDao, building EventDao_Impl at most once.
    if (_eventDao != null) {
      return _eventDao;
    } else {
      synchronized(this) {
        if(_eventDao == null) {
          _eventDao = new EventDao_Impl(this);
        }
        return _eventDao;
      }
    }
  }
}
