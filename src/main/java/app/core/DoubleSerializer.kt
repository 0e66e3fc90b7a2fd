package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A serializer for [Double] values.
 *
 * This object implements the [KSerializer] interface for the [Double] type.
 * It defines how a [Double] should be encoded to and decoded from a serialized format.
 */
object DoubleSerializer : KSerializer<Double> {
    /**
     * The [SerialDescriptor] for the [Double] type.
     * This descriptor describes the basic serial structure of a double value.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveDescriptor("kotlin.Double", PrimitiveKind.DOUBLE)

    /**
     * Serializes a [Double] value.
     * This method is called by the serialization framework to write the [Double] value to the [Encoder].
     *
     * @param encoder The [Encoder] to use for serialization.
     * @param value The [Double] value to serialize.
     */
    override fun serialize(encoder: Encoder, value: Double) {
        // Written as a native double, so the format decides how NaN and infinities are handled.
        encoder.encodeDouble(value)
    }

    /**
     * Deserializes a [Double] value.
     * This method is called by the serialization framework to read a [Double] value from the [Decoder].
     *
     * @param decoder The [Decoder] to use for deserialization.
     * @return The deserialized [Double] value.
     */
    override fun deserialize(decoder: Decoder): Double {
        // Any conversion, or failure on non-numeric input, comes from the decoder.
        return decoder.decodeDouble()
    }
}
