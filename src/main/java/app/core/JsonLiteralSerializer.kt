/*
 * Reads and writes a single JSON literal (a string, number or boolean) with
 * kotlinx.serialization's Json format. Decoding reads one whole element and accepts it only if it
 * is a literal. Encoding picks the narrowest type the literal's text parses to. The suppressions
 * let the file use the library's internal members, such as JsonDecodingException and
 * coerceToInlineType.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.core

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonLiteral
import kotlinx.serialization.json.asJsonDecoder
import kotlinx.serialization.json.asJsonEncoder
import kotlinx.serialization.json.internal.JsonDecodingException

internal object JsonLiteralSerializer : KSerializer<JsonLiteral> {
    /**
     * Declared as a STRING primitive even though writeLiteral can also emit numbers and booleans.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: JsonLiteral) {
        value.writeLiteral(encoder)
    }

    override fun deserialize(decoder: Decoder): JsonLiteral {
        // asJsonDecoder throws for any decoder that is not Json.
        val input = decoder.asJsonDecoder()
        val element = input.decodeJsonElement()
        // Arrays and objects end up here and throw instead of being wrapped.
        if (element !is JsonLiteral) throw JsonDecodingException(-1, "Unexpected JSON element, expected JsonLiteral, had ${element::class}", element.toString())
        return element
    }

    internal fun JsonLiteral.writeLiteral(encoder: Encoder) {
        val output = encoder.asJsonEncoder()
        // The order of checks matters: "42" stays a Long before Double is tried, "1e3" falls
        // through to Double, and only exactly "true" or "false" becomes a Boolean.
        return when {
            isString -> output.encodeString(content)
            coerceToInlineType != null -> {
                output
                    .encodeInline(coerceToInlineType!!)
                    .encodeString(content)
            }

            (content.toLongOrNull() != null) -> output.encodeLong(content.toLong())
            (content.toULongOrNull() != null) -> output
                .encodeInline(ULong.serializer().descriptor)
                .encodeLong(content.toULong().toLong())

            (content.toDoubleOrNull() != null) -> output.encodeDouble(content.toDouble())
            (content.toBooleanStrictOrNull() != null) -> output.encodeBoolean(content.toBooleanStrict())
            else -> output.encodeString(content)
        }
    }
}
