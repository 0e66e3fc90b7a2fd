package app.core

import android.net.Uri

/**
 * Subclasses implement every screen operation of the medical card hub; its state is [EmcState].
 */
abstract class BaseHealthIndexViewModel(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<SampleExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    abstract fun onStart()

    abstract fun onStop()

    abstract fun showLoading()

    abstract fun hideLoading()

    abstract fun showError()

    abstract fun selectTab(tabIndex: Int)

    abstract fun goBack()

    abstract fun scrollToPosition(position: Int, offset: Int)

    abstract fun handleEvent(toolbarState: OffsetState)

    abstract fun refresh()

    abstract fun retry()

    abstract fun clear()

    abstract fun handleDeepLink(uri: Uri)

    abstract fun openNext()

    abstract fun dismiss()

    /**
     * Each subclass builds its own state flow.
     */
    abstract val uiState: UiStateFlow<EmcState>
}

/** The medical card hub's view model, under the name its fragment uses. */
typealias BaseEmcHubViewModel = BaseHealthIndexViewModel
