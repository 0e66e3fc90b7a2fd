/*
 * Serializes a Char as a primitive CHAR value, writing it with encodeChar and reading it back with
 * decodeChar.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object CharSerializer : KSerializer<Char> {
    /**
     * The serial name and CHAR kind tell formats to treat the value as a single character.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.Char", PrimitiveKind.CHAR)

    override fun serialize(encoder: Encoder, value: Char) {
        encoder.encodeChar(value)
    }

    override fun deserialize(decoder: Decoder): Char {
        return decoder.decodeChar()
    }
}
