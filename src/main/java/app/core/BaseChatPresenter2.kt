package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The medical card's health tab view model ([HealthTabViewModel]) with a screen state of type [S]
 * and the card actions of type [A], under the name its presenter and screen give it. [onStart]
 * opens the mood tracker, [onResume] (re)loads the tab.
 */
abstract class BaseChatPresenter2<S, A>(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : HealthTabViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val state: MutableStateFlow<S>

    override fun createState(): StateFlow<S> = state

    fun onMoodTrackerClicked() = onStart()

    fun refreshState() = onResume()

    fun onIndexCardClicked(type: IndexCardType) = onAction(type)

    /** Runs [block] in the view model's scope; failures go to the request's onError. */
    fun launchWork(block: suspend CoroutineScope.() -> Unit): LaunchRequest = launchSafely(block = block)
}
