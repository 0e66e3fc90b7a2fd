/*
 * Base presenter for screens whose state is a StateFlow of ChangePinState. It routes UI events to
 * four abstract hooks: a shown error re-prepares the screen, a key press selects an item and clear
 * refreshes. It also keeps at most one running job.
 */
package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow

abstract class BaseLaunchPresenter(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun prepareScreen()

    abstract fun getScreenState(): StateFlow<ChangePinState>

    abstract fun refresh()

    abstract fun onItemSelected(position: Int)

    val screenState: StateFlow<ChangePinState>
        /**
         * The JvmName keeps this getter from clashing on the JVM with getScreenState(), which
         * would otherwise have the same signature.
         */
        @JvmName("screenStateFlow") get() = getScreenState()

    fun onErrorShowed() = prepareScreen()

    fun onKeyPressed(digit: Int) = onItemSelected(digit)

    fun onClearPressed() = refresh()

    private var currentJob: Job? = null

    /** Launches [block] in viewModelScope (see [launchSafely]). */
    protected fun launch(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchSafely(block = block)

    /** Keeps [job] as the screen's one running job: the one kept before is cancelled. */
    protected fun ensureJob(job: Job): Job {
        // The identity check stops a job that is registered again from cancelling itself.
        currentJob?.takeIf { it !== job }?.cancel()
        currentJob = job
        return job
    }

}
