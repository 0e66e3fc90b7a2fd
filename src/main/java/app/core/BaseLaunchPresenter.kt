package app.core

import kotlinx.coroutines.flow.StateFlow

/**
 * Base for launch presenters. Subclasses supply screen preparation, state, refresh and item
 * selection by position.
 */
abstract class BaseLaunchPresenter(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract fun prepareScreen()

    abstract fun getScreenState(): StateFlow<ChangePinState>

    abstract fun refresh()

    abstract fun onItemSelected(position: Int)

    val screenState: StateFlow<ChangePinState>
        @JvmName("screenStateFlow") get() = getScreenState()

    fun onErrorShowed() = prepareScreen()

    fun onKeyPressed(digit: Int) = onItemSelected(digit)

    fun onClearPressed() = refresh()

}
