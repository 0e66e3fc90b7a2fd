/*
 * Wraps a serializer of non-null values so it can also encode and decode null. Each value is
 * preceded by a not-null mark, or by null on its own.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

class NullableSerializer<T : Any>(
    private val serializer: KSerializer<T>
) : KSerializer<T?> {
    override val descriptor: SerialDescriptor = serializer.descriptor.nullable

    override fun serialize(encoder: Encoder, value: T?) {
        if (value != null) {
            // The mark must come first, because deserialize reads it to choose between the wrapped
            // serializer and decodeNull.
            encoder.encodeNotNullMark()
            encoder.encodeSerializableValue(serializer, value)
        } else {
            encoder.encodeNull()
        }
    }

    override fun deserialize(decoder: Decoder): T? {
        return if (decoder.decodeNotNullMark()) {
            decoder.decodeSerializableValue(serializer)
        } else {
            decoder.decodeNull()
        }
    }

    /**
     * Wrappers around equal serializers are equal, and hashCode uses the same serializer, so the
     * two stay consistent.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NullableSerializer<*>) return false

        return serializer == other.serializer
    }

    override fun hashCode(): Int = serializer.hashCode()
}
