package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/** A link's screen while the route it names is chosen: loading, or failed with a retry. */
sealed class DeferredDeeplinkState {
    object Loading : DeferredDeeplinkState()
    object Failed : DeferredDeeplinkState()
}

/** The view model of [DeferredDeeplinkHandlerScreen]: its state, and the retry after a failure. */
abstract class DeeplinkViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val state: MutableStateFlow<DeferredDeeplinkState>

    abstract fun retry()

    fun onReloadClick() = retry()
}

/** The route [HomeRouteViewModel] picks for [target]. */
data class HomeRouteInitParams(val target: DeeplinkTarget) : InitParams
