package app.core

import android.webkit.MimeTypeMap
import okhttp3.MediaType

/** File names for downloads. */
object Paths {
    /** The file extension for [mediaType]: the platform's for the type, else its subtype; empty for none. */
    fun toExtension(mediaType: MediaType?): String =
        mediaType?.let {
            MimeTypeMap.getSingleton().getExtensionFromMimeType("${it.type}/${it.subtype}") ?: it.subtype
        }.orEmpty()
}
