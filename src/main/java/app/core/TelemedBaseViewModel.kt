package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import java.time.ZonedDateTime

/**
 * Also a lifecycle observer, so subclasses can override default lifecycle callbacks alongside the
 * screen actions declared below.
 */
abstract class TelemedBaseViewModel(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers),
    DefaultLifecycleObserver{
    abstract val state: StateFlow<TelemedDateTimeUiState>
    /** The screen observes the view model's lifecycle callbacks (adding it again changes nothing). */
    fun observeLifecycle(lifecycle: Lifecycle) = lifecycle.addObserver(this)
    /** A launched request kept as the view model's work; it runs either way. */
    fun subscribe(request: LaunchRequest): Job = request
    abstract fun onAction(action: Interval)
    abstract fun onBackspace()
    abstract fun onConfirm()
    abstract fun onDateSelected(selectedDate: ZonedDateTime)
    abstract fun clearPin()
}
