/*
 * Copy-on-write helpers that insert or remove array entries singly or as adjacent pairs: each
 * returns a new, exactly sized array and leaves the input unchanged, and the public wrappers just
 * forward.
 */
package app.core

fun insertPair(array: Array<Any?>, index: Int, first: Any?, second: Any?) =
    copyInsertPair(array, index, first, second)

fun removePair(array: Array<Any?>, index: Int) =
    copyRemovePair(array, index)

fun removeOne(array: Array<Any?>, index: Int) =
    copyRemoveOne(array, index)

fun collapseAndReplace(array: Array<Any?>, index: Int, rem2: Int, newNode: PersistentNode): Array<Any?> =
    copyReplaceWith(array, index, rem2, newNode)

// Extracts the 5-bit index found at the given shift.
fun shiftAndMask(v: Int, shift: Int) = v shr shift and 0x1f

/**
 * For size 4 and index 2, old slots 2–3 move to 4–5 and the new pair fills 2–3.
 */
fun copyInsertPair(array: Array<Any?>, index: Int, first: Any?, second: Any?): Array<Any?> =
    arrayOfNulls<Any?>(array.size + 2).also {
        array.copyInto(it, 0, 0, index)
        array.copyInto(it, index + 2, index, array.size)
        it[index] = first
        it[index + 1] = second
    }

fun copyRemovePair(array: Array<Any?>, index: Int): Array<Any?> =
    arrayOfNulls<Any?>(array.size - 2).also {
        array.copyInto(it, 0, 0, index)
        array.copyInto(it, index, index + 2, array.size)
    }

fun copyRemoveOne(array: Array<Any?>, index: Int): Array<Any?> =
    arrayOfNulls<Any?>(array.size - 1).also {
        array.copyInto(it, 0, 0, index)
        array.copyInto(it, index, index + 1, array.size)
    }

/**
 * Drops the pair at index, slides slots up to rem2 left by two, puts newNode at rem2 - 2, then
 * shifts the rest left by one: size 6, index 0, rem2 4 gives [a2, a3, newNode, a4, a5].
 */
fun copyReplaceWith(array: Array<Any?>, index: Int, rem2: Int, newNode: PersistentNode): Array<Any?> =
    arrayOfNulls<Any?>(array.size - 1).also {
        array.copyInto(it, 0, 0, index)
        array.copyInto(it, index, index + 2, rem2)
        it[rem2 - 2] = newNode
        array.copyInto(it, rem2 - 1, rem2, array.size)
    }
