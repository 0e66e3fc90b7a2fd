package app.core

/**
 * Opens the mood tracker: its onboarding on the first open, else the tracker itself.
 */
interface MoodTrackerStarter {

    /** The mood tracker's screen, opened from [internalSource]. */
    fun createScreen(internalSource: String): ButtonItem

    /** The same screen, as the health tab opens it. */
    fun start(source: String): ButtonItem = createScreen(source)
}
