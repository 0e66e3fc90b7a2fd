/*
 * Serializes UShort as an inline value over the Short serializer, reusing the same 16 bits, so
 * 65535 is written as -1 and -1 reads back as 65535.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object UShortSerializer : KSerializer<UShort> {
    override val descriptor: SerialDescriptor = inlinePrimitiveDescriptor(
        "kotlin.UShort",
        Short.Companion.serializer()
    )

    override fun serialize(encoder: Encoder, value: UShort) {
        encodeShort(encoder, value.toShort())
    }

    override fun deserialize(decoder: Decoder): UShort {
        return decodeShort(decoder).toUShort()
    }

    /**
     * Both helpers go through decodeInline and encodeInline with this descriptor rather than a
     * bare Short, and serialize and deserialize rely on them for that.
     */
    fun decodeShort(decoder: Decoder): Short {
        return decoder.decodeInline(descriptor).decodeShort()
    }

    fun encodeShort(encoder: Encoder, short: Short) {
        encoder.encodeInline(descriptor).encodeShort(short)
    }
}
