package app.core

/**
 * Opens the mood tracker: its onboarding on the first open, else the tracker itself.
 */
interface MoodTrackerStarter {

    /** The mood tracker's screen, opened from [internalSource]. */
    fun createScreen(internalSource: String): ButtonItem

    /** The same screen, as the health tab opens it. */
    fun start(source: String): ButtonItem = createScreen(source)

    /** The mood history, past the onboarding. */
    fun createScreen(initParams: ScreenOpenedEvent): ButtonItem

    fun createAddNoteScreen(initParams: AddNoteArgs): ButtonItem

    fun createEmotionSelectScreen(initParams: EmotionSelectInitParams, showBackground: Boolean): ButtonItem
}

/** A dependency resolved on each get, as the onboarding reaches the starter it belongs to. */
typealias InstanceProvider<T> = Provider<T>
