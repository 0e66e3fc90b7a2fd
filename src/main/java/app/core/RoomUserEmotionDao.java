/*
 * Room data access for UserEmotionsTable rows: upsert one row, delete rows, and observe the whole
 * table as a Flow of lists. Writes run through CoroutinesRoom.execute, each inside an explicit
 * transaction. observeAll runs its query again whenever Room reports a change to
 * UserEmotionsTable. createDate passes through ZonedDateTimeConverter in both directions, so the
 * stored text is whatever that converter produces.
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

import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

public final class RoomUserEmotionDao implements UserDao {
    public final RoomDatabase database;
    /**
     * Reuses one compiled INSERT OR REPLACE; bind fills its six placeholders in the column order
     * of createQuery.
     */
    public final EntityInsertionAdapter insertionAdapter;
    /**
     * Shared DELETE statement; every use must pair acquire with release so the statement can be
     * reused.
     */
    public final SharedSQLiteStatement deleteStatement;
    public final ZonedDateTimeConverter converter = new ZonedDateTimeConverter();

    public RoomUserEmotionDao(RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter(database) {

            // Placeholders are numbered from 1 and follow the column list in createQuery. Each
            // nullable field binds SQL NULL instead of a value.
            public void bind(SupportSQLiteStatement statement, UserEmotionsTable entity) {
                // id must not be null, because unlike the other columns it has no null branch.
                statement.bindString(1, entity.getId());
                if (entity.getUserId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, entity.getUserId());
                }
                if (entity.getEmotionId() == null) {
                    statement.bindNull(3);
                } else {
                    // Integer ids are widened to long for bindLong; for example, emotionId 3 binds
                    // as 3L.
                    statement.bindLong(3, (long) entity.getEmotionId().intValue());
                }
                if (entity.getIntensityId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindLong(4, (long) entity.getIntensityId().intValue());
                }
                if (entity.getNote() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, entity.getNote());
                }
                // When the converter returns null, the column is bound to NULL.
                String value = converter.toDbValue(entity.getCreateDate());
                if (value == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, value);
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE turns the insert into an upsert: a row that conflicts with an
                // existing key replaces the old row instead of failing.
                return "INSERT OR REPLACE INTO `UserEmotionsTable` (`id`,`userId`,`emotionId`,`intensityId`,`note`,`createDate`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                this.bind(statement, (UserEmotionsTable) entity);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Deletes every row whose userId differs from the argument, so that user's rows
                // are kept. Rows with a NULL userId are kept too, because NOT (NULL = ?) evaluates
                // to NULL in SQL.
                return "DELETE FROM UserEmotionsTable WHERE NOT userId = ?";
            }
        };
    }

    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public Object deleteByUserId(final String userId, Continuation continuation) {
        // The true flag asks Room to run the callable in a transaction context; the body also
        // opens its own transaction.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // The statement is acquired before the transaction and released in the outer
                // finally. It therefore goes back for reuse even if the update or the transaction
                // calls throw.
                SupportSQLiteStatement statement = RoomUserEmotionDao.this.deleteStatement.acquire();
                statement.bindString(1, userId);
                Unit unit;
                try {
                    RoomUserEmotionDao.this.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        // Without setTransactionSuccessful, endTransaction rolls the delete back.
                        RoomUserEmotionDao.this.database.setTransactionSuccessful();
                        unit = Unit.INSTANCE;
                    } finally {
                        RoomUserEmotionDao.this.database.endTransaction();
                    }
                } finally {
                    RoomUserEmotionDao.this.deleteStatement.release(statement);
                }
                return unit;
            }
        }, continuation);
    }

    @Override
    public Object insert2(final UserEmotionsTable entity, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                // If insert throws, setTransactionSuccessful is skipped and endTransaction rolls
                // the row back.
                RoomUserEmotionDao.this.database.beginTransaction();
                try {
                    RoomUserEmotionDao.this.insertionAdapter.insert(entity);
                    RoomUserEmotionDao.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    RoomUserEmotionDao.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Flow observeAll() {
        // Each observeAll call acquires one query, and the returned Flow holds it until the
        // callable is finalized.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM UserEmotionsTable", 0);
        // false means the read runs without a transaction. The table-name array tells Room which
        // table's changes make the callable run again and emit a fresh list.
        return CoroutinesRoom.createFlow(this.database, false, new String[]{"UserEmotionsTable"}, new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(RoomUserEmotionDao.this.database, query, false, null);
                List<UserEmotionsTable> result;
                try {
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int userIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userId");
                    int emotionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "emotionId");
                    int intensityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "intensityId");
                    int noteIndex = CursorUtil.getColumnIndexOrThrow(cursor, "note");
                    int createDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createDate");
                    // Sized from the row count so the list does not grow while reading; an empty
                    // table yields an empty list.
                    result = new ArrayList<>(cursor.getCount());

                    while (cursor.moveToNext()) {
                        String id = cursor.getString(idIndex);
                        String userIdStr = cursor.isNull(userIdIndex) ? null : cursor.getString(userIdIndex);
                        // isNull is checked first so that a NULL column becomes a Java null rather
                        // than a cursor default.
                        Integer emotionId = cursor.isNull(emotionIdIndex) ? null
                                : Integer.valueOf(cursor.getInt(emotionIdIndex));
                        Integer intensityId = cursor.isNull(intensityIdIndex) ? null
                                : Integer.valueOf(cursor.getInt(intensityIdIndex));
                        String noteStr = cursor.isNull(noteIndex) ? null : cursor.getString(noteIndex);
                        String createDateStr = cursor.isNull(createDateIndex) ? null : cursor.getString(createDateIndex);
                        ZonedDateTime createDate = RoomUserEmotionDao.this.converter.fromDbValue(createDateStr);
                        result.add(new UserEmotionsTable(id, userIdStr, emotionId, intensityId, noteStr, createDate));
                    }
                } finally {
                    // The cursor is closed in finally so that a mapping failure does not leave it
                    // open.
                    cursor.close();
                }
                return result;
            }

            @Override
            public void finalize() {
                // Returns the query to Room's pool when the garbage collector finalizes the
                // callable.
                query.release();
            }
        });
    }
}
