package app.core

import android.content.res.Configuration
import java.io.Closeable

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

    /** Closes [closeable]; a failure to close is dropped, except a RuntimeException. */
    @JvmStatic
    fun closeQuietly(closeable: Closeable) {
        try {
            closeable.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (_: Exception) {
        }
    }
}
