/*
 * Tests the detail screens the medical card's consultations tab opens for doctor calls and
 * telemedicine consultations, against the backend stub. Each test seeds the stub's records and
 * builds the tab's view model through an injected EmcFragment. It hands that model the first entry
 * of the wanted type and shows the screen from the resulting ShowScreenCommand in one lazily built
 * activity. The engine listener puts every navigation command into commands, and the helpers clear
 * it after use, so each wait sees only newer commands. Status checks read the seeded JSON objects,
 * which the stub changes in place.
 */
package app.core

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.core.team.renins.app.App
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.io.File
import java.time.ZonedDateTime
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
import org.robolectric.shadows.ShadowLog
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.doctorCalls
import stub.server.emcRecords

/** A doctor call's and a telemedicine consultation's details as the medical card's consultations tab opens them. */
@RunWith(RobolectricTestRunner::class)
class FeedDetailsTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    private val commands = mutableListOf<NavCommand>()
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }
    private lateinit var userId: String

    @Before
    fun signIn() {
        forgetFileProviderRoots()
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands += it }
        userId = runBlocking { stub.signInWithPin(launch.authInteractor) }
    }

    @After
    fun close() {
        stub.close()
        forgetFileProviderRoots()
    }

    /**
     * This keeps the tab from the last opened call, so a test can resume it after leaving the
     * details.
     */
    private lateinit var tab: ConsultationsViewModel

    /** The consultations tab's entry of [type] tapped; the screen it opens, shown, with its view model. */
    private inline fun <reified T : ViewModel> opened(type: EventType, filter: ConsultationsFilter = ConsultationsFilter.All): T {
        // The EmcFragment is only injected, never attached. It supplies the consultations view
        // model factory.
        val card = EmcFragment()
        EmcComponent.create(app.dependencies[EmcDependencies::class.java] as EmcDependencies).inject(card)
        tab = card.consultationsViewModelFactory.create()
        // A filter other than All is chosen before onResume.
        if (filter != ConsultationsFilter.All) tab.onFilterSelected(filter)
        tab.onResume()
        // shown exposes the paged events. The wait ends once some loaded entry has the wanted
        // type.
        val list = shown(tab.events) { list -> settleUntil { list.snapshot().any { it?.type == type } } }
        tab.handleAction(list.snapshot().first { it?.type == type }!!)
        settleUntil { commands.isNotEmpty() }
        // single() requires that handling the entry caused exactly one navigation command.
        val screen = ((commands.single() as ShowScreenCommand).screen as ButtonItem).createFragment(FragmentFactory())
        // Cleared so later waits see only commands from after this screen opened.
        commands.clear()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, screen).commitNow()
        // The wait lasts until the fragment's store holds a view model of type T, matched by key
        // suffix. ViewModelProvider then returns that instance rather than making a new one.
        settleUntil { screen.viewModelStore.keys().any { it.endsWith(T::class.java.name) } }
        return ViewModelProvider(screen)[T::class.java]
    }

    /** The screen the app opens next, shown. */
    private fun next(): Fragment {
        settleUntil { commands.any { it is ShowScreenCommand || it is ReplaceScreenCommand } }
        // This takes the first show or replace screen and skips other commands such as back.
        val screen = commands.firstNotNullOf { (it as? ShowScreenCommand)?.screen ?: (it as? ReplaceScreenCommand)?.screen }
        commands.clear()
        return (screen as ButtonItem).createFragment(FragmentFactory()).also {
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, it).commitNow()
        }
    }

    /** [button] tapped and its question answered "ОК". */
    private fun confirm(button: String) {
        // Every cancel in these screens asks first, so the tap is followed by waiting for the
        // dialog's "ОК".
        tap(button)
        until { shows("ОК") }
        tap("ОК")
    }

    /**
     * The id is "c-" plus the status, so two entries with the same status would share an id. data
     * is pasted after questionForAnamnesis, so a non-empty data must start with a comma. For
     * example, "" for Completed gives id c-Completed with no extra fields.
     */
    private fun telemed(status: String, time: ZonedDateTime, data: String): JsonObject = JsonParser.parseString(
        """{"title": "Терапевт", "text": "", "receiptTime": "$time", "type": "Telemed", "status": "$status",
        "data": {"id": "c-$status", "doctorSpeciality": {"specialityId": "t", "specialityName": "Терапевт", "info": ""},
        "isUrgent": false, "questionForAnamnesis": false $data}}"""
    ).asJsonObject.also { stub.state.emcRecords.consultationsOf(userId) += it }

    @Test
    fun aDoctorCallShowsItsDetailsAndIsCancelledOnlyOnceConfirmed() {
        val call = JsonParser.parseString(
            """{"activityId": "dc-1", "status": "New", "creationDate": "${ZonedDateTime.now()}", "address": {"snapshot": "Тверская, 1"},
            "doctorSpeciality": {"id": "t", "name": "Терапевт", "availableForInterview": false}, "comment": null, "reason": null, "rate": null}"""
        ).asJsonObject
        // The stub keeps this same object, so its status can be read after each step.
        stub.state.doctorCalls.of(userId) += call
        opened<DoctorCallDetailsViewModel>(EventType.DoctorCall)
        until { shows("Тверская, 1") }
        assertTrue(shows("В обработке"))
        tap("Отменить вызов врача")
        until { shows("ОК") }
        // "Отмена" only closes the question, and the status stays New.
        tap("Отмена")
        until { !shows("ОК") }
        assertEquals("New", call.get("status").asString)

        confirm("Отменить вызов врача")
        // A confirmed cancel goes back, and the stub's object is marked CanceledByClient.
        settleUntil { commands.any { it is BackCommand } }
        assertEquals("CanceledByClient", call.get("status").asString)

        // The date's row tells when the doctor comes (the first commit's screen).
        commands.clear()
        tap("Дата и время")
        settleUntil { commands.isNotEmpty() }
        // The date row opens the screen keyed "DoctorCallExtraInfo".
        assertEquals("DoctorCallExtraInfo", (commands.single() as ShowScreenCommand).screen.screenKey)
        next()
        until { shows("Время приезда врача") && shows("Врач позвонит вам перед приездом") }
    }

    @Test
    fun aBookedConsultationShowsItsDetailsAndIsCancelledOnceConfirmedLeavingTheUpcomingOnesOnReturn() {
        // The booked entry is three days ahead with a desired start date. A Registered one two
        // days ahead is also seeded, so one entry stays after the cancel.
        val booked = telemed("Confirmed", ZonedDateTime.now().plusDays(3), ""","desiredStartDate": "${ZonedDateTime.now().plusDays(3)}"""")
        telemed("Registered", ZonedDateTime.now().plusDays(2), "")
        // With FutureEvents chosen, the first Telemed entry handled must be the booked one, since
        // the check below expects its status to change.
        opened<TelemedDetailsViewModelImpl>(EventType.Telemed, ConsultationsFilter.FutureEvents)
        until { shows("Перенести консультацию") }
        assertTrue(shows("Подтверждено"))

        confirm("Отменить консультацию")
        settleUntil { commands.any { it is BackCommand } }
        assertEquals("CanceledByClient", booked.get("status").asString)
        // Back on the tab, which loads its list again.
        tab.onResume()
        // After resume the list loads again. Exactly one entry must remain, and its status must be
        // Next.
        assertEquals(listOf(EventStatus.Next), shown(tab.events) { list -> settleUntil { list.size == 1 } }.snapshot().map { it?.status })
    }

    @Test
    fun aBookedConsultationsAnalysesOpenTheMedicalCardItsDoctorTheirPageAndRescheduleTheSpecialitiesToBookAnother() {
        telemed("Confirmed", ZonedDateTime.now().plusDays(2), ""","desiredStartDate": "${ZonedDateTime.now().plusDays(2)}",
            "doctorId": "doc-3", "doctor": {"firstName": "Мария", "lastName": "Кузнецова"}, "offerId": "analyses-1"""")
        opened<TelemedDetailsViewModelImpl>(EventType.Telemed)
        until { shows("Перенести консультацию") }
        tap("Перенести консультацию")
        settleUntil { commands.isNotEmpty() }
        // removeLast takes the reschedule's own command, the "Specialists" screen, and leaves the
        // list empty for the next wait.
        assertEquals("Specialists", (commands.removeLast() as ShowScreenCommand).screen.screenKey)
        tap("Анализы")
        settleUntil { commands.isNotEmpty() }
        // The analyses row opens the medical card.
        assertTrue((commands.removeLast() as ShowScreenCommand).screen is EmcScreen)

        tap("Кузнецова Мария")
        next()
        // The page loads the doctor by id: their experience, which the consultation doesn't know.
        until { shows("Стаж 3 года") }
    }

    @Test
    fun aPastConsultationsConclusionOpensDownloadedAndTheServiceRefusesToCancelIt() {
        // A finished consultation three days back, whose conclusion and only document are the file
        // f-2.
        val past = telemed("Completed", ZonedDateTime.now().minusDays(3), """, "conclusionId": "f-2",
            "doctor": {"firstName": "Анна", "lastName": "Петрова"}, "documents": [{"documentId": "d", "fileId": "f-2", "fileName": "Заключение.pdf"}]""")
        val details = opened<TelemedDetailsViewModelImpl>(EventType.Telemed)
        until { shows("Открыть заключение") }
        // Finished and not rated yet: its history and the feedback, no moving it.
        assertTrue(shows("Петрова Анна") && shows("История консультации") && shows("Оставить отзыв") && !shows("Перенести консультацию"))

        tap("Открыть заключение")
        // The started intent wraps the viewer's intent in EXTRA_INTENT. The viewer's Uri ends with
        // the name of the file downloaded into the cache dir.
        until { shadowOf(activity).peekNextStartedActivity() != null }
        val viewer = shadowOf(activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // The file must start with the "%PDF" header.
        assertTrue(File(app.cacheDir, viewer.data!!.lastPathSegment!!).readText().startsWith("%PDF"))

        confirm("Отменить консультацию")
        // The stub answers the status change with a 409. The screen then stops loading without
        // going back, and the seeded status stays Completed.
        settleUntil { stub.log.any { "c-Completed/status -> 409" in it } }
        settleUntil { !details.state.value.isLoaderVisible }
        assertTrue(commands.none { it is BackCommand })
        assertEquals("Completed", past.get("status").asString)
    }

    @Test
    fun aFinishedConsultationsPositiveSurveyEndsOnItsResultPageWhichLeavesForHomeAndAsksForAReview() {
        telemed("Completed", ZonedDateTime.now().minusDays(1), "")
        opened<TelemedDetailsViewModelImpl>(EventType.Telemed)
        until { shows("Оставить отзыв") }
        tap("Оставить отзыв")
        val survey = next()
        // The wait lasts until the web view has been given a URL.
        settleUntil { shadowOf(survey.webView()).lastLoadedUrl != null }
        // The survey URL carries the consultation's id, c-Completed, and the type Scheduled.
        assertTrue(shadowOf(survey.webView()).lastLoadedUrl.endsWith("/webview/feedback/consultation?consultation_id=c-Completed&consultation_type=Scheduled"))
        // The survey's answer is the page's route: the path without the survey's query.
        assertTrue(survey.follow("/webview/feedback/consultation/positive"))
        next()
        until { shows("Рады, что вам понравилось") }
        tap("На главную")
        settleUntil { commands.any { it is ReplaceScreenCommand } }
        // "На главную" must issue exactly one replace, and it goes to HomeScreen.
        assertTrue(commands.filterIsInstance<ReplaceScreenCommand>().single().screen is HomeScreen)
        // A positive answer asks Google Play for its in-app review.
        settleUntil { ShadowLog.getLogsForTag("PlayCore").any { "requestInAppReview" in it.msg } }
    }
}
