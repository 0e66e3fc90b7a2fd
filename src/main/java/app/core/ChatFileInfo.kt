package app.core

import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull

/** A file's media type (okhttp's [MediaType]) under the name the file models use. */
typealias ChatFileInfo = MediaType

/** The media type written as [raw] ("application/pdf"), or null when it is not one. */
fun MediaType.Companion.fromRaw(raw: String): MediaType? = raw.toMediaTypeOrNull()
