package app.core

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Also a DefaultLifecycleObserver, so subclasses can react to lifecycle callbacks once registered.
 */
abstract class BaseLaunchViewModel2(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers,
), DefaultLifecycleObserver {
    abstract fun release()
    abstract fun loadData()
    abstract val state: ScreenState
    abstract fun onAction(action: DoctorItem)
}
