package app.core

import android.content.SharedPreferences

/**
 * The app's own preferences file, and the clearing that logout runs on it.
 */
interface PreferencesProvider {

    val preferences: SharedPreferences

    fun clear2()

    /**
     * Removes every value stored in [preferences].
     */
    fun clearPreferences() = clear2()
}
