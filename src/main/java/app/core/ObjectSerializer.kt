/*
 * Serializes a fixed object instance as an empty structure. On decode it accepts only an empty
 * structure and then returns that same instance. The descriptor is built lazily from the current
 * element annotations.
 */
package app.core

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@InternalSerializationApi
internal class ObjectSerializer<T : Any>(serialName: String, private val objectInstance: T) : KSerializer<T> {
    private var elementList: List<Annotation> = emptyList()

    override val descriptor by lazy(LazyThreadSafetyMode.PUBLICATION) {
        buildSerialDescriptor(serialName, StructureKind.OBJECT) { annotations = elementList }
    }

    override fun serialize(encoder: Encoder, value: T) {
        encoder.beginStructure(descriptor).endStructure(descriptor)
    }

    override fun deserialize(decoder: Decoder): T {
        val input = decoder.beginStructure(descriptor)
        // Outside sequential mode, any index other than -1 (decoding done) throws, so input that
        // carries fields is rejected.
        if (!input.decodeSequentially()) {
            loop@ while (true) {
                when (val index = input.decodeElementIndex(descriptor)) {
                    -1    -> break@loop
                    else  -> throw SerializationException("Unexpected index $index")
                }
            }
        }
        input.endStructure(descriptor)
        // No new object is ever created, and every call returns the constructor's instance.
        return objectInstance
    }
}
