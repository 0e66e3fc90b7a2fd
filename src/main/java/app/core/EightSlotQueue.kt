/*
 * Builds a MapBuilderIterator over the given builder with eight new ArrayIterator instances.
 */
package app.core

internal class EightSlotQueue(builder: TrieMapBuilder) :
    MapBuilderIterator(
        builder, Array(8) { ArrayIterator() },
    )
