/*
 * An abstract view model contract that forwards analytics, routing, launch and exception-handler
 * dependencies unchanged to BaseViewModel. Subclasses must expose the current screen state and
 * implement every screen event and data-loading hook declared here.
 */
package app.core

abstract class BaseLoadDataPresenter(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<StoryExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun getState(): ScreenState

    abstract fun onScreenShown()

    abstract fun onRefresh()

    abstract fun onBackClick()

    abstract fun onCloseClick()

    abstract fun onRetryClick()

    abstract fun onContinueClick()

    abstract fun onSkipClick()

    abstract fun onRestoreClick()

    abstract fun onItemSelected(subscriptionType: SubscriptionType, value: String)

    abstract fun onTermsClick()

    abstract fun onPrivacyClick()

    abstract fun onSupportClick()

    abstract fun onShareClick()

    abstract fun onSettingsClick()

    abstract fun onDismiss()

    abstract fun onInfoClick()

    abstract fun onHelpClick()

    /**
     * forceReload is false unless the caller passes true; overriding functions inherit this
     * default and Kotlin does not let them declare their own.
     */
    abstract fun loadData(forceReload: Boolean = false)
}
