/*
 * Serializes Int values with kotlinx.serialization by writing and reading them directly as
 * primitive integers. The file-level suppression is what lets this file call the library's
 * internal PrimitiveSerialDescriptor.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.PrimitiveSerialDescriptor

object IntSerializer : KSerializer<Int> {

    /**
     * Naming the descriptor kotlin.Int with PrimitiveKind.INT makes formats treat the value as a
     * plain integer.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Int", PrimitiveKind.INT)

    override fun serialize(encoder: Encoder, value: Int) = encoder.encodeInt(value)

    override fun deserialize(decoder: Decoder): Int = decoder.decodeInt()

}
