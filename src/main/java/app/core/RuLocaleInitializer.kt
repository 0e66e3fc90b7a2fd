/*
 * Initializes LocaleManager for the app, then sets the base context's locale to Russian.
 */
package app.core

import android.app.Application

internal class RuLocaleInitializer : AppInitializer {
    override fun initialize(app: Application) {
        LocaleManager.init(app)
        LocaleManager.getInstance().setLocale(app.baseContext, "ru")
    }

}
