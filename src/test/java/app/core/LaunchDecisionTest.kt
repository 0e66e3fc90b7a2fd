package app.core

import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.core.team.renins.feature.AppActivity
import org.junit.After
import kotlinx.coroutines.runBlocking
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

/**
 * The launch screen's decision, taken by the app's own view model over the app component's
 * dependencies once the remote config is read: a hard update, the maintenance stub, the PIN screen,
 * onboarding or home.
 */
@RunWith(RobolectricTestRunner::class)
class LaunchDecisionTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * A getter, so every read fetches LaunchDependencies from app.dependencies again instead of
     * holding one instance.
     */
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    /**
     * Filled by the engine listener as commands arrive; the tests read it only after settling the
     * main looper.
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

    /** The remote config as a server would publish it: [values] over the app's defaults. */
    private class Config(private val values: Map<String, Any>) : RemoteConfigReader() {
        // A value given to Config wins over the app default; a key found in neither yields null,
        // which the Long and Boolean casts would throw on.
        private fun value(key: String) = values[key] ?: RemoteConfigKey.defaults()[key]
        // fetch does nothing, so the values stay fixed from the moment the Config is made.
        override fun fetch() = Unit
        override fun log(tag: String, message: String) = Unit
        override fun getLong(key: String) = value(key) as Long
        override fun getString(key: String) = value(key) as String?
        override fun getBoolean(key: String) = value(key) as Boolean
    }

    /**
     * Each pair's RemoteConfigKey is reduced to its string key; if a key repeats, associate keeps
     * the last value.
     */
    private fun decide(vararg values: Pair<RemoteConfigKey, Any>): StartupViewModel = with(launch) {
        StartupViewModel(
            authInteractor, Config(values.associate { it.first.key to it.second }), pinStarter, homeStarter,
            systemMessageProvider, resourcesProvider, stateListener, screenLoadAnalyticsTracker,
            launchPreferencesSource, homePreferencesSource, dispatcherProvider, mainScreenPreferences,
            proposalRepository, launchStarter, analyticsProvider, screenRouter, items.filterIsInstance<ExceptionHandler>(),
        ).apply {
            // settleUntil fails the test if no exit condition holds within its default of 10,000
            // ms.
            launchStartup()
            // Any one condition ends the wait: a screen was replaced, a hard update was asked for,
            // or the screen state is no longer Loading, as with maintenance or an error.
            settleUntil { opened.isNotEmpty() || updateState.value == UpdateViewModel.UpdateEvent.HardUpdate || screenState.value !is UpdateViewModel.ScreenState.Loading }
        }
    }

    @Test
    fun theManifestsLauncherOpensTheLaunchScreen() {
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activity = Robolectric.buildActivity(AppActivity::class.java, launcher).setup().get()

        assertEquals(AppActivity::class.java.name, launcher.component!!.className)
        // The manifest's launch intent resolves to AppActivity, whose container shows
        // UpdateFragment first.
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.container) is UpdateFragment)
    }

    @Test
    fun anInvalidVersionAsksForTheHardUpdateAndGoesNowhere() {
        // With the version marked invalid, the decision stops at HardUpdate and sends no screen
        // command.
        val model = decide(RemoteConfigKey.IS_APP_VERSION_VALID to false)

        assertEquals(UpdateViewModel.UpdateEvent.HardUpdate, model.updateState.value)
        assertEquals(emptyList<String>(), opened)
    }

    @Test
    fun maintenanceShowsTheStubWithItsTextAndPhone() {
        val model = decide(
            RemoteConfigKey.MAINTENANCE_IN_PROGRESS to true,
            RemoteConfigKey.MAINTENANCE_DESCRIPTION to "Обновляем сервис",
            RemoteConfigKey.MAINTENANCE_PHONE to "+78001234567",
        )
        // Called after decide has settled; the state asserted next carries the description, the
        // phone and true, taken from the config values above.
        model.onCheckMaintenance()

        assertEquals(UpdateViewModel.ScreenState.UpdateInfo("Обновляем сервис", "+78001234567", true), model.screenState.value)
        assertEquals(emptyList<String>(), opened)
    }

    @Test
    fun aValidVersionSignsInAsAGuestAndGoesHome() {
        decide()
        // After the first attempt opens home, the remaining attempts must open nothing more, so
        // opened must hold exactly one entry after three seconds.
        settleFor(3000) // the attempts left don't run once one has signed in

        assertEquals(listOf(HomeScreen::class.java.name), opened)
        assertTrue(launch.authInteractor.authToken != null)
    }

    @Test
    fun theNextStartRenewsTheStoredSessionWithItsRefreshToken() {
        val auth = launch.authInteractor
        // With nothing stored, the first sign-in goes to clientguest. The second finds the stored
        // session and goes to the refresh endpoint instead, as the stub's log shows.
        runBlocking { auth.signIn() }
        val guestToken = auth.authToken

        runBlocking { auth.signIn() }

        assertEquals(
            listOf("POST /api/auth/v4/auth/clientguest -> 200", "POST /api/auth/v1/auth/token/refresh -> 200"),
            stub.log.filter { "/auth/" in it },
        )
        // The refresh replaced the token that the guest sign-in had stored.
        assertNotEquals(guestToken, auth.authToken)
    }

    @Test
    fun aSignedOutUserWithAPinGoesToThePinScreenWithoutAnySignIn() {
        launch.authInteractor // the session as the app holds it at start: no access token yet
        // A PIN set on an earlier run leaves its salt in the protected preferences.
        app.getSharedPreferences("P_STORAGE", 0).edit()
            .putString("com.core.team.renins.data.providers.preferences.protected.PREFERENCE_KEY_SALT_HASHING_PIN", "c2FsdA==")
            .commit()

        // A stored PIN salt with no session leads to enterPinScreen, and the stub holds no
        // sessions, so no sign-in reached the backend.
        decide()

        assertEquals(listOf("enterPinScreen"), opened)
        assertTrue(stub.state.sessions.isEmpty())
    }

    @Test
    fun withoutTheBackendTheLastAttemptShowsTheError() {
        // Closed before decide, so every attempt fails. The extra wait below lasts until Error is
        // the state, since decide may return as soon as the state leaves Loading.
        stub.close()
        val model = decide()
        settleUntil { model.screenState.value == UpdateViewModel.ScreenState.Error }

        assertEquals(UpdateViewModel.ScreenState.Error, model.screenState.value)
        assertEquals(emptyList<String>(), opened)
    }
}
