/*
 * Exposes a SerialDescriptor's element descriptors or names as Iterables; each iterator() call
 * builds a fresh iterator, so a view can be traversed more than once.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

internal fun SerialDescriptor.asReversedItems(): Iterable<SerialDescriptor> = object : Iterable<SerialDescriptor> {
    override fun iterator(): Iterator<SerialDescriptor> = ReversedItemIterator(this@asReversedItems)
}

internal fun SerialDescriptor.asReversedStrings(): Iterable<String> = object : Iterable<String> {
    override fun iterator(): Iterator<String> = ReversedStringIterator(this@asReversedStrings)
}
