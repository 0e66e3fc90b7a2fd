package app.core

/**
 * Throws ArrayIndexOutOfBoundsException unless [offset] and [byteCount] lie within [size], e.g. a
 * size of 10 allows offset 4 with byteCount 6 but not 7.
 */
fun checkOffsetAndCount(size: Long, offset: Long, byteCount: Long) {
    if (offset or byteCount < 0 || offset > size || size - offset < byteCount) {
        throw ArrayIndexOutOfBoundsException("size=$size offset=$offset byteCount=$byteCount")
    }
}
