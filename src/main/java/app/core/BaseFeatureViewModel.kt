package app.core

import androidx.paging.PagingData

/**
 * Each exception handler pairs a flow of handler builders with an optional string, passed
 * unchanged to BaseViewModel.
 *
 * A medical card tab's view model: [state] is the screen's state, [events] the events it lists.
 * The tab's UI reaches [handleIntent] (a filter picked), [handleAction] (an event tapped),
 * [onClose] (a pull to refresh) and [onRetry] (the sign-in button) under its own names.
 */
abstract class BaseFeatureViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val state: StateStream<FeatureScreenState>
    abstract val events: StateStream<PagingData<EventPresentation>>
    abstract fun handleIntent(intent: FeatureScreenIntent)
    abstract fun handleAction(action: FeatureScreenAction)
    abstract fun onClose()
    abstract fun onRetry()

    /** The tab is shown again (its screen resumed). */
    open fun onResume() = Unit

    fun onFilterSelected(filter: ConsultationsFilter) = handleIntent(filter)

    fun onEventClick(event: EventPresentation) = handleAction(event)

    fun onRefreshClick() = onClose()

    fun onAuthClick() = onRetry()
}
