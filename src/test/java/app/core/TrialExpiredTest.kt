/*
 * Shows the trial-ended fragment in a bare activity for a user signed in by PIN against the
 * backend stub. It then checks that tapping the buy button emits a screen-replacement command.
 * That command's web screen path must carry the trial_expired scenario. The navigator holder's
 * events are collected into `commands` in @Before, before any screen exists. The activity is lazy,
 * so @After only tears it down if the test built it.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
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
 * The trial-ended screen as its component (SubscriptionComponent over the app's StorageProviderApi)
 * injects it; nothing in the app opens it yet, so the test shows it itself.
 */
@RunWith(RobolectricTestRunner::class)
class TrialExpiredTest {

    /**
     * Started as each test instance is built, so every test gets its own server, which close()
     * shuts down.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * Getters, so the dependency map is looked up on each access rather than once.
     */
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    private val screen = lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }
    private val commands = mutableListOf<NavCommand>()

    @Before
    fun signIn() {
        // Pointed at the stub before signing in, so the sign-in requests reach it.
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        runBlocking { stub.signInWithPin(pins.authInteractor) }
        // Every navigation event is appended; the test reads only the last one.
        auth.navigatorHolder.onEvent { commands += it }
    }

    @After
    fun close() {
        // The check keeps teardown from building an activity just to destroy it.
        if (screen.isInitialized()) screen.value.pause().stop().destroy()
        stub.close()
    }

    @Test
    fun theBuyButtonReplacesTheScreenWithThePaywallOfTheEndedTrial() {
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, TrialExpiredFragment()).commitNow()
        until { shows("Пробный период закончился") }
        tap("ОФОРМИТЬ ПОДПИСКУ")
        settleUntil { commands.isNotEmpty() }
        // The casts fail the test unless the last command replaces the screen with a ButtonItem
        // that builds a WebScreenFragment.
        val paywall = ((commands.last() as ReplaceScreenCommand).screen as ButtonItem).createFragment(FragmentFactory()) as WebScreenFragment
        assertTrue(paywall.initParamsLazy<WebScreenInitParams>().value.path.contains("scenario=trial_expired"))
    }
}
