package app.core

/**
 * The app's FinishListener in Koin (AppModule.kt): keeps, in the app's string preferences, that the
 * finish was reported, so it outlives the process.
 */
internal class ConfigRepositoryImpl(
    private val settings: StringPreferences
) : FinishListener {

    override fun onFinished() {
        settings.putString(FINISHED_KEY, true.toString())
    }

    private companion object {
        const val FINISHED_KEY = "config_finished"
    }
}
