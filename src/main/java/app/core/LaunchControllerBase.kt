/*
 * Abstract view model for launch screens that passes its dependencies to BaseViewModel and leaves
 * state, refresh, requirement skipping and permission results to subclasses.
 */
package app.core

/**
 * Abstract base class for launch controllers.
 */
abstract class LaunchControllerBase(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun refresh()

    abstract val state: StateFlow<ScreenState.LaunchState>

    abstract fun skipBaseRequirements()

    abstract fun setPermissionsResult(result: Int)
}
