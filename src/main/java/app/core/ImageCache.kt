package app.core

import android.content.Context
import kotlinx.collections.immutable.toImmutableMap

/**
 * Protocol for image cache, allows saving and querying images from the cache.
 */
interface ImageCache {

    /**
     * Attempts to retrieve an image given its [key], returns `null` if no image could be found.
     */
    operator fun get(key: CacheKey): CacheValue?

    /**
     * Inserts an image into the cache.
     */
    fun put(key: CacheKey, value: CacheValue)

    /**
     * Returns the current cache size.
     */
    val size: Long

    /**
     * Trims the current cache to the specified [size].
     */
    fun trimToSize(size: Long)

    /**
     * Removes all items from the cache.
     */
    fun clear()

    /**
     * Keys are equal when both the key string and the extras match, so one key string with
     * different extras is a separate entry.
     */
    class CacheKey(key: String, extras: Map<*, *>) {
        val key = key
        // equals and hashCode depend on extras, so they must not change after construction.
        val extras = extras.toImmutableMap()

        override fun equals(other: Any?) = this === other || (
                other is CacheKey &&
                        key == other.key &&
                        extras == other.extras
                )

        // Example: key "a" with empty extras hashes to 31 * 97 + 0 = 3007.
        override fun hashCode() = 31 * key.hashCode() + extras.hashCode()

        override fun toString() = "Key(key=$key, extras=$extras)"
    }

    class CacheValue(image: RenderableImage, extras: Map<*, *>) {
        val image = image
        val extras = extras.toImmutableMap()

        override fun equals(other: Any?) = this === other || (
                other is CacheValue &&
                        image == other.image &&
                        extras == other.extras
                )

        override fun hashCode() = 31 * image.hashCode() + extras.hashCode()

        override fun toString() = "Value(image=$image, extras=$extras)"
    }

    class Builder() {

        /**
         * The function which will be used to get the maximum cache size in bytes, if
         * [sizeLimitEnabled] == `true`.
         */
        var maxSizeBytesFactory: (() -> Long)? = null

        /**
         * If `false`, no limit on the cache size will be set.
         */
        var sizeLimitEnabled = true

        /**
         * If `false`, [NonLruPolicy] will be used to discard items from the cache, otherwise
         * [LruPolicy] will be used.
         */
        var useLruPolicy = true

        /**
         * A shortcut that sets [maxSizeBytesFactory] to return [percent] multiplied by the
         * available memory class for this context.
         */
        fun setMaxSizePercent(context: Context, percent: Double = context.getMemoryCacheFraction()): Builder {
            // Percent is a fraction, not 0–100. For example, 0.25 means a quarter of the memory
            // class.
            require(percent in 0.0..1.0) {
                "percent must be in the range [0.0, 1.0]."
            }
            // Memory is read when build() invokes the factory, not here. For example, 0.25 of 256
            // MB gives 64 MB.
            maxSizeBytesFactory = { (percent * context.getMemoryClassBytes()).toLong() }
            return this
        }

        /**
         * Constructs an [ImageCache] with the given properties.
         */
        fun build(): ImageCache {
            // One policy instance is shared by the storage and the cache implementation.
            val policy = if (useLruPolicy) LruPolicy() else NonLruPolicy()
            val storage =
                if (sizeLimitEnabled) {
                    // With size limiting on, a factory must be set first, or build() throws
                    // IllegalStateException.
                    val maxSize = maxSizeBytesFactory?.invoke() ?: error("maxSizeBytesFactory == null")
                    // A computed size of zero or less, such as from percent 0.0, falls back to
                    // unbounded storage.
                    if (maxSize > 0) ExpiringWeightedCache(maxSize, policy) else UnboundedStorage(policy)
                } else {
                    UnboundedStorage(policy)
                }
            return ImageCacheImpl(storage, policy)
        }
    }
}
