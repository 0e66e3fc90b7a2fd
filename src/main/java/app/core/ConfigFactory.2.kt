/*
 * Keeps a global Context from init and serves the package-named private SharedPreferences through
 * SharedPreferencesStore.
 */
package app.core

import android.content.Context

object AppGlobals {

    // Must be set through init before preferences() is called.
    @JvmField
    var context: Context? = null

    fun init(appContext: Context?) {
        this.context = appContext
    }

    fun preferences(): StringPreferences {
        // Throws if init never ran or received null.
        val appContext = context!!
        val sharedPrefs = appContext.getSharedPreferences(
            "${appContext.packageName}_preferences",
            Context.MODE_PRIVATE
        )!!
        return SharedPreferencesStore(sharedPrefs)
    }
}
