/*
 * Drives the main tab's doctor call row under Robolectric against a backend stub and checks what
 * the user would see. signIn registers an engine listener that records opened and replaced
 * screens. requestScreen taps the row, hosts the opened form in an activity, and returns its view
 * model; loaded then waits for the view model's success result. Each test seeds the stub's doctor
 * calls or subscriptions first, then checks the terms shown, the price details, the thank-you
 * pages and the calls the stub stored.
 */
package app.core

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.gson.JsonParser
import java.time.ZonedDateTime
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
import stub.server.doctorCalls
import stub.server.more

/** The home doctor call as the main tab opens it, its view model built from the app's DoctorCallDependencies. */
@RunWith(RobolectricTestRunner::class)
class DoctorCallTest {

    /**
     * Started when the test is constructed, so its baseUrl exists before signIn points the device
     * settings at it.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so the dependencies are looked up on each use.
     */
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    private val opened = mutableListOf<Screen>()
    private val replaced = mutableListOf<Screen>()
    /**
     * Lazy, so the activity is built only when the first screen is shown, after signIn has run.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    private lateinit var userId: String

    /**
     * The listener is registered before signing in, so every screen command from then on lands in
     * opened or replaced.
     */
    @Before
    fun signIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        framesAtAPhonesPace()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.filterIsInstance<ShowScreenCommand>().forEach { opened += it.screen }
            commands.filterIsInstance<ReplaceScreenCommand>().forEach { replaced += it.screen }
        }
        // The signed-in user's id keys the stub's per-user call list that calls reads.
        userId = runBlocking { stub.signInWithPin(launch.authInteractor) }
    }

    @After
    fun close() = stub.close()

    /**
     * A getter, so each read sees calls added by a test or stored by the stub after a request.
     */
    private val calls get() = stub.state.doctorCalls.of(userId)

    /** The main tab's doctor call row tapped; the screen it opens, shown. */
    private fun requestScreen(): DoctorCallViewModel {
        val tab = MainScreenFragment()
        MainScreenComponent.FACTORY.create(app.dependencies[MainScreenDependencies::class.java] as MainScreenDependencies).inject(tab)
        // The view model comes straight from the injected factory; the tap only has to send the
        // DoctorCallInfo screen.
        tab.viewModelFactory.create().onMenuItemClick(MenuItemType.THERAPY_DOCTOR_CALL)
        settleUntil { opened.any { it.screenKey == "DoctorCallInfo" } }
        // Cleared so that later checks such as opened.single() see only screens opened from the
        // form itself.
        return shown((opened.first { it.screenKey == "DoctorCallInfo" } as ButtonItem).createFragment(FragmentFactory()))
            .also { opened.clear() }
    }

    private fun shown(screen: Fragment): DoctorCallViewModel {
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, screen).commitNow()
        // Waits until the fragment has created its own DoctorCallViewModel, so the provider
        // returns that instance rather than creating another one.
        settleUntil { screen.viewModelStore.keys().any { it.endsWith(DoctorCallViewModel::class.java.name) } }
        return ViewModelProvider(screen)[DoctorCallViewModel::class.java]
    }

    private fun DoctorCallViewModel.loaded(): DoctorCallInfoPresentation {
        // Waits only for success; a result that never succeeds leaves settleUntil waiting.
        settleUntil { events.value is UiResult.UiResultSuccess<*> }
        return (events.value as UiResult.UiResultSuccess<*>).data as DoctorCallInfoPresentation
    }

    /**
     * Builds a call whose activityId is "c-" plus its status and whose creation date is now; its
     * other fields are null.
     */
    private fun call(status: String) = JsonParser.parseString(
        """{"activityId": "c-$status", "status": "$status", "creationDate": "${ZonedDateTime.now()}", "doctorSpeciality": null,
        "address": null, "comment": null, "reason": null, "rate": null}"""
    ).asJsonObject

    /**
     * Builds a subscription that began a day ago, ends a year ahead and lists a DoctorCall
     * service.
     */
    private fun subscriptionWithTheDoctorCall() = JsonParser.parseString(
        """{"subscriptionId": "s1", "productId": "p1", "policyInfoId": "P-1", "dateStart": "${ZonedDateTime.now().minusDays(1)}",
        "dateEnd": "${ZonedDateTime.now().plusYears(1)}", "services": [{"name": "Вызов врача", "type": {"code": "DoctorCall"}}]}"""
    ).asJsonObject

    @Test
    fun theMainTabsRowShowsTheTermsAndSendsAPaidRequest() {
        val request = requestScreen()
        val terms = request.loaded()
        assertEquals(listOf("Терапевт", "от 3 500 ₽", "В течение дня"), listOf(terms.availableDoctors, terms.cost, terms.time))
        assertFalse(terms.isCostInfoHidden)

        request.onCostInfoClicked()
        settleUntil { opened.isNotEmpty() }
        val prices = (opened.single() as DoctorCallInfoDetails).initParams.details
        assertEquals(listOf("В пределах МКАД" to "3 500 ₽", "До 10 км от МКАД" to "4 500 ₽"), prices)

        // onRefresh sends the request; on success the form is replaced by a thank-you page.
        request.onRefresh()
        settleUntil { replaced.isNotEmpty() }
        val success = (replaced.single() as ThankYouPageScreen).thankYouPageInitParams.stepInfoList.single()
        assertEquals(app.getString(R.string.doctor_call_success_title), success.title)
        // With no subscription, the stub stores one call, New and paid.
        assertEquals(listOf("New" to true), calls.map { it.get("status").asString to it.get("paid").asBoolean })
    }

    @Test
    fun aSubscriptionWithTheDoctorCallIncludesItAndARefusedRequestKeepsTheForm() {
        val subscriptions = stub.state.more.of(stub.state.sessions[launch.authInteractor.authToken]!!).subscriptions
        subscriptions += subscriptionWithTheDoctorCall()
        val request = requestScreen()
        val terms = request.loaded()
        assertEquals("Входит в подписку", terms.cost)
        assertTrue(terms.isCostInfoHidden)

        // The policy is gone by the time the request is sent: the backend refuses it.
        subscriptions.clear()
        request.onRefresh()
        // Waits for the refused request in the stub's log, then for the view model's state to turn
        // false.
        settleUntil { stub.log.any { "createbyuser -> 400" in it } }
        settleUntil { !request.state.value }
        // Nothing replaced the form, and the stub stored no call.
        assertTrue(replaced.isEmpty() && calls.isEmpty())

        subscriptions += subscriptionWithTheDoctorCall()
        request.onRefresh()
        settleUntil { replaced.isNotEmpty() }
        // With the subscription restored, the call carries its policy id and is not paid.
        assertEquals(listOf("P-1" to false), calls.map { it.get("policyId").asString to it.get("paid").asBoolean })
    }

    @Test
    fun onlyAnOpenCallLeadsToTheAnotherRequestPageWhichCanStillOpenTheForm() {
        // A cancelled call does not stop the form from loading its terms.
        calls += call("CanceledByClient")
        requestScreen().loaded()

        // A Registered call makes opening the row replace the form with the another-request page.
        calls += call("Registered")
        requestScreen()
        settleUntil { replaced.isNotEmpty() }
        val page = (replaced.single() as ThankYouPageScreen).thankYouPageInitParams
        assertEquals(app.getString(R.string.doctor_call_another_request_title), page.stepInfoList.single().title)

        // "Оставить новую заявку" opens the form without the check.
        val again = (page.additionalNextActionType as ButtonModels.ButtonList).routes.last() as ButtonItem
        assertEquals("Терапевт", shown(again.createFragment(FragmentFactory())).loaded().availableDoctors)
    }
}
