package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.StateFlow

/**
 * The medicines hub's view model as its screen and fragment use it: the medkits, the active
 * courses and the completed ones, and where each of them leads. The fragment observes its
 * lifecycle, so it can reload when the hub comes back.
 */
abstract class MedicinesViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver {

    abstract val state: StateFlow<ContentState>

    abstract fun onMedkitsClicked(medkitType: MedkitType)

    abstract fun onAddButtonClicked()

    abstract fun onCourseClicked(course: DrugCourse)

    abstract fun onCompletedCoursesClicked()

    abstract fun onReloadClick()

    /** The completed courses screen's count of the courses it still lists. */
    abstract fun onPageChanged(count: Int)
}
