/*
 * Keeps the screen state for completed drug courses as three state flows: the course list, whether
 * that list is empty, and the selected course. onResume reloads the list when the interactor
 * reports the cache as stale or when no load has ever recorded a sync time. reset clears the
 * selection, resets that course, notifies listeners and then reloads. Each coroutine logs its
 * failure and shows the mapped error through the system notifier.
 */
package app.core

import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow

class CompletedCoursesViewModel(
    private val pillsCourseInteractor: PillsCourseInteractor,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val pillsStarter: PillsStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : CompletedCoursesPresenter(analyticsProvider, router, launchStarter, exceptionHandlers) {

    override val coursesFlow: MutableStateFlow<List<DrugCourse>> = StateFactory.createState(emptyList())
    override val stateFlow: MutableStateFlow<CourseState> = StateFactory.createState(CourseState.Empty.create())
    override val emptyFlow: MutableStateFlow<Boolean> = StateFactory.createState(false)

    /**
     * Stays 0 until a load returns at least one completed course, so until then onResume reloads
     * on every resume.
     */
    private var lastSyncTime: Long = 0

    interface Factory2 {
        fun create(): CompletedCoursesViewModel
    }

    override fun selectCourse(courseId: String) {
        launchTask {
            val course = pillsCourseInteractor.getCourse(courseId, RefreshMode.None)
            // An unknown id leaves the current selection as it is.
            if (course != null) {
                stateFlow.value = CourseState(true, course.name, courseId)
            }
        }.onError {
            Logger2.LoggerInstance.e(it)
            systemMessageNotifier.showMessage(mapError(it).message(), Strings.support_104)
        }.ensureCompleted()
    }

    override fun reset() {
        launchTask {
            // The id is read before clearState, which replaces stateFlow with the empty state and
            // so loses it.
            val courseId = stateFlow.value.courseId
            clearState()
            pillsCourseInteractor.resetCourse(courseId)
            pillsCourseInteractor.notifyCoursesChanged()
            loadCompletedCourses()
        }.onError {
            Logger2.LoggerInstance.e(it)
            systemMessageNotifier.showMessage(mapError(it).message(), Strings.support_104)
        }.ensureCompleted()
    }

    override fun onResume(owner: LifecycleOwner) {
        // The zero check forces a load even if the cache check passes for a time of 0.
        if (!pillsCourseInteractor.isCacheValid(RefreshMode.None, lastSyncTime) || lastSyncTime == 0L) {
            loadCompletedCourses()
        }
    }

    private fun loadCompletedCourses() {
        launchTask {
            val response = pillsCourseInteractor.getCourses(RefreshMode.None)
            // Courses with any other status are dropped, so a non-empty response can still end in
            // the empty state.
            val completedCourses = response.courses.filter { it.status == CourseStatus.Completed }
            if (completedCourses.isEmpty()) {
                emptyFlow.value = true
                coursesFlow.value = emptyList()
            } else {
                emptyFlow.value = false
                coursesFlow.value = completedCourses
                lastSyncTime = response.updatedTime
            }
        }.onError {
            Logger2.LoggerInstance.e(it)
            systemMessageNotifier.showMessage(mapError(it).message(), Strings.support_104)
        }.ensureCompleted()
    }

    override fun clearState() {
        stateFlow.value = CourseState.Empty.create()
    }

    override fun openCourse(courseId: String) {
        router.navigateTo(pillsStarter.courseScreen(courseId))
    }
}
