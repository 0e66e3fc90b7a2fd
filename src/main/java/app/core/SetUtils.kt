/*
 * Provides helpers for set equality, hash chaining and copying Ktor string values.
 */
package app.core

import io.ktor.util.StringValuesBuilder

fun Set<Any?>.equalSets(other: Set<Any?>): Boolean = compareSets(other)

fun Set<Any?>.combineHash(initial: Int): Int = computeHash(initial)

fun StringValuesBuilder.copyEntries(builder: StringValuesBuilder): StringValuesBuilder {
    // Keeps the values already in this builder and appends each name's values after them.
    builder.entries().forEach { (name, values) ->
        appendAll(name, values)
    }
    return this
}

private fun Set<Any?>.compareSets(other: Set<Any?>): Boolean {
    return this == other
}

private fun Set<Any?>.computeHash(initial: Int): Int {
    // Initial 1 with a set hash of 5 gives 36.
    return initial * 31 + hashCode()
}
