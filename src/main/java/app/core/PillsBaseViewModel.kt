package app.core

import com.core.team.pills.api.model.DrugTakingEvent

/**
 * Shared base for the pills screens. Subclasses provide every screen section state and handle
 * refresh, retry, back, clear and adding pills.
 */
abstract class PillsBaseViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val uiState: ScreenState

    abstract val pillsState: ScreenState

    abstract val headerState: ScreenState

    abstract val detailsState: ScreenState

    abstract val footerState: ScreenState

    abstract fun onRefresh()

    abstract fun onRetry()

    abstract fun onBackPressed()

    abstract fun onClear()

    abstract fun addPills(takingEvent: DrugTakingEvent, pills: List<String>)

    /**
     * Delete names the course to remove. ResetEvent and ClearEvent carry no data.
     */
    sealed interface Event {

        object ResetEvent : Event

        data class Delete(val courseName: String) : Event

        object ClearEvent : Event
    }
}
