/*
 * Keeps four booleans in the app's preferences, each read and written through a delegated
 * property, so every getter reads the stored value and every setter writes it. Until written, the
 * notified and shown flags read true and the in-store and emergency intro flags read false.
 */
package app.core

/**
 * Flags of the home screen, kept in the app's preferences.
 */
class HomePreferencesSource(
    prefProvider: PreferenceSource
) {

    /**
     * Defaults to true, so isNotified is true on a fresh install until setNotified(false).
     */
    private var notifiedFlag by prefProvider.preferences.boolean(
        true,
        "com.core.team.core.preferences.HOME_NOTIFIED"
    )

    /**
     * Read by isEnabled and written by setShown; true until it is set.
     */
    private var shownFlag by prefProvider.preferences.boolean(
        true,
        "com.core.team.core.preferences.HOME_SHOWN"
    )

    private var inStoreEnabledFlag by prefProvider.preferences.boolean(
        false,
        "com.core.team.core.preferences.IN_STORE_ENABLED"
    )

    private var emergencyIntroShownFlag by prefProvider.preferences.boolean(
        false,
        "com.core.team.core.preferences.EMERGENCY_INTRO_SHOWN"
    )

    fun isNotified(): Boolean = notifiedFlag

    fun setNotified(value: Boolean) {
        notifiedFlag = value
    }

    fun isEnabled(): Boolean = shownFlag

    fun setShown(value: Boolean) {
        shownFlag = value
    }

    fun isInStoreEnabled(): Boolean = inStoreEnabledFlag

    fun setInStoreEnabled(enabled: Boolean) {
        inStoreEnabledFlag = enabled
    }

    fun isEmergencyIntroShown(): Boolean = emergencyIntroShownFlag

    fun setEmergencyIntroShown(shown: Boolean) {
        emergencyIntroShownFlag = shown
    }
}
