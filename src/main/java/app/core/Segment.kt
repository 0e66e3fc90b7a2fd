package app.core

/**
 * A piece of a [SourceBuffer]: the bytes of [data] from [pos] up to [limit] are readable, and the
 * room from [limit] to the end is writable. A buffer links its segments in a circle through [next]
 * and [prev]; a pooled segment links only through [next].
 */
class Segment {
    @JvmField
    val data: ByteArray

    /** The next byte to read. */
    @JvmField
    var pos: Int = 0

    /** The first byte of free space, one past the last readable byte. */
    @JvmField
    var limit: Int = 0

    /** True when other segments or byte strings use the same data, so it must not change. */
    @JvmField
    var shared: Boolean = false

    /** True when this segment owns data and may append to it. */
    @JvmField
    var owner: Boolean = false

    @JvmField
    var next: Segment? = null

    @JvmField
    var prev: Segment? = null

    constructor() {
        this.data = ByteArray(SIZE)
        this.owner = true
        this.shared = false
    }

    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean, owner: Boolean) {
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = owner
    }

    /**
     * Unlinks this segment from its circle and returns the segment that followed it, or null when
     * this was the only one.
     */
    fun pop(): Segment? {
        val result = if (next !== this) next else null
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }

    /** Links [segment] in right after this one and returns it. */
    fun push(segment: Segment): Segment {
        segment.prev = this
        segment.next = next
        next!!.prev = segment
        next = segment
        return segment
    }

    companion object {
        /** The size of every pooled segment's data, in bytes. */
        const val SIZE = 8192
    }
}
