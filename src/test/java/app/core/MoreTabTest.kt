/*
 * Drives the More tab and the sign-in settings under Robolectric against a started BackendStub.
 * View models come from fragments injected by MoreComponent, and navigation is observed through
 * the engine's listener. Setup points the device at the stub's base URL and installs the key store
 * before any test signs in. Each ReplaceScreenCommand or ShowScreenCommand adds its screen key to
 * opened, and ShowScreenCommand also keeps the screen in shown so a test can host its fragment.
 * Tests wait with settleUntil for asynchronous work, then assert on view model state, opened, the
 * stub's state or the visible screen.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.gson.JsonObject
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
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
import stub.device.DeviceFingerprint
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.more
import stub.server.signIn

/**
 * The More tab through the More component the app builds from its MoreDependencies: the signed-in
 * user's subscriptions and policies, and the sign-in settings opened from it.
 */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so the dependency is looked up again on each access.
     */
    private val more get() = app.dependencies[MoreDependencies::class.java] as MoreDependencies
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    /**
     * Screen keys in the order commands arrive. Command kinds other than the two handled are
     * ignored.
     */
    private val opened = mutableListOf<String>()
    private val shown = mutableListOf<Screen>()

    @Before
    fun pointAtTheStandIn() {
        // Must run before the sign-in helpers so that their requests reach this stub.
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.forEach {
                when (it) {
                    is ReplaceScreenCommand -> opened += it.screen.screenKey
                    is ShowScreenCommand -> { opened += it.screen.screenKey; shown += it.screen }
                    else -> Unit
                }
            }
        }
    }

    @After
    fun close() = stub.close()

    /**
     * Signs in through the auth interactor's SMS flow and returns the user id that the stub's
     * sessions carry. With a pin, it also sets that PIN after sign-in.
     */
    private fun signedIn(pin: String? = null): String = runBlocking {
        stub.signInBySms(pins.authInteractor).also { pin?.let { pins.authInteractor.setPin(it) } }
    }

    /**
     * Builds a subscription record in the stub's JSON shape, starting one year before end. A null
     * number is stored by Gson's addProperty as JSON null.
     */
    private fun subscription(id: String, product: String, number: String?, end: ZonedDateTime) = JsonObject().apply {
        addProperty("subscriptionId", id)
        addProperty("subscriptionTypeCode", product)
        addProperty("policyNumber", number)
        addProperty("dateStart", end.minusYears(1).toString())
        addProperty("dateEnd", end.toString())
    }

    /**
     * Injects a MoreFragment that is never attached and builds its view model from the injected
     * factory. The tests call nothing else before waiting, so loading begins when the model is
     * created.
     */
    private fun moreTab(): MoreTabViewModelImpl {
        val screen = MoreFragment()
        MoreComponent.createComponent(more).inject(screen)
        return screen.viewModelFactory.create()
    }

    private fun loginSettings(): MoreViewModel {
        val screen = LoginSettingsFragment()
        MoreComponent.createComponent(more).inject(screen)
        return screen.viewModelFactory.create()
    }

    @Test
    fun theTabListsTheLatestHomeSubscriptionAndThePolicies() {
        val user = signedIn()
        val now = ZonedDateTime.now()
        // Adds to the record of this user's session. single throws unless exactly one session
        // matches.
        stub.state.more.of(stub.state.sessions.values.single { it.userId == user }).subscriptions += listOf(
            subscription("march", HOME_PRODUCT, null, now.plusMonths(3)),
            subscription("june", HOME_PRODUCT, null, now.plusMonths(6)),
            subscription("policy", "OTHER", "RENINS123", now.plusMonths(9)),
        )

        val model = moreTab()
        settleUntil { model.state.value.subscriptionUiState is SubscriptionState.Loaded }

        val items = (model.state.value.subscriptionUiState as SubscriptionState.Loaded).subscriptions
        val until = DateTimeFormatter.ofPattern("dd.MM.yyyy")
        // Of the two HOME_PRODUCT subscriptions, only the later one (june) is listed, followed by
        // the OTHER one.
        assertEquals(listOf("june", "policy"), items.map { it.subscriptionId })
        assertEquals(app.getString(R.string.subscription), items[0].title)
        // The active line shows the end date formatted as dd.MM.yyyy, here six months from now.
        assertEquals(app.getString(R.string.subscription_active, now.plusMonths(6).format(until)), items[0].expiredAt)
        assertEquals(app.getString(R.string.dms_policy), items[1].title)
        // The policy number RENINS123 is expected to be shown as 123.
        assertEquals("123", items[1].policyNumber)
        assertEquals(user, model.state.value.userId)
    }

    @Test
    fun aGuestSeesTheSignInEntryAndNoSubscriptions() {
        // No sign-in happens, so the tab loads as a guest.
        val model = moreTab()
        settleUntil { !model.state.value.loading }

        assertFalse(model.state.value.profileRole.isAuthorized())
        assertEquals(SubscriptionState.Empty, model.state.value.subscriptionUiState)
        model.onSignInClicked()
        settleUntil { opened.isNotEmpty() }
        // The sign-in entry opens exactly one screen.
        assertEquals(1, opened.size)
    }

    @Test
    fun fingerprintLoginIsTurnedOnAndOff() {
        // A fingerprint is enrolled and a PIN is set, yet the setting starts off.
        DeviceFingerprint.enrol()
        signedIn(pin = "2580")
        val model = loginSettings()
        assertFalse(model.createState().value.isFingerprintAuthAvailable)

        // setLoading(true) turns fingerprint login on. It opens one screen, the menu pinStarter
        // builds for an empty button list, and the state then reports the setting as available.
        model.setLoading(true)
        settleUntil { opened.isNotEmpty() }
        assertTrue(model.createState().value.isFingerprintAuthAvailable)
        assertEquals(pins.pinStarter.createMenu(ButtonModels.ButtonList(emptyList())).screenKey, opened.single())

        // A fingerprint key is stored directly, so that turning the setting off can be seen to
        // remove it.
        runBlocking { more.keyStore2().saveValue("FINGERPRINT_KEY", true, 0, false) }
        assertTrue(more.keyStore2().hasValidKey())
        // setLoading(false) turns the setting off and clears the stored key.
        model.setLoading(false)
        assertFalse(model.createState().value.isFingerprintAuthAvailable)
        assertFalse(more.keyStore2().hasValidKey())
    }

    @Test
    fun logoutEndsTheSessionAndOpensTheLaunchScreen() {
        signedIn(pin = "2580")
        val model = loginSettings()
        // onCreate alone logs out here: the launch screen is the only one opened, and both the PIN
        // and the session are gone.
        model.onCreate()
        settleUntil { opened.isNotEmpty() }

        assertEquals(listOf(more.launchStarter().create().screenKey), opened)
        assertFalse(pins.authInteractor.hasPin())
        assertFalse(pins.authInteractor.isLoggedIn())
    }

    /** The sign-in settings as the user sees them; the exit dialog is a window of its own (the last one). */
    private fun loginSettingsScreen() {
        // A plain FragmentActivity hosts the fragment. commitNow adds it at once, so its views
        // exist for shows and tap.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, LoginSettingsFragment()).commitNow()
    }

    @Test
    fun theExitDialogsCancelKeepsTheSessionAndExitLogsOut() {
        signedIn(pin = "2580")
        loginSettingsScreen()
        val question = app.getString(R.string.exit_dialog_description_more)
        settleUntil { shows(app.getString(R.string.exit)) }

        tap(app.getString(R.string.exit))
        settleUntil { shows(question) }
        // Cancelling closes the dialog within two seconds, keeps the PIN and opens nothing.
        tap(app.getString(R.string.exit_dialog_negative_button_more))
        settleUntil(2_000) { !shows(question) }
        assertFalse(shows(question))
        assertTrue(pins.authInteractor.hasPin())
        assertEquals(emptyList<String>(), opened)

        tap(app.getString(R.string.exit))
        settleUntil { shows(question) }
        // Confirming ends the same way as the logout test: the launch screen opens and the PIN is
        // removed.
        tap(app.getString(R.string.exit_dialog_positive_button_more))
        settleUntil { opened.isNotEmpty() }
        assertEquals(listOf(more.launchStarter().create().screenKey), opened)
        assertFalse(pins.authInteractor.hasPin())
    }

    @Test
    fun aGuestsAboutTrialSignUpStartsTheSignIn() {
        // As a guest, the trial's learn-more action shows one ButtonItem screen. Its fragment is
        // hosted here so the sign-up button can be tapped.
        moreTab().onTrialLearnMoreClick()
        settleUntil { shown.isNotEmpty() }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val aboutTrial = (shown.single() as ButtonItem).createFragment(FragmentFactory())
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, aboutTrial).commitNow()
        val signUp = app.getString(CommonStrings.signup)
        settleUntil { shows(signUp) }

        tap(signUp)
        // The sign-up tap shows a second screen. Its key, at index 1 of opened, is the auth number
        // screen built by the request factory.
        settleUntil { shown.size == 2 }
        val signIn = (app.dependencies[EngineDependencies::class.java] as EngineDependencies).requestFactory()
        assertEquals(signIn.createScreen(AuthNumberInitParams()).screenKey, opened[1])
    }

    private companion object {
        /**
         * The type code of the subscriptions the tab reduces to the latest one, titled
         * subscription. The OTHER code is listed as a policy instead.
         */
        const val HOME_PRODUCT = "3FA85F64-5717-4562-B3FC-2C963F66AFA6"
    }
}
