/*
 * Room DAO for the drug taking events table and the visit cache table. The constructor builds one
 * insertion adapter and two shared delete statements, and every call reuses them. Reads acquire a
 * one-off RoomSQLiteQuery, run it through CoroutinesRoom.execute with a cancellation signal, and
 * turn the rows into entities with readAll. Writes run on Room's transaction path and commit only
 * if the statement finishes.
 */
package app.core;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * DAO for DrugTakingEventsTable (DrugNameEntity) and DoctorSpecialityCacheTable (VisitEntity).
 * Writes run inside a transaction.
 */
public final class DrugEventsDao_Impl implements DrugEventsDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteEventsStatement;
    public final SharedSQLiteStatement deleteDrugsStatement;

    public DrugEventsDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {

            public void bind(SupportSQLiteStatement statement, DrugNameEntity entity) {
                // Index 1 is the insert's only placeholder. The entity's name becomes the
                // takingEventId primary key.
                statement.bindString(1, entity.getName());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `DrugTakingEventsTable` (`takingEventId`) VALUES (?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // Room calls this untyped overload; an element that is not a DrugNameEntity fails
                // with a ClassCastException.
                this.bind(statement, (DrugNameEntity) entity);
            }
        };
        // A SharedSQLiteStatement compiles its SQL once and hands the same statement to later
        // calls.
        this.deleteEventsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DoctorSpecialityCacheTable";
            }
        };
        this.deleteDrugsStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM DrugTakingEventsTable";
            }
        };
    }

    public static List getRequiredConverters() {
        // No type converters are needed, because the only column is a string.
        return Collections.EMPTY_LIST;
    }

    @Override
    public Object getAll(Continuation continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DrugTakingEventsTable", 0);
        // false means no transaction is opened for this read; the cancellation signal lets
        // coroutine cancellation stop the running query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(DrugEventsDao_Impl.this.database, query, false, null);
                try {
                    return readAll(cursor);
                } finally {
                    // Runs even when reading throws, so the cursor is always closed and the query
                    // goes back to Room's pool.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object findById(final String takingEventId, Continuation continuation) {
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM DrugTakingEventsTable WHERE takingEventId = ?", 1);
        query.bindString(1, takingEventId);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable() {
            @Override
            public DrugNameEntity call() {
                Cursor cursor = DBUtil.query(DrugEventsDao_Impl.this.database, query, false, null);
                try {
                    List<DrugNameEntity> rows = readAll(cursor);
                    // takingEventId is the primary key, so at most one row matches; no match gives
                    // null.
                    return rows.isEmpty() ? null : rows.get(0);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertAll(final List entities, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                DrugEventsDao_Impl.this.database.beginTransaction();
                try {
                    DrugEventsDao_Impl.this.insertionAdapter.insert((Iterable) entities);
                    // Reached only if every insert succeeds. If one throws, endTransaction rolls
                    // back the whole list; an empty list commits nothing.
                    DrugEventsDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    DrugEventsDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAllEvents(Continuation continuation) {
        return execute(this.deleteEventsStatement, continuation);
    }

    @Override
    public Object deleteAllDrugs(Continuation continuation) {
        return execute(this.deleteDrugsStatement, continuation);
    }

    private Object execute(final SharedSQLiteStatement shared, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The statement is released in the outer finally, so it goes back to its
                // SharedSQLiteStatement even when the delete or the commit fails.
                SupportSQLiteStatement statement = shared.acquire();
                try {
                    DrugEventsDao_Impl.this.database.beginTransaction();
                    try {
                        // The number of deleted rows is discarded; an empty table still commits
                        // normally.
                        statement.executeUpdateDelete();
                        DrugEventsDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        DrugEventsDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    shared.release(statement);
                }
            }
        }, continuation);
    }

    private static List<DrugNameEntity> readAll(Cursor cursor) {
        // Fails with IllegalArgumentException if the query returns no takingEventId column.
        int takingEventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "takingEventId");
        List<DrugNameEntity> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            result.add(new DrugNameEntity(cursor.getString(takingEventIdIndex)));
        }
        return result;
    }
}
