/*
 * Converts a Kotlin Duration to and from a string for kotlinx.serialization, using the ISO-8601
 * duration text on both sides so that serialize and deserialize round-trip. For example, 90
 * minutes is written as PT1H30M.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlin.time.Duration

object DurationSerializer : KSerializer<Duration> {

    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlin.time.Duration", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: Duration) {
        encoder.encodeString(value.toIsoString())
    }

    override fun deserialize(decoder: Decoder): Duration {
        // Input that is not valid ISO duration text makes parseIsoString throw instead of
        // returning a value.
        return Duration.parseIsoString(decoder.decodeString())
    }
}
