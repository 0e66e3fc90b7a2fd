/*
 * Serializes JsonObjectHolder as a map of string keys to JSON elements through the library's map
 * serializer, after calling verifyJsonInput or verifyJsonOutput. Its descriptor forwards every
 * property of that map serializer's descriptor except the serial name, which it reports as the
 * library's JsonObject. The file-level suppression lets the code reach library members that are
 * not otherwise visible, such as JsonElementSerializer.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonElementSerializer as JsonTreeElementSerializer

public object JsonObjectSerializer : KSerializer<JsonObjectHolder> {
    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObjectHolder {
        verifyJsonInput(decoder)
        // A new map serializer is built on each call, and the decoded map is wrapped in a new
        // holder.
        return JsonObjectHolder(MapSerializer(String.serializer(), JsonTreeElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObjectHolder) {
        verifyJsonOutput(encoder)
        // The holder is passed straight to the map serializer, so JsonObjectHolder must itself be
        // a Map of String to JsonElement.
        MapSerializer(String.serializer(), JsonTreeElementSerializer).serialize(encoder, value)
    }

    @OptIn(ExperimentalSerializationApi::class)
    private object JsonObjectDescriptor : SerialDescriptor {
        private val delegate = MapSerializer(String.serializer(), JsonTreeElementSerializer).descriptor

        /**
         * This name is the only difference from the delegate; kind, element names, indices,
         * descriptors, optionality, nullability, inline flag and annotations are all forwarded.
         */
        override val serialName: String = SERIAL_NAME
        override val kind: SerialKind
            get() = delegate.kind
        override val elementsCount: Int
            get() = delegate.elementsCount
        override val isNullable: Boolean
            get() = delegate.isNullable

        override fun getElementName(index: Int): String = delegate.getElementName(index)
        override fun getElementIndex(name: String): Int = delegate.getElementIndex(name)
        override fun getElementAnnotations(index: Int): List<Annotation> = delegate.getElementAnnotations(index)
        override fun getElementDescriptor(index: Int): SerialDescriptor = delegate.getElementDescriptor(index)
        override fun isElementOptional(index: Int): Boolean = delegate.isElementOptional(index)

        override val annotations: List<Annotation> get() = delegate.annotations
        override val isInline: Boolean
            get() = delegate.isInline
    }

    private const val SERIAL_NAME: String = "kotlinx.serialization.json.JsonObject"
}
