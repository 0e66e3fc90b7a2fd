package app.core

import android.app.Application
import androidx.work.Configuration
import androidx.work.WorkManager

/**
 * Starts WorkManager with the default configuration (its default worker factory builds the app's
 * workers, such as PillSyncWorker, from their (Context, WorkerParameters) constructor), so that
 * the work the app enqueues, the pill box's sync among it, runs. Does nothing when it is already
 * started.
 */
class BackgroundWorkInitializer : AppInitializer {
    override fun initialize(app: Application) {
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(app, Configuration.Builder().build())
        }
    }
}
