/*
 * Startup step that hands the application and the locale provider to the shared lifecycle hooks.
 */
package app.core

import android.app.Application

class LocaleAppInitializer(
    private val localeProvider: LocaleProvider,
) : AppInitializer {

    override fun initialize(app: Application) {
        AppLifecycleHooks.instance.initApplication(app, localeProvider)
    }
}
