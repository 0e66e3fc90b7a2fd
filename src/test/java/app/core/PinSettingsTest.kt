/*
 * Drives PIN setup, the fingerprint offer and the PIN change through view models from fragments
 * injected by a freshly built DaggerPinComponent, against a started BackendStub. The engine
 * listener records each navigation command in opened as a screen key, as "back", or as "back to" a
 * key or root. It also keeps shown screens so their fragments can be hosted. Tests sign in by SMS,
 * type digits into the models and wait with settleUntil. They then check navigation, the local PIN
 * and the stub's PIN hashes keyed by user id.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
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
import stub.server.pins

/**
 * The PIN after sign-in and from the settings, through the PIN component the app builds from its
 * PinDependencies: set twice (with the fingerprint offer where the device has one), changed after
 * the current PIN is confirmed.
 */
@RunWith(RobolectricTestRunner::class)
class PinSettingsTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    /**
     * A getter, so every access builds a new component.
     */
    private val component get() = DaggerPinComponent.builder().pinDependencies(pins).build()
    private val opened = mutableListOf<String>()
    private val shown = mutableListOf<Screen>()

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.forEach {
                // Command kinds not listed are ignored, since this when is used as a statement.
                when (it) {
                    is ReplaceScreenCommand -> opened += it.screen.screenKey
                    is ShowScreenCommand -> { opened += it.screen.screenKey; shown += it.screen }
                    is BackToCommand -> opened += "back to ${it.screen?.screenKey ?: "root"}"
                    is BackCommand -> opened += "back"
                }
            }
        }
    }

    @After
    fun close() = stub.close()

    private fun signedIn() = runBlocking {
        stub.signInBySms(pins.authInteractor)
    }

    /**
     * The user id of the one non-guest session. single throws if there is not exactly one.
     */
    private fun userId() = stub.state.sessions.values.single { !it.guest }.userId

    private fun setPinScreen(): PinSetupViewModel {
        val screen = SetPinFragment()
        component.injectPinFragment(screen)
        return screen.viewModelFactory.create(PinInitParams())
    }

    /**
     * Presses each digit in turn; for example, "2580" sends 2, 5, 8, 0.
     */
    private fun SetPinViewModel.type(digits: String) = digits.forEach { onKeyPressed(it.digitToInt()) }

    /** The change's new PIN, as the change screen takes it: [digits], then [digits] again. */
    private fun enterTheNewPinTwice(digits: String) {
        val change = ChangePinFragment()
        component.injectPinDialog(change)
        val model = change.viewModelFactory.create()
        // After the first round, filledCount goes back to 0 before the second round starts, so the
        // second entry counts as the repeat.
        digits.forEach { model.showMessage(it.digitToInt()) }
        settleUntil { model.state.value.filledCount == 0 }
        digits.forEach { model.showMessage(it.digitToInt()) }
    }

    @Test
    fun aPinSetTwiceIsStoredAndSignInGoesOn() {
        DeviceFingerprint.enrol(false)
        signedIn()
        val model = setPinScreen()
        model.type("2580")
        // pinLength drops to 0 once the first entry is taken, before the repeat is typed.
        settleUntil { model.state.value.pinLength == 0 }
        model.type("2580")
        settleUntil { opened.isNotEmpty() }

        // Without a fingerprint, the next screen is authStarter's. The PIN is kept locally and as
        // a hash in the stub.
        assertEquals(listOf(pins.authStarter.createScreen(PinInitParams()).screenKey), opened)
        assertTrue(pins.authInteractor.hasPin())
        assertTrue(stub.state.pins.pinHashes.containsKey(userId()))
    }

    @Test
    fun aSecondPinThatDiffersIsRefused() {
        signedIn()
        val model = setPinScreen()
        model.type("2580")
        settleUntil { model.state.value.pinLength == 0 }
        model.type("2581")
        // pinLength -1 marks the mismatch, which also sets the mismatch title.
        settleUntil { model.state.value.pinLength == -1 }

        assertEquals(app.getString(R.string.pins_dont_match_error), model.state.value.title)
        assertFalse(pins.authInteractor.hasPin())
        // Nothing reached the stub and nothing was opened.
        assertTrue(stub.state.pins.pinHashes.isEmpty())
        assertEquals(emptyList<String>(), opened)
    }

    @Test
    fun withAFingerprintTheOfferComesFirstAndATouchKeepsTheKey() {
        DeviceFingerprint.enrol()
        signedIn()
        val model = setPinScreen()
        model.type("2580")
        settleUntil { model.state.value.pinLength == 0 }
        model.type("2580")
        settleUntil { opened.isNotEmpty() }
        // With a fingerprint, the offer opens first and carries the auth screen as its next step.
        val next = ButtonModels.ButtonModel(pins.authStarter.createScreen(PinInitParams()))
        assertEquals(listOf(pins.pinStarter.setFingerprintScreen(next).screenKey), opened)

        val offer = PinScreen()
        component.injectPinScreen(offer)
        val biometric = offer.viewModelFactory.create(next)
        // A successful biometric result keeps the key and moves on to that next screen.
        biometric.handleAuthenticationSuccess()
        settleUntil { opened.size > 1 }
        assertTrue(pins.biometricPromptWrapper.hasValidKey())
        assertEquals(pins.authStarter.createScreen(PinInitParams()).screenKey, opened.last())
    }

    @Test
    fun thePinIsChangedAfterTheCurrentOneIsConfirmed() {
        DeviceFingerprint.enrol(false)
        signedIn()
        runBlocking { pins.authInteractor.setPin("2580") }
        // The old hash is kept to show that the change replaced it.
        val before = stub.state.pins.pinHashes.getValue(userId())

        val confirm = ConfirmPinFragment()
        component.injectPinActivity(confirm)
        // Typing the current PIN opens the change screen.
        val check = confirm.viewModelFactory.create()
        "2580".forEach { check.onKeyPressed(it.digitToInt()) }
        settleUntil { opened.isNotEmpty() }
        assertEquals(listOf(pins.pinStarter.changePinScreen().screenKey), opened)

        enterTheNewPinTwice("1397")
        settleUntil { opened.size > 1 }

        // Back to the screen the change started from (the sign-in settings).
        assertEquals("back", opened.last())
        // The stored hash for the user has changed.
        assertNotEquals(before, stub.state.pins.pinHashes.getValue(userId()))
    }

    @Test
    fun withAFingerprintAChangedPinEndsOnTheSignInSettingsOverTheMoreTab() {
        DeviceFingerprint.enrol()
        signedIn()
        runBlocking { pins.authInteractor.setPin("2580") }
        // Here the change screen is opened directly, with no confirmation step first.
        enterTheNewPinTwice("1397")
        settleUntil { shown.isNotEmpty() }

        // The fingerprint offer that the change opened, skipped.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, (shown.single() as ButtonItem).createFragment(FragmentFactory())).commitNow()
        // The skip button is found by its label text as shown.
        until { shows("ПРОПУСТИТЬ") }
        tap("ПРОПУСТИТЬ")
        // At least four commands arrive. The last two are the home screen on the More tab, then
        // the sign-in settings.
        settleUntil { opened.size >= 4 }
        val home = pins.homeStarter.screen(HomeParams(homeTab = HomeTab.MORE)).screenKey
        assertEquals(listOf(home, pins.moreStarter.createLoginSettingsScreen().screenKey), opened.takeLast(2))
    }
}
