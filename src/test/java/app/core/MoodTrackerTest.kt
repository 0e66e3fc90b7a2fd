/*
 * Runs the mood tracker under Robolectric after a PIN sign-in against a BackendStub. A
 * FragmentRouter over a bare AppCompatActivity receives the app's navigation. Classic views are
 * found by walking the view tree for TextViews, while the Compose screens are reached with shows,
 * tap, nodes and until. Emotions are checked both through the EmotionsDependencies cache source
 * and directly in Room's userDao. The tests cover onboarding with the first save, opening a past
 * day from the history, the survey proposal driven by remote config, storing every intensity, and
 * a sync that drops other accounts' rows.
 */
package app.core

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.core.team.renins.db.RenhealthRoomDatabase
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.first
import kotlin.concurrent.thread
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

/**
 * The mood tracker as the health tab opens it (EmcDependencies' starter), its screens navigated by
 * a real navigator over the app's router, its emotions kept in the app's Room database.
 */
@RunWith(RobolectricTestRunner::class)
class MoodTrackerTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val emc get() = app.dependencies[EmcDependencies::class.java] as EmcDependencies
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    /**
     * A Lazy held as a value, so the teardown can ask whether an activity was ever built.
     */
    private val screen = lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }
    private val activity get() = screen.value.get()
    /**
     * One snapshot of the emotions table: the first emission of observeAll.
     */
    private val rows get() = runBlocking { RenhealthRoomDatabase.getDatabase(app).userDao().observeAll().first() }

    @Before
    fun signIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        runBlocking { stub.signInWithPin(pins.authInteractor) }
        // The router draws into the activity's content container, so screens sent through
        // auth.router show in this activity.
        auth.navigatorHolder.onEvent(object : FragmentRouter(activity, android.R.id.content) {})
    }

    @After
    fun close() {
        // Checking isInitialized first keeps the teardown from building an activity only to
        // destroy it.
        if (screen.isInitialized()) screen.value.pause().stop().destroy()
        stub.close()
    }

    /**
     * Depth-first with the parent before its children, so last{} in tapView picks the deepest and
     * latest match.
     */
    private fun views(view: View = activity.window.decorView): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    private fun showsView(text: String) = views().any { it.isShown && (it as? TextView)?.text?.toString() == text }

    /** A tap on the view showing [text], taken by its nearest clickable ancestor. */
    private fun tapView(text: String) {
        val view = views().last { it.isShown && (it as? TextView)?.text?.toString() == text }
        // Walks up from the matched view, starting with the view itself, to the first clickable
        // one and clicks it; first throws if no view on that path is clickable.
        generateSequence(view) { it.parent as? View }.first { it.isClickable }.performClick()
    }

    private fun openTracker() {
        auth.router.navigateTo(emc.moodTrackerStarter.start(HealthTestType.Tests.internalSource))
    }

    private val emotions get() = (app.dependencies[EmotionsDependencies::class.java] as EmotionsDependencies).getEmotionsCacheSource()

    /** A tap on the selector's circle, on the slice of the [index]th emotion (the first at the top). */
    private fun tapSlice(index: Int, of: Int) {
        // The selector circle is taken as the last shown ComposeView in the tree.
        val circle = views().filterIsInstance<ComposeView>().last { it.isShown }
        // 25 dp in pixels; the drawing area is taken as the view less this padding on each side.
        val padding = 25 * app.resources.displayMetrics.density
        val (width, height) = circle.width - 2 * padding to circle.height - 2 * padding
        // Angles start at the top (-90°) and grow clockwise, since screen y grows downward, in
        // steps of 360/of. For index 4 of 7: -90 + 4 × 51.43 ≈ 115.7°, to the lower left of
        // centre.
        val angle = Math.toRadians(-90.0 + index * 360.0 / of)
        // The tap lands a quarter of the smaller side from the centre, which is halfway out along
        // a radius of half that side.
        val x = (padding + width / 2 + minOf(width, height) / 4 * Math.cos(angle)).toFloat()
        val y = (padding + height / 2 + minOf(width, height) / 4 * Math.sin(angle)).toFloat()
        val time = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // A down and an up at the same point, with event times 50 ms after the first, make one
            // tap.
            circle.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, it, x, y, 0))
        }
    }

    @Test
    fun theFirstOpenShowsTheOnboardingThenTheSelectorForTodayAndTheSavedNoteShowsInTheHistory() {
        openTracker()
        until { shows("Отмечайте настроение") }
        tap("ДАЛЕЕ")
        until { shows("Делайте заметки") }
        tap("ДАЛЕЕ")
        until { shows("Лучше понимайте себя") }
        tap("НАЧАТЬ")
        // Nothing saved yet: the history opens the selector for today at once.
        until { showsView("Радость") }
        // The circle's fifth slice (by the emotions' order) is anxiety, whose intensities show below it.
        tapSlice(4, of = 7)
        until { showsView("Тревога") }
        tapView("Сильно")
        tapView("Далее")
        until { shows("Заметка") }
        // Types the note through the first node that accepts SetText, with no keyboard involved.
        nodes().first { it.config.contains(SemanticsActions.SetText) }.config[SemanticsActions.SetText].action!!(AnnotatedString("долго гуляли  "))
        // The first letter is capitalised as it is typed; the note is trimmed as it is saved.
        until { nodes().any { it.config.getOrNull(SemanticsProperties.EditableText)?.text == "Долго гуляли  " } }
        tap("ГОТОВО")
        // Back on the history, which tells that the emotion was saved (a message that may be gone
        // again before the history's title shows, on a slow machine).
        var toldSaved = false
        until {
            toldSaved = toldSaved || showsView("Настроение сохранено")
            toldSaved && shows("Трекер настроения")
        }

        // single() also checks that exactly one emotion row was stored.
        val row = rows.single()
        // These are the ids stored for the chosen slice and for the intensity "Сильно".
        assertEquals(18, row.intensityId)
        assertEquals(6, row.emotionId)
        assertEquals("Долго гуляли", row.note)
        until { shows("Долго гуляли") }
        // Finishing the onboarding cleared the first-open mark.
        assertFalse(emotions.openedFirstTime)
    }

    @Test
    fun laterOpensGoToTheHistoryWhereAPastDayShowsItsEmotionAndTakesANewOne() {
        val past = ZonedDateTime.now().minusDays(2)
        val seen = UserEmotion(emotion = Spacing.SmallSpacing, note = "Был в кино", createDate = past)
        runBlocking { emotions.insertEmotion(seen) }
        // With the first-open mark cleared, the tracker skips onboarding and opens the history.
        emotions.openedFirstTime = false
        openTracker()
        until { shows("Как прошёл ваш день?") }
        tap(past.dayOfMonth.toString())
        until { shows("Был в кино") }
        tap("ОТМЕТИТЬ НАСТРОЕНИЕ")
        // The selector's title is the past day formatted for the device's first locale.
        val day = DateFormatUtils.formatDayMonth(past, app.resources.configuration.locales[0])
        until { showsView(day) }
        tapView("Далее")
        until { shows("Заметка") }
        tap("ГОТОВО")
        until { rows.size == 2 }

        // A blank note is saved as none.
        val added = rows.single { it.id != seen.id }
        // The note was left blank and is stored as null.
        assertEquals(null, added.note)
        // The new emotion is dated to the chosen past day, not to today.
        assertEquals(past.toLocalDate(), added.createDate!!.toLocalDate())
    }

    @Test
    fun theSurveyProposalOpensTheSurveyOutsideTheAppAndStaysClosed() {
        FirebaseRemoteConfig.publish(RemoteConfigKey.IS_MOODTRACKER_SURVEY_ENABLED.key, true)
        FirebaseRemoteConfig.publish(RemoteConfigKey.MOODTRACKER_SURVEY_URL.key, "https://example.org/survey")
        try {
            // Fetched on its own thread and joined, so the published survey values are read before
            // the tracker opens.
            thread { (app.dependencies[LaunchDependencies::class.java] as LaunchDependencies).remoteConfigReader.fetch() }.join()
            // One saved emotion together with the cleared first-open mark sends the tracker
            // straight to the history, where the proposal shows.
            runBlocking { emotions.insertEmotion(UserEmotion(emotion = Spacing.SmallSpacing)) }
            emotions.openedFirstTime = false
            openTracker()
            until { shows("ПРОЙТИ ОПРОС") }
            tap("ПРОЙТИ ОПРОС")
            until { !shows("ПРОЙТИ ОПРОС") }
            // The survey opens in an outside activity whose data is the published URL.
            assertEquals("https://example.org/survey", shadowOf(activity).nextStartedActivity.dataString)
            assertTrue(emotions.wasSurveyClosed)
        } finally {
            // Cleared even when an assertion fails, so later tests see the defaults.
            FirebaseRemoteConfig.publish(RemoteConfigKey.IS_MOODTRACKER_SURVEY_ENABLED.key, null)
            FirebaseRemoteConfig.publish(RemoteConfigKey.MOODTRACKER_SURVEY_URL.key, null)
        }
    }

    @Test
    fun eachIntensityIsStoredUnderItsOwnIdAndReadsBackAsItself() = runBlocking {
        val all = Emotion.all().flatMap { it.getAll() }
        all.forEach { emotions.insertEmotion(UserEmotion(emotion = it)) }
        // 21 distinct intensity ids across all emotions, so no two intensities share one.
        assertEquals(21, all.map { it.intensityId }.toSet().size)
        assertEquals(all.map { it.intensityId }.sorted(), emotions.observeEmotions().first().map { it.emotion.intensityId }.sorted())
        // Each row reads back as the same Emotion object it was stored from.
        assertEquals(all.toSet(), emotions.observeEmotions().first().map { it.emotion }.toSet())
    }

    @Test
    fun aSyncDropsOtherAccountsRowsAndRowsOfNoKnownEmotionAreSkipped() = runBlocking {
        val dao = RenhealthRoomDatabase.getDatabase(app).userDao()
        // The signed-in account's id; only rows under it survive the sync.
        val me = (app.dependencies[EmcDependencies::class.java] as EmcDependencies).accountRepository2.getUserId()
        dao.insert(UserEmotionsTable("other", "someone-else", 2, 5, null, ZonedDateTime.now()))
        dao.insert(UserEmotionsTable("mine", me, 2, 5, null, ZonedDateTime.now()))
        dao.insert(UserEmotionsTable("unknown", me, 1, 99, null, ZonedDateTime.now()))
        emotions.syncEmotions()
        // The other account's row is deleted, while the row of no known emotion stays in the
        // table.
        assertEquals(setOf("mine", "unknown"), rows.map { it.id }.toSet())
        // Reading through the cache source skips the unknown row and returns only the one from
        // "mine".
        assertEquals(listOf(LayoutVariant.LayoutFive), emotions.observeEmotions().first().map { it.emotion })
    }
}
