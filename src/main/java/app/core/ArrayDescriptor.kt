/*
 * Describes a serialized Kotlin array as a list-shaped descriptor whose serial name is
 * kotlin.Array.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

class ArrayDescriptor(elementDesc: SerialDescriptor) : ListDescriptorBase(elementDesc) {
    override val serialName: String
        get() = "kotlin.Array"
}
