package app.core

import android.content.res.Configuration

/**
 * Helpers over the device configuration.
 */
object ConfigUtils {

    /**
     * The part of [configuration] a resource may differ by, for cache keys: the night-mode bits
     * of uiMode.
     */
    @JvmStatic
    fun configKey(configuration: Configuration): Int =
        configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
}
