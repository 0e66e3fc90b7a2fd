/*
 * Exercises the medicines hub and the screens it opens under Robolectric, against a BackendStub
 * that holds each user's drug courses. Setup records every ShowScreenCommand's screen into opened.
 * hub() creates the hub's fragment from the More tab's starter, adds it to a bare FragmentActivity
 * and takes its MedicineListViewModel. Tests sign in by SMS, seed courses with course(), wait on
 * the view model's state and then click. Each screen that opens is created in turn to reach the
 * next view model. Other tests check the course cache across a logout, the medkit drug list with
 * the order flag published to remote config, and the states shown while the backend is gone.
 */
package app.core

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentFactory
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.core.team.pills.api.model.DrugTakingEvent.DrugTakingEventStatus
import com.core.team.renins.app.App
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonParser
import kotlin.concurrent.thread
import java.time.ZonedDateTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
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
import stub.device.DeviceSettings
import stub.keystore.AndroidKeyStoreStandIn
import stub.server.BackendStub
import stub.server.DrugCourseRecord
import stub.server.pills

/** The medicines hub as the More tab opens it, its view model built from the app's MedicinesDependencies. */
@RunWith(RobolectricTestRunner::class)
class MedicinesTest {

    private val stub = BackendStub().start()
    private val app = ApplicationProvider.getApplicationContext<App>()
    private val launch get() = app.dependencies[LaunchDependencies::class.java] as LaunchDependencies
    /**
     * Tests that go on to a further screen take the entry out with removeAt(0), so the next wait
     * on isNotEmpty sees only new screens.
     */
    private val opened = mutableListOf<Screen>()
    /**
     * Lazy, so an activity is built only by a test that actually shows a fragment.
     */
    private val activity by lazy { Robolectric.buildActivity(FragmentActivity::class.java).setup().get() }

    @Before
    fun pointAtTheStandIn() {
        DeviceSettings.pointAt(stub.baseUrl)
        AndroidKeyStoreStandIn.install()
        (app.dependencies[EngineDependencies::class.java] as EngineDependencies).listener().onEvent { commands ->
            commands.filterIsInstance<ShowScreenCommand>().forEach { opened += it.screen }
        }
    }

    @After
    fun close() {
        stub.close()
        // Clears the flag that the medkit test publishes, so it cannot reach later tests.
        FirebaseRemoteConfig.publish(RemoteConfigKey.IS_MEDKIT_ORDER_ENABLED.key, null)
    }

    private fun hub(): MedicinesViewModel {
        val more = app.dependencies[MoreDependencies::class.java] as MoreDependencies
        // commitNow attaches the fragment before returning, so the provider below is asked of a
        // fragment that already exists in the activity.
        val screen = more.medicinesStarter().buttonItem().createFragment(FragmentFactory())
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
        return ViewModelProvider(screen)[MedicineListViewModel::class.java]
    }

    /**
     * Builds an active course from one JSON body: dose 1.0 capsules, interval 1, duration 5, after
     * meals, and one intake time now. withNano(0) keeps the times in whole seconds, and makeEvents
     * derives the intake events that the course screen lists.
     */
    private fun course(id: String, name: String, status: String) = DrugCourseRecord(
        id,
        JsonParser.parseString(
            """{"name": "$name", "startDate": "${ZonedDateTime.now().withNano(0)}", "duration": 5, "drugDose": 1.0,
            "drugMeasureUnitType": "Capsules", "takingDaysType": "Interval", "takingDaysInterval": 1, "dependsOnMeal": true,
            "dependsOnMealType": "After", "remindAboutTaking": false, "takingTimes": [{"takingQuantity": 1, "time": "${ZonedDateTime.now().withNano(0)}"}]}"""
        ).asJsonObject,
        status,
    ).apply { makeEvents() }

    @Test
    fun theHubListsTheMedkitsAndTheActiveCoursesAndOpensTheCourseScreens() {
        val userId = runBlocking { stub.signInBySms(launch.authInteractor) }
        stub.state.pills.of(userId).apply {
            put("c1", course("c1", "Омега-3", "Active"))
            put("c2", course("c2", "Витамин C", "Completed"))
        }
        val hub = hub()
        settleUntil { hub.state.value is ContentState.Content }

        val content = hub.state.value as ContentState.Content
        // The medkit types and their groups come from the stub's data, not from the courses seeded
        // above.
        assertEquals(listOf("От простуды", "В дорогу"), content.medkitTypes.map { it.name })
        assertEquals(listOf("Жаропонижающие", "От боли в горле"), content.medkitTypes.first().list.map { it.name })
        // Only the Active course is listed; the Completed one appears only in the count.
        assertEquals(listOf("Омега-3"), content.activeCourses.map { it.name })
        assertEquals(1, content.completedCoursesCount)

        hub.onAddButtonClicked()
        hub.onCourseClicked(content.activeCourses.single())
        hub.onCompletedCoursesClicked()
        // Each click sends one ShowScreenCommand, and the screenKeys follow the click order.
        settleUntil { opened.size == 3 }
        assertEquals(listOf("CreatePillsCourse", "PillsCourseDetails", "CompletedCourses"), opened.map { it.screenKey })
    }

    @Test
    fun aCourseMarksAnIntakeTakenAndIsFinishedOnTheBackend() {
        val userId = runBlocking { stub.signInBySms(launch.authInteractor) }
        stub.state.pills.of(userId)["c1"] = course("c1", "Омега-3", "Active")
        val hub = hub()
        settleUntil { hub.state.value is ContentState.Content }
        hub.onCourseClicked((hub.state.value as ContentState.Content).activeCourses.single())
        settleUntil { opened.isNotEmpty() }
        // The details screen is taken from opened and its fragment replaces the hub, so its
        // PillsCourseViewModel is reached the same way the hub's was.
        val details = (opened.removeAt(0) as ButtonItem).createFragment(FragmentFactory())
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, details).commitNow()
        val course = ViewModelProvider(details)[PillsCourseViewModel::class.java]
        settleUntil { course.headerState.value.id == "c1" }

        // Marks the first intake Completed. The header is then waited on, and after onRefresh the
        // stub's own record of the course is waited on until its status is Completed.
        course.addPills(course.headerState.value.drugTakingEvents.first(), listOf(DrugTakingEventStatus.Completed))
        settleUntil { course.headerState.value.drugTakingEvents.first().status == DrugTakingEventStatus.Completed }
        course.onRefresh()
        settleUntil { stub.state.pills.of(userId).getValue("c1").status == "Completed" }
    }

    @Test
    fun aLogoutDropsTheKeptCourses() {
        runBlocking { stub.signInBySms(launch.authInteractor) }
        // Checks cache validity before and after the logout interactors run, against the same
        // snapshot time.
        val courses = PillsCourseInteractor((app.dependencies[PillsDependencies::class.java] as PillsDependencies).itemDao)
        val snapshot = runBlocking { courses.getCourses(EventFilter.None) }
        assertTrue(courses.isCacheValid(EventFilter.None, snapshot.updatedTime))

        runBlocking { (app.dependencies[PinDependencies::class.java] as PinDependencies).logoutInteractor.runAll() }
        assertFalse(courses.isCacheValid(EventFilter.None, snapshot.updatedTime))
    }

    @Test
    fun aMedkitOpensItsDrugListWhoseOrderPageClosesOnItsFinishPath() {
        runBlocking { stub.signInBySms(launch.authInteractor) }
        FirebaseRemoteConfig.publish(RemoteConfigKey.IS_MEDKIT_ORDER_ENABLED.key, true)
        // fetch runs on its own thread, and join waits for it, so the published flag has been read
        // before the hub is built.
        thread { launch.remoteConfigReader.fetch() }.join()
        val hub = hub()
        settleUntil { hub.state.value is ContentState.Content }
        hub.onMedkitsClicked((hub.state.value as ContentState.Content).medkitTypes.first())
        settleUntil { opened.isNotEmpty() }

        val drugList = (opened.removeAt(0) as ButtonItem).createFragment(FragmentFactory()) as MedkitScope
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, drugList).commitNow()
        val model = ViewModelProvider(drugList)[MedkitFeedbackViewModel::class.java]
        // For the first medkit in the hub's list, errorMessage holds its name.
        assertEquals("От простуды", model.errorMessage.value?.name)
        // The sections list each group as a header row followed by its drug rows, in order.
        assertEquals(
            listOf("Жаропонижающие", "Парацетамол", "Ибупрофен", "От боли в горле", "Спрей для горла"),
            model.sections.value.map { (it as? DrugListRow.DrugRow)?.name ?: (it as DrugListRow.HeaderRow).title },
        )
        assertEquals(true, model.isAvailable.value)

        model.openFeedback()
        settleUntil { opened.isNotEmpty() }
        val page = (opened.single() as ButtonItem).createFragment(FragmentFactory()) as WebScreenFragment
        // The order page opens at the medkit feedback path and closes when the web view reaches
        // /webview/close.
        assertEquals("/webview/feedback/medkit", page.initParamsLazy<WebScreenInitParams>().value.path)
        assertEquals("/webview/close", page.initParamsLazy<WebScreenInitParams>().value.finishPath)
    }

    @Test
    fun anUnreachableBackendShowsTheErrorAndAReloadShowsTheLoaderFirst() {
        runBlocking { stub.signInBySms(launch.authInteractor) }
        // The sign-in happens first and the stub is closed after it, so only the hub's loads fail.
        stub.close()
        val hub = hub()
        settleUntil { hub.state.value == ContentState.Failure }

        // Every state the screen is given, the loader too, however short.
        val states = mutableListOf<ContentState>()
        // Collecting on Dispatchers.Unconfined records each state as it is emitted, so a brief
        // Loading is not missed. The current Failure is collected first, which is why three states
        // are expected.
        val watching = CoroutineScope(Dispatchers.Unconfined).launch { hub.state.collect { states += it } }
        hub.onReloadClick()
        settleUntil { states.size == 3 }
        watching.cancel()
        assertEquals(listOf(ContentState.Failure, ContentState.Loading, ContentState.Failure), states)
    }
}
