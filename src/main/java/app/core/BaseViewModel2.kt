/*
 * Sets the contract that screen view models add to BaseViewModel: a typed state plus handlers for
 * events, actions, page changes and resume.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver

abstract class BaseViewModel2<S : ScreenState, E : ScreenEvent, A : ScreenAction>(
    analyticsProvider: AnalyticsProvider,
    router: ExamScreenRoute,
    launchStarter: AppOpenAdHandler,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers),
    DefaultLifecycleObserver {

    abstract fun onEvent(event: E)
    /**
     * Takes no owner parameter, so it overloads rather than overrides the DefaultLifecycleObserver
     * callback.
     */
    abstract fun onStart()
    abstract fun onStop()
    abstract fun onAction(action: A)
    abstract fun onPageChanged(pagePosition: Int)
    abstract fun onResume2()
    abstract val state: S
}
