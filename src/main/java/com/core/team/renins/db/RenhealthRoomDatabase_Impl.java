/*
 * Implements the Room database for five tables: it creates them, checks their shape on open,
 * clears their rows and lazily builds the DAO objects. createOpenHelper wires a RoomOpenHelper
 * delegate into the SQLite open helper. The delegate creates or drops tables, forwards lifecycle
 * events to the registered callbacks and compares the live schema with the expected one. When the
 * database opens, onOpen stores it and starts the invalidation tracker, which is built by
 * createInvalidationTracker and watches the same five tables. The four DAO getters share one lazy,
 * lock-checked pattern and cache their results in volatile fields.
 */
package com.core.team.renins.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.core.CacheDao;
import app.core.CacheDao_Impl;
import app.core.DrugEventsDao;
import app.core.DrugEventsDao_Impl;
import app.core.RoomUserEmotionDao;
import app.core.ChangeDrugTakingEventStatusDao;
import app.core.ChangeDrugTakingEventStatusDao_Impl;
import app.core.UserDao;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The four volatile fields below are the only state this class adds; each is filled at most once
 * by its getter and then reused.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class RenhealthRoomDatabase_Impl extends RenhealthRoomDatabase {

	// Holds the ChangeDrugTakingEventStatusDao_Impl built by policyDao; volatile so the unlocked
	// read in the getter sees a fully built object.
	public volatile ChangeDrugTakingEventStatusDao doctorSpecialityCacheDao;

	// Holds the DrugEventsDao_Impl built by clinicDao.
	public volatile DrugEventsDao undeliveredMessageDao;

	// Holds the CacheDao_Impl built by cacheDao.
	public volatile CacheDao drugTakingEventDao;

	// Holds the RoomUserEmotionDao built by userDao.
	public volatile UserDao userEmotionsDao;

	@Override
	public void clearAllTables() {
		// Must run off the main thread; the check throws otherwise.
		super.assertNotMainThread();
		final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
		try {
			// All five deletes share one transaction: if any of them throws,
			// setTransactionSuccessful is skipped and endTransaction rolls the deletes back.
			// Tables and schema stay; only the rows go.
			super.beginTransaction();
			_db.execSQL("DELETE FROM `DoctorSpecialityCacheTable`");
			_db.execSQL("DELETE FROM `DrugTakingEventsTable`");
			_db.execSQL("DELETE FROM `ChangeDrugTakingEventStatusTable`");
			_db.execSQL("DELETE FROM `UndeliveredMessageTable`");
			_db.execSQL("DELETE FROM `UserEmotionsTable`");
			super.setTransactionSuccessful();
		} finally {
			super.endTransaction();
			// After the transaction ends, a full WAL checkpoint copies the log into the main
			// database file; the cursor is closed at once because only the side effect is needed.
			_db.query("PRAGMA wal_checkpoint(FULL)").close();
			// SQLite refuses VACUUM inside a transaction, so it runs only when no outer
			// transaction is still open. If a caller wrapped this call in its own transaction,
			// endTransaction closed only the inner level and the VACUUM is skipped.
			if (!_db.inTransaction()) {
				_db.execSQL("VACUUM");
			}
		}
	}

	@Override
	public InvalidationTracker createInvalidationTracker() {
		// There are no shadow tables or views, so both maps are empty.
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// Observers are told of changes only for the tables named here; a new table must be added
		// to this list as well as to the schema code below.
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DoctorSpecialityCacheTable", "DrugTakingEventsTable", "ChangeDrugTakingEventStatusTable", "UndeliveredMessageTable", "UserEmotionsTable");
	}

	@Override
	public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
		// The delegate is built for schema version 27. The first hash is the one createAllTables
		// writes into room_master_table and is compared on open, so it must change together with
		// the table definitions.
		final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(27) {
			@Override
			public void createAllTables(SupportSQLiteDatabase _db) {
				// IF NOT EXISTS lets this run on a file that already has the table without
				// failing; each column list must match the TableInfo in onValidateSchema exactly,
				// or the open fails validation.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `DoctorSpecialityCacheTable` (`id` TEXT NOT NULL, `reninsCode` TEXT, `info` TEXT, `specialityName` TEXT, `consultAvailable` INTEGER, `askForPainScale` INTEGER, PRIMARY KEY(`id`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `DrugTakingEventsTable` (`takingEventId` TEXT NOT NULL, PRIMARY KEY(`takingEventId`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `ChangeDrugTakingEventStatusTable` (`takingEventId` TEXT NOT NULL, `newStatus` TEXT NOT NULL, PRIMARY KEY(`takingEventId`))");
				// With AUTOINCREMENT, a row inserted with a null id gets a value larger than any
				// id the table has used before.
				_db.execSQL("CREATE TABLE IF NOT EXISTS `UndeliveredMessageTable` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `chatId` TEXT, `traceId` TEXT, `message` TEXT, `type` TEXT, `chatFileDataclientId` TEXT, `chatFileDatacreationDate` TEXT, `chatFileDatadocumentId` TEXT, `chatFileDataexternalId` TEXT, `chatFileDatafileId` TEXT, `chatFileDatafileName` TEXT, `chatFileDataroute` TEXT, `chatFileDatatitle` TEXT, `chatFileDatauploadDate` TEXT, `chatFileDatasize` INTEGER)");
				_db.execSQL("CREATE TABLE IF NOT EXISTS `UserEmotionsTable` (`id` TEXT NOT NULL, `userId` TEXT, `emotionId` INTEGER, `intensityId` INTEGER, `note` TEXT, `createDate` TEXT, PRIMARY KEY(`id`))");
				_db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
				// INSERT OR REPLACE on the fixed id keeps one identity row however often this
				// runs.
				_db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'eb057d94661bbfcfb3635e9beb105907')");
			}

			@Override
			public void dropAllTables(SupportSQLiteDatabase _db) {
				_db.execSQL("DROP TABLE IF EXISTS `DoctorSpecialityCacheTable`");
				_db.execSQL("DROP TABLE IF EXISTS `DrugTakingEventsTable`");
				_db.execSQL("DROP TABLE IF EXISTS `ChangeDrugTakingEventStatusTable`");
				_db.execSQL("DROP TABLE IF EXISTS `UndeliveredMessageTable`");
				_db.execSQL("DROP TABLE IF EXISTS `UserEmotionsTable`");
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onDestructiveMigration(_db);
					}
				}
			}

			@Override
			public void onCreate(SupportSQLiteDatabase _db) {
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onCreate(_db);
					}
				}
			}

			@Override
			public void onOpen(SupportSQLiteDatabase _db) {
				// mDatabase is set before the invalidation tracker starts and before callbacks
				// run, so both work against the open database.
				mDatabase = _db;
				internalInitInvalidationTracker(_db);
				if (mCallbacks != null) {
					for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
						mCallbacks.get(_i).onOpen(_db);
					}
				}
			}

			@Override
			public void onPreMigrate(SupportSQLiteDatabase _db) {
				// Removes FTS sync triggers before migrations change the tables.
				DBUtil.dropFtsSyncTriggers(_db);
			}

			@Override
			public void onPostMigrate(SupportSQLiteDatabase _db) {
			}

			@Override
			public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
				final HashMap<String, TableInfo.Column> _columnsDoctorSpecialityCacheTable = new HashMap<String, TableInfo.Column>(6);
				_columnsDoctorSpecialityCacheTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDoctorSpecialityCacheTable.put("reninsCode", new TableInfo.Column("reninsCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDoctorSpecialityCacheTable.put("info", new TableInfo.Column("info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDoctorSpecialityCacheTable.put("specialityName", new TableInfo.Column("specialityName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDoctorSpecialityCacheTable.put("consultAvailable", new TableInfo.Column("consultAvailable", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsDoctorSpecialityCacheTable.put("askForPainScale", new TableInfo.Column("askForPainScale", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysDoctorSpecialityCacheTable = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesDoctorSpecialityCacheTable = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoDoctorSpecialityCacheTable = new TableInfo("DoctorSpecialityCacheTable", _columnsDoctorSpecialityCacheTable, _foreignKeysDoctorSpecialityCacheTable, _indicesDoctorSpecialityCacheTable);
				// When the table does not exist, the info read back has no columns and the
				// comparison fails.
				final TableInfo _existingDoctorSpecialityCacheTable = TableInfo.read(_db, "DoctorSpecialityCacheTable");
				if (!_infoDoctorSpecialityCacheTable.equals(_existingDoctorSpecialityCacheTable)) {
					return new RoomOpenHelper.ValidationResult(false, "DoctorSpecialityCacheTable(com.core.team.renins.db.tables.doctorspeciality.DoctorSpecialityCacheTable).\n"
						+ " Expected:\n" + _infoDoctorSpecialityCacheTable + "\n"
						+ " Found:\n" + _existingDoctorSpecialityCacheTable);
				}
				final HashMap<String, TableInfo.Column> _columnsDrugTakingEventsTable = new HashMap<String, TableInfo.Column>(1);
				// A single-column table whose only column is also its key.
				_columnsDrugTakingEventsTable.put("takingEventId", new TableInfo.Column("takingEventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysDrugTakingEventsTable = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesDrugTakingEventsTable = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoDrugTakingEventsTable = new TableInfo("DrugTakingEventsTable", _columnsDrugTakingEventsTable, _foreignKeysDrugTakingEventsTable, _indicesDrugTakingEventsTable);
				final TableInfo _existingDrugTakingEventsTable = TableInfo.read(_db, "DrugTakingEventsTable");
				if (!_infoDrugTakingEventsTable.equals(_existingDrugTakingEventsTable)) {
					return new RoomOpenHelper.ValidationResult(false, "DrugTakingEventsTable(com.core.team.renins.db.tables.pills.DrugTakingEventsTable).\n"
						+ " Expected:\n" + _infoDrugTakingEventsTable + "\n"
						+ " Found:\n" + _existingDrugTakingEventsTable);
				}
				final HashMap<String, TableInfo.Column> _columnsChangeDrugTakingEventStatusTable = new HashMap<String, TableInfo.Column>(2);
				_columnsChangeDrugTakingEventStatusTable.put("takingEventId", new TableInfo.Column("takingEventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				// newStatus is not null but is not part of the key, so its key position is 0.
				_columnsChangeDrugTakingEventStatusTable.put("newStatus", new TableInfo.Column("newStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysChangeDrugTakingEventStatusTable = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesChangeDrugTakingEventStatusTable = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoChangeDrugTakingEventStatusTable = new TableInfo("ChangeDrugTakingEventStatusTable", _columnsChangeDrugTakingEventStatusTable, _foreignKeysChangeDrugTakingEventStatusTable, _indicesChangeDrugTakingEventStatusTable);
				final TableInfo _existingChangeDrugTakingEventStatusTable = TableInfo.read(_db, "ChangeDrugTakingEventStatusTable");
				if (!_infoChangeDrugTakingEventStatusTable.equals(_existingChangeDrugTakingEventStatusTable)) {
					return new RoomOpenHelper.ValidationResult(false, "ChangeDrugTakingEventStatusTable(com.core.team.renins.db.tables.pills.ChangeDrugTakingEventStatusTable).\n"
						+ " Expected:\n" + _infoChangeDrugTakingEventStatusTable + "\n"
						+ " Found:\n" + _existingChangeDrugTakingEventStatusTable);
				}
				// Fifteen columns, matching the CREATE statement; the chatFileData* names are kept
				// flat, exactly as they appear in the table.
				final HashMap<String, TableInfo.Column> _columnsUndeliveredMessageTable = new HashMap<String, TableInfo.Column>(15);
				_columnsUndeliveredMessageTable.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatId", new TableInfo.Column("chatId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("traceId", new TableInfo.Column("traceId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("message", new TableInfo.Column("message", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("type", new TableInfo.Column("type", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDataclientId", new TableInfo.Column("chatFileDataclientId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDatacreationDate", new TableInfo.Column("chatFileDatacreationDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDatadocumentId", new TableInfo.Column("chatFileDatadocumentId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDataexternalId", new TableInfo.Column("chatFileDataexternalId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDatafileId", new TableInfo.Column("chatFileDatafileId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDatafileName", new TableInfo.Column("chatFileDatafileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDataroute", new TableInfo.Column("chatFileDataroute", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDatatitle", new TableInfo.Column("chatFileDatatitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDatauploadDate", new TableInfo.Column("chatFileDatauploadDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUndeliveredMessageTable.put("chatFileDatasize", new TableInfo.Column("chatFileDatasize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysUndeliveredMessageTable = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesUndeliveredMessageTable = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoUndeliveredMessageTable = new TableInfo("UndeliveredMessageTable", _columnsUndeliveredMessageTable, _foreignKeysUndeliveredMessageTable, _indicesUndeliveredMessageTable);
				final TableInfo _existingUndeliveredMessageTable = TableInfo.read(_db, "UndeliveredMessageTable");
				if (!_infoUndeliveredMessageTable.equals(_existingUndeliveredMessageTable)) {
					return new RoomOpenHelper.ValidationResult(false, "UndeliveredMessageTable(com.core.team.renins.db.tables.chat.UndeliveredMessageTable).\n"
						+ " Expected:\n" + _infoUndeliveredMessageTable + "\n"
						+ " Found:\n" + _existingUndeliveredMessageTable);
				}
				// Only id is required; every other column may be null.
				final HashMap<String, TableInfo.Column> _columnsUserEmotionsTable = new HashMap<String, TableInfo.Column>(6);
				_columnsUserEmotionsTable.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUserEmotionsTable.put("userId", new TableInfo.Column("userId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUserEmotionsTable.put("emotionId", new TableInfo.Column("emotionId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUserEmotionsTable.put("intensityId", new TableInfo.Column("intensityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUserEmotionsTable.put("note", new TableInfo.Column("note", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				_columnsUserEmotionsTable.put("createDate", new TableInfo.Column("createDate", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
				final HashSet<TableInfo.ForeignKey> _foreignKeysUserEmotionsTable = new HashSet<TableInfo.ForeignKey>(0);
				final HashSet<TableInfo.Index> _indicesUserEmotionsTable = new HashSet<TableInfo.Index>(0);
				final TableInfo _infoUserEmotionsTable = new TableInfo("UserEmotionsTable", _columnsUserEmotionsTable, _foreignKeysUserEmotionsTable, _indicesUserEmotionsTable);
				final TableInfo _existingUserEmotionsTable = TableInfo.read(_db, "UserEmotionsTable");
				if (!_infoUserEmotionsTable.equals(_existingUserEmotionsTable)) {
					return new RoomOpenHelper.ValidationResult(false, "UserEmotionsTable(com.core.team.renins.db.tables.emotions.UserEmotionsTable).\n"
						+ " Expected:\n" + _infoUserEmotionsTable + "\n"
						+ " Found:\n" + _existingUserEmotionsTable);
				}
				// Reached only when all five tables match.
				return new RoomOpenHelper.ValidationResult(true, null);
			}
		}, "eb057d94661bbfcfb3635e9beb105907", "ca1a572f862a5987514e0dc218f88333");
		// The open helper gets the database name from the configuration and the callback built
		// above; with the SupportSQLite API a null name means an in-memory database.
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
			.name(configuration.name)
			.callback(_openCallback)
			.build();
		// The configuration's factory decides which SQLite open helper class is made.
		final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
		return _helper;
	}

	@Override
	public List<Migration> getAutoMigrations(
			@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
		// No auto migrations: a new empty list on each call.
		return new ArrayList<Migration>();
	}

	@Override
	public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
		// Likewise no spec classes are required.
		return new HashSet<Class<? extends AutoMigrationSpec>>();
	}

	@Override
	public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		// Maps each DAO interface to the converter classes its implementation reports; UserDao
		// takes its list from RoomUserEmotionDao.
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		_typeConvertersMap.put(ChangeDrugTakingEventStatusDao.class, ChangeDrugTakingEventStatusDao_Impl.getRequiredConverters());
		_typeConvertersMap.put(DrugEventsDao.class, DrugEventsDao_Impl.getRequiredConverters());
		_typeConvertersMap.put(CacheDao.class, CacheDao_Impl.getRequiredConverters());
		_typeConvertersMap.put(UserDao.class, RoomUserEmotionDao.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	public ChangeDrugTakingEventStatusDao policyDao() {
		// Fast path with no lock once the field is set. If threads A and B both see null, A builds
		// the instance under the lock and B, re-checking inside, returns A's, so only one instance
		// is ever stored.
		if (doctorSpecialityCacheDao != null) {
			return doctorSpecialityCacheDao;
		} else {
			synchronized(this) {
				if(doctorSpecialityCacheDao == null) {
					doctorSpecialityCacheDao = new ChangeDrugTakingEventStatusDao_Impl(this);
				}
				return doctorSpecialityCacheDao;
			}
		}
	}

	@Override
	public DrugEventsDao clinicDao() {
		// Same lazy pattern, for DrugEventsDao_Impl.
		if (undeliveredMessageDao != null) {
			return undeliveredMessageDao;
		} else {
			synchronized(this) {
				if(undeliveredMessageDao == null) {
					undeliveredMessageDao = new DrugEventsDao_Impl(this);
				}
				return undeliveredMessageDao;
			}
		}
	}

	@Override
	public CacheDao cacheDao() {
		// Same lazy pattern, for CacheDao_Impl.
		if (drugTakingEventDao != null) {
			return drugTakingEventDao;
		} else {
			synchronized(this) {
				if(drugTakingEventDao == null) {
					drugTakingEventDao = new CacheDao_Impl(this);
				}
				return drugTakingEventDao;
			}
		}
	}

	@Override
	public UserDao userDao() {
		// Same lazy pattern, for RoomUserEmotionDao, returned as UserDao.
		if (userEmotionsDao != null) {
			return userEmotionsDao;
		} else {
			synchronized(this) {
				if(userEmotionsDao == null) {
					userEmotionsDao = new RoomUserEmotionDao(this);
				}
				return userEmotionsDao;
			}
		}
	}
}
