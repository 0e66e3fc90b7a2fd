/*
 * Tracks a position in serialized data as a stack of levels and renders it as a path that starts
 * with '$'. push opens a descriptor level and setIndex records its element. pushValue opens a
 * value level that is marked by index -2.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

class PathStack {
    var values: Array<Any?> = arrayOfNulls(8)
    var indices: IntArray = IntArray(8) { -1 }
    var depth = -1

    fun buildPath(): String {
        val builder = StringBuilder()
        builder.append('$')
        // Example: level 0 holds a descriptor with element 0 named items, and level 1 holds a list
        // with index 3, which gives "$.items[3]".
        for (i in 0..depth) {
            val value = values[i]
            when {
                value is SerialDescriptor -> when {
                    // A list level adds [n] only after setIndex has set it. Other descriptors add
                    // .name only for an index of 0 or more, so -1 or -2 adds nothing.
                    value.kind == PathKind.LIST -> if (indices[i] != -1) {
                        builder.append('[').append(indices[i]).append(']')
                    }
                    indices[i] >= 0 -> {
                        builder.append('.').append(value.getElementName(indices[i]))
                    }
                }
                value === Sentinel -> {}
                else -> builder.append('[').append('\'').append(value).append('\'').append(']')
            }
        }
        return builder.toString()
    }

    fun pop() {
        // A value level is removed together with the level beneath it. For example, depth 1 marked
        // -2 drops to -1.
        if (indices[depth] == -2) {
            indices[depth] = -1
            depth--
        }
        if (depth != -1) {
            depth--
        }
    }

    fun push(sd: SerialDescriptor) {
        if (++depth == values.size) {
            grow()
        }
        values[depth] = sd
    }

    fun setNullValue() {
        if (indices[depth] == -2) {
            // Only a value level is replaced, so buildPath then skips it.
            values[depth] = Sentinel
        }
    }

    fun grow() {
        val newSize = depth * 2
        values = values.copyOf(newSize)
        indices = indices.copyOf(newSize)
    }

    fun pushValue(value: Any?) {
        // If the top level is already a value level, it is overwritten in place instead of
        // stacking a new one.
        if (indices[depth] != -2 && ++depth == values.size) {
            grow()
        }
        values[depth] = value
        indices[depth] = -2
    }

    fun setIndex(index: Int) {
        indices[depth] = index
    }

    override fun toString(): String = buildPath()

    object Sentinel
}
