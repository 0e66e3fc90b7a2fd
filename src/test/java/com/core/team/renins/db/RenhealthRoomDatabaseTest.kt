/*
 * Exercises the Room database through its DAOs on the file the app uses. @Before sets the instance
 * and opens it, and @After closes it. Tests cover status replacement by key, name lookups,
 * undelivered messages keeping their file data, email-based deletion of emotion rows, and
 * clearAllData sparing the emotions table. One test rebuilds the file at version 1 and reopens it
 * to check the migration to 27. count() reads row counts with raw SQL, so tables without a DAO
 * call here can be checked too.
 */
package com.core.team.renins.db

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import app.core.ChangeDrugTakingEventStatus
import app.core.ChatFileData
import app.core.DrugNameEntity
import app.core.UndeliveredMessageTable
import app.core.UserEmotionsTable
import java.time.ZoneId
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The database as the app opens it: DatabaseInitializer's setInstance, then getDatabase, on the
 * file "ReninsDbStorage".
 */
@RunWith(RobolectricTestRunner::class)
class RenhealthRoomDatabaseTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private lateinit var db: RenhealthRoomDatabase

    @Before
    fun open() {
        // setInstance runs before getDatabase, the order the app uses.
        RenhealthRoomDatabase.setInstance(app)
        db = RenhealthRoomDatabase.getDatabase(app)
    }

    @After
    fun close() {
        db.close()
    }

    @Test
    fun pendingDrugStatusesAreSavedReplacedAndCleared() = runBlocking {
        val statuses = db.policyDao()
        statuses.saveAll(listOf(ChangeDrugTakingEventStatus("e1", "TAKEN"), ChangeDrugTakingEventStatus("e2", "SKIPPED")))
        // Saving e1 again replaces its status: the set below holds no ("e1", "TAKEN") pair.
        statuses.save(ChangeDrugTakingEventStatus("e1", "SKIPPED"))

        assertEquals(ChangeDrugTakingEventStatus("e1", "SKIPPED"), statuses.fetchByKey("e1"))
        assertEquals(setOf("e1" to "SKIPPED", "e2" to "SKIPPED"), statuses.fetchAll().map { it.takingEventId to it.newStatus }.toSet())

        statuses.clear()
        assertEquals(emptyList<ChangeDrugTakingEventStatus>(), statuses.fetchAll())
        // fetchByKey gives null for a key that is not stored.
        assertNull(statuses.fetchByKey("e1"))
    }

    @Test
    fun drugTakingEventsAreStoredOnceFoundAndDeleted() = runBlocking {
        val events = db.clinicDao()
        // The duplicate "a" in one call is accepted; the check compares a set of names.
        events.insertAll(listOf(DrugNameEntity("a"), DrugNameEntity("b"), DrugNameEntity("a")))

        assertEquals(setOf("a", "b"), events.getAll().map { it.name }.toSet())
        assertEquals(DrugNameEntity("b"), events.findById("b"))
        // findById gives null for a name that is not stored.
        assertNull(events.findById("c"))

        events.deleteAllDrugs()
        assertEquals(emptyList<DrugNameEntity>(), events.getAll())
    }

    @Test
    fun undeliveredMessagesKeepTheirFileAndAreDeletedByChatAndTrace() = runBlocking {
        val messages = db.cacheDao()
        // A zoned time, so the equality check below covers the file's date surviving storage.
        val created = ZonedDateTime.of(2024, 3, 1, 10, 15, 0, 0, ZoneId.of("Europe/Moscow"))
        val file = ChatFileData("c", created, "d", null, "f", "scan.pdf", "r", null, "2024-03-01", 2048)
        messages.insert(UndeliveredMessageTable(chatId = "chat", traceId = "t1", message = null, type = "FILE", chatFileData = file))
        messages.insert(UndeliveredMessageTable(chatId = "chat", traceId = "t2", message = "hi", type = "TEXT", chatFileData = null))

        // Sorted by the generated id, so the insertion order t1 then t2 shows; ids above 0 show
        // they were assigned.
        val stored = messages.getAll().sortedBy { it.id }
        assertEquals(listOf("t1", "t2"), stored.map { it.traceId })
        assertTrue(stored.all { it.id > 0 })
        assertEquals(file, stored[0].chatFileData)
        assertNull(stored[1].chatFileData)

        // Deletion takes both the chat id and the trace id.
        messages.delete("chat", "t1")
        assertEquals(listOf("t2"), messages.getAll().map { it.traceId })
        messages.deleteAll()
        assertEquals(emptyList<UndeliveredMessageTable>(), messages.getAll())
    }

    @Test
    fun emotionsSyncKeepsOnlyTheSignedInUsersRows() = runBlocking {
        val emotions = db.userDao()
        val date = ZonedDateTime.of(2024, 5, 2, 8, 0, 0, 0, ZoneId.of("UTC"))
        emotions.insert(UserEmotionsTable("1", "me@mail.example", 1, 3, "calm", date))
        // The second row has a null note and date.
        emotions.insert(UserEmotionsTable("2", "other@mail.example", 2, 5, null, null))

        assertEquals(setOf("1", "2"), emotions.observeAll().first().map { it.id }.toSet())

        // deleteByEmail keeps the rows of the given email and removes the others, as the next
        // assertion shows.
        emotions.deleteByEmail("me@mail.example")
        assertEquals(listOf(UserEmotionsTable("1", "me@mail.example", 1, 3, "calm", date)), emotions.observeAll().first())
    }

    @Test
    fun clearAllDataEmptiesEveryTableButTheEmotions() = runBlocking {
        // DoctorSpecialityCacheTable has no DAO used here, so its row goes in by raw SQL.
        db.openHelper.writableDatabase.execSQL(
            "INSERT INTO DoctorSpecialityCacheTable (id, specialityName, consultAvailable) VALUES (?, ?, ?)",
            arrayOf<Any>("s1", "Therapist", 1)
        )
        db.policyDao().save(ChangeDrugTakingEventStatus("e1", "TAKEN"))
        db.clinicDao().insertAll(listOf(DrugNameEntity("e1")))
        db.cacheDao().insert(UndeliveredMessageTable(chatId = "chat", traceId = "t", message = "hi", type = "TEXT", chatFileData = null))
        db.userDao().insert(UserEmotionsTable("1", "me@mail.example", 1, 1, null, null))

        // Afterwards four tables are empty while the emotions table keeps its one row.
        db.clearAllData()

        assertEquals(0, count("DoctorSpecialityCacheTable"))
        assertEquals(0, count("ChangeDrugTakingEventStatusTable"))
        assertEquals(0, count("DrugTakingEventsTable"))
        assertEquals(0, count("UndeliveredMessageTable"))
        assertEquals(1, count("UserEmotionsTable"))
    }

    @Test
    fun aVersionOneFileIsMigratedToVersion27() = runBlocking {
        // Closed first so the file can be deleted and rebuilt as an old version.
        db.close()
        val file = app.getDatabasePath("ReninsDbStorage")
        SQLiteDatabase.deleteDatabase(file)
        file.parentFile?.mkdirs()
        SQLiteDatabase.openOrCreateDatabase(file, null).use { old ->
            old.execSQL("CREATE TABLE UserTable (`userId` TEXT NOT NULL, `firstName` TEXT, PRIMARY KEY(`userId`))")
            old.execSQL("INSERT INTO UserTable (userId, firstName) VALUES (?, ?)", arrayOf<Any>("u1", "Anna"))
            // Setting the SQLite version to 1 makes Room run every migration from 1 when it opens
            // the file.
            old.version = 1
        }

        RenhealthRoomDatabase.setInstance(app)
        db = RenhealthRoomDatabase.getDatabase(app)
        // A write through a DAO shows the migrated database is usable.
        db.policyDao().save(ChangeDrugTakingEventStatus("e1", "TAKEN"))

        assertEquals(27, db.openHelper.readableDatabase.version)
        assertEquals(listOf(ChangeDrugTakingEventStatus("e1", "TAKEN")), db.policyDao().fetchAll())
        // UserTable was rebuilt empty on the way (15 -> 16) and is not one of the entities.
        assertEquals(0, count("UserTable"))
    }

    /**
     * COUNT(*) returns one row, so moveToFirst then getInt(0) reads it; use closes the cursor.
     */
    private fun count(table: String): Int =
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM `$table`").use {
            it.moveToFirst()
            it.getInt(0)
        }
}
