/*
 * Holds three image URLs and picks one of them for a screen density. Equality and hashing cover
 * all three strings, so two instances with the same URLs compare equal.
 */
package app.core

import java.io.Serializable

class ImageDensityUrls(
    val image: String,
    val image2x: String,
    val image3x: String
) : Serializable {

    fun forDensity(density: Float): String {
        // Both limits are inclusive: 1.0 gives image, 1.5 or 2.0 gives image2x, and 2.5 gives
        // image3x. Zero or negative density gives image, while NaN fails both checks and gives
        // image3x.
        return when {
            density <= 1f -> image
            density <= 2f -> image2x
            else -> image3x
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageDensityUrls) return false

        if (image != other.image) return false
        if (image2x != other.image2x) return false
        if (image3x != other.image3x) return false

        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        result = 31 * result + image2x.hashCode()
        result = 31 * result + image3x.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageDensityUrls(image=$image, image2x=$image2x, image3x=$image3x)"
    }
}
