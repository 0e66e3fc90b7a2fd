/*
 * Base for screen presenters over BaseViewModel. It exposes a ChangePinState flow and abstract
 * lifecycle and input hooks. The unlock-screen methods below only forward to those hooks, so each
 * subclass's hook bodies decide what a key press or dialog event does.
 */
package app.core

import kotlinx.coroutines.flow.StateFlow

abstract class BaseScreenPresenter(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(
    analyticsProvider = analyticsProvider,
    router = router,
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers,
) {
    abstract fun onResumed()
    abstract fun onPaused()
    abstract fun onItemSelected(i: Int)
    abstract fun onRetry()
    abstract fun onCreated()
    abstract fun onStarted()
    abstract fun onStopped()
    /**
     * Both this and nextScreen below give the same flow object, so the two names observe one
     * stream.
     */
    abstract val state: StateFlow<ChangePinState>

    /** The screen's state as the screen reads it. */
    val nextScreen: StateFlow<ChangePinState> get() = state
    abstract fun onDestroyed()
    abstract fun onRefreshed()

    // The unlock screen's actions under the names [EnterPinScreen] calls.

    fun errorDialogShowed() = onCreated()

    /**
     * The digit is passed through unchanged as the selected index.
     */
    fun onKeyPressed(digit: Int) = onItemSelected(digit)

    fun onFingerPrintPressed() = onPaused()

    fun onClearPressed() = onResumed()

    fun forgotPinClicked() = onStopped()

    fun onResetPinConfirmed() = onRetry()

    fun forgotDialogShowed() = onStarted()

    fun onBiometricDialogShowed() = onRefreshed()

    fun handleAuthenticationSuccess() = onDestroyed()
}
