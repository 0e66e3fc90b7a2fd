package app.core

import android.content.Context

object ConfigFactory {

    // Must be set through init before prefs() is called.
    @JvmField
    var context: Context? = null

    fun init(appContext: Context?) {
        this.context = appContext
    }

    fun prefs(): StringPreferences {
        // Throws NullPointerException if init was skipped or given null.
        val appContext = context!!
        // Every call opens the same private, package-named preferences file.
        val sharedPrefs = appContext.getSharedPreferences(
            "${appContext.packageName}_preferences",
            Context.MODE_PRIVATE
        )!!
        return SharedPreferencesStore(sharedPrefs)
    }
}
