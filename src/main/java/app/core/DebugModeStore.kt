/*
 * Reports whether WebView debug mode is on. The value comes from a stored boolean preference that
 * reads false when it was never set.
 */
package app.core

internal class DebugModeStore(
    preferencesProvider: PreferenceSource,
) : WebViewDebugSettingsInteractor {

    private val preferences = preferencesProvider.preferences

    private var debugMode by preferences.booleanPreference(
        key = WEB_VIEW_DEBUG_MODE_KEY,
        default = false,
    )

    override fun isDebugMode() = debugMode

    companion object {
        private const val WEB_VIEW_DEBUG_MODE_KEY = "WEB_VIEW_DEBUG_MODE_KEY"
    }
}
