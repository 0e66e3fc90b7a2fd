/*
 * Presenter for the note step of mood tracking. It seeds a nullable state flow with the emotion
 * passed in through assisted injection and lets the user edit the note in that state. On save it
 * trims the note, caches the emotion, sends analytics and routes onward.
 */
package app.core

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

internal class NotificationViewModel @AssistedInject constructor(
    @Assisted private val initParams: AddNoteArgs,
    private val cacheSource: EmotionsCacheSource,
    private val resourcesProvider: ResourcesProvider,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseFeaturePresenter<UserEmotion?>(analyticsProvider, router, launchStarter, exceptionHandlers) {

    private val uiState = StateFactory.createState<UserEmotion?>(null)

    init {
        loadInitialState()
    }

    override val screenState: MutableStateFlow<UserEmotion?>
        get() = uiState

    private fun loadInitialState() {
        screenState.value = initParams.event
    }

    private fun showNotification(userEmotion: UserEmotion) {
        // The analytics description flag is "no" for a null, empty or whitespace-only note, and
        // "yes" otherwise.
        val anyComment = if (userEmotion.note.isNullOrBlank()) "no" else "yes"
        analyticsProvider.track(
            AnalyticsEvent.MoodTrackingChooseDone(
                emotion = resourcesProvider.getString(emotionTitle(userEmotion.emotion)),
                hasDescription = anyComment,
            )
        )
    }

    override fun setNote(note: String) {
        // When the state is null the update keeps it null, and the typed note is discarded.
        screenState.update { prevState ->
            prevState?.copy(
                note = note,
            )
        }
    }

    override fun edit(note: String?) {
        launchAction {
            // A note that is blank after trimming becomes null; for example, "  " saves no note.
            // The saved copy is built from the injected event, not from the current screen state.
            val trimmedNote = note?.trim()?.takeIf { it.isNotBlank() }
            // записываем состояние в кэш
            val emotion = initParams.event.copy(note = trimmedNote)
            cacheSource.save(emotion)
            showNotification(emotion)
            router.selectEmotion(emotion)
        }.onError { Logger.e(it) }.detach()
    }

    @AssistedFactory
    internal fun interface Factory2 {
        fun create(args: AddNoteArgs): NotificationViewModel
    }
}
