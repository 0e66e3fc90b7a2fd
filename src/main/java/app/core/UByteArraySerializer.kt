/*
 * Lets kotlinx.serialization handle UByteArray by building on its internal primitive-array
 * serializer, which the suppression makes reachable. Each value is written with toByte and read
 * back with toUByte, so 200u goes out as -56 and returns as 200u.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.PrimitiveArraySerializer
import kotlinx.serialization.internal.UByteArrayBuilder as PrimitiveUByteArrayBuilder

internal object UByteArraySerializer : KSerializer<UByteArray>,
    PrimitiveArraySerializer<UByte, UByteArray, PrimitiveUByteArrayBuilder>(UByte.serializer()) {

    override fun UByteArray.collectionSize(): Int = size

    override fun UByteArray.toBuilder(): PrimitiveUByteArrayBuilder = PrimitiveUByteArrayBuilder(this)

    override fun empty(): UByteArray = UByteArray(0)

    /**
     * The index only selects the inline element to read; the builder appends values in the order
     * they are decoded.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: PrimitiveUByteArrayBuilder, checkIndex: Boolean) {
        // Each element is read as an inline byte and stored unsigned
        builder.append(decoder.decodeInlineElement(descriptor, index).decodeByte().toUByte())
    }

    /**
     * Writes indices 0 until size, so size must not exceed content.size or content[i] throws.
     */
    override fun writeContent(encoder: CompositeEncoder, content: UByteArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeInlineElement(descriptor, i).encodeByte(content[i].toByte())
        }
    }
}
