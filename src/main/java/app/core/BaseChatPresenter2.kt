package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The base of the medical card's health tab view model: a screen state of type [S] and the card
 * actions of type [A]. [onStart] opens the mood tracker, [onResume] (re)loads the tab. Also a
 * lifecycle observer, so the tab can reload when its screen resumes.
 */
abstract class BaseChatPresenter2<S, A>(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers), DefaultLifecycleObserver {

    abstract val state: MutableStateFlow<S>

    abstract fun onAction(type: A)

    abstract fun onResume()

    abstract fun onStart()

    fun createState(): StateFlow<S> = state

    fun onMoodTrackerClicked() = onStart()

    fun refreshState() = onResume()

    fun onIndexCardClicked(type: A) = onAction(type)

    /** Runs [block] in the view model's scope; failures go to the request's onError. */
    fun launchWork(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchSafely(block = block)
}
