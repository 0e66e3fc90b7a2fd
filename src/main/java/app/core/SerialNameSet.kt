package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * The names of this descriptor's elements as a set, so two descriptors can be compared by names
 * regardless of order.
 */
internal fun SerialDescriptor.serialNameSet(): Set<String> =
    (0 until elementsCount).mapTo(HashSet(elementsCount)) { getElementName(it) }
