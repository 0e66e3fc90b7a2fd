/*
 * Gates image display on a global config flag and on the image being larger than 100 pixels in
 * both dimensions.
 */
package app.core

import coil3.size.Dimension as ImageDimension

class HighCountPolicy(logger: Logger) : ShowPolicy {
    override fun shouldShow(): Boolean {
        return ConfigFlags.instance.isEnabled(null)
    }

    override fun meetsThreshold(size: ImageSize): Boolean {
        // A dimension that is not in pixels counts as Int.MAX_VALUE and so passes; 101x50 fails
        // because both sides must exceed 100.
        return (size.height().let { if (it is ImageDimension.Pixels) it.px else Int.MAX_VALUE } > 100 &&
                size.width().let { if (it is ImageDimension.Pixels) it.px else Int.MAX_VALUE } > 100)
    }
}
