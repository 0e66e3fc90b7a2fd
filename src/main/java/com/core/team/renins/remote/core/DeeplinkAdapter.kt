/*
 * Gson adapter that converts a DeepLink to and from a plain JSON string. deserialize takes the
 * element's string form and wraps it through toDeeplink. serialize writes the value of
 * fullDeeplinkUri, obtained through toPathString. Both helpers are public, so callers can run the
 * same conversion outside Gson.
 */
package com.core.team.renins.remote.core

import app.core.Deeplink as DeepLink
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class DeeplinkAdapter : JsonSerializer<DeepLink>, JsonDeserializer<DeepLink> {

    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): DeepLink? {
        // A Kotlin-null json returns null, and a primitive number is read through its string form
        // by asString.
        return json?.asString?.let { toDeeplink(it) }
    }

    fun toDeeplink(fullDeeplinkPath: String) = DeepLink(fullDeeplinkPath)

    override fun serialize(
        src: DeepLink?,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {
        // Null is written as an empty string rather than JSON null, so reading it back passes ""
        // to the DeepLink constructor.
        return if (src == null) JsonPrimitive("") else JsonPrimitive(toPathString(src))
    }

    fun toPathString(deeplink: DeepLink) = deeplink.fullDeeplinkUri
}
