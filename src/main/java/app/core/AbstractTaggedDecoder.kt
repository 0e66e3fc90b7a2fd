/*
 * Decodes kotlinx.serialization values through a stack of tags, where a tag marks one value's
 * place and subclasses read each primitive by its tag. Element reads turn a descriptor and index
 * into a tag with getTag and pass it straight on. Plain reads such as decodeInt pop the top tag
 * instead. decodeSerializableElement pushes the element's tag around nested decoding, and
 * wasPopped lets it know whether that decoding already used up the tag. The stack and the flag are
 * shared by all nested calls on one instance.
 */
package app.core

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder

abstract class AbstractTaggedDecoder : Decoder, CompositeDecoder {
    /**
     * Set by every popTag and cleared only at the end of withTag, which reads it to skip its own
     * pop when the nested decoding has already removed the pushed tag.
     */
    internal var wasPopped = false
    /**
     * Tags in push order; the last entry is the current tag.
     */
    private val stack: ArrayList<Any> = ArrayList()
    val currentTagOrNull: Any?
        get() = stack.lastOrNull()
    /**
     * Returns the live list, so changes made through it change what later pops return.
     */
    val tagStack: ArrayList<Any>
        get() = stack

    abstract override fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T
    abstract fun decodeBooleanValue(tag: Any): Boolean
    abstract fun decodeByteValue(tag: Any): Byte
    abstract fun decodeCharValue(tag: Any): Char
    abstract fun decodeDoubleValue(tag: Any): Double
    abstract fun decodeEnumValue(tag: Any, enumDescriptor: SerialDescriptor): Int
    abstract fun decodeFloatValue(tag: Any): Float
    abstract fun decodeIntValue(tag: Any): Int
    abstract fun decodeLongValue(tag: Any): Long
    abstract fun decodeShortValue(tag: Any): Short
    abstract fun decodeStringValue(tag: Any): String
    /**
     * Element reads use this to name the value that the decodeXValue methods should read.
     */
    abstract fun getTag(descriptor: SerialDescriptor, index: Int): Any
    /**
     * By default the tag is pushed and this decoder is returned, so the next plain read such as
     * decodeInt pops it.
     */
    open fun pushInlineTag(tag: Any, inlineDescriptor: SerialDescriptor): Decoder {
        pushTag(tag)
        return this
    }

    fun pushTag(tag: Any) {
        stack += tag
    }

    /**
     * On an empty stack lastIndex is -1, so removeAt throws instead of returning a tag.
     */
    fun popTag(): Any {
        val r = stack.removeAt(stack.lastIndex)
        wasPopped = true
        return r
    }

    /**
     * Example: decodeSerializableElement pushes tag "a". If the deserializer calls decodeInt,
     * popTag removes "a" and sets wasPopped, so no second pop happens here. If nothing pops, for
     * example when decodeNull is used, "a" is popped here. If andThen throws, neither the pop nor
     * the flag reset runs.
     */
    fun <T> withTag(tag: Any, andThen: () -> T): T {
        pushTag(tag)
        val r: T = andThen()
        if (!wasPopped) {
            popTag()
        }
        wasPopped = false
        return r
    }

    /**
     * The default ignores previousValue and decodes afresh; overrides can make use of it.
     */
    open fun <T> decodeSerializableInternal(deserializer: DeserializationStrategy<T>, previousValue: T?): T {
        return decodeSerializableValue(deserializer)
    }

    private fun <T> decodeValue(s: DeserializationStrategy<T>, previousValue: T?): T {
        return decodeSerializableInternal(s, previousValue)
    }

    /**
     * A nullable descriptor lets the deserializer handle null itself; otherwise decodeNotNullMark
     * decides, and false gives null without reading the tag.
     */
    private fun <T> decodeNullableValue(s: DeserializationStrategy<T>, previousValue: T?): T? {
        if (s.descriptor.isNullable || decodeNotNullMark()) {
            return decodeSerializableInternal(s, previousValue)
        } else {
            return decodeNull()
        }
    }

    /**
     * Enums take their tag from the stack in the same way as plain primitive reads.
     */
    override fun decodeEnum(enumDescriptor: SerialDescriptor): Int {
        val enumValue = popTag()
        return decodeEnumValue(enumValue, enumDescriptor)
    }

    /**
     * Element reads leave the stack untouched and hand the computed tag directly to the subclass.
     */
    override fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean {
        return decodeBooleanValue(getTag(descriptor, index))
    }

    override fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte {
        return decodeByteValue(getTag(descriptor, index))
    }

    override fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short {
        return decodeShortValue(getTag(descriptor, index))
    }

    override fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int {
        return decodeIntValue(getTag(descriptor, index))
    }

    override fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long {
        return decodeLongValue(getTag(descriptor, index))
    }

    override fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float {
        return decodeFloatValue(getTag(descriptor, index))
    }

    override fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double {
        return decodeDoubleValue(getTag(descriptor, index))
    }

    override fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char {
        return decodeCharValue(getTag(descriptor, index))
    }

    override fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String {
        return decodeStringValue(getTag(descriptor, index))
    }

    /**
     * The element's tag is pushed, and the plain read on the returned decoder pops it.
     */
    override fun decodeInlineElement(descriptor: SerialDescriptor, index: Int): Decoder {
        return pushInlineTag(getTag(descriptor, index), descriptor.getElementDescriptor(index))
    }

    override fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T?
    ): T {
        // Wrapping in withTag removes the tag afterwards whether or not the nested value popped
        // it.
        return withTag(getTag(descriptor, index)) {
            decodeValue(deserializer, previousValue)
        }
    }

    override fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T? {
        return withTag(getTag(descriptor, index)) { decodeNullableValue(deserializer, previousValue) }
    }

    /**
     * The current tag is popped and then handed to pushInlineTag, which by default pushes it back.
     * The stack ends unchanged, but wasPopped is now true.
     */
    override fun decodeInline(descriptor: SerialDescriptor): Decoder {
        return pushInlineTag(popTag(), descriptor)
    }

    /**
     * No tag is consumed here, so an enclosing withTag pops the element's tag itself.
     */
    override fun decodeNull(): Nothing? {
        return null
    }

    /**
     * Pops the tag that withTag or pushInlineTag pushed for this value.
     */
    override fun decodeBoolean(): Boolean {
        val tag = popTag()
        return decodeBooleanValue(tag)
    }

    override fun decodeByte(): Byte {
        val tag = popTag()
        return decodeByteValue(tag)
    }

    override fun decodeShort(): Short {
        val tag = popTag()
        return decodeShortValue(tag)
    }

    override fun decodeInt(): Int {
        val tag = popTag()
        return decodeIntValue(tag)
    }

    override fun decodeLong(): Long {
        val tag = popTag()
        return decodeLongValue(tag)
    }

    override fun decodeFloat(): Float {
        val tag = popTag()
        return decodeFloatValue(tag)
    }

    override fun decodeDouble(): Double {
        val tag = popTag()
        return decodeDoubleValue(tag)
    }

    override fun decodeChar(): Char {
        val tag = popTag()
        return decodeCharValue(tag)
    }

    override fun decodeString(): String {
        val tag = popTag()
        return decodeStringValue(tag)
    }
}
