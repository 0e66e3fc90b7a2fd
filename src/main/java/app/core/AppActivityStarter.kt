package app.core

import android.content.Context
import android.content.Intent

/** The intent that opens the app at its launcher activity (a push's tap sets its target on it). */
interface AppActivityStarter {
    fun createLaunchIntent(): Intent
}

/** The launcher activity the manifest names. */
class LauncherActivityStarter(private val context: Context) : AppActivityStarter {
    override fun createLaunchIntent(): Intent =
        checkNotNull(context.packageManager.getLaunchIntentForPackage(context.packageName)) { "the manifest names no launcher activity" }
}
