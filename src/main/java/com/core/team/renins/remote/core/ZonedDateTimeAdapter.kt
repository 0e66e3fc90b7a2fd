/*
 * Gson adapter for plain ZonedDateTime values. deserialize parses an ISO zoned string and moves it
 * to the device's default zone. serialize formats the value through DateFormatUtils.toIsoString.
 * Parsed values therefore carry the local zone, not the zone from the JSON text.
 */
package com.core.team.renins.remote.core

import app.core.DateFormatUtils
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.time.ZoneId
import java.time.ZonedDateTime

class ZonedDateTimeAdapter : JsonSerializer<ZonedDateTime>, JsonDeserializer<ZonedDateTime> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): ZonedDateTime? {
        return json?.asString?.let { parseLocalDateTime(it) }
    }

    fun parseLocalDateTime(date: String): ZonedDateTime {
        // withZoneSameInstant keeps the instant and changes the clock reading: 10:00+03:00 read
        // with a UTC default zone becomes 07:00Z.
        return ZonedDateTime.parse(date)
            .withZoneSameInstant(ZoneId.systemDefault())
    }

    override fun serialize(
        src: ZonedDateTime?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Null is written as an empty string, which parseLocalDateTime rejects when the value is
        // read back.
        return if (src == null) JsonPrimitive("") else JsonPrimitive(formatDateTime(src))
    }

    fun formatDateTime(zonedDateTime: ZonedDateTime): String {
        return DateFormatUtils.toIsoString(zonedDateTime)
    }
}
