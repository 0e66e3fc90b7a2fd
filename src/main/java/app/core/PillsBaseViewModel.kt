/*
 * Base view model for a pills screen. Subclasses supply five state flows and the refresh, retry,
 * back, clear and add-pills actions, and click handlers named for the screen forward to those
 * actions. Event lists the detail events a screen can show: reset, delete with a course name, and
 * clear.
 */
package app.core

import com.core.team.pills.api.model.DrugTakingEvent
import com.core.team.pills.api.model.DrugTakingEvent.DrugTakingEventStatus
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

abstract class PillsBaseViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val uiState: StateFlow<UIState>

    abstract val pillsState: StateFlow<Boolean>

    abstract val headerState: StateFlow<DrugCourse>

    abstract val detailsState: StateFlow<Event>

    abstract val footerState: StateFlow<Map<Pair<String, DrugTakingEventStatus>, Boolean>>

    /** A screen state held by this view model, starting at [value]. */
    protected fun <T> stateInViewModel(value: T): MutableStateFlow<T> = MutableStateFlow(value)

    abstract fun onRefresh()

    abstract fun onRetry()

    abstract fun onBackPressed()

    abstract fun onClear()

    abstract fun addPills(takingEvent: DrugTakingEvent, pills: List<DrugTakingEventStatus>)

    /** The screen's names for the actions above. */
    fun onTakingStatusClick(takingEvent: DrugTakingEvent, pills: List<DrugTakingEventStatus>) = addPills(takingEvent, pills)

    /**
     * Edit runs onRetry, finish runs onBackPressed, confirming runs onRefresh and closing the
     * dialog runs onClear, so changing those overrides changes these buttons.
     */
    fun onEditClick() = onRetry()

    fun onFinishClick() = onBackPressed()

    fun onFinishConfirmed() = onRefresh()

    fun finishDialogClosed() = onClear()

    sealed interface Event {

        object ResetEvent : Event

        data class DeleteEvent(val courseName: String) : Event

        object ClearEvent : Event
    }
}
