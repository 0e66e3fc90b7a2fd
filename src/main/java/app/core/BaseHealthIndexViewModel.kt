package app.core

import android.net.Uri

/**
 * Subclasses implement every screen operation. The state, event and action types are fixed to
 * HealthIndexState, HealthIndexEvent and HealthIndexAction.
 */
abstract class BaseHealthIndexViewModel(
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<SampleExceptionHandler>
) : BaseViewModel4<HealthIndexState, HealthIndexEvent, HealthIndexAction>(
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

    abstract fun handleEvent(event: ScreenEvent)

    abstract fun refresh()

    abstract fun retry()

    abstract fun clear()

    abstract fun handleDeepLink(uri: Uri)

    abstract fun openNext()

    abstract fun dismiss()

    /**
     * Each subclass builds its own state flow.
     */
    abstract fun createState(): UiStateFlow<HealthIndexState>
}
