/*
 * Holds the outcome of an image request: the drawable, the request that produced it, its data
 * source, its memory and disk cache keys, and its sampling and placeholder flags. Equality and
 * hashing are value-based over all seven properties.
 */
package app.core

import android.graphics.drawable.Drawable
import coil.decode.DataSource
import coil.memory.MemoryCache
import coil.request.ImageRequest

public class DrawableResult(
    public override val drawable: Drawable,
    public override val request: ImageRequest,
    public val dataSource: DataSource,
    public val memoryCacheKey: MemoryCache.Key?,
    public val diskCacheKey: String?,
    public val isSampled: Boolean,
    public val isPlaceholderCached: Boolean,
) : ImageResultBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Two results are equal only when every property matches. An object of another type, or a
        // copy differing in any cache key or flag, is unequal.
        return other is DrawableResult &&
            drawable == other.drawable &&
            request == other.request &&
            dataSource == other.dataSource &&
            memoryCacheKey == other.memoryCacheKey &&
            diskCacheKey == other.diskCacheKey &&
            isSampled == other.isSampled &&
            isPlaceholderCached == other.isPlaceholderCached
    }

    override fun hashCode(): Int {
        var result = drawable.hashCode()
        result = 31 * result + request.hashCode()
        result = 31 * result + dataSource.hashCode()
        // A null cache key contributes 0, so two results with null keys still hash the same,
        // consistent with equals.
        result = 31 * result + (memoryCacheKey?.hashCode() ?: 0)
        result = 31 * result + (diskCacheKey?.hashCode() ?: 0)
        result = 31 * result + isSampled.hashCode()
        result = 31 * result + isPlaceholderCached.hashCode()
        return result
    }
}
