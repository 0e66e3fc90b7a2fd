/*
 * A kotlinx.serialization encoder that accepts every primitive, string, null and enum value and
 * drops it, so running a serializer through it writes nothing. Its serializers module is empty, so
 * it holds no contextual or polymorphic registrations.
 */
package app.core

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.AbstractEncoder
import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

object NullEncoder : AbstractEncoder() {
    override val serializersModule: SerializersModule = EmptySerializersModule()

    override fun encodeByte(value: Byte) {}

    override fun encodeShort(value: Short) {}

    override fun encodeInt(value: Int) {}

    override fun encodeLong(value: Long) {}

    override fun encodeFloat(value: Float) {}

    override fun encodeDouble(value: Double) {}

    override fun encodeBoolean(value: Boolean) {}

    override fun encodeChar(value: Char) {}

    override fun encodeString(value: String) {}

    /**
     * Accepting null here lets nullable fields pass through without an error.
     */
    override fun encodeNull() {}

    override fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int) {}
}
