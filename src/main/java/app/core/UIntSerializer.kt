/*
 * Serializes an unsigned int as a plain inline Int, so formats see an ordinary signed integer.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UIntSerializer: KSerializer<UInt> {
    override val descriptor: SerialDescriptor =
        inlineSerialDescriptor("kotlin.UInt", Int.serializer())

    override fun serialize(encoder: Encoder, value: UInt) {
        // toInt keeps the bits: 4294967295u is written as -1, and toUInt below turns -1 back into
        // 4294967295u.
        encoder.encodeInline(descriptor).encodeInt(value.toInt())
    }

    override fun deserialize(decoder: Decoder): UInt {
        return decoder.decodeInline(descriptor).decodeInt().toUInt()
    }
}
