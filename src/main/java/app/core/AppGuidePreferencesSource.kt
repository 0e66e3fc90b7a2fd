package app.core

/**
 * Whether the app guide still has to be shown after a subscription. One stored flag: opening the
 * guide, completing or skipping it all write it, and it reads true until then.
 */
class AppGuidePreferencesSource(
    prefProvider: PreferenceSource
) {

    private var appGuideNeeded by prefProvider.preferences.boolean(
        true,
        "com.core.team.core.preferences.APP_GUIDE_NEEDED"
    )

    fun isAppGuideNeeded(): Boolean = appGuideNeeded

    fun setAppGuideShown(value: Boolean) {
        appGuideNeeded = value
    }

    fun setCompleted(value: Boolean) {
        appGuideNeeded = value
    }

    fun setSkipped(isSkipped: Boolean) {
        appGuideNeeded = isSkipped
    }
}
