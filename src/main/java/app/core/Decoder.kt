/*
 * Reads primitive values, nulls, enums and nested structures from an encoded source.
 * decodeSerializableValue passes this decoder to a strategy, which then calls these reads itself.
 */
package app.core

interface Decoder {

    fun decodeBoolean(): Boolean

    fun decodeByte(): Byte

    fun decodeShort(): Short

    fun decodeInt(): Int

    fun decodeLong(): Long

    fun decodeFloat(): Float

    fun decodeDouble(): Double

    fun decodeChar(): Char

    fun decodeString(): String

    fun decodeNotNullMark(): Boolean

    fun decodeNull(): Nothing?

    fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T =
        deserializer.deserialize(this)

    fun decodeInline(descriptor: SerialDescriptor): Decoder

    fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder

    fun decodeEnum(enumDescriptor: SerialDescriptor): Int
}
