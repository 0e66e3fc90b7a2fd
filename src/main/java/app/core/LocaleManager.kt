package app.core

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import java.util.Locale

/**
 * Keeps the app in one language: [setLocale] makes it the default locale of the process and puts
 * it into the configuration of the given context and of the application. [init] must run first.
 */
class LocaleManager private constructor(private val application: Application) {

    fun setLocale(context: Context, language: String) {
        val locale = Locale(language)
        Locale.setDefault(locale)
        updateResources(context, locale)
        if (context !== application) updateResources(application, locale)
    }

    @Suppress("DEPRECATION")
    private fun updateResources(context: Context, locale: Locale) {
        val resources = context.resources
        val configuration = Configuration(resources.configuration)
        configuration.setLocale(locale)
        resources.updateConfiguration(configuration, resources.displayMetrics)
    }

    companion object {
        private var instance: LocaleManager? = null

        /** A new application (each test has one) replaces the manager of the previous one. */
        @JvmStatic
        fun init(application: Application) {
            if (instance?.application !== application) instance = LocaleManager(application)
        }

        @JvmStatic
        fun getInstance(): LocaleManager = checkNotNull(instance) { "LocaleManager.init was not called" }
    }
}
