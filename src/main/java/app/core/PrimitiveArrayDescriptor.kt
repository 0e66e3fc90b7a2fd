/*
 * Names a primitive-array descriptor after its element, e.g. kotlin.Int gives kotlin.IntArray.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor

internal class PrimitiveArrayDescriptor(primitive: SerialDescriptor) : ListDescriptorBase(primitive) {
    val arrayName = "${primitive.serialName}Array"

    override val serialName
        get() = arrayName
}
