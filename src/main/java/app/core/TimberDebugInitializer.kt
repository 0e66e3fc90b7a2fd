package app.core

import android.app.Application
import timber.log.Timber

/**
 * In a debug build the app's log also goes to the Android log (Timber's debug tree, tagged with
 * the calling class).
 */
class TimberDebugInitializer : AppInitializer {
    override fun initialize(app: Application) {
        if (BuildFlags.isDebug()) Log.plant(Timber.DebugTree())
    }
}
