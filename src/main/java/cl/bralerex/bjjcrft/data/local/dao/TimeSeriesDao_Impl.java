/*
 * Room data access for time_series samples. It offers a batch insert, a per-session Flow of all
 * samples, paged one-shot reads for syncing, a row count, and a session's maximum and mean heart
 * rate. The bind helpers write nullable Integer, String and Float fields as SQL NULL or a value,
 * and the get helpers reverse this for readRows, so a missing sensor reading round-trips as null
 * rather than 0. One-shot reads release their query in a finally, while the Flow keeps its query
 * alive across emissions.
 */
package cl.bralerex.bjjcrft.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cl.bralerex.bjjcrft.data.local.entity.TimeSeriesEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TimeSeriesDao_Impl implements TimeSeriesDao {
  private final RoomDatabase db;

  // Compiled once and reused for every row of every batch. It binds all 15 columns of a
  // TimeSeriesEntity.
  private final EntityInsertionAdapter<TimeSeriesEntity> __insertionAdapterOfTimeSeriesEntity;

  public TimeSeriesDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfTimeSeriesEntity = new EntityInsertionAdapter<TimeSeriesEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif turns the id 0 of a new row into NULL, so SQLite assigns the key.
        return "INSERT OR REPLACE INTO `time_series` (`id`,`session_uuid`,`timestamp_ms`,`stage`,`sequence`,`guard_pass`,`state`,`hr_bpm`,`rr_ms`,`acc_x`,`acc_y`,`acc_z`,`gyro_x`,`gyro_y`,`gyro_z`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final TimeSeriesEntity entity) {
        // Because of INSERT OR REPLACE, a nonzero id replaces the existing row with that id.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSessionUuid());
        statement.bindLong(3, entity.getTimestampMs());
        // Each nullable field goes through a helper that binds SQL NULL for null. For example, a
        // sample with no heart rate stores NULL in hr_bpm, which getMaxHr and getMeanHr then leave
        // out.
        bindInt(statement, 4, entity.getStage());
        bindInt(statement, 5, entity.getSequence());
        bindInt(statement, 6, entity.getGuardPass());
        bindText(statement, 7, entity.getState());
        bindInt(statement, 8, entity.getHrBpm());
        // rr_ms is stored exactly as the given text; this class neither parses nor checks it.
        bindText(statement, 9, entity.getRrMs());
        bindReal(statement, 10, entity.getAccX());
        bindReal(statement, 11, entity.getAccY());
        bindReal(statement, 12, entity.getAccZ());
        bindReal(statement, 13, entity.getGyroX());
        bindReal(statement, 14, entity.getGyroY());
        bindReal(statement, 15, entity.getGyroZ());
      }
    };
  }

  // Maps a nullable Integer to an INTEGER column: null binds NULL, and any other value is widened
  // to long.
  private static void bindInt(final SupportSQLiteStatement statement, final int index,
      @Nullable final Integer value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindLong(index, value);
    }
  }

  private static void bindText(final SupportSQLiteStatement statement, final int index,
      @Nullable final String value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindString(index, value);
    }
  }

  // Float values are widened to double for binding. For example, 0.1f is stored as
  // 0.10000000149011612, and getReal narrows that back to the same 0.1f.
  private static void bindReal(final SupportSQLiteStatement statement, final int index,
      @Nullable final Float value) {
    if (value == null) {
      statement.bindNull(index);
    } else {
      statement.bindDouble(index, value);
    }
  }

  @Override
  public Object insertBatch(final List<TimeSeriesEntity> rows,
      final Continuation<? super Unit> $completion) {
    // All rows go in one transaction, so a failure leaves none of the batch behind, and the batch
    // costs a single commit rather than one per sample.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfTimeSeriesEntity.insert(rows);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<TimeSeriesEntity>> getBySession(final String uuid) {
    // Samples are emitted oldest first. The query re-runs on every write to time_series, so the
    // session's full sample list is reloaded after each insert batch.
    final String _sql = "SELECT * FROM time_series WHERE session_uuid = ? ORDER BY timestamp_ms ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindString(1, uuid);
    return CoroutinesRoom.createFlow(db, false, new String[] {"time_series"}, new Callable<List<TimeSeriesEntity>>() {
      @Override
      @NonNull
      public List<TimeSeriesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          return readRows(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Released only when this callable is finalized, because the Flow re-runs the same bound
        // query on each invalidation.
        _statement.release();
      }
    });
  }

  @Override
  public Object getBatchForSync(final String uuid, final int limit, final int offset,
      final Continuation<? super List<TimeSeriesEntity>> $completion) {
    // Used to page through a session for sync. id breaks ties between equal timestamps, so
    // successive pages neither overlap nor skip rows. For example, limit 500 with offsets 0, 500
    // and 1000 walks the session in a fixed order, provided no rows change between calls.
    final String _sql = "SELECT * FROM time_series WHERE session_uuid = ? ORDER BY timestamp_ms ASC, id ASC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    _statement.bindString(1, uuid);
    _statement.bindLong(2, limit);
    _statement.bindLong(3, offset);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Passing false runs this as a plain read outside a transaction. An offset past the last row
    // returns an empty list.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<TimeSeriesEntity>>() {
      @Override
      @NonNull
      public List<TimeSeriesEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          return readRows(_cursor);
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object countBySession(final String uuid, final Continuation<? super Integer> $completion) {
    // COUNT always returns one row, so the 0 fallback below only covers a cursor that has no rows
    // at all.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM time_series WHERE session_uuid = ?", 1);
    _statement.bindString(1, uuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getMaxHr(final String uuid, final Continuation<? super Integer> $completion) {
    // Samples without a heart rate are left out, so the maximum covers only readings that were
    // actually taken.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT MAX(hr_bpm) FROM time_series WHERE session_uuid = ? AND hr_bpm IS NOT NULL", 1);
    _statement.bindString(1, uuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // MAX over no rows gives one NULL row, which reads as null.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getInt(0) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getMeanHr(final String uuid, final Continuation<? super Double> $completion) {
    // AVG yields a real, read here as a Double. For example, readings of 120, 130 and 141 give
    // 130.333…. As with getMaxHr, a session with no readings gives null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT AVG(hr_bpm) FROM time_series WHERE session_uuid = ? AND hr_bpm IS NOT NULL", 1);
    _statement.bindString(1, uuid);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Double>() {
      @Override
      @Nullable
      public Double call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getDouble(0) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Column indices are resolved by name before iterating, and the lookup throws if a column is
  // missing. Every nullable column goes through getInt, getText or getReal, so a NULL stays null.
  private static List<TimeSeriesEntity> readRows(final Cursor _cursor) {
    final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _sessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "session_uuid");
    final int _timestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_ms");
    final int _stage = CursorUtil.getColumnIndexOrThrow(_cursor, "stage");
    final int _sequence = CursorUtil.getColumnIndexOrThrow(_cursor, "sequence");
    final int _guardPass = CursorUtil.getColumnIndexOrThrow(_cursor, "guard_pass");
    final int _state = CursorUtil.getColumnIndexOrThrow(_cursor, "state");
    final int _hrBpm = CursorUtil.getColumnIndexOrThrow(_cursor, "hr_bpm");
    final int _rrMs = CursorUtil.getColumnIndexOrThrow(_cursor, "rr_ms");
    final int _accX = CursorUtil.getColumnIndexOrThrow(_cursor, "acc_x");
    final int _accY = CursorUtil.getColumnIndexOrThrow(_cursor, "acc_y");
    final int _accZ = CursorUtil.getColumnIndexOrThrow(_cursor, "acc_z");
    final int _gyroX = CursorUtil.getColumnIndexOrThrow(_cursor, "gyro_x");
    final int _gyroY = CursorUtil.getColumnIndexOrThrow(_cursor, "gyro_y");
    final int _gyroZ = CursorUtil.getColumnIndexOrThrow(_cursor, "gyro_z");
    final List<TimeSeriesEntity> _result = new ArrayList<TimeSeriesEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new TimeSeriesEntity(_cursor.getLong(_id), _cursor.getString(_sessionUuid),
          _cursor.getLong(_timestampMs), getInt(_cursor, _stage), getInt(_cursor, _sequence),
          getInt(_cursor, _guardPass), getText(_cursor, _state), getInt(_cursor, _hrBpm),
          getText(_cursor, _rrMs), getReal(_cursor, _accX), getReal(_cursor, _accY),
          getReal(_cursor, _accZ), getReal(_cursor, _gyroX), getReal(_cursor, _gyroY),
          getReal(_cursor, _gyroZ)));
    }
    return _result;
  }

  @Nullable
  private static Integer getInt(final Cursor cursor, final int index) {
    // isNull is checked first because getInt on its own cannot return null.
    return cursor.isNull(index) ? null : cursor.getInt(index);
  }

  @Nullable
  private static String getText(final Cursor cursor, final int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  @Nullable
  private static Float getReal(final Cursor cursor, final int index) {
    return cursor.isNull(index) ? null : cursor.getFloat(index);
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because every column maps to a long, a boxed primitive or a String.
    return Collections.emptyList();
  }
}
