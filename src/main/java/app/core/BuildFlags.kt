package app.core

import android.app.Application
import android.content.pm.ApplicationInfo

/**
 * Flags of the build that runs. The app is a debug build when its manifest marks it debuggable.
 */
object BuildFlags {

    /** False before the application exists (nothing to read the flag from). */
    @JvmStatic
    fun isDebug(): Boolean {
        val flags = currentApplication()?.applicationInfo?.flags ?: return false
        return flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    }

    private fun currentApplication(): Application? = runCatching {
        Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Application?
    }.getOrNull()
}
