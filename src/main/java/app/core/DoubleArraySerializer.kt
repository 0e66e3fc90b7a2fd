/*
 * Serializes a DoubleArray as a list of doubles. It reuses the generic ArraySerializer and
 * supplies only the array-specific size, empty value, builder and per-element calls.
 */
package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder

// serializer for DoubleArray
internal object DoubleArraySerializer : KSerializer<DoubleArray>,
    ArraySerializer<Double, DoubleArray, DoubleArrayBuilder>(Double.serializer()) {

    override fun DoubleArray.sizeOf(): Int = size
    override fun empty(): DoubleArray = DoubleArray(0)
    override fun DoubleArray.toBuilderValue(): DoubleArrayBuilder = DoubleArrayBuilder(this)
    /**
     * Each decoded element is appended to the builder, not placed at index, so elements keep their
     * decode order. checkIndex is ignored.
     */
    override fun decodeCollection(decoder: CompositeDecoder, index: Int, builder: DoubleArrayBuilder, checkIndex: Boolean) {
        builder.add(decoder.decodeDoubleElement(descriptor, index))
    }
    override fun encodeCollection(encoder: CompositeEncoder, content: DoubleArray, size: Int) {
        for (i in 0 until size) {
            encoder.encodeDoubleElement(descriptor, i, content[i])
        }
    }
}
