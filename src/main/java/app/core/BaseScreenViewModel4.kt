/*
 * Declares what a screen view model must provide: nine callbacks the UI can call and eight mutable
 * state flows it can observe. The constructor only passes its dependencies on to BaseViewModel.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The constructor takes launchStarter first but passes BaseViewModel the analytics provider, then
 * the router, the launch starter and the handlers, in that order.
 */
abstract class BaseScreenViewModel4(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun onSelect(option: String)
    abstract fun onChange(query: String)
    abstract fun onRefresh()
    abstract fun onEvent(duration: DaysDurationModel)
    abstract fun onReset()
    abstract fun onRemove(type: String)
    abstract fun onStart()
    abstract fun onScroll(direction: Int, id: Int)
    abstract fun onStop()
    abstract val stateFlow: MutableStateFlow<Pair<Int, Int>?>
    abstract val errorFlow: MutableStateFlow<Pair<DaysDurationModel, Long>?>
    abstract val loadingFlow: MutableStateFlow<Pair<Boolean, String?>?>
    abstract val eventFlow: MutableStateFlow<Boolean>
    abstract val resultFlow: MutableStateFlow<String>
    abstract val secondaryFlow: MutableStateFlow<Boolean>
    abstract val primaryFlow: MutableStateFlow<String>
    abstract val tertiaryFlow: MutableStateFlow<Boolean>
}
