package app.core

import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub

/**
 * The PIN unlock on the next start, through the PIN component the app builds from its
 * PinDependencies: the right PIN renews the session and opens home, a wrong one shows the error,
 * and "forgot PIN" logs out.
 */
@RunWith(RobolectricTestRunner::class)
class PinUnlockTest {

    /**
     * Started as the test instance is built, so each test gets its own backend; the teardown
     * closes it.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so each use looks the component up again in the application's dependency map
     * instead of holding one from construction.
     */
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    /**
     * Filled only from ReplaceScreenCommand events; an empty list means no screen has been
     * replaced yet.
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

    /** A user signed in with an SMS code and set [pin]; then the process ended (the access token lives in memory). */
    private fun signedInWithPin(pin: String) = runBlocking {
        stub.signInBySms(pins.authInteractor)
        pins.authInteractor.enableBiometric(pin)
        // Clearing the access token while the PIN stays set gives the state the first test
        // asserts: hasPin true and isLoggedIn false.
        GlobalContext.get().get<AccessTokenLocalDataSource>().save(null)
    }

    private fun enterPinScreen(): PinCodeViewModel {
        val screen = EnterPinFragment()
        // Injection fills the fragment's viewModelFactory from the PIN component; the fragment is
        // never attached, so only its view model is exercised.
        DaggerPinComponent.builder().pinDependencies(pins).build().injectPinViewModel(screen)
        return screen.viewModelFactory.create() as PinCodeViewModel
    }

    @Test
    fun theRightPinRenewsTheSessionAndOpensHome() {
        signedInWithPin("2580")
        assertTrue(pins.authInteractor.hasPin())
        assertFalse(pins.authInteractor.isLoggedIn())

        val model = enterPinScreen()
        "2580".forEach { model.onKeyPressed(it.digitToInt()) }
        // The unlock has not finished when onKeyPressed returns, so the test waits until a screen
        // replacement is recorded.
        settleUntil { opened.isNotEmpty() }

        assertEquals(listOf(pins.homeStarter.create().screenKey), opened)
        assertTrue(pins.authInteractor.isLoggedIn())
    }

    @Test
    fun aWrongPinShowsTheErrorAndForgotPinLogsOut() {
        signedInWithPin("2580")
        val model = enterPinScreen()
        "1111".forEach { model.onKeyPressed(it.digitToInt()) }
        // The wait ends when pinLength becomes -1, the value this test takes as the rejected-PIN
        // state.
        settleUntil { model.state.value.pinLength == -1 }

        assertEquals(app.getString(R.string.wrong_pin_code_error), model.state.value.title)
        assertFalse(pins.authInteractor.isLoggedIn())
        assertEquals(emptyList<String>(), opened)

        model.forgotPinClicked()
        assertTrue(model.state.value.showForgotPinDialog)
        // Confirming the dialog logs out: the PIN is removed, the refresh token is gone and the
        // launch screen replaces the current one, as the assertions below check.
        model.onResetPinConfirmed()
        settleUntil { opened.isNotEmpty() }

        assertEquals(listOf(pins.launchStarter.create().screenKey), opened)
        assertFalse(pins.authInteractor.hasPin())
        assertTrue(pins.authInteractor.isRefreshTokenMissing)
    }
}
