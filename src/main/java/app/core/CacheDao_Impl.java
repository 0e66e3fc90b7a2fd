/*
 * Implements CacheDao over a RoomDatabase, running each suspend method's SQL through
 * CoroutinesRoom.execute, with every write inside a transaction. Insert flattens an
 * UndeliveredMessageTable and its optional ChatFileData into fifteen columns, and readAll rebuilds
 * both from a cursor. The insertion adapter and the two delete statements are built once in the
 * constructor and reused, each shared statement being acquired and released around a single call.
 * The creation date passes through one ZonedDateTimeConverter in both directions.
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

/**
 * DAO for UndeliveredMessageTable. The file data is stored in the chatFileData* columns; a message
 * whose file columns are all NULL reads back with no file data.
 */
public final class CacheDao_Impl implements CacheDao {
    public final RoomDatabase database;
    public final EntityInsertionAdapter insertionAdapter;
    public final SharedSQLiteStatement deleteStatement;
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * The same converter writes creationDate in bind and parses it in readAll, so the stored text
     * and its parsing always agree.
     */
    public final ZonedDateTimeConverter converter = new ZonedDateTimeConverter();

    public CacheDao_Impl(RoomDatabase database) {
        this.database = database;
        // Parameter positions 1 to 15 in bind follow the column list in createQuery, so any change
        // to one must be made to the other.
        this.insertionAdapter = new EntityInsertionAdapter(database) {

            public void bind(SupportSQLiteStatement statement, UndeliveredMessageTable entity) {
                // nullif(?, 0) in the query turns an id of 0 into NULL, so SQLite assigns the id.
                statement.bindLong(1, (long) entity.getId());
                bindText(statement, 2, entity.getChatId());
                bindText(statement, 3, entity.getTraceId());
                bindText(statement, 4, entity.getMessage());
                bindText(statement, 5, entity.getType());
                ChatFileData file = entity.getChatFileData();
                // Binding NULL to every file column, 6 to 15, is what makes readAll give this row
                // no file data.
                if (file == null) {
                    for (int index = 6; index <= 15; index++) {
                        statement.bindNull(index);
                    }
                    return;
                }
                bindText(statement, 6, file.getClientId());
                bindText(statement, 7, converter.toDbValue(file.getCreationDate()));
                bindText(statement, 8, file.getDocumentId());
                bindText(statement, 9, file.getExternalId());
                bindText(statement, 10, file.getFileId());
                bindText(statement, 11, file.getFileName());
                bindText(statement, 12, file.getRoute());
                bindText(statement, 13, file.getTitle());
                bindText(statement, 14, file.getUploadDate());
                // The size is a boxed Integer, so null is bound as NULL here instead of being
                // unboxed and throwing; other values are widened to long.
                if (file.getSize() == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindLong(15, (long) file.getSize().intValue());
                }
            }

            @Override
            public String createQuery() {
                // OR REPLACE overwrites a row whose id already exists instead of failing; for
                // example, inserting id 5 again replaces row 5, while id 0 becomes NULL and gets a
                // new row.
                return "INSERT OR REPLACE INTO `UndeliveredMessageTable` (`id`,`chatId`,`traceId`,`message`,`type`,`chatFileDataclientId`,`chatFileDatacreationDate`,`chatFileDatadocumentId`,`chatFileDataexternalId`,`chatFileDatafileId`,`chatFileDatafileName`,`chatFileDataroute`,`chatFileDatatitle`,`chatFileDatauploadDate`,`chatFileDatasize`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object entity) {
                // The untyped overload casts and forwards to the typed bind above; an entity of
                // another type throws ClassCastException.
                this.bind(statement, (UndeliveredMessageTable) entity);
            }
        };
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // Both columns must match, so a message with the same traceId in another chat is
                // kept.
                return "DELETE FROM UndeliveredMessageTable WHERE chatId = ? AND traceId = ?";
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM UndeliveredMessageTable";
            }
        };
    }

    public static List getRequiredConverters() {
        // No type converters are reported; the shared empty list is immutable.
        return Collections.EMPTY_LIST;
    }

    @Override
    public Object getAll(Continuation continuation) {
        // The query takes no arguments; it is released in the finally below, after the cursor is
        // closed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM UndeliveredMessageTable", 0);
        // false marks a read outside a transaction; the cancellation signal lets a cancelled
        // coroutine abort the query.
        return CoroutinesRoom.execute(this.database, false, DBUtil.createCancellationSignal(), new Callable() {
            @Override
            public List call() {
                Cursor cursor = DBUtil.query(CacheDao_Impl.this.database, query, false, null);
                try {
                    return readAll(cursor);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insert(final UndeliveredMessageTable message, Continuation continuation) {
        // true marks a write. The insert commits only if setTransactionSuccessful runs before
        // endTransaction; an exception skips it and the transaction rolls back.
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                CacheDao_Impl.this.database.beginTransaction();
                try {
                    CacheDao_Impl.this.insertionAdapter.insert(message);
                    CacheDao_Impl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    CacheDao_Impl.this.database.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object delete(final String chatId, final String traceId, Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = CacheDao_Impl.this.deleteStatement.acquire();
                statement.bindString(1, chatId);
                statement.bindString(2, traceId);
                try {
                    CacheDao_Impl.this.database.beginTransaction();
                    try {
                        statement.executeUpdateDelete();
                        CacheDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CacheDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    // This outer finally returns the shared statement even when the delete or the
                    // transaction throws, so the next call can acquire it again.
                    CacheDao_Impl.this.deleteStatement.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteAll(Continuation continuation) {
        return CoroutinesRoom.execute(this.database, true, new Callable() {
            @Override
            public Unit call() {
                SupportSQLiteStatement statement = CacheDao_Impl.this.deleteAllStatement.acquire();
                try {
                    CacheDao_Impl.this.database.beginTransaction();
                    try {
                        // Every row is removed, inside a transaction like delete.
                        statement.executeUpdateDelete();
                        CacheDao_Impl.this.database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        CacheDao_Impl.this.database.endTransaction();
                    }
                } finally {
                    CacheDao_Impl.this.deleteAllStatement.release(statement);
                }
            }
        }, continuation);
    }

    /**
     * Maps a Java null to SQL NULL, which bindString does not accept.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    private static String readText(Cursor cursor, int index) {
        return cursor.isNull(index) ? null : cursor.getString(index);
    }

    private List<UndeliveredMessageTable> readAll(Cursor cursor) {
        // Column indexes are looked up once by name and throw if a column is missing, so the
        // column order of SELECT * does not matter.
        int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
        int chatIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatId");
        int traceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "traceId");
        int messageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "message");
        int typeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "type");
        int clientIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDataclientId");
        int creationDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDatacreationDate");
        int documentIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDatadocumentId");
        int externalIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDataexternalId");
        int fileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDatafileId");
        int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDatafileName");
        int routeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDataroute");
        int titleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDatatitle");
        int uploadDateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDatauploadDate");
        int sizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chatFileDatasize");
        // These indexes serve only to test whether any file column of a row is non-null.
        int[] fileIndexes = {clientIdIndex, creationDateIndex, documentIdIndex, externalIdIndex, fileIdIndex,
                fileNameIndex, routeIndex, titleIndex, uploadDateIndex, sizeIndex};
        // The list is sized to the cursor's row count up front.
        List<UndeliveredMessageTable> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            ChatFileData file = null;
            boolean hasFile = false;
            // A row with only chatFileDatafileName set still gets a ChatFileData holding that name
            // and nine nulls; only a row whose ten file columns are all NULL gets none.
            for (int index : fileIndexes) {
                hasFile = hasFile || !cursor.isNull(index);
            }
            if (hasFile) {
                ZonedDateTime creationDate = converter.fromDbValue(readText(cursor, creationDateIndex));
                // isNull is checked first because getInt gives no null, so a NULL size stays null
                // instead of being read as a number.
                Integer size = cursor.isNull(sizeIndex) ? null : Integer.valueOf(cursor.getInt(sizeIndex));
                file = new ChatFileData(readText(cursor, clientIdIndex), creationDate,
                        readText(cursor, documentIdIndex), readText(cursor, externalIdIndex),
                        readText(cursor, fileIdIndex), readText(cursor, fileNameIndex),
                        readText(cursor, routeIndex), readText(cursor, titleIndex),
                        readText(cursor, uploadDateIndex), size);
            }
            // The id is read as an int to match the entity's constructor.
            result.add(new UndeliveredMessageTable(cursor.getInt(idIndex), readText(cursor, chatIdIndex),
                    readText(cursor, traceIdIndex), readText(cursor, messageIndex),
                    readText(cursor, typeIndex), file));
        }
        return result;
    }
}
