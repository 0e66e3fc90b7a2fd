package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.gson.JsonParser
import java.lang.reflect.Proxy
import java.time.ZonedDateTime
import kotlinx.coroutines.launch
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
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.StubBanner
import stub.server.StubProposal
import stub.server.emcRecords
import stub.server.feed
import stub.server.home

/**
 * Home and what leads to it, through the app's own components: the welcome screen on the first
 * start after a sign-in (start goes home, sign-up to the sign-in), and the main tab's banner and advice line.
 */
@RunWith(RobolectricTestRunner::class)
class HomeTest {

    /**
     * Started at construction and stopped in close(), so no backend state carries over between
     * tests.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so each read looks LaunchDependencies up again in app.dependencies.
     */
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    /**
     * Tests that run launchDecision twice clear this list in between, so the second assertion sees
     * only the second decision.
     */
    private val opened = mutableListOf<String>()

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.filterIsInstance<ReplaceScreenCommand>().forEach { opened += it.screen.screenKey }
        }
    }

    @After
    fun close() = stub.close()

    /** The remote config with [on] switched on, the rest at the app's defaults. */
    private open class SwitchedOn(private val on: RemoteConfigKey) : RemoteConfigReader() {
        // fetch and log do nothing, so values come only from value().
        override fun fetch() = Unit
        override fun log(tag: String, message: String) = Unit
        // Returns true for the one switched key, otherwise the app's default. getString tolerates
        // a key with no default as null, while getLong and getBoolean need a default to exist.
        // Example: getBoolean(IS_APP_ONBOARDING_ENABLED.key) on OnboardingOn gives true.
        private fun value(key: String) = if (key == on.key) true else RemoteConfigKey.defaults()[key]
        override fun getLong(key: String) = value(key) as Long
        override fun getString(key: String) = value(key) as String?
        override fun getBoolean(key: String) = value(key) as Boolean
    }

    private object OnboardingOn : SwitchedOn(RemoteConfigKey.IS_APP_ONBOARDING_ENABLED)

    /**
     * Signed in with an SMS code and a PIN set, in this run (the access token is still held); the
     * user's id on the backend.
     */
    private fun signedIn(): String = runBlocking {
        stub.signInWithPin(launch.authInteractor)
    }

    private fun launchDecision() = with(launch) {
        // Built from launch's own parts except the remote config, which is OnboardingOn so the
        // welcome can be chosen.
        StartupViewModel(
            authInteractor, OnboardingOn, pinStarter, homeStarter, systemMessageProvider, resourcesProvider,
            stateListener, screenLoadAnalyticsTracker, launchPreferencesSource, homePreferencesSource,
            dispatcherProvider, mainScreenPreferences, proposalRepository, launchStarter, analyticsProvider,
            screenRouter, items.filterIsInstance<ExceptionHandler>(),
        ).launchStartup()
        // Returns once at least one screen is opened, that is, once the startup decision has
        // navigated.
        settleUntil { opened.isNotEmpty() }
    }

    private fun welcomeScreen(): WelcomeViewModel {
        val screen = WelcomeFragment()
        // The fragment is never attached; registering it as a handler fills its viewModelFactory
        // from launch's dependencies, and the view model is made straight from that factory.
        ListenerRegistry.factory.build3(launch).addHandler(screen)
        return screen.viewModelFactory.create()
    }

    @Test
    fun theFirstStartAfterASignInShowsTheWelcomeOnceAndStartGoesHome() {
        signedIn()
        launchDecision()
        assertEquals(listOf("Welcome"), opened)
        // Showing the welcome once clears the flag, which is why the second launchDecision below
        // goes straight home.
        assertFalse(launch.launchPreferencesSource.needShowOnboarding)

        welcomeScreen().onStart()
        settleUntil { opened.size == 2 }
        assertEquals(listOf("Welcome", launch.homeStarter.create().screenKey), opened)

        opened.clear()
        launchDecision()
        assertEquals(listOf(launch.homeStarter.create().screenKey), opened)
    }

    @Test
    fun signUpOnTheWelcomeOpensThePhoneSignIn() {
        // The test takes onStop as the welcome's sign-up action. No sign-in precedes it, so this
        // runs as a guest.
        welcomeScreen().onStop()
        settleUntil { opened.isNotEmpty() }

        // The sign-in screen is recorded under its class name as the screen key.
        assertEquals(listOf(AuthNumberInputScreen::class.java.name), opened)
    }

    @Test
    fun theMainTabShowsTheSignedInUsersBannerFromTheBackend() {
        val user = signedIn()
        // Banners are keyed by user id, so only this signed-in user gets this one.
        stub.home.banners[user] = StubBanner("img1", "${stub.baseUrl}promo?id=7")
        val tab = MainScreenFragment()
        MainScreenComponent.FACTORY.create(app.dependencies[MainScreenDependencies::class.java] as MainScreenDependencies).inject(tab)

        val model = tab.viewModelFactory.create()
        settleUntil { model.bannerUrl.value != null }

        assertEquals("${stub.baseUrl}promo?id=7", model.bannerUrl.value)
        // The image URL is built from the host manager's base URL and the banner's image id, not
        // from the stub's link. Example: "img1" becomes "<base>/renfiles/v1/file/img1?scale=1".
        assertEquals("${app.hostManager.getBaseUrl()}/renfiles/v1/file/img1?scale=1", model.bannerImageUrl.value)
    }

    @Test
    fun theMainTabsLineIsTheBackendsAdvice() {
        signedIn()
        stub.home.advice = "пейте больше воды"
        val tab = MainScreenFragment()
        MainScreenComponent.FACTORY.create(app.dependencies[MainScreenDependencies::class.java] as MainScreenDependencies).inject(tab)

        val model = tab.viewModelFactory.create()
        settleUntil { model.uiState.value.advice.isNotEmpty() }

        // The backend's lowercase advice is shown with its first letter capitalised.
        assertEquals("Пейте больше воды", model.uiState.value.advice)
    }

    @Test
    fun theNotificationsListPagesTheBackendsNotificationsAndReadAllMarksThemRead() {
        val user = signedIn()
        // 25 notifications, more than one page, with span markup in the text.
        repeat(25) { stub.home.notify(user, "Promo $it", "Code <span>CODE$it</span>") }
        val list = FieldTarget()
        MainScreenComponent.FACTORY.create(app.dependencies[MainScreenDependencies::class.java] as MainScreenDependencies).inject(list)
        val model = list.viewModelFactory.create()
        val shown = shown(model.notifications()) { list ->
            settleUntil { list.size > 0 }
            // Scrolled to the end as a user does, until no page is left.
            repeat(3) { list[list.size - 1]; settleFor(1_000) }
        }

        // All 25 count as unread, though only the pages scrolled through were loaded.
        assertEquals(25, model.unreadCount().value)
        // Newest first, Promo 24 down to Promo 0; filterIsInstance drops list rows that are not
        // notifications.
        assertEquals((0 until 25).map { "Promo $it" }.reversed(), shown.snapshot().filterIsInstance<NotificationItem>().map { it.title })
        model.markAsRead(readAll = true)
        // markAsRead works asynchronously, so the test waits on the stub's own state rather than
        // the view model.
        settleUntil { stub.home.notificationsOf(user).none { it.isNew } }
        assertTrue(stub.home.notificationsOf(user).none { it.isNew })
    }

    @Test
    fun withTheFeedSwitchedOnTheMainTabShowsTheUsersEventsAndOffersTheProgramWithoutASubscription() {
        val user = signedIn()
        // A single event dated tomorrow, whose type string matches the EventIcon expected below.
        stub.state.feed.add(user, "ASSISTING_ANALYSIS_OPERATOR", "Анализы", ZonedDateTime.now().plusDays(1), JsonParser.parseString("""{"id":"a1"}""").asJsonObject)
        val model = mainTab(RemoteConfigKey.IS_HOME_EVENTS_ENABLED)
        settleUntil { model.uiState.value.events.isNotEmpty() }

        // The user's event comes first, then ACTIVATION, the program offer that the test's name
        // ties to having no subscription.
        assertEquals(listOf(EventIcon.ASSISTING_ANALYSIS_OPERATOR, EventIcon.ACTIVATION), model.uiState.value.events.map { it.type })
    }

    @Test
    fun withProposalsSwitchedOnTheMainTabShowsTheUsersFirstOpenProposal() {
        val user = signedIn()
        stub.home.proposalsOf(user) += listOf(StubProposal("p1", "Пройдите диспансеризацию"), StubProposal("p2", "Второе"))

        val model = mainTab(RemoteConfigKey.ARE_PROPOSALS_ENABLED)
        // The proposal appears only after loadActiveProgram is called; creating the view model
        // alone is not enough.
        model.loadActiveProgram()
        settleUntil { model.uiState.value.proposalShowed }

        // Of the two open proposals, the first in the stub's list is shown.
        assertEquals("p1", model.uiState.value.proposal?.id)
    }

    @Test
    fun aLogoutDropsTheKeptProposals() {
        val user = signedIn()
        stub.home.proposalsOf(user) += listOf(StubProposal("p1", "Пройдите диспансеризацию"))
        val proposals = launch.proposalRepository
        assertEquals(listOf("p1"), runBlocking { proposals.fetchProposals() }.map { it.id })
        stub.home.proposalsOf(user) += listOf(StubProposal("p2", "Второе"))
        // p2 was added, yet the second fetch still gives only p1, so the repository keeps its
        // first result instead of asking again.
        assertEquals(listOf("p1"), runBlocking { proposals.fetchProposals() }.map { it.id })

        runBlocking { (app.dependencies[PinDependencies::class.java] as PinDependencies).logoutInteractor.runAll() }
        // A fetch that fails after logout gives null, and null also passes the check below; only
        // getting the kept ["p1"] again fails.
        val afterLogout = runBlocking { runCatching { proposals.fetchProposals() } }.getOrNull()?.map { it.id }
        assertFalse(afterLogout == listOf("p1"))
    }

    @Test
    fun theMainTabsConsultationWithoutASubscriptionGoesOnToTheSpecialities() {
        signedIn()
        val shown = mutableListOf<String>()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.filterIsInstance<ShowScreenCommand>().forEach { shown += it.screen.screenKey }
        }
        framesAtAPhonesPace()
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment at once, so its views exist before waiting for the
        // button.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, MainScreenFragment()).commitNow()
        until { shows("Записаться на консультацию") }
        tap("Записаться на консультацию")
        // The subscription picker finds none and goes on without one (the first start's onboarding aside).
        settleUntil { "Specialists" in shown }
    }

    /** The main tab's view model, with the remote config's [on] switched on. */
    private fun mainTab(on: RemoteConfigKey): MainViewModel {
        val real = app.dependencies[MainScreenDependencies::class.java] as MainScreenDependencies
        // Only getRemoteConfigReader is answered with a new SwitchedOn; every other call goes to
        // the real dependencies. args is null for methods without parameters, hence the empty
        // array.
        val switched = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(MainScreenDependencies::class.java)) { _, method, args ->
            if (method.name == "getRemoteConfigReader") SwitchedOn(on) else method.invoke(real, *(args ?: emptyArray()))
        } as MainScreenDependencies
        val tab = MainScreenFragment()
        MainScreenComponent.FACTORY.create(switched).inject(tab)
        return tab.viewModelFactory.create()
    }

    /** Signed in with telemedicine consultations titled and timed as [consultations]: the medical card's consultations tab. */
    private fun consultationsTabWith(vararg consultations: Pair<String, Any>): ConsultationsViewModel {
        val user = signedIn()
        // Each pair becomes a completed Telemed record whose title also serves as its data id. The
        // time is interpolated as text, so both strings and ZonedDateTime values work.
        consultations.forEach { (title, time) ->
            stub.state.emcRecords.consultationsOf(user) += JsonParser.parseString(
                """{"title":"$title","text":"","receiptTime":"$time","type":"Telemed","status":"Completed","data":{"id":"$title"}}"""
            ).asJsonObject
        }
        val card = EmcFragment()
        EmcComponent.create(app.dependencies[EmcDependencies::class.java] as EmcDependencies).inject(card)
        return card.consultationsViewModelFactory.create()
    }

    @Test
    fun theMedicalCardListsTheUsersConsultationsFromTheBackendNewestFirst() {
        val model = consultationsTabWith("Терапевт" to "2026-12-01T10:00:00+03:00", "Анализ" to "2026-12-05T10:00:00+03:00")
        val shown = shown(model.events) { list -> settleUntil { list.size == 2 } }

        // 5 December sorts before 1 December, newest first.
        assertEquals(listOf("Анализ", "Терапевт"), shown.snapshot().map { it?.title })
    }

    @Test
    fun theMedicalCardsPastTagListsOnlyPastConsultationsAndItsSecondTapListsAllAgain() {
        // One consultation three days ago and one in three days, so the past filter must drop
        // exactly one.
        val model = consultationsTabWith("Терапевт" to ZonedDateTime.now().minusDays(3), "Педиатр" to ZonedDateTime.now().plusDays(3))

        model.onFilterSelected(ConsultationsFilter.PastEvents)
        assertEquals(listOf("Терапевт"), shown(model.events) { list -> settleUntil { list.size == 1 } }.snapshot().map { it?.title })
        // Selecting the already active filter again switches back to All.
        model.onFilterSelected(ConsultationsFilter.PastEvents)
        assertEquals(ConsultationsFilter.All, model.state.value.consultationsFilter)
        // With All, the future Педиатр comes before the past Терапевт.
        assertEquals(listOf("Педиатр", "Терапевт"), shown(model.events) { list -> settleUntil { list.size == 2 } }.snapshot().map { it?.title })
    }

    @Test
    fun aGuestNeverSeesTheWelcome() {
        // No signedIn() here, so the decision is made for a guest.
        launchDecision()

        assertEquals(listOf(launch.homeStarter.create().screenKey), opened)
        assertFalse(launch.launchPreferencesSource.needShowOnboarding)
    }
}
