package app.core

/**
 * Binary search for [value] between [fromIndex] (inclusive) and [toIndex] (exclusive).
 * Returns the found index, or `-(insertion point) - 1` when [value] is absent.
 */
internal fun IntArray.binarySearch(value: Int, fromIndex: Int, toIndex: Int): Int {
    var low = fromIndex
    var high = toIndex - 1
    while (low <= high) {
        // The unsigned shift gives the correct midpoint even when low + high overflows Int.
        val mid = (low + high) ushr 1
        val midValue = this[mid]
        if (midValue < value) {
            low = mid + 1
            continue
        }
        if (midValue <= value) {
            return mid
        }
        high = mid - 1
    }
    return -low - 1
}

/**
 * Index of the entry equal to [offset] + 1 in [data]'s offsets, or of the first greater one.
 */
internal fun findIndexAtOffset(data: LineBreakData, offset: Int): Int {
    // With sorted offsets [3, 7, 10] and offset 7, the search for 8 fails with -3; inv() turns
    // that into index 2.
    val idx = data.offsets().binarySearch(
        value = offset + 1,
        fromIndex = 0,
        toIndex = data.entries().size,
    )
    return when {
        idx < 0 -> idx.inv()
        else -> idx
    }
}
