/*
 * Converts ZonedDateTime to and from JSON strings for Gson. Reading parses ISO-8601 text that
 * carries an offset or zone and moves it into the device's default zone; writing formats through
 * ZonedDateTimeFormatter.
 */
package ru.dranenix.sdk.budu_sdk.impl.api.common.adapters

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import app.core.ZonedDateTimeFormatter
import org.koin.core.annotation.Factory
import java.lang.reflect.Type
import java.time.ZoneId
import java.time.ZonedDateTime

@Factory
class ZonedDateTimeBuduApiAdapter: JsonSerializer<ZonedDateTime>,
    JsonDeserializer<ZonedDateTime> {
    private fun parseDate(date: String): ZonedDateTime {
        // Keeps the same instant, so 10:00Z read under a UTC+3 default becomes 13:00+03:00.
        return ZonedDateTime.parse(date).withZoneSameInstant(ZoneId.systemDefault())
    }

    private fun formatDate(zonedDateTime: ZonedDateTime): String {
        return ZonedDateTimeFormatter.format(zonedDateTime)
    }

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ZonedDateTime? {
        // A null element gives null instead of a date.
        return json?.asString?.let { parseDate(it) }
    }

    override fun serialize(
        src: ZonedDateTime?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Null becomes an empty string, not JSON null.
        return if (src == null)
            JsonPrimitive("")
        else
            JsonPrimitive(formatDate(src))
    }
}
