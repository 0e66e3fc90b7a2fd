package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The medicines hub's view model as its screen and fragment use it: the medkits, the active
 * courses and the completed ones, and where each of them leads, under the screen's names for
 * [BaseViewModel2]'s members. The fragment observes its lifecycle, so it can reload when the hub
 * comes back.
 */
abstract class MedicinesViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel2<StateFlow<ContentState>, MedkitType, DrugCourse>(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract override val state: StateFlow<ContentState>

    fun onMedkitsClicked(medkitType: MedkitType) = onEvent(medkitType)

    fun onAddButtonClicked() = onStop()

    fun onCourseClicked(course: DrugCourse) = onAction(course)

    fun onCompletedCoursesClicked() = onResume2()

    fun onReloadClick() = onStart()
}
