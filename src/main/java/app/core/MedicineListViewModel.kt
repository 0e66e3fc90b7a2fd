/*
 * Drives a medicine list screen by loading medkits and drug courses into one state flow, which
 * moves from Loading to Content or Failure. It also routes user actions to other screens. onStart
 * and onResume both call loadCourses, and lastRefreshTime, set after each successful load, lets
 * onResume skip some reloads.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class MedicineListViewModel(
    private val pillsCourseInteractor: PillsCourseInteractor,
    private val medkitInteractor: MedkitProvider,
    private val medkitStarter: MedkitScreenFactory,
    private val pillsStarter: CourseScreenSource,
    private val systemMessageNotifier: SystemMessageNotifier,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : MedicinesViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * Starts as Loading, and loadCourses resets it to Loading before each fetch.
     */
    override val state: MutableStateFlow<ContentState> = MutableStateFlow(ContentState.Loading)

    /**
     * A value of 0 means no load has finished yet, so onResume always reloads while it is 0.
     */
    private var lastRefreshTime: Long = 0

    override fun onEvent(medkitType: MedkitType) {
        analyticsProvider.track(AnalyticsEvent.MedkitCardOpen(medkitType.id))
        val params = MedkitDrugListInitParams(medkitType)
        val screen = medkitStarter.create(params)
        router.navigateTo(screen)
    }

    override fun onStart() {
        loadCourses()
    }

    override fun onStop() {
        analyticsProvider.track(AnalyticsEvent.OpenDrugscourse)
        router.navigateTo(pillsStarter.getCourseList())
    }

    override fun onResume2() {
        router.navigateTo(pillsStarter.getCourseCatalog())
    }

    override fun onAction(course: DrugCourse) {
        router.navigateTo(pillsStarter.getCourseDetails(course.id))
    }

    /**
     * Loading and Failure are left untouched, so a count that arrives before content is dropped.
     */
    override fun onPageChanged(count: Int) {
        state.update {
            if (it is ContentState.Content) it.copy(completedCoursesCount = count) else it
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        // Returns early only when both checks hold, for example once a load has stored a nonzero
        // updatedTime.
        if (pillsCourseInteractor.isRefreshNeeded(EventFilter.None, lastRefreshTime) && lastRefreshTime != 0L) {
            return
        }
        loadCourses()
    }

    private fun loadCourses() {
        launchSafely {
            state.value = ContentState.Loading
            // Medkits and courses are fetched one after the other. If either call throws, state
            // stays Loading until onLoadError sets Failure.
            val medkitTypes = medkitInteractor.loadMedkits()
            val coursesInfo = pillsCourseInteractor.getCourses(EventFilter.None)
            val activeCourses = coursesInfo.courses.filter { it.status == CourseStatus.Active }
            // Courses with any other status are dropped, and completed ones are kept only as a
            // count.
            val completedCourses = coursesInfo.courses.filter { it.status == CourseStatus.Completed }
            state.value = ContentState.Content(activeCourses, completedCourses.size, medkitTypes)
            // Set after Content is published, so a failed load keeps the previous refresh time.
            lastRefreshTime = coursesInfo.updatedTime
        }.onError {
            onLoadError(it)
        }.start()
    }

    private fun onLoadError(throwable: Throwable) {
        val userMessage = mapError(throwable).message
        systemMessageNotifier.showMessage(userMessage, ColorResources.support_104)
        // After an error the state is set to Failure and the message is shown to the user.
        state.value = ContentState.Failure
    }

    interface Factory2 {
        fun create(): MedicineListViewModel
    }
}
