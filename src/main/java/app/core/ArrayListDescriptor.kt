/*
 * Gives ArrayList its own serial name on top of the shared list descriptor.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

internal class ArrayListDescriptor(elementDesc: SerialDescriptor) : ListDescriptorBase(elementDesc) {
    override val serialName: String get() = "kotlin.collections.ArrayList"
}
