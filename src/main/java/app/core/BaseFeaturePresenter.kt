package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Subclasses supply the current screen state, the note's edits and its saving on top of
 * BaseViewModel.
 */
abstract class BaseFeaturePresenter<S>(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<CoroutineExceptionHandlerFactory<*>>
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {
    abstract fun setNote(note: String)
    abstract val screenState: MutableStateFlow<S>
    abstract fun edit(note: String?)
}
