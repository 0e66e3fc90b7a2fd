/*
 * Static helpers for activities: reading the primary locale on any API level, checking the SDK
 * level, and setting an activity's title from its manifest label.
 */
package app.core

import android.app.Activity
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import java.util.Locale

object ActivityUtils {

    fun Configuration.getPrimaryLocale(): Locale {
        // Configuration.locales exists only from API 24 (N); older releases expose just the
        // single, deprecated locale field.
        return if (isSdkAtLeast(Build.VERSION_CODES.N)) {
            locales[0]
        } else {
            locale
        }
    }

    fun isSdkAtLeast(level: Int) = Build.VERSION.SDK_INT >= level

    /**
     * Ставит заголовок активности из её label в манифесте, если он задан.
     */
    fun applyActivityLabel(activity: Activity) {
        try {
            val ai = activity.packageManager.getActivityInfo(activity.componentName, PackageManager.GET_META_DATA)
            if (ai.labelRes != 0) activity.setTitle(ai.labelRes)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }
}
