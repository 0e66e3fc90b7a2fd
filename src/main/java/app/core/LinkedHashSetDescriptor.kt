/*
 * Describes a LinkedHashSet for kotlinx.serialization as a list-shaped descriptor over its element
 * descriptor.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

internal class LinkedHashSetDescriptor(elementDesc: SerialDescriptor) : ListDescriptorBase(elementDesc) {
    override val serialName: String = "kotlin.collections.LinkedHashSet"
}
