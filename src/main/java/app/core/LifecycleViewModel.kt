/*
 * Extends BaseViewModel with a typed screen state flow and, as a DefaultLifecycleObserver,
 * lifecycle callbacks, while leaving loading, error display, retry and event handling to
 * subclasses.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.flow.StateFlow

abstract class LifecycleViewModel<ScreenState>(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<AppExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers),
    DefaultLifecycleObserver {

    /** The doctor call details' order of the same arguments. */
    constructor(
        launchStarter: LaunchStarter,
        analyticsProvider: AnalyticsProvider,
        router: ScreenRouter,
        exceptionHandlers: List<ExceptionHandler>,
    ) : this(analyticsProvider, router, launchStarter, exceptionHandlers)

    /**
     * Read-only for observers; each subclass supplies the flow and how it updates.
     */
    abstract val state: StateFlow<ScreenState>

    abstract fun loadItems()

    abstract fun hideLoading()
    abstract fun showError(message: String)
    abstract fun onScreenResumed()
    abstract fun resetSelection()

    abstract fun retry()

    abstract fun reset()

    abstract fun createState(): ScreenState

    abstract fun handleEvent(popularQuestion: PopularQuestion)

    /**
     * Overrides inherit the false default for describe and may not declare their own default.
     */
    abstract fun loadData(describe: Boolean = false)

    abstract fun refresh()
}
