package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether the screen is on its way out. */
typealias DoctorScreenState = MutableStateFlow<Boolean>

/** The feedback result pages' view model. */
typealias FeedbackResultViewModel = BaseDoctorViewModel

/**
 * Each doctor screen exposes one state and implements the appear, disappear and retry hooks.
 */
abstract class BaseDoctorViewModel (
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val state: DoctorScreenState

    abstract fun onAppeared()
    abstract fun onDisappeared()
    abstract fun onRetry()
}
