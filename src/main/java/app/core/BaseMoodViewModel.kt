package app.core

import com.core.team.moodtracker.impl.ui.circleview.CircleViewItem

/**
 * Subclasses supply the screen state and the loading, error, event and user-data streams. The
 * constructor dependencies pass straight to BaseViewModel.
 */
abstract class BaseMoodViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>
) : BaseViewModel(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {
    abstract val state: ScreenState<Any>
    abstract val loadingFlow: StateStream<Boolean>
    abstract val errorFlow: StateStream<Throwable>
    abstract val eventFlow: StateStream<UserInputEvent>
    abstract val dataFlow: StateStream<AuthUserDto>

    abstract fun onCircleSelected(item: CircleViewItem)

    abstract fun onStart()

    abstract fun onEvent(event: Emotion)
}
