package app.core

/**
 * Хранилище настроек запуска.
 */
class LaunchPreferencesSource(
    prefProvider: PreferenceSource
) {

    /**
     * Признак необходимости показа онбординга.
     */
    var needShowOnboarding by prefProvider.preferences.boolean(
        true,
        "com.core.team.core.preferences.NEED_SHOW_ONBOARDING"
    )
}
