package app.core

import java.util.concurrent.atomic.AtomicReference

/** A pool of recycled segments, split into per-thread buckets. */
internal object SegmentPool {
    /**
     * The maximum number of bytes to pool.
     */
    const val MAX_POOL_BYTES = 64 * 1024 // 64 KiB.

    private const val HASH_BUCKET_COUNT = 2

    val BUCKET_COUNT = Integer.highestOneBit(Runtime.getRuntime().availableProcessors() * HASH_BUCKET_COUNT - 1)

    /**
     * A sentinel segment to indicate that the linked list for this bucket is being updated.
     */
    val LOCK = Segment(ByteArray(0), 0, 0, false, false)

    /** A lock-protected pool of segments. */
    internal val buckets: Array<AtomicReference<Segment?>> = Array(BUCKET_COUNT) {
        AtomicReference<Segment?>()
    }

    /**
     * Returns a new or reused segment.
     */
    @JvmStatic
    fun take(): Segment {
        val ref = getBucket()
        val first = ref.getAndSet(LOCK)
        return when (first) {
            LOCK -> {
                Segment()
            }
            null -> {
                ref.set(null)
                Segment()
            }
            else -> {
                ref.set(first.next)
                first.apply {
                    next = null
                    limit = 0
                }
            }
        }
    }

    /**
     * Puts [segment] into the pool unless it is shared or the pool is full.
     */
    @JvmStatic
    fun recycle(segment: Segment) {
        require(segment.next == null && segment.prev == null)
        if (segment.shared) return // This segment cannot be recycled.

        val ref = getBucket()
        val first = ref.getAndSet(LOCK)
        when {
            first === LOCK -> {
                return // A take() is currently in progress.
            }
            first != null && first.limit >= MAX_POOL_BYTES -> {
                ref.set(first)
                return // Pool is full.
            }
            else -> {
                segment.next = first
                segment.pos = 0
                // The head's limit counts the bytes pooled in this bucket.
                segment.limit = (first?.limit ?: 0) + 8192
                ref.set(segment)
                return
            }
        }
    }

    private fun getBucket(): AtomicReference<Segment?> {
        val h = Thread.currentThread().id
        return buckets[(h and (BUCKET_COUNT - 1L)).toInt()]
    }
}
