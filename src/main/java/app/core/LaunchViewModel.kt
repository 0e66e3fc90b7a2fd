package app.core

import app.core.Be0

/**
 * Subclasses supply createState and refresh. All dependencies pass straight to BaseViewModel.
 */
abstract class LaunchViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    exceptionHandlers: List<AppExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun createState(): Be0
    abstract fun refresh()
}
