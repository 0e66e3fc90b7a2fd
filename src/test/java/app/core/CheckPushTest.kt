/*
 * Robolectric tests of the check-push screen shown after a telemed booking, and of the booking's
 * success page. Both add the consultation to the device calendar, ask for notifications for the
 * reminder, offer the survey and go home. Each test points the device at the stub, installs the
 * keystore and DeviceCalendar, and gathers the auth navigator's commands. checkPush() opens the
 * screen for the fixed booking, shows its fragment and waits for its heading. answerCalendar()
 * completes the calendar permission request, and snackbarShows() searches the whole window's view
 * tree.
 */
package app.core

import android.app.NotificationManager
import android.content.pm.PackageManager
import android.provider.CalendarContract
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import androidx.lifecycle.ViewModelProvider
import com.core.team.renins.app.App
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.device.DeviceCalendar
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.cards
import stub.server.emcRecords
import java.time.ZonedDateTime

/** The check-push screen after a booking, opened as the booking's success opens it. */
@RunWith(RobolectricTestRunner::class)
class CheckPushTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val telemed get() = app.dependencies[TelemedAppointmentDependencies::class.java] as TelemedAppointmentDependencies
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    private val screen = lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }
    private val commands = mutableListOf<NavCommand>()
    /**
     * Tomorrow at exactly 10:00 with no seconds, so the calendar's start compares equal in epoch
     * milliseconds.
     */
    private val start = ZonedDateTime.now().plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)
    /**
     * The one booking every test opens; the feed test changes only feedEventId and
     * isFromFeedScreen through copy().
     */
    private val booked = TelemedAppointmentScreen(start, start.plusMinutes(30), "Терапевт", listOf(), "sp1", "", true, "c1")

    @Before
    fun setUp() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        DeviceCalendar.install()
        auth.navigatorHolder.onEvent { commands += it }
    }

    @After
    fun close() {
        if (screen.isInitialized()) screen.value.pause().stop().destroy()
        // Only the survey flag is cleared here; the select-problem flag is not touched.
        FirebaseRemoteConfig.publish(RemoteConfigKey.IS_TYPEFORM_ANAMNESIS_ENABLED.key, null)
        stub.close()
    }

    /**
     * Any command other than show or replace fails the test with its own text.
     */
    private fun lastScreen(): ButtonItem = when (val last = commands.last()) {
        is ShowScreenCommand -> last.screen
        is ReplaceScreenCommand -> last.screen
        else -> error("not a screen: $last")
    } as ButtonItem

    private fun checkPush() {
        // Sent through the telemed router, yet read from the auth navigator's commands.
        telemed.router().navigateTo(telemed.telemedScreensStarter().checkPushScreen(booked))
        settleUntil { commands.isNotEmpty() }
        val fragment = lastScreen().createFragment(FragmentFactory())
        assertTrue(fragment is CheckPushFragment)
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        until { shows("Мы напомним о консультации заранее") }
    }

    /** The user answers the calendar's permission dialog. */
    private fun answerCalendar(granted: Boolean) {
        val activity = screen.value.get()
        val request = shadowOf(activity).lastRequestedPermission
        // Reading and writing the calendar are asked for together, in this order.
        assertEquals(listOf("android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"), request.requestedPermissions.toList())
        // Granted in the app's shadow before the result is delivered, so later permission checks
        // also pass.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        val answer = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Every requested permission gets the same answer.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { answer })
    }

    private fun snackbarShows(text: String): Boolean {
        // A view, followed by all its descendants in depth-first order.
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(screen.value.get().window.decorView).any { (it as? TextView)?.text?.toString() == text }
    }

    @Test
    fun theCalendarAllowedGetsTheConsultationWithAReminder15MinutesBeforeAndTheAppGoesHome() {
        checkPush()
        tap("Добавить в календарь")
        answerCalendar(granted = true)
        until { snackbarShows("Событие добавлено в календарь") }

        // The first event's title joins the prefix and the speciality; its start is the booking's
        // start.
        app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf("_id", "title", "dtstart"), null, null, null)!!.use {
            assertTrue(it.moveToNext())
            assertEquals("Онлайн-консультация: Терапевт", it.getString(1))
            assertEquals(start.toInstant().toEpochMilli(), it.getLong(2))
        }
        app.contentResolver.query(CalendarContract.Reminders.CONTENT_URI, arrayOf("minutes"), null, null, null)!!.use {
            assertTrue(it.moveToNext())
            // The event's first reminder is set 15 minutes ahead.
            assertEquals(15, it.getInt(0))
        }
        // Adding the event also navigates home.
        assertEquals(telemed.homeStarter().create().screenKey, lastScreen().screenKey)
    }

    @Test
    fun theCalendarRefusedTellsSoAndAddsNothing() {
        checkPush()
        tap("Добавить в календарь")
        answerCalendar(granted = false)
        until { snackbarShows("Нет доступа к календарю") }

        // A refusal adds no event, and the only command is the one that opened the screen.
        app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf("_id"), null, null, null)!!.use { assertEquals(0, it.count) }
        assertEquals(1, commands.size)
    }

    @Test
    fun withNotificationsOffTheReminderAsksToTurnThemOnAndOnceOnOpensTheAppointment() {
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Turned off before the screen opens, so the reminder tap finds notifications disabled.
        notifications.setNotificationsEnabled(false)
        checkPush()
        tap("Напомнить за 15 минут")
        until { shows("Включить уведомления?") }
        tap("Включить")
        until { shadowOf(screen.value.get()).peekNextStartedActivity()?.action == Settings.ACTION_APP_NOTIFICATION_SETTINGS }

        notifications.setNotificationsEnabled(true)
        // Pausing and resuming lets the screen see the changed setting; a second command, the
        // appointment screen, is then expected.
        screen.value.pause().resume()
        settleUntil { commands.size == 2 }
        assertEquals(telemed.telemedScreensStarter().createAppointmentScreen(booked).screenKey, lastScreen().screenKey)
    }

    @Test
    fun openedFromTheFeedForAPaidConsultationItOffersTheSurveyFirstOnceLoaded() {
        // Turned on and fetched before sign-in; close() clears it.
        FirebaseRemoteConfig.publish(RemoteConfigKey.IS_TYPEFORM_ANAMNESIS_ENABLED.key, true)
        thread { telemed.remoteConfigReader().fetch() }.join()
        val userId = runBlocking { stub.signInWithPin((app.dependencies[PinDependencies::class.java] as PinDependencies).authInteractor) }
        stub.state.emcRecords.consultationsOf(userId) += JsonParser.parseString(
            """{"title": "Терапевт", "receiptTime": "$start", "type": "Telemed", "status": "Confirmed", "data": {"id": "c1",
            "doctorSpeciality": {"specialityId": "t", "specialityName": "Терапевт", "info": ""}, "isUrgent": false, "questionForAnamnesis": true}}"""
        ).asJsonObject
        // An order tied to consultation c1 makes the consultation count as paid.
        stub.state.cards.ordersOf(userId) += JsonParser.parseString("""{"id": "o-1", "consultationId": "c1"}""").asJsonObject
        // feedEventId points at the seeded consultation c1.
        telemed.router().navigateTo(telemed.telemedScreensStarter().checkPushScreen(booked.copy(feedEventId = "c1", isFromFeedScreen = true)))
        settleUntil { commands.isNotEmpty() }
        val fragment = lastScreen().createFragment(FragmentFactory())
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        val state = ViewModelProvider(fragment)[TelemedCheckPushViewModel::class.java].uiState
        // Paid for (the retail service holds its order): the survey comes first, and the loader ends.
        settleUntil { state.value.showSurveyBeforeConsultation && !state.value.loading }
    }

    @Test
    fun theSurveyOpensItsPageForTheConsultation() {
        checkPush()
        tap("Заполнить анкету")
        // Two commands: the screen's own opening and the survey page.
        settleUntil { commands.size == 2 }

        assertTrue(lastScreen().createFragment(FragmentFactory()) is WebScreenFragment)
    }

    @Test
    fun theBookingsSuccessPageAddsTheConsultationToTheCalendarAndGoesHome() {
        // The success page comes from create(), not checkPushScreen(), yet adds to the calendar in
        // the same way.
        telemed.router().navigateTo(telemed.telemedScreensStarter().create(booked))
        settleUntil { commands.isNotEmpty() }
        val fragment = lastScreen().createFragment(FragmentFactory())
        assertTrue(fragment is TelemedCreateConsultationSuccessFragment)
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        until { shows("Добавить в календарь") }
        tap("Добавить в календарь")
        answerCalendar(granted = true)
        until { snackbarShows("Событие добавлено в календарь") }

        app.contentResolver.query(CalendarContract.Events.CONTENT_URI, arrayOf("title", "dtstart"), null, null, null)!!.use {
            assertTrue(it.moveToNext())
            assertEquals("Онлайн-консультация: Терапевт", it.getString(0))
            assertEquals(start.toInstant().toEpochMilli(), it.getLong(1))
        }
        assertEquals(telemed.homeStarter().create().screenKey, lastScreen().screenKey)
    }
}
