/*
 * Encodes and decodes Long values by delegating straight to the encoder's and decoder's long
 * primitives, so the format alone decides how each value is written.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object LongSerializer : KSerializer<Long> {
    // Primitive descriptor "kotlin.Long" of kind LONG; the public factory rejects built-in names.
    override val descriptor: SerialDescriptor =
        Long.serializer().descriptor

    override fun serialize(encoder: Encoder, value: Long) {
        encoder.encodeLong(value)
    }

    override fun deserialize(decoder: Decoder): Long {
        return decoder.decodeLong()
    }
}
