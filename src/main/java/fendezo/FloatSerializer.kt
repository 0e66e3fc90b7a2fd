/*
 * Serializes a Float with kotlinx.serialization by passing it straight to the encoder's
 * encodeFloat and reading it back with decodeFloat; the descriptor marks it as the primitive FLOAT
 * kind.
 */
package fendezo

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object FloatSerializer : KSerializer<Float> {
    /**
     * The serial name is "kotlin.Float". descriptor is always this single instance.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Float", PrimitiveKind.FLOAT)
    override fun serialize(encoder: Encoder, value: Float) {
        encoder.encodeFloat(value)
    }
    override fun deserialize(decoder: Decoder): Float = decoder.decodeFloat()
}
