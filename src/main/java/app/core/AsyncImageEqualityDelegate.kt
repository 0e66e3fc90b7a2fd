/*
 * Supplies pluggable equality and hashing for image models, with two shared instances in the
 * companion. Default compares two ImageRequest2 values on a fixed set of their properties
 * (context, data, both cache keys, file name, transformations and the two bitmap flags) and uses
 * == for anything else. Its hashCode mixes the same properties, so requests it calls equal hash
 * alike. AllProperties defers entirely to each model's own equals and hashCode.
 */
package app.core

import coil3.request.allowHardware
import coil3.request.allowRgb565
import coil3.request.transformations

/** Determines if two models are equal. */
interface AsyncImageEqualityDelegate {

    fun equals(first: Any?, second: Any?): Boolean

    fun hashCode(model: Any?): Int

    companion object {

        /** Default model equality checks */
        @JvmField
        val Default: AsyncImageEqualityDelegate = object : AsyncImageEqualityDelegate {
            override fun equals(first: Any?, second: Any?): Boolean {
                if (this === second) return true
                // Any ImageRequest2 property not listed here is ignored, so two requests that
                // differ only in such a property count as equal.
                if (first is ImageRequest2 && second is ImageRequest2) {
                    return first.context == second.context &&
                        first.data == second.data &&
                        first.memoryCacheKey == second.memoryCacheKey &&
                        first.diskCacheKey == second.diskCacheKey &&
                        first.fileName == second.fileName &&
                        first.transformations == second.transformations &&
                        first.allowHardware == second.allowHardware &&
                        first.allowRgb565 == second.allowRgb565
                }
                return first == second
            }

            override fun hashCode(model: Any?): Int {
                return when (model) {
                    is ImageRequest2 -> {
                        // A 31-multiplier hash over exactly the properties that equals compares;
                        // nullable keys add 0 when null, and any change to the compared set must
                        // be made here as well.
                        var result = model.context.hashCode()
                        result = 31 * result + model.data.hashCode()
                        result = 31 * result + (model.memoryCacheKey?.hashCode() ?: 0)
                        result = 31 * result + model.diskCacheKey.hashCode()
                        result = 31 * result + (model.fileName?.hashCode() ?: 0)
                        result = 31 * result + model.transformations.hashCode()
                        result = 31 * result + model.allowHardware.hashCode()
                        result = 31 * result + model.allowRgb565.hashCode()
                        result
                    }
                    else -> model?.hashCode() ?: 0
                }
            }

            override fun toString(): String = "AsyncImageModelEqualityDelegate.Default"
        }

        /** Compare all properties using their default equality. */
        @JvmField
        val AllProperties: AsyncImageEqualityDelegate = object : AsyncImageEqualityDelegate {
            override fun equals(first: Any?, second: Any?): Boolean = first == second
            override fun hashCode(model: Any?): Int = model?.hashCode() ?: 0
            override fun toString(): String = "AsyncImageModelEqualityDelegate.AllProperties"
        }
    }
}
