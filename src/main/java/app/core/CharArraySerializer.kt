/*
 * Serializes char arrays element by element: reading appends each decoded char to a
 * CharArrayBuilder, and writing emits the first size chars with their indices.
 */
package app.core

public object CharArraySerializer : BasePrimitiveArraySerializer<Char, CharArray, CharArrayBuilder>(Char.serializer()),
    DataSerializer<CharArray> {
    override fun empty(): CharArray = CharArray(0)
    override fun CharArray.collectionSize(): Int = size
    override fun CharArray.toBuilder(): CharArrayBuilder = CharArrayBuilder(this)
    override fun readElement(decoder: ElementDecoder, index: Int, builder: CharArrayBuilder, checkIndex: Boolean) { builder.append(decoder.readChar(descriptor, index)) }
    override fun writeContent(encoder: ElementEncoder, content: CharArray, size: Int) {
        // For size 0 the range 0..-1 is empty, so nothing is written.
        for (i in 0..size - 1) encoder.writeChar(descriptor, i, content[i])
    }
}
