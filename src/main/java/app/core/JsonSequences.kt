/*
 * Decodes a lazy sequence of values from an InputStream through a Utf8StreamReader. By default the
 * mode detects whether the values are in a top-level array or separated by whitespace.
 */
package app.core

import java.io.InputStream
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.DecodeSequenceMode
import kotlinx.serialization.json.Json

fun <T : Any> Json.decodeSequence(
    stream: InputStream,
    deserializer: DeserializationStrategy<T>,
    format: DecodeSequenceMode = DecodeSequenceMode.AUTO_DETECT,
): Sequence<T?> = decodeSequenceFromReader(Utf8StreamReader(stream), deserializer, format)
