/*
 * Room data access for the events table. It inserts one event or a batch, and flags all of a
 * session's events as synced. It reads a session's events in two ways: as a Flow that re-queries
 * when events changes, or once for the rows not yet synced. Each write runs through
 * CoroutinesRoom.execute in its own transaction, and both reads share readRows to turn cursor rows
 * into EventEntity objects. The insert statement and the markSynced update are compiled once in
 * the constructor and reused across calls.
 */
package cl.bralerex.bjjcrft.data.local.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import cl.bralerex.bjjcrft.data.local.entity.EventEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class EventDao_Impl implements EventDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<EventEntity> __insertionAdapterOfEventEntity;

  private final SharedSQLiteStatement __preparedStmtOfMarkSynced;

  public EventDao_Impl(@NonNull final RoomDatabase __db) {
    this.db = __db;
    this.__insertionAdapterOfEventEntity = new EntityInsertionAdapter<EventEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // With INSERT OR REPLACE, an event bound with a stored nonzero id overwrites that row in
        // full instead of duplicating it. An id of 0 becomes NULL, so SQLite assigns a fresh key.
        return "INSERT OR REPLACE INTO `events` (`id`,`session_uuid`,`timestamp_ms`,`event_type`,`event_value`,`synced_to_server`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EventEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getSessionUuid());
        statement.bindLong(3, entity.getTimestampMs());
        statement.bindString(4, entity.getEventType());
        // event_value is the only nullable column in this table, so it alone needs a null branch.
        // The boolean binds as 1 or 0.
        if (entity.getEventValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getEventValue());
        }
        statement.bindLong(6, entity.getSyncedToServer() ? 1 : 0);
      }
    };
    // SharedSQLiteStatement hands its compiled update to one caller at a time. A concurrent caller
    // gets a freshly compiled statement instead.
    this.__preparedStmtOfMarkSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE events SET synced_to_server = 1 WHERE session_uuid = ?";
      }
    };
  }

  @Override
  public Object insert(final EventEntity event, final Continuation<? super Unit> $completion) {
    // Passing true runs the callable on Room's transaction executor. The explicit begin and end
    // commit only if the adapter's insert returns without throwing.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          __insertionAdapterOfEventEntity.insert(event);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertBatch(final List<EventEntity> events,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // The whole list goes in one transaction, so if any row fails, none of the batch is
          // kept. An empty list commits an empty transaction.
          __insertionAdapterOfEventEntity.insert(events);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Flow<List<EventEntity>> getBySession(final String uuid) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE session_uuid = ? ORDER BY timestamp_ms ASC", 1);
    _statement.bindString(1, uuid);
    // The Flow re-runs the query whenever a write through this database invalidates the events
    // table. Each time, it emits the session's full list, oldest first.
    return CoroutinesRoom.createFlow(db, false, new String[] {"events"}, new Callable<List<EventEntity>>() {
      @Override
      @NonNull
      public List<EventEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          return readRows(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Every emission reuses the same bound query, so it goes back to the pool only when this
        // callable is finalized.
        _statement.release();
      }
    });
  }

  @Override
  public Object getUnsyncedBySession(final String uuid,
      final Continuation<? super List<EventEntity>> $completion) {
    // Only rows still flagged 0 are returned. There is no ORDER BY, so the order of the list is
    // not fixed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM events WHERE session_uuid = ? AND synced_to_server = 0", 1);
    _statement.bindString(1, uuid);
    // The cancellation signal lets a cancelled coroutine abort the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<EventEntity>>() {
      @Override
      @NonNull
      public List<EventEntity> call() throws Exception {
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
  public Object markSynced(final String uuid, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired and bound outside the transaction and released in the outer
        // finally, so it is returned even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkSynced.acquire();
        _stmt.bindString(1, uuid);
        try {
          db.beginTransaction();
          try {
            // This sets the flag on every event of the session, including ones already synced. A
            // session with no events updates zero rows without error.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfMarkSynced.release(_stmt);
        }
      }
    }, $completion);
  }

  // Column indices are looked up by name once per cursor, and the lookup throws if a column is
  // missing. The list is presized to the row count. Any nonzero synced_to_server reads as true.
  private static List<EventEntity> readRows(final Cursor _cursor) {
    final int _id = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _sessionUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "session_uuid");
    final int _timestampMs = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp_ms");
    final int _eventType = CursorUtil.getColumnIndexOrThrow(_cursor, "event_type");
    final int _eventValue = CursorUtil.getColumnIndexOrThrow(_cursor, "event_value");
    final int _syncedToServer = CursorUtil.getColumnIndexOrThrow(_cursor, "synced_to_server");
    final List<EventEntity> _result = new ArrayList<EventEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      _result.add(new EventEntity(_cursor.getLong(_id), _cursor.getString(_sessionUuid),
          _cursor.getLong(_timestampMs), _cursor.getString(_eventType),
          _cursor.isNull(_eventValue) ? null : _cursor.getString(_eventValue),
          _cursor.getInt(_syncedToServer) != 0));
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Empty, because every event column maps directly to a long, String or boolean.
    return Collections.emptyList();
  }
}
