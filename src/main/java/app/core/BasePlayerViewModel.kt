package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/** The meditation player's view model: the playback as the screen shows it, and what the screen reports. */
abstract class BasePlayerViewModel<S>(
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val state: MutableStateFlow<S>

    /** The user dragged the seek bar to [progress] (milliseconds). */
    abstract fun setProgress(progress: Float)

    /** The audio service's progress. */
    abstract fun reportEvent(isAudioPlaying: Boolean, bufferedPosition: Long, position: Long, positionText: String)

    abstract fun saveValue(exoPositionText: String, durationText: String)

    /** The user started or paused the playback. */
    abstract fun setEnabled(isAudioPlaying: Boolean)
}
