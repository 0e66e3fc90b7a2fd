package app.core

public val EMPTY: BufferSource = BufferSourceImpl()

/**
 * Returns the source given by peeking into this source's read buffer.
 */
public fun BufferSource.buffer(): BufferSource = readBuffer().peek()

/**
 * Discards up to [limit] bytes (but not more than available for read) and returns the discarded amount.
 */
public fun BufferSource.discard(limit: Long = Long.MAX_VALUE): Long {

    // Fewer bytes than limit may be buffered, e.g. limit 10 with 4 buffered skips and returns 4.
    request(limit)

    val remaining: Long = availableForRead().let { minOf(limit, it) }

    readBuffer().skip(remaining)

    return remaining
}

internal fun BufferSource.availableForRead(): Long {

    return readBuffer().size()
}

/**
 * Passes the read buffer to [block] until it returns false or the source is exhausted.
 */
inline fun BufferSource.readWhile(block: (SourceBuffer) -> Boolean) {

    // The loop body is empty because block does all the work.
    while (!exhausted() && block(readBuffer())) {
    }
}
