/*
 * Yields a descriptor's element names from index 0 upward; hasNext turns false once the remaining
 * count reaches zero.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

class ReversedStringIterator(private val source: SerialDescriptor) : Iterator<String> {
    private var index = source.elementsCount
    override fun next(): String = source.getElementName(source.elementsCount - index--)
    override fun hasNext(): Boolean = index > 0
}
