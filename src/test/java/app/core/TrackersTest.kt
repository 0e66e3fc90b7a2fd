/*
 * Robolectric tests of the habit trackers against a BackendStub started by each test instance.
 * signIn resets WorkManager and initializes background work, signs in, then hands the auth
 * navigator holder a real FragmentRouter. Commands sent through auth.router therefore replace
 * fragments in the activity's content view without further help. Tests seed the stub's trackings
 * and health indexes, open a screen, and check Compose texts through shows/tap and plain views in
 * every window through showsView/tapView. They then assert on the trackings kept in stub.state.
 */
package app.core

import android.app.NotificationManager
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.test.core.app.ApplicationProvider
import androidx.core.app.NotificationCompat
import androidx.work.impl.WorkManagerImpl
import com.core.team.renins.app.App
import com.google.android.material.timepicker.MaterialTimePicker
import com.core.team.tracker.impl.service.TrackerMarkService
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.StubTracking
import stub.server.indexes
import stub.server.trackers

/**
 * The habit trackers as the app opens them (the app component's TrackerStarter and the useful
 * habits' screen), navigated by a real navigator over the app's router, over the stand-in's trackings.
 */
@RunWith(RobolectricTestRunner::class)
class TrackersTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    private val trackers get() = app.dependencies[TrackerDependencies::class.java] as TrackerDependencies
    private val screen = lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }
    /**
     * Reading this builds the activity on first use, through the lazy screen.
     */
    private val activity get() = screen.value.get()
    private lateinit var userId: String
    /**
     * Re-read on every access, so it always reflects the trackings the stub currently holds for
     * the user.
     */
    private val started get() = stub.state.trackers.of(userId).values

    @Before
    fun signIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        // Clears the delegate and, by reflection, the static default instance. initialize() below
        // can then install a WorkManager for this test's app instead of finding one left by an
        // earlier test.
        WorkManagerImpl.setDelegate(null)
        WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").apply { isAccessible = true }.set(null, null)
        BackgroundWorkInitializer().initialize(app)
        userId = runBlocking { stub.signInWithPin(pins.authInteractor) }
        // Building the router reads activity, which creates the activity here. Navigation from
        // then on is carried out, not just recorded.
        auth.navigatorHolder.onEvent(object : FragmentRouter(activity, android.R.id.content) {})
    }

    @After
    fun close() {
        if (screen.isInitialized()) screen.value.pause().stop().destroy()
        stub.close()
    }

    private fun open(screen: ButtonItem) = auth.router.navigateTo(screen)

    /** The views of every window (the calendar's day popup is a window of its own). */
    private fun views(): List<View> {
        // Depth-first: a view, then each child's subtree in child order.
        fun all(view: View): List<View> = listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        @Suppress("UNCHECKED_CAST")
        val roots = Class.forName("android.view.WindowManagerGlobal").run {
            getDeclaredField("mViews").apply { isAccessible = true }.get(getMethod("getInstance").invoke(null)) as List<View>
        }
        return roots.toList().flatMap(::all)
    }

    private fun showsView(text: String) = views().any { it.isShown && (it as? TextView)?.text?.toString() == text }

    /** A tap on the last view showing [text], taken by its nearest clickable ancestor (a day's cell). */
    private fun tapView(text: String) = generateSequence<View>(views().last { it.isShown && (it as? TextView)?.text?.toString() == text }) { it.parent as? View }
        .first { it.hasOnClickListeners() }.performClick()

    /** A tracking of [type] for [duration] days that started [daysAgo] days ago, reminding at 18:00. */
    private fun startedTracking(type: String = "water", daysAgo: Long = 2, duration: Int = 7): StubTracking {
        // Example: daysAgo = 2 starts the tracking two days before now, with its reminder at 18:00
        // on the start date, in the same offset.
        val start = OffsetDateTime.now().minusDays(daysAgo)
        return stub.state.trackers.start(userId, type, start.toString(), duration, start.withHour(18).withMinute(0).toString())
    }

    @Test
    fun theUsefulHabitsStartTheChosenTrackersWithRemindersAt18For21Days() {
        open(CardsFragmentFactory)
        until { shows("Высыпаться") }
        // All are on at first; the user turns sleep off.
        val sleepSwitch = nodes().filter { it.config.contains(SemanticsProperties.ToggleableState) }[2]
        sleepSwitch.config[SemanticsActions.OnClick].action!!.invoke()
        tap("Начать")
        until { shows("Напоминания включены") }
        assertEquals(setOf("water", "steps"), started.map { it.type }.toSet())
        started.forEach {
            // Each started tracking must run 21 days and remind at hour 18.
            assertEquals(21, it.duration)
            assertEquals(18, OffsetDateTime.parse(it.notificationTime).hour)
        }
    }

    @Test
    fun theIntroStartsTheTrackerWithTheChosenDurationAndOpensItsCalendar() {
        open(trackers.getTrackerStarter().getScreen("water"))
        until { shows("Пейте воду каждый день") }
        assertTrue(shows("• Пейте по стакану в течение дня"))
        tap("Начать")
        until { shows("Настройте напоминания") }
        tap("Время напоминания")
        // Waits until some fragment has a child fragment, which is where the time picker appears.
        until { activity.supportFragmentManager.fragments.any { it.childFragmentManager.fragments.isNotEmpty() } }
        val picker = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<MaterialTimePicker>().single()
        picker.hour = 20
        picker.minute = 15
        // The OK button is clicked on the picker's own dialog view after hour and minute are set.
        picker.requireDialog().findViewById<View>(com.google.android.material.R.id.material_timepicker_ok_button)!!.performClick()
        until { shows("20:15") }
        assertTrue(shows("20:15"))
        tap("7 дней")
        tap("Начать")
        until { showsView("Пить воду") }
        // single() also shows that exactly one tracking was started.
        assertEquals(7, started.single().duration)
        assertEquals(20 to 15, OffsetDateTime.parse(started.single().notificationTime).run { hour to minute })
    }

    @Test
    fun theCalendarMarksTodayYesAndOpensTheSettings() {
        val tracking = startedTracking()
        open(trackers.getTrackerStarter().createTracker(TrackerInitParams("water")))
        until { showsView("Пить воду") }
        // Today's question pops up over its day.
        until { showsView("Да") }
        tapView("Да")
        until { tracking.marks.isNotEmpty() }
        assertEquals(listOf("Positive"), tracking.marks.values.toList())
        // Started two days ago, so today is day 2 counting from day 0 at the start date.
        assertEquals(2L, tracking.dayOf(tracking.marks.keys.single()))
        // A day to come can't be answered.
        tapView(OffsetDateTime.now().plusDays(1).dayOfMonth.toString())
        until { showsView("Этот день ещё не наступил") }

        activity.findViewById<View>(R.id.refreshButton)!!.performClick()
        until { shows("Настройте напоминания") }
    }

    @Test
    fun aCalendarWhoseTrackingIsNotFoundShowsAnErrorWhoseRetryLoadsItOnceStarted() {
        // No sleep tracking exists yet, so the calendar is expected to show its error layout.
        open(trackers.getTrackerStarter().createTracker(TrackerInitParams("sleep")))
        val error = { activity.findViewById<View>(R.id.errorLayout)?.isShown == true }
        until(error)
        startedTracking(type = "sleep")
        // The first clickable Compose node is taken as the retry, invoked after the tracking has
        // been created in the stub.
        nodes().first { it.config.contains(SemanticsActions.OnClick) }.config[SemanticsActions.OnClick].action!!.invoke()
        until { showsView("Высыпаться") && !error() }
        assertFalse(error())
    }

    @Test
    fun anEndedTrackingShowsTheHealthIndexChangeAndWithoutAnIndexAThankYouPage() {
        stub.state.indexes.complete(userId, percent = 60)
        val tracking = startedTracking(daysAgo = 6)
        (0L..6L).forEach { stub.state.trackers.mark(tracking, OffsetDateTime.parse(tracking.startDate).plusDays(it).toString(), "Positive") }
        open(trackers.getTrackerStarter().createTracker(TrackerInitParams("water")))
        // All days answered: the calendar gives way to the result, 7 yes (+7).
        until { shows("Индекс здоровья: 67") }
        assertTrue(shows("Индекс здоровья вырос на 7%"))

        val other = startedTracking(type = "steps", daysAgo = 6)
        // The index is only created, not completed, so there is no result to show for steps.
        stub.state.indexes.create(userId, "health-index-template")
        open(trackers.getTrackerStarter().replaceScreen(other.id, "steps"))
        until { shows("Результат не найден") }
    }

    @Test
    fun theSettingsChangeTheDurationAndDeleteTheReminder() {
        // Started eight days ago for 21 days, so the tracking is still running.
        val tracking = startedTracking(daysAgo = 8, duration = 21)
        open(trackers.getTrackerStarter().createTracker(TrackerInitParams("water")))
        until { showsView("Да") }
        open(trackers.getTrackerStarter().openScreen("water"))
        until { shows("Сохранить") }
        tap("14 дней")
        tap("Сохранить")
        // The stub's tracking must now last 14 days.
        until { tracking.duration == 14 }
        // Saved: the calendar again, whose settings delete the reminder.
        until { showsView("Пить воду") }
        open(trackers.getTrackerStarter().openScreen("water"))
        until { shows("Удалить напоминание") }
        tap("Удалить напоминание")
        until { shows("Удалить напоминание?") }
        tap("Удалить")
        // Deleting the reminder removes the tracking from the stub, and the intro shows again.
        until { started.isEmpty() }
        until { shows("Пейте воду каждый день") }
        // Today's question left with its calendar.
        assertFalse(showsView("Да"))
    }

    @Test
    fun aReminderAnsweredNoFromItsNotificationIsStoredWithoutOpeningTheApp() {
        val tracking = startedTracking()
        // Day 2 of the tracking, which is today for a tracking started two days ago.
        val today = OffsetDateTime.parse(tracking.startDate).plusDays(2).toZonedDateTime()
        val push = LegacyTrackerMarkServiceInitParams(tracking.id, "water", today, Markerable.CalendarMark.Negative)
        val intent = (app.dependencies[NotificationDependencies::class.java] as NotificationDependencies)
            .getTrackerMarkServiceStarter().createIntent(push)
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        // A notification with the tracking's id as tag and 100 as id. The service is expected to
        // cancel it.
        notifications.notify(tracking.id, 100, NotificationCompat.Builder(app, "TrackerChannel").setSmallIcon(R.drawable.ic_aids).build())
        Robolectric.buildService(TrackerMarkService::class.java, intent).create().startCommand(0, 1)
        // The answered reminder is gone at once; the answer goes on in the background.
        assertTrue(shadowOf(notifications).allNotifications.isEmpty())
        // The mark is stored later, so the wait allows up to 20_000.
        settleUntil(20_000) { tracking.marks.isNotEmpty() }
        assertEquals(listOf("Negative"), tracking.marks.values.toList())
        // No activity was started, so answering from the notification does not open the app.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun withTrackerNotificationsOffTheStartAsksForThemAndStartsNothing() {
        // Notifications off for the whole app, so starting must stop at the request and create no
        // tracking.
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).setNotificationsEnabled(false)
        open(trackers.getTrackerStarter().getStartScreen("steps"))
        until { shows("Настройте напоминания") }
        tap("Начать")
        until { shows("Уведомления выключены") }
        assertTrue(started.isEmpty())
    }

    @Test
    fun aTrackerAlreadyStartedIsNotStartedAgainAndTheErrorIsShown() {
        startedTracking(type = "steps")
        open(trackers.getTrackerStarter().getStartScreen("steps"))
        until { shows("Настройте напоминания") }
        tap("Начать")
        // The backend's refusal shows as a plain view.
        until { showsView("The tracker is already started") }
        // Still only the tracking seeded above.
        assertEquals(1, started.size)
    }

    @Test
    fun anIndexThatDidNotGrowOffersTheTrackerAgain() {
        stub.state.indexes.complete(userId, percent = 60)
        val tracking = startedTracking(type = "sleep", daysAgo = 6)
        (0L..6L).forEach { stub.state.trackers.mark(tracking, OffsetDateTime.parse(tracking.startDate).plusDays(it).toString(), "Negative") }
        open(trackers.getTrackerStarter().replaceScreen(tracking.id, "sleep"))
        until { shows("Индекс здоровья: 53") }
        assertTrue(shows("Индекс здоровья не изменился"))
        // The ended tracking is off the started ones: sleep may be started again, from its intro.
        tap(app.getString(R.string.tracker_result_secondary_button_not_better))
        until { shows("Спите достаточно") }
    }
}
