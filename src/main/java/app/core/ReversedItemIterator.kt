/*
 * Yields a descriptor's element descriptors from index 0 upward, because next reads elementsCount
 * minus the remaining count before it decrements.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

class ReversedItemIterator(private val source: SerialDescriptor) : Iterator<SerialDescriptor> {
    private var index = source.elementsCount
    override fun next(): SerialDescriptor = source.getElementDescriptor(source.elementsCount - index--)
    override fun hasNext(): Boolean = index > 0
}
