/*
 * Abstract base for screen view models. Each one exposes a StateFlow of S, accepts DoctorItem
 * actions, and can observe lifecycle callbacks. launchCoroutine passes work to launchSafely with
 * viewModelScope, so that work is cancelled when the view model is cleared.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.StateFlow

abstract class BaseLaunchViewModel2<S>(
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
    abstract val state: StateFlow<S>
    abstract fun onAction(action: DoctorItem)

    /** [BaseViewModel.launchSafely] in viewModelScope. */
    fun launchCoroutine(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchSafely(viewModelScope, block)
}
