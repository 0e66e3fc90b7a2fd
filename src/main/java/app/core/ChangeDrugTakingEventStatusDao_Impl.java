/*
 * Reads and writes the pending status changes of drug taking events in Room, and each method
 * returns through CoroutinesRoom.execute so it runs as a suspend call. Reads acquire a
 * RoomSQLiteQuery, turn the cursor into entities with readAll and release both in finally. Writes
 * go through an insertion adapter whose INSERT OR REPLACE keys on takingEventId, or through one of
 * two shared prepared DELETE statements that are borrowed and returned around each call.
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
 * DAO for ChangeDrugTakingEventStatusTable. Writes run inside a transaction; a saved status
 * replaces the one stored for the same takingEventId.
 */
public final class ChangeDrugTakingEventStatusDao_Impl implements ChangeDrugTakingEventStatusDao {
    public final RoomDatabase database;
    /**
     * Binds an entity's fields in the column order of its INSERT statement and runs it once per
     * entity.
     */
    public final EntityInsertionAdapter insertionAdapter;
    /**
     * Shared statements compile once and are reused; each acquire must be paired with a release,
     * which the methods do in finally.
     */
    public final SharedSQLiteStatement clearStatement;
    public final SharedSQLiteStatement deleteStatement;

    public ChangeDrugTakingEventStatusDao_Impl(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {

            // Index 1 is takingEventId and index 2 is newStatus, matching the column list in
            // createQuery.
            public void bind(SupportSQLiteStatement statement, ChangeDrugTakingEventStatus entity) {
                statement.bindString(1, entity.getTakingEventId());
                statement.bindString(2, entity.getNewStatus());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `ChangeDrugTakingEventStatusTable` (`takingEventId`,`newStatus`) VALUES (?,?)";
            }

            // This is the untyped overload the adapter calls. It casts and forwards, so anything
            // but this entity fails with a ClassCastException.
            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (ChangeDrugTakingEventStatus) entity);
            }
        };
        this.clearStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ChangeDrugTakingEventStatusTable";
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM ChangeDrugTakingEventStatusTable WHERE takingEventId = ?";
            }
        };
    }

    /**
     * No type converters are needed, as both columns are plain strings.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public Object fetchByKey(final String takingEventId, Continuation continuation) {
        // The 1 is the number of ? placeholders to bind, filled on the next line.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ChangeDrugTakingEventStatusTable WHERE takingEventId = ?", 1);
        query.bindString(1, takingEventId);
        // The false runs the read outside a transaction.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable() {
            @Override
            public ChangeDrugTakingEventStatus call() {
                Cursor cursor = DBUtil.query(ChangeDrugTakingEventStatusDao_Impl.this.database, query, false, null);
                try {
                    // No matching row gives an empty list, so the call returns null as the suspend
                    // result.
                    List<ChangeDrugTakingEventStatus> rows = readAll(cursor);
                    // The key is the primary key, so there is at most one row.
                    return rows.isEmpty() ? null : rows.get(0);
                } finally {
                    // The cursor closes and the query goes back to Room's pool even when reading
                    // throws.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object fetchAll(Continuation continuation) {
        // There are no placeholders, so the bind count is 0.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM ChangeDrugTakingEventStatusTable", 0);
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(ChangeDrugTakingEventStatusDao_Impl.this.database, query, false, null);
                try {
                    // An empty table gives an empty list, not null.
                    return readAll(cursor);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object save(final ChangeDrugTakingEventStatus entity, Continuation continuation) {
        // The true runs the callable on Room's transaction executor, but the body still opens the
        // transaction itself.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                ChangeDrugTakingEventStatusDao_Impl.this.database.beginTransaction();
                try {
                    // If the insert throws, setTransactionSuccessful is skipped, so finally rolls
                    // back and the exception reaches the suspended caller.
                    ChangeDrugTakingEventStatusDao_Impl.this.insertionAdapter.insert(entity);
                    ChangeDrugTakingEventStatusDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChangeDrugTakingEventStatusDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object clear(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // Borrows the compiled DELETE; the outer finally returns it even if the delete or
                // the commit throws.
                SupportSQLiteStatement statement = ChangeDrugTakingEventStatusDao_Impl.this.clearStatement.acquire();
                try {
                    ChangeDrugTakingEventStatusDao_Impl.this.database.beginTransaction();
                    try {
                        // Removes every row; the count of deleted rows is ignored.
                        statement.executeUpdateDelete();
                        ChangeDrugTakingEventStatusDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ChangeDrugTakingEventStatusDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    ChangeDrugTakingEventStatusDao_Impl.this.clearStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final String takingEventId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = ChangeDrugTakingEventStatusDao_Impl.this.deleteStatement.acquire();
                // An id with no stored row deletes nothing and still commits.
                statement.bindString(1, takingEventId);
                try {
                    ChangeDrugTakingEventStatusDao_Impl.this.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        ChangeDrugTakingEventStatusDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        ChangeDrugTakingEventStatusDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    ChangeDrugTakingEventStatusDao_Impl.this.deleteStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object saveAll(final List list, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // One transaction for the whole list: either every status is stored or none.
                ChangeDrugTakingEventStatusDao_Impl.this.database.beginTransaction();
                try {
                    // Each element goes through the untyped bind, and REPLACE lets a later
                    // duplicate win. Saving (a, first) then (a, second) in one list leaves a
                    // single row for a with second.
                    ChangeDrugTakingEventStatusDao_Impl.this.insertionAdapter.insert((Iterable) list);
                    ChangeDrugTakingEventStatusDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ChangeDrugTakingEventStatusDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Column indexes are found by name once, so the SELECT * column order does not matter; a
     * missing column throws.
     */
    private static List<ChangeDrugTakingEventStatus> readAll(Cursor cursor) {
        int takingEventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "takingEventId");
        int newStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "newStatus");
        // The list is sized to the cursor's row count, and moveToNext starts before the first row,
        // so every row is read.
        List<ChangeDrugTakingEventStatus> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            result.add(new ChangeDrugTakingEventStatus(cursor.getString(takingEventIdIndex), cursor.getString(newStatusIndex)));
        }
        return result;
    }
}
