/*
 * Screen state for a single pills course, loaded by id when the view model is created. The course,
 * per-event request flags, a one-shot view event, a processing flag and a loading state are each
 * held in their own state flow and exposed read-only. Marking an intake event sends it through the
 * interactor and patches the local course on success. Refresh either completes an active course or
 * removes an inactive one, then returns to the root screen.
 */
package app.core

import com.core.team.pills.api.model.DrugTakingEvent
import com.core.team.pills.api.model.DrugTakingEvent.DrugTakingEventStatus
import com.core.team.pills.api.model.IntakeEvent
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.StateFlow

public class PillsCourseViewModel @AssistedInject constructor(
    @Assisted private val initParams: CourseDetailsArgs,
    private val pillsCourseInteractor: PillsCourseInteractor,
    private val pillsStarter: CourseScreenSource,
    private val therapyInteractor: TherapyInteractor,
    private val systemMessageNotifier: SystemMessageNotifier,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>
) : PillsBaseViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {

    /**
     * Stays DrugCourse.empty until the initial load returns a course, and every isActive or name
     * check reads it through headerState.
     */
    private val _courseState = stateInViewModel<DrugCourse>(DrugCourse.empty)
    private val _processing = stateInViewModel(false)
    private val _viewState = stateInViewModel<Event>(Event.ResetEvent)
    /**
     * Keyed by (event id, status); true while a request for that status is in flight for that
     * event.
     */
    private val _drugStatus =
        stateInViewModel<Map<Pair<String, DrugTakingEventStatus>, Boolean>>(mapOf())
    private val _loadingState = stateInViewModel<UIState>(UIState.Empty)

    override val detailsState: StateFlow<Event>
        get() = _viewState
    override val headerState: StateFlow<DrugCourse>
        get() = _courseState
    override val footerState: StateFlow<Map<Pair<String, DrugTakingEventStatus>, Boolean>>
        get() = _drugStatus
    override val pillsState: StateFlow<Boolean>
        get() = _processing
    override val uiState: StateFlow<UIState>
        get() = _loadingState

    init {
        launchSafely {
            _loadingState.value = UIState.Loading
            val result = pillsCourseInteractor
                .loadCourse(initParams.courseId, LoadMode.None)
            // A null result keeps the empty course and status map, yet the screen still moves to
            // Content.
            if (result != null) {
                _courseState.value = result
                rebuildStatusMap()
            }
            _loadingState.value = UIState.Content
        }.onError { error ->
            Logger.e(error)
            _loadingState.value = UIState.Empty
            systemMessageNotifier.showMessage(
                message = error.mapError().message,
                color = ColorResources.support_104
            )
        }.execute()
    }

    /**
     * Replaces the current screen instead of pushing one, choosing the active or inactive variant
     * from the loaded course.
     */
    override fun onRetry() {
        if (headerState.value.isActive) {
            router.replaceCurrent(pillsStarter.activeCourseScreen(initParams.courseId))
        } else {
            router.replaceCurrent(pillsStarter.inactiveCourseScreen(initParams.courseId))
        }
    }

    /**
     * An active course yields ClearEvent; an inactive one yields DeleteEvent carrying the course
     * name.
     */
    override fun onBackPressed() {
        if (headerState.value.isActive) {
            _viewState.value = Event.ClearEvent
        } else {
            _viewState.value = Event.DeleteEvent(headerState.value.name)
        }
    }

    /**
     * Sets processing only after resetting the view event; onFinally clears it whether the
     * interactor call succeeds or throws.
     */
    override fun onRefresh() {
        launchSafely {
            onClear()
            _processing.value = true
            when {
                headerState.value.isActive -> {
                    pillsCourseInteractor
                        .setCourseStatus(initParams.courseId, status = CompletionStatus.Completed)
                }
                else -> {
                    pillsCourseInteractor
                        .removeCourse(initParams.courseId)
                }
            }
            // Reached only if completion or removal did not throw, so a failure shows a message
            // and stays on this screen.
            therapyInteractor.requestReload(isReload = true)
            pillsCourseInteractor.notifyCoursesChanged()
            router.backToRoot()
        }.onError { error ->
            Logger.e(error)
            systemMessageNotifier.showMessage(
                message = error.mapError().message,
                color = ColorResources.support_104
            )
        }.onFinally {
            _processing.value = false
        }.execute()
    }

    override fun addPills(drugTakingEvent: DrugTakingEvent, checkStatus: List<DrugTakingEventStatus>) {
        // Completed wins whenever present: an empty list gives SkippedByUser, and [SkippedByUser,
        // Completed] gives Completed.
        val status =
            if (checkStatus.contains(DrugTakingEventStatus.Completed)) {
                DrugTakingEventStatus.Completed
            } else {
                DrugTakingEventStatus.SkippedByUser
            }
        launchSafely {
            // The flag goes up before the request and is lowered in onFinally, so it also clears
            // on failure.
            updateStatusMap(true, drugTakingEvent, status)
            pillsCourseInteractor.sendIntakeEvent(
                IntakeEvent(
                    eventId = drugTakingEvent.id,
                    status = status
                )
            )
            pillsCourseInteractor.notifyCoursesChanged()
            // The local course is patched only after both the send and the change notification
            // succeed.
            replaceEvent(drugTakingEvent, status)
        }.onError { error ->
            Logger.e(error)
            systemMessageNotifier.showMessage(
                message = error.mapError().message,
                color = ColorResources.support_104
            )
        }.onFinally {
            updateStatusMap(false, drugTakingEvent, status)
        }.execute()
    }

    private fun replaceEvent(pill: DrugTakingEvent, status: DrugTakingEventStatus) {
        val course = _courseState.value
        // The replacement copies the passed pill, not the stored entry. If
        // pill.checkActiveStatus() is false, the list comes back unchanged.
        val pillsEvents = course.drugTakingEvents.map {
            if (it.id == pill.id && pill.checkActiveStatus()) {
                pill.copy(status = status)
            } else {
                it
            }
        }
        _courseState.value = course.copy(drugTakingEvents = pillsEvents)
    }

    private fun rebuildStatusMap() {
        // Only events kept by filterEvents get entries, and the previous map is replaced
        // wholesale.
        val pillEvents = headerState.value.drugTakingEvents.filterEvents()

        // every event starts with both of its status switches unset
        val statusMap = LinkedHashMap<Pair<String, DrugTakingEventStatus>, Boolean>()
        pillEvents.forEach {
            statusMap[it.id to DrugTakingEventStatus.SkippedByUser] = false
            statusMap[it.id to DrugTakingEventStatus.Completed] = false
        }
        _drugStatus.value = statusMap
    }

    private fun updateStatusMap(
        enabled: Boolean,
        pill: DrugTakingEvent,
        status: DrugTakingEventStatus
    ) {
        val currentPillsState = footerState.value
        // mapValues never adds keys, so a pair missing from the map, such as a filtered-out event,
        // leaves the map as it was. For "a" with Completed and enabled true, only ("a", Completed)
        // becomes true.
        val newState = currentPillsState.mapValues {
            if (it.key.first == pill.id && it.key.second == status) {
                enabled
            } else it.value
        }.toMap()
        _drugStatus.value = newState
    }

    override fun onClear() {
        _viewState.value = Event.ResetEvent
    }

    /**
     * Supplies the course arguments at creation time, while the remaining dependencies are
     * injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(assistedParams: CourseDetailsArgs): PillsCourseViewModel
    }
}
