/*
 * Base for view models that must expose a state flow and a refresh action, passing launcher,
 * analytics, router and exception handlers on to BaseViewModel.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

abstract class LaunchViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<AppExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun createState(): StateFlow<*>
    abstract fun refresh()
}
