/*
 * Converts a response body with the first converter in the list that yields a result, and falls
 * back by channel state and type nullability when none does. It also picks a charset from the
 * Accept-Charset header entries. It falls back to a default charset when none is usable.
 */
package app.core

import io.ktor.client.utils.EmptyContent
import io.ktor.serialization.ContentConvertException
import java.nio.charset.Charset
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.firstOrNull

suspend fun List<BodyConverter>.convertResponse(
    bodyChannel: BodyChannel,
    type: BodyTypeInfo,
    charset: Charset,
): Any? {
    val flow: kotlinx.coroutines.flow.Flow<Any?> = kotlinx.coroutines.flow.flow {
        // Converters run lazily in list order, and firstOrNull stops collection at the first
        // accepted value, so later converters are not called.
        this@convertResponse.asFlow().collect { ec ->
            with(ec) {
                val res = convert(charset, type, bodyChannel)
                emit(res)
            }
        }
    }

    // If nothing matches while the channel is still open, the raw channel is returned. A closed
    // channel gives EmptyContent for nullable types and throws otherwise.
    return flow.firstOrNull { it != null || bodyChannel.isClosed } ?: if (!bodyChannel.isClosed) {
        bodyChannel
    } else if (type.kotlinType?.isMarkedNullable == true) {
        EmptyContent
    } else {
        throw ContentConvertException("No suitable converter found for $type")
    }
}

fun HeaderEntries.charsetOrDefault(
    defaultCharset: Charset = Charsets.UTF_8
): Charset = findCharset(defaultCharset) ?: defaultCharset

fun HeaderEntries.findCharset(defaultCharset: Charset): Charset? {
    // Values are checked in header order. For "foo, ISO-8859-1", the unsupported foo is skipped
    // and ISO-8859-1 is returned. With no supported value, the result is null and charsetOrDefault
    // uses its default.
    for (value in parseHeaderValue(this[HeaderNames.AcceptCharset])) {
        val currentCharset = value.value
        if (currentCharset == "*") return defaultCharset
        if (Charsets.isSupported(currentCharset)) {
            return Charsets.forName(currentCharset)
        }
    }

    return null
}
