/*
 * Stores and loads SessionEntity objects as rows of the sessions table through Room on SQLite, and
 * hands results to Kotlin coroutine callers. The constructor prepares the insert and update
 * adapters and three shared flag-setting statements once. Each write method then runs inside
 * CoroutinesRoom.execute with its own begin, success and end transaction steps. Reads either
 * answer once (getByUuid, getUnsynced) or return a Flow (getAll, observeByUuid) that re-runs its
 * query whenever Room reports a change to sessions. All four reads decode the same eighteen
 * columns by name, turning SQL NULL into null and stored integers into booleans, so the three sync
 * flags written by the mark methods are what getUnsynced filters on.
 */
package cl.bralerex.bjjcrft.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cl.bralerex.bjjcrft.data.local.entity.SessionEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Silences unchecked and deprecation warnings for the whole class; runtime behavior does not
 * depend on it.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SessionDao_Impl implements SessionDao {
  // The database behind every method: it opens and closes the transactions, runs the read queries,
  // and is passed to each adapter and shared statement so they compile against it.
  private final RoomDatabase db;

  // Writes a whole entity as a new row; because the SQL is INSERT OR REPLACE, a uniqueness
  // conflict on an existing row makes SQLite delete that row and store this one instead of
  // failing.
  private final EntityInsertionAdapter<SessionEntity> __insertionAdapterOfSessionEntity;

  // Rewrites every column of the row whose session_uuid equals the entity's uuid; under OR ABORT a
  // constraint failure undoes this statement and raises an error.
  private final EntityDeletionOrUpdateAdapter<SessionEntity> __updateAdapterOfSessionEntity;

  // Compiled once and shared; acquire hands out the statement and release hands it back so the
  // next markSessionSynced call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfMarkSessionSynced;

  // Same acquire and release sharing as above, but for the timeseries flag.
  private final SharedSQLiteStatement __preparedStmtOfMarkTimeseriesSynced;

  // Same acquire and release sharing as above, but for the events flag.
  private final SharedSQLiteStatement __preparedStmtOfMarkEventsSynced;

  // Only builds query texts and binding logic; no SQL runs until one of the DAO methods is called.
  public SessionDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfSessionEntity = new EntityInsertionAdapter<SessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes the bind positions below, 1 through 18, so adding, removing or
        // reordering a column means changing this list and bind together.
        return "INSERT OR REPLACE INTO `sessions` (`session_uuid`,`athlete_id`,`protocol_version`,`start_time_utc`,`end_time_utc`,`stop_reason`,`result_stage`,`result_sequence`,`result_guard_passes`,`total_duration_s`,`hr_max`,`hr_mean`,`sensor_id`,`notes`,`synced_to_server`,`timeseries_synced`,`events_synced`,`created_at`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SessionEntity entity) {
        // Positions 1 to 4 have no null branch: uuid, protocol version and start time are bound as
        // text and the athlete id as an integer, so these fields are treated as always present.
        statement.bindString(1, entity.getSessionUuid());
        statement.bindLong(2, entity.getAthleteId());
        statement.bindString(3, entity.getProtocolVersion());
        statement.bindString(4, entity.getStartTimeUtc());
        // Each nullable field is checked first and bound as SQL NULL when absent, which keeps "not
        // set" distinct from an empty string or zero in the stored row.
        if (entity.getEndTimeUtc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEndTimeUtc());
        }
        if (entity.getStopReason() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStopReason());
        }
        if (entity.getResultStage() == null) {
          statement.bindNull(7);
        } else {
          // Boxed Integer values unbox into bindLong here; this runs only after the null check
          // above, so the unboxing cannot meet null.
          statement.bindLong(7, entity.getResultStage());
        }
        if (entity.getResultSequence() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getResultSequence());
        }
        if (entity.getResultGuardPasses() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getResultGuardPasses());
        }
        if (entity.getTotalDurationS() == null) {
          statement.bindNull(10);
        } else {
          // Duration is the only value bound as a double, so it is stored as a floating-point
          // number rather than an integer.
          statement.bindDouble(10, entity.getTotalDurationS());
        }
        if (entity.getHrMax() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getHrMax());
        }
        if (entity.getHrMean() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getHrMean());
        }
        if (entity.getSensorId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSensorId());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNotes());
        }
        // Booleans are stored as integers 1 or 0; on reading, any nonzero value counts as true, so
        // a stored 1 reads back as true and 0 as false.
        final int _tmp = entity.getSyncedToServer() ? 1 : 0;
        statement.bindLong(15, _tmp);
        final int _tmp_1 = entity.getTimeseriesSynced() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        final int _tmp_2 = entity.getEventsSynced() ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        // Creation time is bound last and without a null check, like the first four columns.
        statement.bindString(18, entity.getCreatedAt());
      }
    };
    this.__updateAdapterOfSessionEntity = new EntityDeletionOrUpdateAdapter<SessionEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list repeats all eighteen columns, including session_uuid itself, and the WHERE
        // clause takes a nineteenth parameter for the key that picks the row.
        return "UPDATE OR ABORT `sessions` SET `session_uuid` = ?,`athlete_id` = ?,`protocol_version` = ?,`start_time_utc` = ?,`end_time_utc` = ?,`stop_reason` = ?,`result_stage` = ?,`result_sequence` = ?,`result_guard_passes` = ?,`total_duration_s` = ?,`hr_max` = ?,`hr_mean` = ?,`sensor_id` = ?,`notes` = ?,`synced_to_server` = ?,`timeseries_synced` = ?,`events_synced` = ?,`created_at` = ? WHERE `session_uuid` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SessionEntity entity) {
        // Positions 1 to 18 are bound exactly as in the insertion adapter, so the two bind bodies
        // must be changed together.
        statement.bindString(1, entity.getSessionUuid());
        statement.bindLong(2, entity.getAthleteId());
        statement.bindString(3, entity.getProtocolVersion());
        statement.bindString(4, entity.getStartTimeUtc());
        if (entity.getEndTimeUtc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEndTimeUtc());
        }
        if (entity.getStopReason() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getStopReason());
        }
        if (entity.getResultStage() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getResultStage());
        }
        if (entity.getResultSequence() == null) {
          statement.bindNull(8);
        } else {
          statement.bindLong(8, entity.getResultSequence());
        }
        if (entity.getResultGuardPasses() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getResultGuardPasses());
        }
        if (entity.getTotalDurationS() == null) {
          statement.bindNull(10);
        } else {
          statement.bindDouble(10, entity.getTotalDurationS());
        }
        if (entity.getHrMax() == null) {
          statement.bindNull(11);
        } else {
          statement.bindLong(11, entity.getHrMax());
        }
        if (entity.getHrMean() == null) {
          statement.bindNull(12);
        } else {
          statement.bindLong(12, entity.getHrMean());
        }
        if (entity.getSensorId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getSensorId());
        }
        if (entity.getNotes() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getNotes());
        }
        final int _tmp = entity.getSyncedToServer() ? 1 : 0;
        statement.bindLong(15, _tmp);
        final int _tmp_1 = entity.getTimeseriesSynced() ? 1 : 0;
        statement.bindLong(16, _tmp_1);
        final int _tmp_2 = entity.getEventsSynced() ? 1 : 0;
        statement.bindLong(17, _tmp_2);
        statement.bindString(18, entity.getCreatedAt());
        // The WHERE key is the entity's own uuid, the same value set at position 1, so update
        // cannot rename a session; an entity whose uuid matches no row changes nothing.
        statement.bindString(19, entity.getSessionUuid());
      }
    };
    this.__preparedStmtOfMarkSessionSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only ever sets the flag to 1; within this class, a flag returns to 0 only when insert or
        // update writes an entity whose matching field is false.
        final String _query = "UPDATE sessions SET synced_to_server = 1 WHERE session_uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkTimeseriesSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sessions SET timeseries_synced = 1 WHERE session_uuid = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkEventsSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "UPDATE sessions SET events_synced = 1 WHERE session_uuid = ?";
        return _query;
      }
    };
  }

  // Suspends the caller while Room runs the callable with inTransaction set; the returned Object
  // follows the Kotlin suspend convention of either the result or a suspension marker.
  @Override
  public Object insert(final SessionEntity session, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
        // rolls the transaction back, so no partial row is left.
        db.beginTransaction();
        try {
          // The adapter binds the entity into its reused insert statement and executes it; with OR
          // REPLACE, writing the same uuid twice leaves one row holding the later values.
          __insertionAdapterOfSessionEntity.insert(session);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Same suspend and transaction pattern as insert, but it rewrites an existing row instead of
  // adding one.
  @Override
  public Object update(final SessionEntity session, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handle returns the number of rows changed and it is dropped here, so updating a
          // session that is not stored is silent rather than an error.
          __updateAdapterOfSessionEntity.handle(session);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Sets synced_to_server to 1 for one uuid, leaving the other two sync flags untouched.
  @Override
  public Object markSessionSynced(final String uuid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is taken and bound to the uuid before the transaction starts, so
        // the transaction covers only the execution step.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSessionSynced.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, uuid);
        // The outer finally releases the statement even if the transaction throws, otherwise the
        // shared statement would stay checked out for later calls.
        try {
          db.beginTransaction();
          try {
            // The row count it returns is ignored; an unknown uuid matches nothing and the call
            // still completes with Unit.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkSessionSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets timeseries_synced to 1 for one uuid, using the same acquire, transaction and release
  // order as markSessionSynced.
  @Override
  public Object markTimeseriesSynced(final String uuid,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkTimeseriesSynced.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, uuid);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkTimeseriesSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets events_synced to 1 for one uuid; after all three mark methods have run for a uuid, that
  // row no longer appears in getUnsynced.
  @Override
  public Object markEventsSynced(final String uuid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkEventsSynced.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, uuid);
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkEventsSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  // Returns a Flow that emits the whole table as a list, re-queried after every change Room
  // reports on sessions, newest created_at first.
  @Override
  public Flow<List<SessionEntity>> getAll() {
    // Ordering compares created_at values as stored; for text values that is lexical order, which
    // matches time order only when every value uses the same fixed-width format.
    final String _sql = "SELECT * FROM sessions ORDER BY created_at DESC";
    // Acquired once, outside the callable, so every re-run of the flow uses this same query
    // object; it is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Room watches the tables in this array and re-runs the callable when one of them changes;
    // false means the read is not wrapped in a transaction.
    return CoroutinesRoom.createFlow(db, false, new String[] {"sessions"}, new Callable<List<SessionEntity>>() {
      @Override
      @NonNull
      public List<SessionEntity> call() throws Exception {
        // The two trailing arguments ask for no copy into a memory-backed cursor and no
        // cancellation signal for this read.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run, so SELECT * column order does not
          // matter; a missing column makes getColumnIndexOrThrow throw instead of reading wrong
          // data.
          final int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "session_uuid");
          final int _cursorIndexOfAthleteId = CursorUtil.getColumnIndexOrThrow(_cursor, "athlete_id");
          final int _cursorIndexOfProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_version");
          final int _cursorIndexOfStartTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_utc");
          final int _cursorIndexOfEndTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time_utc");
          final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_reason");
          final int _cursorIndexOfResultStage = CursorUtil.getColumnIndexOrThrow(_cursor, "result_stage");
          final int _cursorIndexOfResultSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "result_sequence");
          final int _cursorIndexOfResultGuardPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "result_guard_passes");
          final int _cursorIndexOfTotalDurationS = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration_s");
          final int _cursorIndexOfHrMax = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_max");
          final int _cursorIndexOfHrMean = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_mean");
          final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensor_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfSyncedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_to_server");
          final int _cursorIndexOfTimeseriesSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "timeseries_synced");
          final int _cursorIndexOfEventsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "events_synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          // Sized to the row count up front; an empty table yields an empty list, never null.
          final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SessionEntity _item;
            final String _tmpSessionUuid;
            _tmpSessionUuid = _cursor.getString(_cursorIndexOfSessionUuid);
            final int _tmpAthleteId;
            _tmpAthleteId = _cursor.getInt(_cursorIndexOfAthleteId);
            final String _tmpProtocolVersion;
            _tmpProtocolVersion = _cursor.getString(_cursorIndexOfProtocolVersion);
            final String _tmpStartTimeUtc;
            _tmpStartTimeUtc = _cursor.getString(_cursorIndexOfStartTimeUtc);
            final String _tmpEndTimeUtc;
            // Nullable columns are tested with isNull first because getString, getInt and
            // getDouble would not keep a stored NULL apart from a real value; the boxed types hold
            // null instead.
            if (_cursor.isNull(_cursorIndexOfEndTimeUtc)) {
              _tmpEndTimeUtc = null;
            } else {
              _tmpEndTimeUtc = _cursor.getString(_cursorIndexOfEndTimeUtc);
            }
            final String _tmpStopReason;
            if (_cursor.isNull(_cursorIndexOfStopReason)) {
              _tmpStopReason = null;
            } else {
              _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
            }
            final Integer _tmpResultStage;
            if (_cursor.isNull(_cursorIndexOfResultStage)) {
              _tmpResultStage = null;
            } else {
              _tmpResultStage = _cursor.getInt(_cursorIndexOfResultStage);
            }
            final Integer _tmpResultSequence;
            if (_cursor.isNull(_cursorIndexOfResultSequence)) {
              _tmpResultSequence = null;
            } else {
              _tmpResultSequence = _cursor.getInt(_cursorIndexOfResultSequence);
            }
            final Integer _tmpResultGuardPasses;
            if (_cursor.isNull(_cursorIndexOfResultGuardPasses)) {
              _tmpResultGuardPasses = null;
            } else {
              _tmpResultGuardPasses = _cursor.getInt(_cursorIndexOfResultGuardPasses);
            }
            final Double _tmpTotalDurationS;
            if (_cursor.isNull(_cursorIndexOfTotalDurationS)) {
              _tmpTotalDurationS = null;
            } else {
              _tmpTotalDurationS = _cursor.getDouble(_cursorIndexOfTotalDurationS);
            }
            final Integer _tmpHrMax;
            if (_cursor.isNull(_cursorIndexOfHrMax)) {
              _tmpHrMax = null;
            } else {
              _tmpHrMax = _cursor.getInt(_cursorIndexOfHrMax);
            }
            final Integer _tmpHrMean;
            if (_cursor.isNull(_cursorIndexOfHrMean)) {
              _tmpHrMean = null;
            } else {
              _tmpHrMean = _cursor.getInt(_cursorIndexOfHrMean);
            }
            final String _tmpSensorId;
            if (_cursor.isNull(_cursorIndexOfSensorId)) {
              _tmpSensorId = null;
            } else {
              _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpSyncedToServer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedToServer);
            // Any nonzero integer becomes true, matching the 1 or 0 written by the adapters and
            // the mark statements.
            _tmpSyncedToServer = _tmp != 0;
            final boolean _tmpTimeseriesSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTimeseriesSynced);
            _tmpTimeseriesSynced = _tmp_1 != 0;
            final boolean _tmpEventsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfEventsSynced);
            _tmpEventsSynced = _tmp_2 != 0;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            // Arguments follow SessionEntity's constructor order, the same order as the INSERT
            // column list; swapping two values of equal type would compile but store fields in the
            // wrong places.
            _item = new SessionEntity(_tmpSessionUuid,_tmpAthleteId,_tmpProtocolVersion,_tmpStartTimeUtc,_tmpEndTimeUtc,_tmpStopReason,_tmpResultStage,_tmpResultSequence,_tmpResultGuardPasses,_tmpTotalDurationS,_tmpHrMax,_tmpHrMean,_tmpSensorId,_tmpNotes,_tmpSyncedToServer,_tmpTimeseriesSynced,_tmpEventsSynced,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query object must stay alive for the next
          // emission of the flow.
          _cursor.close();
        }
      }

      // Releases the shared query once the callable is finalized, since the flow may have run it
      // many times before that.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot lookup by uuid that resolves to the matching entity, or null when no row has that
  // uuid.
  @Override
  public Object getByUuid(final String uuid,
      final Continuation<? super SessionEntity> $completion) {
    final String _sql = "SELECT * FROM sessions WHERE session_uuid = ?";
    // Acquired with room for one argument and bound before execution, so the callable only reads;
    // the query object serves this single call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uuid);
    // Passing this signal lets cancelling the calling coroutine stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<SessionEntity>() {
      @Override
      @Nullable
      public SessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "session_uuid");
          final int _cursorIndexOfAthleteId = CursorUtil.getColumnIndexOrThrow(_cursor, "athlete_id");
          final int _cursorIndexOfProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_version");
          final int _cursorIndexOfStartTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_utc");
          final int _cursorIndexOfEndTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time_utc");
          final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_reason");
          final int _cursorIndexOfResultStage = CursorUtil.getColumnIndexOrThrow(_cursor, "result_stage");
          final int _cursorIndexOfResultSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "result_sequence");
          final int _cursorIndexOfResultGuardPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "result_guard_passes");
          final int _cursorIndexOfTotalDurationS = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration_s");
          final int _cursorIndexOfHrMax = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_max");
          final int _cursorIndexOfHrMean = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_mean");
          final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensor_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfSyncedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_to_server");
          final int _cursorIndexOfTimeseriesSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "timeseries_synced");
          final int _cursorIndexOfEventsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "events_synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final SessionEntity _result;
          // Only the first row is decoded; with no match moveToFirst is false and the branch below
          // yields null.
          if (_cursor.moveToFirst()) {
            final String _tmpSessionUuid;
            _tmpSessionUuid = _cursor.getString(_cursorIndexOfSessionUuid);
            final int _tmpAthleteId;
            _tmpAthleteId = _cursor.getInt(_cursorIndexOfAthleteId);
            final String _tmpProtocolVersion;
            _tmpProtocolVersion = _cursor.getString(_cursorIndexOfProtocolVersion);
            final String _tmpStartTimeUtc;
            _tmpStartTimeUtc = _cursor.getString(_cursorIndexOfStartTimeUtc);
            final String _tmpEndTimeUtc;
            if (_cursor.isNull(_cursorIndexOfEndTimeUtc)) {
              _tmpEndTimeUtc = null;
            } else {
              _tmpEndTimeUtc = _cursor.getString(_cursorIndexOfEndTimeUtc);
            }
            final String _tmpStopReason;
            if (_cursor.isNull(_cursorIndexOfStopReason)) {
              _tmpStopReason = null;
            } else {
              _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
            }
            final Integer _tmpResultStage;
            if (_cursor.isNull(_cursorIndexOfResultStage)) {
              _tmpResultStage = null;
            } else {
              _tmpResultStage = _cursor.getInt(_cursorIndexOfResultStage);
            }
            final Integer _tmpResultSequence;
            if (_cursor.isNull(_cursorIndexOfResultSequence)) {
              _tmpResultSequence = null;
            } else {
              _tmpResultSequence = _cursor.getInt(_cursorIndexOfResultSequence);
            }
            final Integer _tmpResultGuardPasses;
            if (_cursor.isNull(_cursorIndexOfResultGuardPasses)) {
              _tmpResultGuardPasses = null;
            } else {
              _tmpResultGuardPasses = _cursor.getInt(_cursorIndexOfResultGuardPasses);
            }
            final Double _tmpTotalDurationS;
            if (_cursor.isNull(_cursorIndexOfTotalDurationS)) {
              _tmpTotalDurationS = null;
            } else {
              _tmpTotalDurationS = _cursor.getDouble(_cursorIndexOfTotalDurationS);
            }
            final Integer _tmpHrMax;
            if (_cursor.isNull(_cursorIndexOfHrMax)) {
              _tmpHrMax = null;
            } else {
              _tmpHrMax = _cursor.getInt(_cursorIndexOfHrMax);
            }
            final Integer _tmpHrMean;
            if (_cursor.isNull(_cursorIndexOfHrMean)) {
              _tmpHrMean = null;
            } else {
              _tmpHrMean = _cursor.getInt(_cursorIndexOfHrMean);
            }
            final String _tmpSensorId;
            if (_cursor.isNull(_cursorIndexOfSensorId)) {
              _tmpSensorId = null;
            } else {
              _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpSyncedToServer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedToServer);
            _tmpSyncedToServer = _tmp != 0;
            final boolean _tmpTimeseriesSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTimeseriesSynced);
            _tmpTimeseriesSynced = _tmp_1 != 0;
            final boolean _tmpEventsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfEventsSynced);
            _tmpEventsSynced = _tmp_2 != 0;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _result = new SessionEntity(_tmpSessionUuid,_tmpAthleteId,_tmpProtocolVersion,_tmpStartTimeUtc,_tmpEndTimeUtc,_tmpStopReason,_tmpResultStage,_tmpResultSequence,_tmpResultGuardPasses,_tmpTotalDurationS,_tmpHrMax,_tmpHrMean,_tmpSensorId,_tmpNotes,_tmpSyncedToServer,_tmpTimeseriesSynced,_tmpEventsSynced,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the Flow readers, the query is released right after its single run, because
          // nothing runs it again.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Flow of one session by uuid that emits null while no such row exists and emits again whenever
  // any row of sessions changes, not only this one.
  @Override
  public Flow<SessionEntity> observeByUuid(final String uuid) {
    final String _sql = "SELECT * FROM sessions WHERE session_uuid = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The uuid is bound once here, so every re-run of this flow looks up the same session.
    _statement.bindString(_argIndex, uuid);
    return CoroutinesRoom.createFlow(db, false, new String[] {"sessions"}, new Callable<SessionEntity>() {
      @Override
      @Nullable
      public SessionEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "session_uuid");
          final int _cursorIndexOfAthleteId = CursorUtil.getColumnIndexOrThrow(_cursor, "athlete_id");
          final int _cursorIndexOfProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_version");
          final int _cursorIndexOfStartTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_utc");
          final int _cursorIndexOfEndTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time_utc");
          final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_reason");
          final int _cursorIndexOfResultStage = CursorUtil.getColumnIndexOrThrow(_cursor, "result_stage");
          final int _cursorIndexOfResultSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "result_sequence");
          final int _cursorIndexOfResultGuardPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "result_guard_passes");
          final int _cursorIndexOfTotalDurationS = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration_s");
          final int _cursorIndexOfHrMax = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_max");
          final int _cursorIndexOfHrMean = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_mean");
          final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensor_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfSyncedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_to_server");
          final int _cursorIndexOfTimeseriesSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "timeseries_synced");
          final int _cursorIndexOfEventsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "events_synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          final SessionEntity _result;
          // With no matching row the flow emits null rather than ending, so a row inserted later
          // shows up in a following emission.
          if (_cursor.moveToFirst()) {
            final String _tmpSessionUuid;
            _tmpSessionUuid = _cursor.getString(_cursorIndexOfSessionUuid);
            final int _tmpAthleteId;
            _tmpAthleteId = _cursor.getInt(_cursorIndexOfAthleteId);
            final String _tmpProtocolVersion;
            _tmpProtocolVersion = _cursor.getString(_cursorIndexOfProtocolVersion);
            final String _tmpStartTimeUtc;
            _tmpStartTimeUtc = _cursor.getString(_cursorIndexOfStartTimeUtc);
            final String _tmpEndTimeUtc;
            if (_cursor.isNull(_cursorIndexOfEndTimeUtc)) {
              _tmpEndTimeUtc = null;
            } else {
              _tmpEndTimeUtc = _cursor.getString(_cursorIndexOfEndTimeUtc);
            }
            final String _tmpStopReason;
            if (_cursor.isNull(_cursorIndexOfStopReason)) {
              _tmpStopReason = null;
            } else {
              _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
            }
            final Integer _tmpResultStage;
            if (_cursor.isNull(_cursorIndexOfResultStage)) {
              _tmpResultStage = null;
            } else {
              _tmpResultStage = _cursor.getInt(_cursorIndexOfResultStage);
            }
            final Integer _tmpResultSequence;
            if (_cursor.isNull(_cursorIndexOfResultSequence)) {
              _tmpResultSequence = null;
            } else {
              _tmpResultSequence = _cursor.getInt(_cursorIndexOfResultSequence);
            }
            final Integer _tmpResultGuardPasses;
            if (_cursor.isNull(_cursorIndexOfResultGuardPasses)) {
              _tmpResultGuardPasses = null;
            } else {
              _tmpResultGuardPasses = _cursor.getInt(_cursorIndexOfResultGuardPasses);
            }
            final Double _tmpTotalDurationS;
            if (_cursor.isNull(_cursorIndexOfTotalDurationS)) {
              _tmpTotalDurationS = null;
            } else {
              _tmpTotalDurationS = _cursor.getDouble(_cursorIndexOfTotalDurationS);
            }
            final Integer _tmpHrMax;
            if (_cursor.isNull(_cursorIndexOfHrMax)) {
              _tmpHrMax = null;
            } else {
              _tmpHrMax = _cursor.getInt(_cursorIndexOfHrMax);
            }
            final Integer _tmpHrMean;
            if (_cursor.isNull(_cursorIndexOfHrMean)) {
              _tmpHrMean = null;
            } else {
              _tmpHrMean = _cursor.getInt(_cursorIndexOfHrMean);
            }
            final String _tmpSensorId;
            if (_cursor.isNull(_cursorIndexOfSensorId)) {
              _tmpSensorId = null;
            } else {
              _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpSyncedToServer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedToServer);
            _tmpSyncedToServer = _tmp != 0;
            final boolean _tmpTimeseriesSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTimeseriesSynced);
            _tmpTimeseriesSynced = _tmp_1 != 0;
            final boolean _tmpEventsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfEventsSynced);
            _tmpEventsSynced = _tmp_2 != 0;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _result = new SessionEntity(_tmpSessionUuid,_tmpAthleteId,_tmpProtocolVersion,_tmpStartTimeUtc,_tmpEndTimeUtc,_tmpStopReason,_tmpResultStage,_tmpResultSequence,_tmpResultGuardPasses,_tmpTotalDurationS,_tmpHrMax,_tmpHrMean,_tmpSensorId,_tmpNotes,_tmpSyncedToServer,_tmpTimeseriesSynced,_tmpEventsSynced,_tmpCreatedAt);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed on every run, while the query object is kept for the next
          // emission and released in finalize.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released here and not after each run, for the same reason as in getAll.
        _statement.release();
      }
    });
  }

  // Returns every session with at least one sync flag still 0; for example flags 1, 1, 0 are
  // included and 1, 1, 1 are not.
  @Override
  public Object getUnsynced(final Continuation<? super List<SessionEntity>> $completion) {
    // The query has no ORDER BY, so callers cannot rely on any row order in the returned list.
    final String _sql = "SELECT * FROM sessions WHERE synced_to_server = 0 OR timeseries_synced = 0 OR events_synced = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<SessionEntity>>() {
      @Override
      @NonNull
      public List<SessionEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfSessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "session_uuid");
          final int _cursorIndexOfAthleteId = CursorUtil.getColumnIndexOrThrow(_cursor, "athlete_id");
          final int _cursorIndexOfProtocolVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "protocol_version");
          final int _cursorIndexOfStartTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_utc");
          final int _cursorIndexOfEndTimeUtc = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time_utc");
          final int _cursorIndexOfStopReason = CursorUtil.getColumnIndexOrThrow(_cursor, "stop_reason");
          final int _cursorIndexOfResultStage = CursorUtil.getColumnIndexOrThrow(_cursor, "result_stage");
          final int _cursorIndexOfResultSequence = CursorUtil.getColumnIndexOrThrow(_cursor, "result_sequence");
          final int _cursorIndexOfResultGuardPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "result_guard_passes");
          final int _cursorIndexOfTotalDurationS = CursorUtil.getColumnIndexOrThrow(_cursor, "total_duration_s");
          final int _cursorIndexOfHrMax = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_max");
          final int _cursorIndexOfHrMean = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_mean");
          final int _cursorIndexOfSensorId = CursorUtil.getColumnIndexOrThrow(_cursor, "sensor_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final int _cursorIndexOfSyncedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_to_server");
          final int _cursorIndexOfTimeseriesSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "timeseries_synced");
          final int _cursorIndexOfEventsSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "events_synced");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "created_at");
          // No pending rows give an empty list rather than null.
          final List<SessionEntity> _result = new ArrayList<SessionEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SessionEntity _item;
            final String _tmpSessionUuid;
            _tmpSessionUuid = _cursor.getString(_cursorIndexOfSessionUuid);
            final int _tmpAthleteId;
            _tmpAthleteId = _cursor.getInt(_cursorIndexOfAthleteId);
            final String _tmpProtocolVersion;
            _tmpProtocolVersion = _cursor.getString(_cursorIndexOfProtocolVersion);
            final String _tmpStartTimeUtc;
            _tmpStartTimeUtc = _cursor.getString(_cursorIndexOfStartTimeUtc);
            final String _tmpEndTimeUtc;
            if (_cursor.isNull(_cursorIndexOfEndTimeUtc)) {
              _tmpEndTimeUtc = null;
            } else {
              _tmpEndTimeUtc = _cursor.getString(_cursorIndexOfEndTimeUtc);
            }
            final String _tmpStopReason;
            if (_cursor.isNull(_cursorIndexOfStopReason)) {
              _tmpStopReason = null;
            } else {
              _tmpStopReason = _cursor.getString(_cursorIndexOfStopReason);
            }
            final Integer _tmpResultStage;
            if (_cursor.isNull(_cursorIndexOfResultStage)) {
              _tmpResultStage = null;
            } else {
              _tmpResultStage = _cursor.getInt(_cursorIndexOfResultStage);
            }
            final Integer _tmpResultSequence;
            if (_cursor.isNull(_cursorIndexOfResultSequence)) {
              _tmpResultSequence = null;
            } else {
              _tmpResultSequence = _cursor.getInt(_cursorIndexOfResultSequence);
            }
            final Integer _tmpResultGuardPasses;
            if (_cursor.isNull(_cursorIndexOfResultGuardPasses)) {
              _tmpResultGuardPasses = null;
            } else {
              _tmpResultGuardPasses = _cursor.getInt(_cursorIndexOfResultGuardPasses);
            }
            final Double _tmpTotalDurationS;
            if (_cursor.isNull(_cursorIndexOfTotalDurationS)) {
              _tmpTotalDurationS = null;
            } else {
              _tmpTotalDurationS = _cursor.getDouble(_cursorIndexOfTotalDurationS);
            }
            final Integer _tmpHrMax;
            if (_cursor.isNull(_cursorIndexOfHrMax)) {
              _tmpHrMax = null;
            } else {
              _tmpHrMax = _cursor.getInt(_cursorIndexOfHrMax);
            }
            final Integer _tmpHrMean;
            if (_cursor.isNull(_cursorIndexOfHrMean)) {
              _tmpHrMean = null;
            } else {
              _tmpHrMean = _cursor.getInt(_cursorIndexOfHrMean);
            }
            final String _tmpSensorId;
            if (_cursor.isNull(_cursorIndexOfSensorId)) {
              _tmpSensorId = null;
            } else {
              _tmpSensorId = _cursor.getString(_cursorIndexOfSensorId);
            }
            final String _tmpNotes;
            if (_cursor.isNull(_cursorIndexOfNotes)) {
              _tmpNotes = null;
            } else {
              _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            }
            final boolean _tmpSyncedToServer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSyncedToServer);
            _tmpSyncedToServer = _tmp != 0;
            final boolean _tmpTimeseriesSynced;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTimeseriesSynced);
            _tmpTimeseriesSynced = _tmp_1 != 0;
            final boolean _tmpEventsSynced;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfEventsSynced);
            _tmpEventsSynced = _tmp_2 != 0;
            final String _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getString(_cursorIndexOfCreatedAt);
            _item = new SessionEntity(_tmpSessionUuid,_tmpAthleteId,_tmpProtocolVersion,_tmpStartTimeUtc,_tmpEndTimeUtc,_tmpStopReason,_tmpResultStage,_tmpResultSequence,_tmpResultGuardPasses,_tmpTotalDurationS,_tmpHrMax,_tmpHrMean,_tmpSensorId,_tmpNotes,_tmpSyncedToServer,_tmpTimeseriesSynced,_tmpEventsSynced,_tmpCreatedAt);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Cursor and query are both released here because this is a single read with no later
          // re-run.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list, so this DAO relies on no type converters; its columns are read and
  // written with Room's built-in string, integer and double bindings.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
