/*
 * Declares the contract for dialog presenters on top of BaseViewModel: subclasses handle each
 * SignType event and react to resume.
 */
package app.core

abstract class BaseDialogPresenter(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<BaseExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    abstract fun onEvent(dialogEvent: SignType)

    abstract fun onResume()

}
