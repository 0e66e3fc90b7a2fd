/*
 * Holds fifteen nullable image-request settings and compares them by value. Lifecycle, size
 * source, dispatchers, transition factory and the two Boolean flags compare with equals. The Coil
 * scale, precision, cache policies and the bitmap config compare by identity, which gives the same
 * result for enum constants. hashCode folds the same fifteen fields, so equal instances hash alike
 * and can serve as map or set keys.
 */
package app.core

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import coil.request.CachePolicy as CacheMode
import coil.size.Precision as PrecisionMode
import coil.size.Scale as ScaleMode
import coil.transition.Transition as ImageTransition

class ImageRequestOptions(
    val lifecycle: Lifecycle?,
    val sizeResolver: ScreenSizeSource?,
    val scale: ScaleMode?,
    val fetchDispatcher: WorkDispatcher?,
    val decoderDispatcher: WorkDispatcher?,
    val transformationDispatcher: WorkDispatcher?,
    val interceptorDispatcher: WorkDispatcher?,
    val transitionFactory: ImageTransition.Factory?,
    val precision: PrecisionMode?,
    val bitmapConfig: Bitmap.Config?,
    val allowHardware: Boolean?,
    val allowRgb565: Boolean?,
    val memoryCachePolicy: CacheMode?,
    val diskCachePolicy: CacheMode?,
    val networkCachePolicy: CacheMode?
) {

    /**
     * Instances are equal only when all fifteen fields match. Two nulls in the same field count as
     * a match, and a null or foreign other fails the is check and returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ImageRequestOptions &&
            lifecycle == other.lifecycle &&
            sizeResolver == other.sizeResolver &&
            scale === other.scale &&
            fetchDispatcher == other.fetchDispatcher &&
            decoderDispatcher == other.decoderDispatcher &&
            transformationDispatcher == other.transformationDispatcher &&
            interceptorDispatcher == other.interceptorDispatcher &&
            transitionFactory == other.transitionFactory &&
            precision === other.precision &&
            bitmapConfig === other.bitmapConfig &&
            allowHardware == other.allowHardware &&
            allowRgb565 == other.allowRgb565 &&
            memoryCachePolicy === other.memoryCachePolicy &&
            diskCachePolicy === other.diskCachePolicy &&
            networkCachePolicy === other.networkCachePolicy
    }

    override fun hashCode(): Int {
        // Combines fields in declaration order as result = 31 * result + h, with each null field
        // adding 0. For example, if only lifecycle is set and it hashes to 5, the result is 5
        // multiplied by 31 fourteen times, wrapping on Int overflow.
        var result = lifecycle?.hashCode() ?: 0
        result = 31 * result + (sizeResolver?.hashCode() ?: 0)
        result = 31 * result + (scale?.hashCode() ?: 0)
        result = 31 * result + (fetchDispatcher?.hashCode() ?: 0)
        result = 31 * result + (decoderDispatcher?.hashCode() ?: 0)
        result = 31 * result + (transformationDispatcher?.hashCode() ?: 0)
        result = 31 * result + (interceptorDispatcher?.hashCode() ?: 0)
        result = 31 * result + (transitionFactory?.hashCode() ?: 0)
        result = 31 * result + (precision?.hashCode() ?: 0)
        result = 31 * result + (bitmapConfig?.hashCode() ?: 0)
        result = 31 * result + (allowHardware?.hashCode() ?: 0)
        result = 31 * result + (allowRgb565?.hashCode() ?: 0)
        result = 31 * result + (memoryCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (diskCachePolicy?.hashCode() ?: 0)
        result = 31 * result + (networkCachePolicy?.hashCode() ?: 0)
        return result
    }
}
