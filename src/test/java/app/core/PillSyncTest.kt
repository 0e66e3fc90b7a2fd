package app.core

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import com.core.team.pills.impl.syncservice.PillSyncScheduler
import com.core.team.renins.app.App
import com.google.gson.JsonParser
import java.time.ZonedDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.DrugCourseRecord
import stub.server.pills
import stub.server.signIn

/**
 * The pill sync as the app schedules it (PillSyncScheduler, run by WorkManager over the app's
 * PillsDependencies): intake statuses kept on the device go to the backend, and the reminders of the
 * intakes to come are set.
 */
@RunWith(RobolectricTestRunner::class)
class PillSyncTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        // The user let the app set exact alarms (the course screen opens that setting).
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        // WorkManager is one per process; each test's app starts it anew, as a new process would.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        BackgroundWorkInitializer().initialize(app)
    }

    @After
    fun close() = stub.close()

    /** A signed-in user's course of three daily intakes from tomorrow at 9:00. */
    private suspend fun course(): DrugCourseRecord {
        stub.signInBySms((app.dependencies[PinDependencies::class.java] as PinDependencies).authInteractor, "79990000002", "2222")
        val start = ZonedDateTime.now().plusDays(1).withHour(9).withMinute(0).withSecond(0).withNano(0)
        return DrugCourseRecord(
            "c1",
            JsonParser.parseString(
                """{"name": "Витамин D", "startDate": "$start", "duration": 3, "drugDose": 1.0,
                "drugMeasureUnitType": "Tablets", "takingDaysType": "Interval", "takingDaysInterval": 1,
                "dependsOnMeal": false, "remindAboutTaking": true, "takingTimes": [{"takingQuantity": 1, "time": "$start"}]}"""
            ).asJsonObject,
        ).apply { makeEvents() }.also { stub.state.pills.of(stub.state.signIn.userFor("79990000002"))[it.id] = it }
    }

    private fun sync(): WorkManager {
        PillSyncScheduler(app).enqueueSync()
        val work = WorkManager.getInstance(app)
        settleUntil(20_000) { work.getWorkInfosForUniqueWork("PILLS_SYNC").get().singleOrNull()?.state?.isFinished == true }
        return work
    }

    @Test
    fun theSyncSendsTheStatusesKeptOnTheDeviceAndSetsTheReminders() = runBlocking {
        val course = course()
        val taken = course.events.first()
        app.database.policyDao().save(ChangeDrugTakingEventStatus(taken.id, "Completed"))

        val work = sync()

        assertEquals(stub.log.toString(), WorkInfo.State.SUCCEEDED, work.getWorkInfosForUniqueWork("PILLS_SYNC").get().single().state)
        assertEquals("Completed", taken.status)
        val alarms = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms
        // One reminder for each intake still to come: the course's other two.
        assertEquals(course.events.count { it.status == "New" }, alarms.size)
        assertEquals(2, alarms.size)

        // The first reminder goes off: its notification names the course.
        app.sendBroadcast(shadowOf(alarms.minBy { it.triggerAtTime }.operation).savedIntent)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val reminder = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("PillsReminderNotificationsChannel", reminder.channelId)
        assertEquals("Витамин D", reminder.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
    }

    @Test
    fun statusesTheBackendTookOrNoLongerHasAreNotKeptToBeSentAgain() = runBlocking {
        val taken = course().events.first()
        app.database.policyDao().save(ChangeDrugTakingEventStatus(taken.id, "Completed"))
        // An intake of a course deleted since (404).
        app.database.policyDao().save(ChangeDrugTakingEventStatus("gone", "Completed"))

        sync()

        assertEquals("Completed", taken.status)
        assertEquals(emptyList<ChangeDrugTakingEventStatus>(), app.database.policyDao().fetchAll())
    }
}
