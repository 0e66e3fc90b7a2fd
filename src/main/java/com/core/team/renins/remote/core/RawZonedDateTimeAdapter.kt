/*
 * Gson adapter for the ZonedDateTimeHolder type, imported as EventDate, that keeps the offset
 * found in the JSON text. deserialize parses an ISO zoned string with ZonedDateTime.parse and
 * wraps the result. serialize unwraps dateTime and formats it with DateFormatUtils.toIsoString.
 * Unlike ZonedDateTimeAdapter, it does not convert the value to another zone.
 */
package com.core.team.renins.remote.core

import app.core.DateFormatUtils
import app.core.ZonedDateTimeHolder as EventDate
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.ZonedDateTime

class RawZonedDateTimeAdapter : JsonSerializer<EventDate>, JsonDeserializer<EventDate> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): EventDate? {
        return json?.asString?.let { parseDateTime(it) }
    }

    /**
     * ZonedDateTime.parse throws DateTimeParseException for text without a time and offset, and
     * that exception escapes deserialize.
     */
    fun parseDateTime(date: String) = EventDate(ZonedDateTime.parse(date))

    override fun serialize(
        src: EventDate?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Null becomes an empty string, which parseDateTime rejects when the value is read back.
        return if (src == null) JsonPrimitive("") else JsonPrimitive(formatDateTime(src))
    }

    fun formatDateTime(zonedDateTime: EventDate): String {
        return DateFormatUtils.toIsoString(zonedDateTime.dateTime)
    }
}
