package app.core

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType

/** A media type such as "image/png"; [parse] throws for a malformed one. */
class MediaTypeValue private constructor(private val mediaType: MediaType) {

    /** The top-level type: "image" for "image/png". */
    fun type(): String = mediaType.type

    companion object {
        fun parse(value: String): MediaTypeValue = MediaTypeValue(value.toMediaType())
    }
}
