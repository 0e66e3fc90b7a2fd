/*
 * Serializes BooleanArray values through a composite encoder and decoder: writeContent encodes the
 * first size elements by their index, and readElement decodes one boolean per call into a
 * BooleanArrayBuilder.
 */
package app.core

object BooleanArraySerializer :
    ArraySerializer<Boolean, BooleanArray, BooleanArrayBuilder>(
        Boolean.serializer()
    ),ScopedHolder {

    override fun readElement(
        decoder: CompositeDecoder,
        index: Int,
        builder: BooleanArrayBuilder,
        checkIndex: Boolean
    ) {
        // The value is appended rather than placed at index, so the builder's order follows the
        // order of calls.
        builder += decoder.decodeBooleanElement(scope, index)
    }

    override fun BooleanArray.toBuilder(): BooleanArrayBuilder = BooleanArrayBuilder(this)

    override fun BooleanArray.sizeOf(): Int = size

    override fun empty(): BooleanArray = BooleanArray(0)

    override fun writeContent(
        encoder: CompositeEncoder,
        content: BooleanArray,
        size: Int
    ) {
        for (i in 0 until size) encoder.encodeBooleanElement(scope, i, content[i])
    }
}
