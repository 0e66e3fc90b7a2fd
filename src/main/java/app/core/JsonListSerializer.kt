/*
 * Serializes a JsonArrayWrapper as a list of JSON tree elements. Both directions first call
 * validateDecoder or validateEncoder, then delegate to a ListSerializer built over the element
 * serializer. The descriptor keeps that list structure but reports the JsonArray serial name.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElementSerializer as JsonTreeElementSerializer

object JsonListSerializer : KSerializer<JsonArrayWrapper> {

    override val descriptor: SerialDescriptor = JsonArrayDescriptor

    override fun deserialize(decoder: Decoder): JsonArrayWrapper {
        decoder.validateDecoder()
        // The decoded element list is wrapped before it is returned.
        return JsonArrayWrapper(ListSerializer(JsonTreeElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonArrayWrapper) {
        encoder.validateEncoder()
        // The wrapper goes straight to the list serializer, so it must itself be a list of
        // elements.
        ListSerializer(JsonTreeElementSerializer).serialize(encoder, value)
    }

    // Same structure as a list of elements, published under the JsonArray serial name.
    @OptIn(ExperimentalSerializationApi::class)
    object JsonArrayDescriptor : SerialDescriptor by ListSerializer(JsonTreeElementSerializer).descriptor {
        override val serialName: String = "kotlinx.serialization.json.JsonArray"
    }
}
