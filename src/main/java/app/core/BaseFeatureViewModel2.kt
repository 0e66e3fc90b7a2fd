package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * A medical card tab's view model: [state] is the screen's state, [events] the events it lists.
 * The tab's UI reaches [handleIntent] (a filter picked), [handleAction] (an event tapped),
 * [onClose] (a pull to refresh) and [onRetry] (the sign-in button) under its own names.
 */
abstract class BaseFeatureViewModel2<State, Events>(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val state: StateFlow<State>
    abstract val events: StateFlow<Events>

    abstract fun handleIntent(consultationsFilter: ConsultationsFilter)
    abstract fun handleAction(event: EventPresentation)
    abstract fun onClose()
    abstract fun onRetry()

    /** The tab is shown again (its screen resumed). */
    open fun onResume() = Unit

    fun onFilterSelected(filter: ConsultationsFilter) = handleIntent(filter)

    fun onEventClick(event: EventPresentation) = handleAction(event)

    fun onRefreshClick() = onClose()

    fun onAuthClick() = onRetry()
}
