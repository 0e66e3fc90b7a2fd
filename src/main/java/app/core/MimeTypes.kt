/*
 * Turns files, extensions and URLs into media types. Files and URLs are first reduced to a
 * lowercased extension, which is looked up in MimeTypeMap2's map and then in MimeTypes2.
 */
package app.core

import java.io.File

object MimeTypes {
    /** The media type of [file] by its extension, "application/octet-stream" when unknown. */
    fun getMimeType(file: File): String = getMimeTypeForExtension(file.extension) ?: "application/octet-stream"

    @Suppress("ReturnCount")
    fun getMimeTypeForExtension(extension: String): String? {
        if (extension.isBlank()) return null
        // Lookups use the lowercased extension.
        val ext = extension.lowercase()

        MimeTypeMap2.extensionMap()[ext]?.let { return it }

        return MimeTypes2.getMimeType(ext)
    }

    @Suppress("MagicNumber")
    fun getMimeTypeForUrl(url: String): String? {
        if (url.isBlank()) return null

        // Strips the fragment, then the query, then everything up to the last slash, so
        // "a/b.pdf?x=1#top" gives "b.pdf".
        val fileName = url
            .substringBeforeLast('#')
            .substringBeforeLast('?')
            .substringAfterLast('/')
        // A name without a dot gives an empty extension, and the lookup returns null.
        val extension = fileName.substringAfterLast('.', missingDelimiterValue = "")

        return getMimeTypeForExtension(extension)
    }
}
