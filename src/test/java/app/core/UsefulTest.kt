package app.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub

/** The useful section as the More tab opens it, its view model built from the app's UsefulDependencies. */
@RunWith(RobolectricTestRunner::class)
class UsefulTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    private val opened = mutableListOf<Screen>()

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.filterIsInstance<ShowScreenCommand>().forEach { opened += it.screen }
        }
    }

    @After
    fun close() = stub.close()

    private fun useful(): HealthViewModel {
        val more = app.dependencies[MoreDependencies::class.java] as MoreDependencies
        val screen = more.usefulStarter().createScreen().createFragment(FragmentFactory()) as UsefulFragment
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return screen.viewModel
    }

    @Test
    fun unreadQuestionsComeFirstThenTheActiveOneAndAnOpenedQuestionTurnsVisited() {
        // The demo user has read the sleep question; the stress one is the active one.
        runBlocking { stub.signInBySms(launch.authInteractor, phone = "79007654321") }
        val model = useful()
        settleUntil { model.getStateFlow().value.questions.isNotEmpty() }

        val questions = model.getStateFlow().value.questions
        assertEquals(listOf("q-water" to false, "q-stress" to false, "q-sleep" to true), questions.map { it.id.id to it.visited })

        model.handleEvent(questions.first())
        settleUntil { model.getStateFlow().value.questions.first().visited }
        val page = (opened.single() as ButtonItem).createFragment(FragmentFactory()) as WebScreenFragment
        assertEquals("/webview/popular-questions/q-water", page.initParamsLazy<WebScreenInitParams>().value.path)
    }

    @Test
    fun anUnreachableBackendShowsTheErrorInsteadOfTheLoader() {
        runBlocking { launch.authInteractor.signIn() }
        stub.close()
        val model = useful()
        settleUntil { model.getStateFlow().value.error.isNotEmpty() }

        assertNotEquals("", model.getStateFlow().value.error)
        assertEquals(false, model.getStateFlow().value.loading)
    }
}
