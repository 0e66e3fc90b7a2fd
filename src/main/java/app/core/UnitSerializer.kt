/*
 * Serializes Kotlin Unit by delegating the descriptor, encoding and decoding to one
 * ObjectSerializer built with the name "kotlin.Unit" and the Unit instance.
 */
package app.core

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor

@OptIn(InternalSerializationApi::class)
internal object UnitSerializer : KSerializer<Unit> {
	/**
	 * Created once and reused for every call.
	 */
	private val serializer: ObjectSerializer<Unit> =
		ObjectSerializer<Unit>("kotlin.Unit", Unit)

	override val descriptor: SerialDescriptor
		get() = serializer.descriptor

	override fun serialize(encoder: Encoder, value: Unit) {
		serializer.serialize(encoder, value)
	}

	override fun deserialize(decoder: Decoder) {
		return serializer.deserialize(decoder)
	}
}
