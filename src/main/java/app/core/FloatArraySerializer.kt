/*
 * Serializes FloatArray values through the shared float serializer. Decoding appends each element
 * to a FloatArrayBuilder made from the current array, and encoding writes elements 0 through i-1
 * in order. An empty FloatArray is the starting value, and the companion holds one shared
 * instance.
 */
package app.core

internal class FloatArraySerializer : ArraySerializer<Float, FloatArray, FloatArrayBuilder>(BuiltinSerializers.floatSerializer(
    Float.Companion
)
), ScopedHolder {
    override fun collectionSize(o: Any): Int {
        return sizeOf(o as FloatArray)
    }


    fun sizeOf(fs: FloatArray): Int {
        return fs.size
    }

    override fun readElement(mz: CompositeDecoder, i: Int, o: Any, z: Boolean) {
        decodeInto(
            mz,
            i,
            o as FloatArrayBuilder,
            z
        )
    }

    /**
     * Element i is appended rather than set, so decoding must follow index order for the array to
     * come out right.
     */
    fun decodeInto(decoder: CompositeDecoder, i: Int, builder: FloatArrayBuilder, z: Boolean) {
        builder.append(decoder.decodeFloatElement(getDescriptor(), i))
    }

    override fun toBuilder(o: Any): Any {
        return newBuilder(o as FloatArray)
    }

    override fun writeElements(oz: CompositeEncoder, o: Any, i: Int) {
        encodeValues(oz, o as FloatArray, i)
    }

    override fun empty(): FloatArray {
        return FloatArray(0)
    }

    fun newBuilder(fs: FloatArray): app.core.FloatArrayBuilder {
        return FloatArrayBuilder(fs)
    }

    fun encodeValues(encoder: CompositeEncoder, content: FloatArray, i: Int) {
        for (index in 0 ..< i) {
            encoder.encodeFloatElement(getDescriptor(), index, content[index])
        }
    }

    companion object {
        @JvmField
        val instance: FloatArraySerializer = FloatArraySerializer()
    }
}
