/*
 * Base view model for health tabs that also observes lifecycle events; subclasses supply the
 * screen state, card action handling and start and resume hooks.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver

abstract class HealthTabViewModel(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers,
), DefaultLifecycleObserver {
    abstract fun createState(): ScreenState

    abstract fun onAction(action: IndexCardType)

    abstract fun onResume()

    abstract fun onStart()
}
