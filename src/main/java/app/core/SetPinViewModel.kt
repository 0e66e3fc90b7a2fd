package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * What [SetPinScreen] drives: the PIN entered twice on the keyboard ([PinSetupViewModel]).
 * A digit goes to [onResult], the back key to [release], closing the error dialog to [refresh].
 */
abstract class SetPinViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun currentState(): MutableStateFlow<ChangePinState>

    /** Drops the last digit. */
    abstract fun release()

    /** Adds a digit. */
    abstract fun onResult(result: Int)

    /** Clears the error message. */
    abstract fun refresh()

    val analytics: AnalyticsProvider get() = analyticsProvider

    fun onKeyPressed(digit: Int) = onResult(digit)

    fun onClearPressed() = release()

    fun onErrorShowed() = refresh()
}

/**
 * What [SetPinScreen] shows. An extension, not a member: [PinSetupViewModel] keeps its own flow
 * under the same name.
 */
val SetPinViewModel.state: StateFlow<ChangePinState> get() = currentState()
