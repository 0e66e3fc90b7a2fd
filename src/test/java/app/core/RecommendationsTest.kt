package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.indexes

/**
 * The health index's recommendations as the medical card's health tab opens them (its
 * RequestFactory3's forAll), and the screens they lead to, over the stand-in's health test results.
 */
@RunWith(RobolectricTestRunner::class)
class RecommendationsTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    private val healthTests get() = (app.dependencies[EmcDependencies::class.java] as EmcDependencies).requestFactory3
    /**
     * Lazy, so the activity starts only when a screen is first shown, and the teardown can tell
     * whether there is one to stop.
     */
    private val screen = lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }
    /**
     * Receives every navigation command the screens send; tests read its latest entry or wait on
     * its size.
     */
    private val commands = mutableListOf<NavCommand>()
    private lateinit var userId: String

    @Before
    fun signIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        // The list's loading shimmer runs endlessly.
        framesAtAPhonesPace()
        userId = runBlocking { stub.signInWithPin(pins.authInteractor) }
        auth.navigatorHolder.onEvent { commands += it }
    }

    @After
    fun close() {
        // The activity goes through pause, stop and destroy only when a test created it, since
        // reading the lazy value would start one.
        if (screen.isInitialized()) screen.value.pause().stop().destroy()
        stub.close()
    }

    /**
     * commitNow replaces the activity's content at once, so the fragment is attached when show
     * returns.
     */
    private fun show(item: ButtonItem) = item.createFragment(FragmentFactory()).also { fragment: Fragment ->
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    private fun opened(): Fragment = show(healthTests.forAll())

    /**
     * Only ShowScreenCommand entries count; tests that expect a ReplaceScreenCommand read it from
     * commands directly.
     */
    private fun lastScreen(): ButtonItem = commands.filterIsInstance<ShowScreenCommand>().last().screen as ButtonItem

    /**
     * Scrolls the tallest scrollable node down by its own height, so each call moves about one
     * screenful.
     */
    private fun scroll() = nodes().filter { it.config.contains(SemanticsActions.ScrollBy) }.maxBy { it.size.height }
        .let { it.config[SemanticsActions.ScrollBy].action?.invoke(0f, it.size.height.toFloat()) }

    @Test
    fun theRecommendationsShowTheIndexTheRisksAndOfferWhichIsBoughtThroughTheSubscriptionChoiceAndARiskOpensItsDetails() {
        stub.state.indexes.complete(userId, percent = 72)
        opened()
        until { shows("72") && shows("Онкология") && shows("Второе мнение врача") }
        tap("Второе мнение врача")
        settleUntil { commands.isNotEmpty() }
        // The offer's command leads to the subscription choice, checked by the fragment its screen
        // creates.
        assertTrue(lastScreen().createFragment(FragmentFactory()) is SelectSubscriptionFragment)
        tap("Онкология")
        // Two commands by now: the offer's, then the risk's, whose screen is shown next.
        settleUntil { commands.size == 2 }
        show(lastScreen())
        until { shows("Высокий риск") }
        assertTrue(shows("Наследственность") && shows(app.getString(R.string.personal_risk_empty)))
    }

    @Test
    fun anOfferChosenWithoutASubscriptionOpensItsPageInTheChoicesPlace() {
        stub.state.indexes.complete(userId, percent = 72)
        opened()
        until { shows("Второе мнение врача") }
        tap("Второе мнение врача")
        settleUntil { commands.isNotEmpty() }
        show(lastScreen())
        // Without a subscription the choice screen replaces itself with the offer page, which the
        // test then shows by hand.
        settleUntil { commands.last() is ReplaceScreenCommand }
        show((commands.last() as ReplaceScreenCommand).screen as ButtonItem)
        until { shows("• Разбор документов") && shows(app.getString(R.string.fail_payment_no_consultation_title)) }
    }

    @Test
    fun aRecommendationOpensAndOneByTheDoctorOffersTheSubscriptionChoice() {
        stub.state.indexes.complete(userId, percent = 72)
        opened()
        until { shows("Онкология") }
        // The list runs on below the screen: the index, the risks, the offers, the habits, then these.
        repeat(5) {
            if (!shows("Проверьте давление")) {
                scroll()
                val by = System.currentTimeMillis() + 1_000
                until { shows("Проверьте давление") || System.currentTimeMillis() > by }
            }
        }
        // This wait has no one-second bound, so the test keeps waiting here if five scrolls were
        // not enough.
        until { shows("Проверьте давление") }
        tap("Проверьте давление")
        settleUntil { commands.isNotEmpty() }
        show(lastScreen())
        until { shows("Измеряйте давление утром и вечером и обсудите результаты с врачом.") }
        tap("ОБСУДИТЬ С ВРАЧОМ")
        settleUntil { commands.size == 2 }
        assertTrue(lastScreen().createFragment(FragmentFactory()) is SelectSubscriptionFragment)
    }

    @Test
    fun theHealthTestsPageOpensThePersonalRisksOneRowALevelWhoseDoctorGoesThroughTheSubscriptionChoice() {
        stub.state.indexes.complete(userId, percent = 72)
        val page = show(healthTests.forUser())
        // follow needs the fragment's view, which exists only after the fragment has been created.
        until { page.view != null }
        assertTrue(page.follow("/webview/health-index-native/personal-risks"))
        settleUntil { commands.isNotEmpty() }
        show(lastScreen())
        until { shows("Диабет, Депрессия") }
        assertTrue(shows("Онкология") && shows("Сердечно-сосудистые заболевания") && shows("Средний риск"))
        tap("ОБСУДИТЬ С ВРАЧОМ")
        settleUntil { commands.last() is ReplaceScreenCommand }
        assertTrue(((commands.last() as ReplaceScreenCommand).screen as ButtonItem).createFragment(FragmentFactory()) is SelectSubscriptionFragment)
    }

    @Test
    fun checklistsAreNumberedAfterTheRecommendations() {
        stub.state.indexes.complete(userId, percent = 72)
        show(healthTests.forEvent(RecommendationDetailsInitParams(3, isStoryActive = false)))
        until { shows("Общий анализ крови") }
        assertTrue(shows("Сдайте анализ натощак.") && !shows("ОБСУДИТЬ С ВРАЧОМ"))
    }

    @Test
    fun retakingTheTestStartsANewQuestionaryOnlyOnceConfirmed() {
        stub.state.indexes.complete(userId, percent = 72)
        // The index id before the retake; cancelling must keep it and confirming must change it.
        val before = stub.state.indexes.of(userId)!!.id
        show(healthTests.forQuery(HealthIndexDetailsParams(0)))
        until { shows(app.getString(R.string.your_health_index_value, 72)) }
        tap("ПРОЙТИ ЗАНОВО")
        until { shows("ОТМЕНА") }
        tap("ОТМЕНА")
        until { !shows("ОТМЕНА") }
        assertEquals(before, stub.state.indexes.of(userId)!!.id)

        tap("ПРОЙТИ ЗАНОВО")
        until { shows("ПРОЙТИ") }
        tap("ПРОЙТИ")
        settleUntil { commands.isNotEmpty() }
        assertNotEquals(before, stub.state.indexes.of(userId)!!.id)
        assertEquals("Created", stub.state.indexes.of(userId)!!.healthStatus)
    }

    @Test
    fun afterARetakeTheIndexShowsNoScoreUntilTheTestsAreDoneAndOpensThem() {
        stub.state.indexes.complete(userId, percent = 72)
        // A new index is created on top of the completed one, so the latest index has no score
        // yet.
        stub.state.indexes.create(userId, "health-index-template")
        opened()
        until { shows(app.getString(R.string.your_health_index_title)) && shows("Второе мнение врача") }
        assertTrue(!shows("No score"))
        tap(app.getString(R.string.your_health_index_title))
        settleUntil { commands.isNotEmpty() }
        // Tapping the index title opens the same screen as forUser, compared by screen key.
        assertEquals(healthTests.forUser().screenKey, lastScreen().screenKey)
    }

    @Test
    fun beforeTheTestARiskAsksToFinishItAndTheListShowsTheErrorToRetry() {
        // With no index completed, a risk's details ask the user to finish the test first.
        show(healthTests.forRecord(PersonalRiskDetailsParams(PersonalRiskType.Diabetic)))
        until { shows(app.getString(R.string.health_index_finish_description)) }
        assertTrue(shows("Диабет"))

        opened()
        until { shows(app.getString(R.string.default_error_title)) }
        // The result is completed only after the error shows, so the retry loads an index of 10
        // percent.
        stub.state.indexes.complete(userId, percent = 10)
        // The retry button is the error's icon, the clickable without a tag (the toolbar's back has one).
        nodes().single { it.config.contains(SemanticsActions.OnClick) && it.config.getOrNull(SemanticsProperties.TestTag) == null }
            .config[SemanticsActions.OnClick].action?.invoke()
        until { shows("10") && shows("Онкология") }
    }
}
