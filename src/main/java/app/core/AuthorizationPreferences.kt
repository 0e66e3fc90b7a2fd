package app.core

import androidx.core.content.edit

/** Keeps the value the auth API hands over ([AuthorizationSource]) in the app's preferences. */
class AuthorizationPreferences(private val preferencesProvider: PreferencesProvider) : AuthorizationSource {

    override fun storeValue(value: String) {
        preferencesProvider.preferences.edit { putString(KEY_VALUE, value) }
    }

    private companion object {
        const val KEY_VALUE = "authorizationValue"
    }
}
