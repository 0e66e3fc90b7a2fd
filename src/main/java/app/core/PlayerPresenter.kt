/*
 * Drives the meditation player screen through a single MutableStateFlow of MeditationState. The
 * init block seeds the URL and duration from the assisted MeditationRequest, and each override
 * then merges player callbacks into the state via updateState. Arguments left null keep their
 * current values, so no field can be reset to null this way. Dagger builds instances through
 * Factory2, with initParams passed at the call site and all other dependencies taken from the
 * graph.
 */
package app.core

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class PlayerPresenter @AssistedInject constructor(
    private val hostManager: HostManager,
    @Assisted private val initParams: MeditationRequest,
    analyticsProvider: AnalyticsProvider,
    launchStarter: LaunchStarter,
    router: ScreenRouter,
    exceptionHandlers: List<BaseExceptionHandler>
) : BaseProgressScreenViewModel(
    analyticsProvider,
    launchStarter,
    router,
    exceptionHandlers
) {

    private val stateFlow = MutableStateFlow(MeditationState())

    override val state: MutableStateFlow<MeditationState>
        get() = stateFlow

    /**
     * The URL is baseUrl joined directly with audioUrl, and the duration is multiplied by 1000, so
     * an audioDuration of 90 becomes 90000L.
     */
    init {
        updateState(
            playerUrl = hostManager.baseUrl + initParams.meditation.audioUrl,
            duration = initParams.meditation.audioDuration * 1000L
        )
    }

    /**
     * MutableStateFlow.update retries its copy when another writer changes the value concurrently,
     * so partial updates are not lost.
     */
    private fun updateState(
        isAudioPlaying: Boolean? = null,
        bufferedPosition: Long? = null,
        position: Long? = null,
        positionText: String? = null,
        playerUrl: String? = null,
        duration: Long? = null,
        durationText: String? = null
    ) {
        state.update { currentState: MeditationState ->
            currentState.copy(
                isAudioPlaying = isAudioPlaying ?: currentState.isAudioPlaying,
                bufferedPosition = bufferedPosition ?: currentState.bufferedPosition,
                position = position ?: currentState.position,
                positionText = positionText ?: currentState.positionText,
                playerUrl = playerUrl ?: currentState.playerUrl,
                duration = duration ?: currentState.duration,
                durationText = durationText ?: currentState.durationText,
            )
        }
    }

    /**
     * The float is truncated toward zero, so 1234.9f is stored as position 1234.
     */
    override fun setProgress(progress: Float) {
        updateState(position = progress.toLong())
    }

    override fun reportEvent(
        isAudioPlaying: Boolean,
        bufferedPosition: Long,
        position: Long,
        positionText: String
    ) {
        // Once the position reaches the duration (e.g. 90000 of 90000), playback is marked as
        // stopped. Otherwise the stored flag is kept, so only setEnabled can switch it on.
        updateState(
            isAudioPlaying = if (position >= state.value.duration) {
                false
            } else {
                state.value.isAudioPlaying
            },
            bufferedPosition = bufferedPosition,
            position = position,
            positionText = positionText
        )
    }

    override fun saveValue(exoPositionText: String, durationText: String) {
        updateState(
            positionText = exoPositionText,
            durationText = durationText
        )
    }

    override fun setEnabled(isAudioPlaying: Boolean) {
        updateState(isAudioPlaying = isAudioPlaying)
    }

    /**
     * Dagger generates the implementation; callers supply only the MeditationRequest.
     */
    @AssistedFactory
    interface Factory2 {
        fun create(initParams: MeditationRequest): PlayerPresenter
    }
}
