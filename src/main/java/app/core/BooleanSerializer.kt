/*
 * Passes booleans straight through to the format's native boolean. It can be named explicitly on a
 * property in place of the built-in boolean serializer.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

object BooleanSerializer: KSerializer<Boolean> {
    /**
     * Declares a primitive boolean kind, so formats write a plain boolean value rather than a
     * structure.
     */
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Boolean", PrimitiveKind.BOOLEAN)
    override fun serialize(encoder: Encoder, value: Boolean) {
        encoder.encodeBoolean(value)
    }
    override fun deserialize(decoder: Decoder): Boolean = decoder.decodeBoolean()
}
