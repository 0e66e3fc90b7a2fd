/*
 * Converts ZonedDateTime values to and from JSON strings for Gson. Incoming timestamps are parsed
 * and moved to the device's default zone. Outgoing ones are formatted by ZonedDateTimeFormatter.
 */
package ru.dranenix.sdk.budu_sdk.impl.ws.adapters

import app.core.ZonedDateTimeFormatter
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.ZoneId
import java.time.ZonedDateTime
import org.koin.core.annotation.Factory

@Factory
class ZonedDateTimeWsAdapter: JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime> {

    /**
     * Keeps the same instant and changes only the zone. ZonedDateTime.parse expects ISO text with
     * an offset and throws DateTimeParseException otherwise.
     */
    private fun parseToSystemZone(date: String): ZonedDateTime {
        return ZonedDateTime.parse(date)
            .withZoneSameInstant(ZoneId.systemDefault())
    }

    private fun formatDateTime(zonedDateTime: ZonedDateTime): String {
        return ZonedDateTimeFormatter.format(zonedDateTime)
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ZonedDateTime? {
        // A missing element gives a null result instead of a parse attempt.
        return json?.asString?.let {
            parseToSystemZone(it)
        }
    }

    override fun serialize(
        src: ZonedDateTime?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // A null value is written as an empty string, not as JSON null.
        return if (src == null) {
            JsonPrimitive("")
        } else {
            JsonPrimitive(
                formatDateTime(src)
            )
        }
    }
}
