package app.core

/**
 * Flags of the main screen, kept in the app's preferences; both read true until they are set.
 */
class MainScreenPreferences(
    prefProvider: PreferenceSource
) {

    private var firstRunFlag by prefProvider.preferences.boolean(
        true,
        "com.core.team.core.preferences.MAIN_SCREEN_FIRST_RUN"
    )

    private var showPendingScreenFlag by prefProvider.preferences.boolean(
        true,
        "com.core.team.core.preferences.SHOW_PENDING_SCREEN"
    )

    fun isFirstRun(): Boolean = firstRunFlag

    fun setFirstRun(value: Boolean) {
        firstRunFlag = value
    }

    fun shouldShowPendingScreen(): Boolean = showPendingScreenFlag

    fun setShouldShowPendingScreen(value: Boolean) {
        showPendingScreenFlag = value
    }
}
