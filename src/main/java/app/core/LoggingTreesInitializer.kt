/*
 * Plants the Crashlytics tree and then the AppMetrica tree into Log when the initializer runs.
 */
package app.core

import android.app.Application

class LoggingTreesInitializer(
    private val crashlyticsTree: CrashlyticsLogTree,
    private val appMetricaLoggingTree: AppMetricaLogger,
) : AppInitializer {
    override fun initialize(app: Application) {
        Log.plant(crashlyticsTree)
        Log.plant(appMetricaLoggingTree)
    }
}
