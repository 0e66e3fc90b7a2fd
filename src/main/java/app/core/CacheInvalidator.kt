package app.core

/** A cache that is marked stale, so its next read goes to the source. */
interface CacheInvalidator {
    suspend fun invalidate()
}
