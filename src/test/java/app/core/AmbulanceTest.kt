package app.core

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import java.time.ZonedDateTime
import kotlin.concurrent.thread
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
import stub.server.more

/** The ambulance call as the main tab opens it, its view model built from the app's AmbulanceDependencies. */
@RunWith(RobolectricTestRunner::class)
class AmbulanceTest {

    /**
     * Started when the test instance is built, so each test gets its own stub, which close() shuts
     * down.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    private val opened = mutableListOf<Screen>()
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.filterIsInstance<ShowScreenCommand>().forEach { opened += it.screen }
            // Replaced screens count too, so a screen opened either way shows up in opened.
            commands.filterIsInstance<ReplaceScreenCommand>().forEach { opened += it.screen }
        }
    }

    @After
    fun close() {
        stub.close()
        // Clears the published support phone so the next test starts without it.
        FirebaseRemoteConfig.publish(RemoteConfigKey.SUPPORT_PHONE.key, null)
    }

    /** The main tab's ambulance row tapped; the screen it opens, shown. */
    private fun ambulance(): AmbulanceViewModel {
        val tab = MainScreenFragment()
        MainScreenComponent.FACTORY.create(app.dependencies[MainScreenDependencies::class.java] as MainScreenDependencies).inject(tab)
        tab.viewModelFactory.create().onMenuItemClick(MenuItemType.CALL_AMBULANCE)
        settleUntil { opened.any { it.screenKey == "Ambulance" } }
        val screen = (opened.first { it.screenKey == "Ambulance" } as ButtonItem).createFragment(FragmentFactory())
        // Cleared so later checks such as opened.single() see only screens opened after the
        // ambulance screen.
        opened.clear()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        // An entry in the view model store means the fragment has created its view model, so the
        // provider below returns that instance.
        settleUntil { screen.viewModelStore.keys().isNotEmpty() }
        return ViewModelProvider(screen)[AmbulanceViewModel::class.java]
    }

    /** The number the dialer was opened with. */
    private fun dialled(): String {
        settleUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        // The scheme-specific part is the dialled number without the scheme prefix.
        return dial.data!!.schemeSpecificPart
    }

    @Test
    fun aSubscriptionThatIncludesTheAmbulanceShowsWhenToCallAndCallsTheSupportLine() {
        FirebaseRemoteConfig.publish(RemoteConfigKey.SUPPORT_PHONE.key, "88005553535")
        // The fetch runs on its own thread and is joined, so the support phone is read before the
        // screen opens.
        thread { launch.remoteConfigReader.fetch() }.join()
        runBlocking { stub.signInWithPin(launch.authInteractor) }
        // Adds to the signed-in session a subscription that began yesterday and ends in a year, so
        // it is current, with one ambulance service whose description the list must show.
        stub.state.more.of(stub.state.sessions[launch.authInteractor.authToken]!!).subscriptions += JsonParser.parseString(
            """{"subscriptionId": "s1", "productId": "p1", "dateStart": "${ZonedDateTime.now().minusDays(1)}",
            "dateEnd": "${ZonedDateTime.now().plusYears(1)}", "services": [{"name": "Скорая помощь",
            "type": {"code": "Ambulance"}, "description": "Потеря сознания"}]}"""
        ).asJsonObject
        val ambulance = ambulance()
        settleUntil { ambulance.uiState.value is AmbulanceViewModel.AmbulanceUiState.ListState }
        assertEquals(listOf("Потеря сознания"), (ambulance.uiState.value as AmbulanceViewModel.AmbulanceUiState.ListState).descriptions)

        ambulance.onCallClick()
        assertEquals("88005553535", dialled())
        // After the call click the view model's phone number value is empty.
        assertEquals("", ambulance.phoneNumber.value)
    }

    @Test
    fun withoutTheAmbulanceInTheSubscriptionOrSignedOutTheCallGoesTo103() {
        FirebaseRemoteConfig.publish(RemoteConfigKey.SUPPORT_PHONE.key, "88005553535")
        thread { launch.remoteConfigReader.fetch() }.join()

        // A guest is asked to sign in, and the sign-in opens over the call, which comes back to it.
        val guest = ambulance()
        assertEquals(app.getString(R.string.call_ambulance_sign_in), (guest.uiState.value as AmbulanceViewModel.AmbulanceUiState.ErrorState).text)
        guest.onCallClick()
        // With no subscription to check, the call goes to 103 rather than the support line.
        assertEquals("103", dialled())
        guest.onLoginClick()
        settleUntil { opened.isNotEmpty() }
        assertTrue(opened.single() is AuthFlowStart)

        // Signed in with no subscription that includes it: back on the call, it reloads.
        runBlocking { stub.signInWithPin(launch.authInteractor) }
        // The same view model is reused and onResume is called by hand, as the returning screen
        // would, so it reloads with the signed-in session.
        val signedIn = guest.also { it.onResume() }
        settleUntil { signedIn.uiState.value is AmbulanceViewModel.AmbulanceUiState.MessageState }
        assertEquals(app.getString(R.string.call_ambulance_not_included), (signedIn.uiState.value as AmbulanceViewModel.AmbulanceUiState.MessageState).text)
        signedIn.onCallClick()
        assertEquals("103", dialled())
    }
}
