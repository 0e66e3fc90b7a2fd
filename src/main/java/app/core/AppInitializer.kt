package app.core

import android.app.Application

/**
 * One step of the application's start, run once from Application.onCreate in the order the app
 * component gives (see AppModule3.provideInitializers).
 */
interface AppInitializer {
    fun initialize(app: Application)
}
