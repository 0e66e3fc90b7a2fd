/*
 * Robolectric tests of a complaint's treatment cycle, opened through the main screen's assisting
 * starter. signIn points the device at the stub, signs in through the PIN dependencies and keeps
 * the user id, then gathers the auth navigator's commands. complaint() seeds the stub with a
 * complaint whose cycle has a doctor and two event cards. opened() builds the AssistingFragment
 * for an id and shows it in an activity. lastScreen() turns the latest show command into its
 * fragment, so tests can check where a tap led.
 */
package app.core

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.emc

/**
 * A complaint's treatment cycle as the medical card opens it (MainScreenDependencies' assisting
 * starter), its screens over the app's AssistingDependencies and the stand-in's event cards.
 */
@RunWith(RobolectricTestRunner::class)
class AssistingTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val pins get() = app.dependencies[PinDependencies::class.java] as PinDependencies
    private val auth get() = app.dependencies[AuthDependencies::class.java] as AuthDependencies
    private val starter get() = (app.dependencies[MainScreenDependencies::class.java] as MainScreenDependencies).assistingStarter
    /**
     * Lazy; close() destroys the activity only if a test built it.
     */
    private val screen = lazy { Robolectric.buildActivity(AppCompatActivity::class.java).setup() }
    private val commands = mutableListOf<NavCommand>()
    /**
     * Set in signIn; complaint() seeds records under this id.
     */
    private lateinit var userId: String

    @Before
    fun signIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        userId = runBlocking { stub.signInWithPin(pins.authInteractor) }
        auth.navigatorHolder.onEvent { commands += it }
    }

    @After
    fun close() {
        if (screen.isInitialized()) screen.value.pause().stop().destroy()
        stub.close()
    }

    /**
     * A null address is still written, as a JSON null, because Gson's addProperty stores null
     * strings that way.
     */
    private fun card(title: String, type: String, status: String, data: JsonObject = JsonObject(), address: String? = null) =
        JsonObject().apply {
            addProperty("title", title)
            addProperty("text", "")
            addProperty("address", address)
            addProperty("type", type)
            addProperty("status", status)
            add("data", data)
        }

    /** A complaint whose cycle has a closed telemed consultation and a new analysis; its id. */
    private fun complaint(): String = stub.state.emc.addComplaint(userId, "Боль в спине", cycle = JsonObject().apply {
        add("doctor", JsonObject().apply { addProperty("id", "d-7"); addProperty("firstName", "Олег"); addProperty("lastName", "Смирнов") })
        add("cards", JsonArray().apply {
            // Closed, with consultation id c-101, which the telemed test reads back from the
            // details screen's arguments.
            add(card("Онлайн-консультация", "ASSISTING_TELEMED_OPERATOR", "Closed", JsonObject().apply { addProperty("consultationId", "c-101") }))
            // New, with the address the details screen is expected to show.
            add(card("Анализ крови", "ASSISTING_ANALYSIS_OPERATOR", "New", address = "ул. Ленина, 1"))
        })
    })

    private fun show(fragment: Fragment) =
        screen.value.get().supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()

    /**
     * The fragment is shown before it is returned, so its UI is live for shows and tap.
     */
    private fun opened(id: String): AssistingFragment =
        (starter.createRequest(ComplaintParams(id, ComplaintType.EMC)).createFragment(FragmentFactory()) as AssistingFragment).also(::show)

    /**
     * The last show command is used; last() throws when there is none.
     */
    private fun lastScreen() = (commands.filterIsInstance<ShowScreenCommand>().last().screen as ButtonItem).createFragment(FragmentFactory())

    @Test
    fun aComplaintOpensItsCycleWhoseEventOpensItsDetails() {
        opened(complaint())
        // The doctor reads as last name then first name.
        until { shows("Боль в спине") && shows("Смирнов Олег") && shows("Анализ крови") }
        tap("Анализ крови")
        settleUntil { commands.isNotEmpty() }
        show(lastScreen())
        until { shows("ул. Ленина, 1") }
        assertTrue(shows("Новое"))
    }

    @Test
    fun askingTheAssistantOpensTheSupportChat() {
        opened(complaint())
        until { shows("НАПИСАТЬ В ЧАТ") }
        tap("НАПИСАТЬ В ЧАТ")
        settleUntil { commands.isNotEmpty() }
        assertTrue(lastScreen() is SupportChatFragment)
    }

    @Test
    fun aCycleTheServiceDoesNotKnowShowsTheErrorToRetry() {
        // No complaint with this id is seeded, so the cycle's load fails.
        opened("no-such-complaint")
        until { shows(app.getString(R.string.default_error_title)) }
        assertTrue(shows(app.getString(R.string.default_error_title)))
    }

    @Test
    fun aTelemedEventOpensItsConsultationAndNewEventsComeFirst() {
        val fragment = opened(complaint())
        // A second view model from the fragment's own factory, opened with the presenter's event
        // id, so its items can be read directly.
        val cycle = fragment.viewModelFactory.create(ComplaintParams(fragment.presenter.eventId, ComplaintType.EMC))
        settleUntil { cycle.itemsState.value.isNotEmpty() }
        // Seeded order was consultation then analysis; the list puts the new event first.
        assertEquals(listOf("Анализ крови", "Онлайн-консультация"), cycle.itemsState.value.map { it.title })
        // The "New" card maps to Next and the "Closed" one to Completed.
        assertEquals(listOf(EventStatus.Next, EventStatus.Completed), cycle.itemsState.value.map { it.status })

        // The last item is the closed telemed consultation.
        cycle.onEventPresentationModelClicked(cycle.itemsState.value.last())
        settleUntil { commands.isNotEmpty() }
        assertTrue(lastScreen() is TelemedDetailsFragment)
        // The details take their ChatParams under the fragment class's name; the thread id is the
        // card's consultationId.
        assertEquals("c-101", (lastScreen().requireArguments().getSerializable(TelemedDetailsFragment::class.java.name) as ChatParams).threadId)
    }
}
