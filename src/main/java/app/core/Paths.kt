package app.core

import okhttp3.MediaType

/** File names for downloads. */
object Paths {
    /** The file extension for [mediaType] ([MimeTypeMapper]); empty for none. */
    fun toExtension(mediaType: MediaType?): String = MimeTypeMapper.INSTANCE.toExtension(mediaType).orEmpty()
}
