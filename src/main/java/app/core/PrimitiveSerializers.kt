/*
 * Builds an InlineSerialDescriptor with the given name around a GeneratedSerializer stub. The stub
 * throws IllegalStateException from descriptor, serialize and deserialize. childSerializers is its
 * one working member and returns a one-element array holding primitiveSerializer. Callers of the
 * descriptor must therefore not ask the stub to encode, decode or describe itself.
 */
package app.core

abstract class PrimitiveSerializers {
    companion object {
        @JvmStatic
        internal fun createPrimitiveSerializer(
            name: String,
            primitiveSerializer: ScopedHolder
        ): SerialDescriptor {
            return InlineSerialDescriptor(name, object : GeneratedSerializer<Any?> {

                override val descriptor: SerialDescriptor
                    get() {
                        throw IllegalStateException("unsupported")
                    }

                override fun deserialize(decoder: Decoder): Any? {
                    throw IllegalStateException("unsupported")
                }

                override fun serialize(encoder: Encoder, value: Any?) {
                    throw IllegalStateException("unsupported")
                }

                override fun childSerializers(): Array<ScopedHolder> =
                    arrayOf(primitiveSerializer)
            })
        }
    }
}
