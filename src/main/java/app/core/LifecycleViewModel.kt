package app.core

import androidx.lifecycle.DefaultLifecycleObserver

/**
 * Also a DefaultLifecycleObserver, so instances can be registered with a lifecycle and receive its
 * callbacks.
 */
abstract class LifecycleViewModel(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<AppExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers),
    DefaultLifecycleObserver {

    abstract fun retry()

    abstract fun reset()

    abstract fun createState(): ScreenState

    abstract fun handleEvent(popularQuestion: PopularQuestion)

    /**
     * Callers that omit describe get false.
     */
    abstract fun loadData(describe: Boolean = false)

    abstract fun refresh()
}
