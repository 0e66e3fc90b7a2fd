/*
 * Serializes ByteArray values one element at a time through the shared byte serializer. Decoding
 * wraps the current array in a GrowableByteArray builder and appends each decoded byte. Encoding
 * writes the first i bytes in order. The companion holds one instance that callers can reuse.
 */
package app.core

internal class ByteArraySerializer : ArraySerializer<Byte, ByteArray, GrowableByteArray>(BuiltinSerializers.byteSerializer(
    Byte.Companion
)
), ScopedHolder {

    public override fun collectionSize(bs: Any): Int {
        return this.sizeOf(bs as ByteArray)
    }

    fun sizeOf(bs: ByteArray): Int {
        return bs.size
    }

    override fun readElement(mz: CompositeDecoder, i: Int, o: Any, z: Boolean) {
        this.decodeInto(
            mz,
            i,
            o as GrowableByteArray,
            z
        )
    }

    /**
     * The decoded byte is appended, not placed at index i, so elements must arrive in index order.
     */
    fun decodeInto(decoder: CompositeDecoder, i: Int, builder: GrowableByteArray, z: Boolean) {
        val descriptor: SerialDescriptor = getDescriptor()
        builder.append(decoder.decodeByteElement(descriptor, i))
    }

    override fun toBuilder(o: Any): Any {
        return this.newBuilder(o as ByteArray)
    }

    override fun writeElements(oz: CompositeEncoder, o: Any, i: Int) {
        this.encodeValues(oz, o as ByteArray, i)
    }


    override fun empty(): ByteArray {
        return ByteArray(0)
    }

    fun newBuilder(bs: ByteArray): GrowableByteArray {
        return GrowableByteArray(bs)
    }

    fun encodeValues(encoder: CompositeEncoder, content: ByteArray, i: Int) {
        // Only indices below i are written, so i must not exceed content.size or the get call
        // throws.
        for (indexedValue in 0 until i) {
            encoder.encodeByteElement(getDescriptor(), indexedValue, content.get(indexedValue))
        }
    }

    companion object {
        @JvmField
        val instance: ByteArraySerializer = ByteArraySerializer()
    }
}
