/*
 * Robolectric tests that drive the app guide reached after a PIN sign-in, against BackendStub's
 * in-memory state. Each test's signIn turns the select-problem remote-config flag on, fetches it,
 * signs in and seeds subscription "s1". Every navigation command from the auth navigator holder
 * lands in commands. next() waits for a show or replace command, clears the list and shows the
 * screen's fragment in the activity, so until, shows and tap can read it. guide() and
 * subscriptionChoice() chain these steps so each test starts from a later point in the flow.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.ZonedDateTime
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
import org.robolectric.shadows.ShadowToast
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.emcRecords
import stub.server.more
import stub.server.supportTask

/** The app guide that the subscription's page leads to after signing in. */
@RunWith(RobolectricTestRunner::class)
class AppGuideTest {

    /**
     * Started when the test instance is built, so each test gets its own backend; close() stops
     * it.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so every read looks the dependencies up again in the app's map.
     */
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    private val commands = mutableListOf<NavCommand>()
    /**
     * Lazy, so an activity is built only when a screen is first shown; close() tears it down only
     * if it was built.
     */
    private val controller = lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup() }
    private val activity get() = controller.value.get()

    @Before
    fun signIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        // Commands only pile up here; next() and the tests read the list and clear it.
        auth.navigatorHolder.onEvent { commands += it }
        FirebaseRemoteConfig.publish(RemoteConfigKey.IS_SELECT_PROBLEM_ENABLED.key, true)
        // The fetch runs on its own thread and is joined, so the published flag is applied before
        // sign-in begins.
        thread { auth.remoteConfig.fetch() }.join()
        // Needs the stub's URL from pointAt and the installed keystore, both set just above.
        runBlocking { stub.signInWithPin(auth.authInteractor) }
        // Must follow sign-in, because subscribe() finds the user's session by the auth token that
        // sign-in set.
        subscribe("s1")
    }

    private fun subscribe(id: String) {
        // The !! fails the test if the token has no session in the stub. Dates run from yesterday
        // to a year ahead, so the subscription is active now.
        stub.state.more.of(stub.state.sessions[auth.authInteractor.authToken]!!).subscriptions += JsonObject().apply {
            addProperty("subscriptionId", id)
            addProperty("productId", "p1")
            addProperty("policyNumber", "Полис $id")
            addProperty("dateStart", ZonedDateTime.now().minusDays(1).toString())
            addProperty("dateEnd", ZonedDateTime.now().plusYears(1).toString())
        }
    }

    @After
    fun close() {
        // A shown screen's endless loader would keep Compose's frames going into the next test.
        if (controller.isInitialized()) controller.value.pause().stop().destroy()
        // Publishing null clears the flag, and the refetch applies that before the next test.
        FirebaseRemoteConfig.publish(RemoteConfigKey.IS_SELECT_PROBLEM_ENABLED.key, null)
        thread { auth.remoteConfig.fetch() }.join()
        stub.close()
    }

    /** The screen the app opens next, shown. */
    private fun next(): Screen {
        // Commands other than show or replace are ignored by this wait, and by the pick below.
        settleUntil { commands.any { it is ShowScreenCommand || it is ReplaceScreenCommand } }
        // The earliest screen command wins; any later ones are dropped by the clear that follows.
        val screen = commands.firstNotNullOf { (it as? ShowScreenCommand)?.screen ?: (it as? ReplaceScreenCommand)?.screen }
        commands.clear()
        (screen as? ButtonItem)?.createFragment(FragmentFactory())?.let {
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitNow()
        }
        return screen
    }

    /** The sign-in's success page, gone on from: the guide's categories, shown. */
    private fun guide() {
        val success = AuthSuccessFragment()
        // The fragment is never attached, so its injection is done by hand before its factory is
        // used.
        DaggerAuthComponent.builder().authDependencies(auth).build().injectOtpScreen(success)
        val home = ButtonModels.FinishRouteAction(auth.homeStarter.create())
        // Home serves as both the default and the completion action; the next() below expects this
        // to navigate to a ThankYouPageScreen.
        success.viewModelFactory.create28(PinInitParams(defaultAction = home, onCompleted = home))
        val page = next() as ThankYouPageScreen
        // The !! fails the test if the page was built without a navigator.
        page.thankYouPageInitParams.navigator!!.navigateNext(auth.router)
        assertEquals("AppGuide", next().screenKey)
    }

    @Test
    fun theSubscriptionsPageLeadsToTheGuideWhoseProblemsGuideCanWaitForLater() {
        guide()
        until { shows("Беспокоят симптомы") }
        // Once opened, the guide isn't offered again.
        assertFalse((app.dependencies[AppGuideDependencies::class.java] as AppGuideDependencies).getAppGuidePreferencesSource().isAppGuideNeeded())
        tap("Беспокоят симптомы")
        next()
        until { shows("Позвоните своему врачу") }
        assertTrue(shows("Записаться"))

        // "Позже" must give exactly one command, and single() fails on none or several.
        tap("Позже")
        settleUntil { commands.isNotEmpty() }
        assertTrue((commands.single() as ShowScreenCommand).screen is HomeScreen)
    }

    /** A doctor's guide's "Записаться": the subscription choice, shown. */
    private fun subscriptionChoice() {
        guide()
        until { shows("Беспокоят симптомы") }
        tap("Беспокоят симптомы")
        next()
        until { shows("Записаться") }
        tap("Записаться")
        assertEquals("SelectSubscription", next().screenKey)
    }

    /**
     * The subscription check the choice opens in its place, its view model made as its fragment
     * makes it (its loader isn't shown): where it goes on to.
     */
    private fun check() {
        // The choice replaces itself without a tap when there is one subscription, so this waits
        // for that command alone.
        settleUntil { commands.isNotEmpty() }
        val command = commands.single() as ReplaceScreenCommand
        assertEquals("AppGuideCheckSubscriptionFragment", command.screen.screenKey)
        commands.clear()
        val fragment = (command.screen as ButtonItem).createFragment(FragmentFactory()) as AppGuideCheckSubscriptionFragment
        // The check's fragment is never shown; it is injected and its view model made directly,
        // from the fragment's own init params.
        AppGuideComponent.FACTORY.create(app.dependencies[AppGuideDependencies::class.java] as AppGuideDependencies).inject(fragment)
        fragment.viewModelFactory.create(fragment.initParamsLazy<AppGuideSubscriptionInitParams>().value)
        // Making the view model starts the check, whose outcome arrives as a command.
        settleUntil { commands.isNotEmpty() }
    }

    @Test
    fun aDoctorsGuideBooksUnderTheOneSubscriptionAtOnce() {
        subscriptionChoice()
        // With one subscription, it goes on with it at once, in the choice's place: the check, which
        // books the guide's therapist for a time, as the subscription has no telemedicine.
        check()
        assertEquals("Doctors", (commands.single() as ReplaceScreenCommand).screen.screenKey)
    }

    @Test
    fun theCheckStartsTheUrgentBookingOnlyForAnOpenSupportTaskAndRefusesASecondUrgentConsultation() {
        val session = stub.state.sessions[auth.authInteractor.authToken]!!
        // Gives the only subscription a telemedicine service; single() fails if there are more.
        stub.state.more.of(session).subscriptions.single().add("services", JsonParser.parseString("""[{"name": "Телемедицина", "type": {"code": "Telemedicine"}}]"""))
        // Putting the user in the first queue's waiting list gives them an open support task.
        stub.state.supportTask.queues.values.first().waiting += session.userId
        // An urgent planned consultation already exists, so a second urgent one is refused.
        stub.state.emcRecords.consultationsOf(session.userId) += JsonParser.parseString(
            """{"title": "Терапевт", "status": "Planned", "type": "Telemed", "data": {"id": "c-9", "isUrgent": true}}"""
        ).asJsonObject
        subscriptionChoice()
        check()
        // A refusal both shows the warning toast and goes home.
        assertEquals(app.getString(R.string.telemed_warning_message), ShadowToast.getTextOfLatestToast())
        assertTrue((commands.single() as ReplaceScreenCommand).screen is HomeScreen)
    }

    @Test
    fun aGuidesSpecialityThatCantBeBookedForATimeOpensTheSubscriptionsSpecialities() {
        // Marks the seeded THERAPIST speciality as not bookable for a time, for every later lookup
        // in this test.
        stub.state.seed.getAsJsonArray("telemedSpecialities").map { it.asJsonObject }.first { it.get("code").asString == "THERAPIST" }.addProperty("isDirectly", false)
        subscriptionChoice()
        check()
        assertTrue(((commands.single() as ReplaceScreenCommand).screen as ButtonItem).createFragment(FragmentFactory()) is SpecialistsFragment)
    }

    @Test
    fun withSeveralSubscriptionsTheChoiceListsThemAndGoesOnWithThePickedOne() {
        // Seeded before the choice opens, so it lists both subscriptions.
        subscribe("s2")
        subscriptionChoice()
        until { shows("Полис s1") && shows("Полис s2") }
        // With two subscriptions, the choice waits for a pick instead of moving on.
        assertTrue(commands.isEmpty())
        tap("Полис s2")
        settleUntil { commands.isNotEmpty() }
        // A picked subscription opens the check as a shown screen, where the single-subscription
        // path uses a replace.
        assertEquals("AppGuideCheckSubscriptionFragment", (commands.single() as ShowScreenCommand).screen.screenKey)
    }
}
