package app.core

import androidx.lifecycle.DefaultLifecycleObserver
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
    abstract fun getState() : ScreenState
    abstract fun onAction(action: Interval)
    abstract fun onBackspace()
    abstract fun onConfirm()
    abstract fun onDateSelected(selectedDate: ZonedDateTime)
    abstract fun clearPin()
}
