package app.core

import android.content.Context
import kotlin.math.max

/**
 * Provides a size computed from the largest screen dimension.
 */
data class ScreenSizeProvider(val context: Context) : ScreenSizeSource {
    override suspend fun refresh(): Content2 {
        val metrics = context.resources.displayMetrics
        // Using the larger side keeps the result the same in either orientation.
        val rawSize = max(metrics.widthPixels, metrics.heightPixels)
        val safe = SizeCalculator.calculateSize(rawSize)
        return Content2(safe, safe)
    }
}
