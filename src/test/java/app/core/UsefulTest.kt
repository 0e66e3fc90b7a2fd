/*
 * Drives the More tab's useful section against the backend stub. useful() builds the section's
 * fragment from MoreDependencies, attaches it to a FragmentActivity and returns its view model,
 * whose state flow the tests poll. Screens the section opens are collected from the engine
 * listener's ShowScreenCommand events, registered in @Before, into `opened`. The meditation tests
 * publish the remote config flag and fetch it before building the section. @After clears that flag
 * and closes the stub.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import android.app.Notification
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import kotlin.concurrent.thread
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
import org.robolectric.shadows.ShadowToast
import stub.device.DeviceServices
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub

/** The useful section as the More tab opens it, its view model built from the app's UsefulDependencies. */
@RunWith(RobolectricTestRunner::class)
class UsefulTest {

    /**
     * One server per test instance.
     */
    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    private val opened = mutableListOf<Screen>()
    /**
     * Built on first use, by useful() or a later fragment transaction.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Before
    fun pointAtTheStandIn() {
        // Pointed at the stub before any sign-in or screen so their requests reach it.
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.filterIsInstance<ShowScreenCommand>().forEach { opened += it.screen }
        }
    }

    @After
    fun close() {
        stub.close()
        // The meditation flag is published back to null so a test that turned it on leaves later
        // tests without it.
        FirebaseRemoteConfig.publish(RemoteConfigKey.MEDITOPIA.key, null)
    }

    private fun useful(): HealthViewModel {
        val more = app.dependencies[MoreDependencies::class.java] as MoreDependencies
        // createFragment needs a FragmentFactory; the cast fails the test if the starter's screen
        // is not a UsefulFragment.
        val screen = more.usefulStarter().createScreen().createFragment(FragmentFactory()) as UsefulFragment
        // commitNow runs the transaction before screen.viewModel is read.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen.viewModel
    }

    @Test
    fun unreadQuestionsComeFirstThenTheActiveOneAndAnOpenedQuestionTurnsVisited() {
        // The demo user has read the sleep question; the stress one is the active one.
        runBlocking { stub.signInBySms(launch.authInteractor, phone = "79007654321") }
        val model = useful()
        // Questions load asynchronously; reading before this would see an empty list.
        settleUntil { model.getStateFlow().value.questions.isNotEmpty() }

        val questions = model.getStateFlow().value.questions
        // Expected order as pairs of id and visited: the unread water question, the active stress
        // one, then the read sleep question last.
        assertEquals(listOf("q-water" to false, "q-stress" to false, "q-sleep" to true), questions.map { it.id.id to it.visited })

        // Handling the first question both opens its page and marks it visited, so the test waits
        // for the flag before reading `opened`.
        model.handleEvent(questions.first())
        settleUntil { model.getStateFlow().value.questions.first().visited }
        // single() also asserts that exactly one screen was opened.
        val page = (opened.single() as ButtonItem).createFragment(FragmentFactory()) as WebScreenFragment
        assertEquals("/webview/popular-questions/q-water", page.initParamsLazy<WebScreenInitParams>().value.path)
    }

    /** The useful section's meditation cards, with the remote config's meditation partner on. */
    private fun meditations(): List<MediaItem> {
        // The flag is published, then fetched on another thread that join waits for, so the config
        // is read before the section is built.
        FirebaseRemoteConfig.publish(RemoteConfigKey.MEDITOPIA.key, true)
        thread { launch.remoteConfigReader.fetch() }.join()
        val model = useful()
        settleUntil { model.getStateFlow().value.meditationItems.isNotEmpty() }
        return model.getStateFlow().value.meditationItems
    }

    @Test
    fun withTheMeditationPartnerOnAMeditationOpensAndPlaysInTheForeground() {
        // A plain sign-in here, unlike the SMS sign-in with a given phone in the questions test.
        runBlocking { launch.authInteractor.signIn() }
        // Installed before the player starts, so the playback notification can be read from
        // DeviceServices later.
        DeviceServices.install()
        val items = meditations()
        // dropLast(1) leaves out the final card, which is the isLastCardMeditation card checked
        // next.
        assertEquals(listOf("Спокойное дыхание" to "0:05", "Перед сном" to "0:04"), items.dropLast(1).map { it.title to it.audioDuration })
        assertTrue(items.last().isLastCardMeditation)

        items.first().onClick()
        settleUntil { opened.isNotEmpty() }
        val player = (opened.single() as ButtonItem).createFragment(FragmentFactory()) as PlayerScreen
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, player).commitNow()
        // 00:05 matches the first card's 0:05, showing the file's length has been read before
        // play.
        settleUntil { player.viewModel.state.value.durationText == "00:05" }
        player.storage.transportControls.play()
        // The service's progress reaches the screen through its media session: it plays, the whole file buffered.
        settleUntil { player.viewModel.state.value.let { it.position > 0L && it.bufferedPosition == 5000L } }
        assertEquals("Спокойное дыхание", DeviceServices.notifications().single().extras.getCharSequence(Notification.EXTRA_TITLE).toString())

        player.storage.transportControls.pause()
        // Seeking while paused to 3000 ms should show 00:03 and report position 3000.
        player.storage.transportControls.seekTo(3000)
        settleUntil { player.viewModel.state.value.positionText == "00:03" }
        assertEquals(3000L, player.viewModel.state.value.position)

        // Swiping the paused player's notification away stops the service; play starts it again.
        DeviceServices.notifications().single().deleteIntent.send()
        // Both conditions together: the notification gone and the position back at 0.
        settleUntil { DeviceServices.notifications().isEmpty() && player.viewModel.state.value.position == 0L }
        player.storage.transportControls.play()
        settleUntil { player.viewModel.state.value.position > 0L }
    }

    @Test
    fun theMoreCardOpensThePartnersAppWithTheUsersPromoCodeAndWithoutOneTheGeneralOffer() {
        runBlocking { launch.authInteractor.signIn() }
        // The last card is the partner card; its click opens the partner screen.
        meditations().last().onClick()
        settleUntil { opened.isNotEmpty() }
        val screen = (opened.single() as ButtonItem).createFragment(FragmentFactory()) as OpenMeditopiaFragment
        val dependencies = app.dependencies[MeditationDependencies::class.java] as MeditationDependencies
        // The screen is never attached, so its view model factory is injected by hand from
        // MeditationDependencies.
        MeditationComponent.create(dependencies).inject(screen)
        // Each create() gives a new view model; the same injected screen serves both users.
        val withCode = screen.viewModelFactory.create()
        settleUntil { !withCode.viewState.value.loading }

        assertEquals("MEDITATE-7Q2X", withCode.viewState.value.promoCode)
        assertEquals("Две недели премиум-доступа бесплатно", withCode.viewState.value.title)
        assertTrue(withCode.viewState.value.footnoteVisible)
        // With a promo code shown, onRetry is expected to copy it, checked through the latest
        // toast's text.
        withCode.onRetry()
        assertEquals("Промокод скопирован", ShadowToast.getTextOfLatestToast())

        // The pool's only code is taken: another user gets the partner's general offer.
        runBlocking { stub.signInBySms(launch.authInteractor) }
        val withoutCode = screen.viewModelFactory.create()
        settleUntil { !withoutCode.viewState.value.loading }
        // Without a code, promoCode is the empty string and the footnote is hidden.
        assertEquals("", withoutCode.viewState.value.promoCode)
        assertEquals("В приложении вы найдёте", withoutCode.viewState.value.title)
        assertEquals(false, withoutCode.viewState.value.footnoteVisible)
    }

    @Test
    fun anUnreachableBackendShowsTheErrorInsteadOfTheLoader() {
        runBlocking { launch.authInteractor.signIn() }
        // Closed after sign-in, so sign-in succeeds but the section's load cannot reach the
        // backend.
        stub.close()
        val model = useful()
        settleUntil { model.getStateFlow().value.error.isNotEmpty() }

        assertNotEquals("", model.getStateFlow().value.error)
        // The loader is off once the error is set.
        assertEquals(false, model.getStateFlow().value.loading)
    }
}
