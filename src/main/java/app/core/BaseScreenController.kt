package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * The parent constructor takes these dependencies in a different order from this one, so match
 * arguments by name.
 */
abstract class BaseScreenController(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsFacade,
    router: Router,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract val screenSetup: ScreenSetupState
    abstract fun reload()

    abstract fun showScreen(last: Boolean, link: DocumentLink)

    abstract fun close()

    abstract fun back()

    abstract fun setRefreshing(loading: Boolean)

    abstract fun setLoading(loading: Boolean)

    abstract fun onStop()

    abstract fun onStart()
}

/** The analytics, under the name the controller takes them by. */
typealias AnalyticsFacade = AnalyticsProvider

/** The legal info screen's state, as the controller shows it. */
typealias ScreenSetupState = StateFlow<LegalInfoState>
