package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

/**
 * The completed courses screen's state: the completed courses, the course picked for deletion
 * ([stateFlow]) and whether none are left ([emptyFlow]). The screen observes it as a lifecycle
 * observer, so it reloads on resume.
 */
abstract class CompletedCoursesPresenter(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver {

    abstract val coursesFlow: StateFlow<List<DrugCourse>>

    abstract val stateFlow: StateFlow<CourseState>

    abstract val emptyFlow: StateFlow<Boolean>

    /** Asks to delete the course [courseId]: its name goes to [stateFlow]. */
    abstract fun selectCourse(courseId: String)

    /** Deletes the course held in [stateFlow]. */
    abstract fun reset()

    /** Drops the pending deletion. */
    abstract fun clearState()

    abstract fun openCourse(courseId: String)

    /** True once no completed course is left, so the screen leaves. */
    fun navigationEvents(): Flow<Boolean> = emptyFlow
}
