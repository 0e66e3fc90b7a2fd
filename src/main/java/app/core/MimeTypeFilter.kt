/*
 * A predicate over a MIME type and its source. It comes with three ready filters: one accepting
 * only JPEG, WebP, HEIC and HEIF types, one rejecting everything and one accepting everything.
 */
package app.core

import okio.BufferedSource as ContentSource

/**
 * Decides from a MIME type and its source whether the source matches.
 */
fun interface MimeTypeFilter {
    fun matches(mimeType: String?, source: ContentSource): Boolean

    companion object {
        @JvmField
        val imageMimeFilter: MimeTypeFilter = MimeTypeFilter(::isImageMime)

        @JvmField
        val rejectAll: MimeTypeFilter = MimeTypeFilter(::rejectMimeType)

        @JvmField
        val acceptAll: MimeTypeFilter = MimeTypeFilter(::acceptMimeType)

        /**
         * A null type is rejected. Matching is exact and case-sensitive, so "image/JPEG" or
         * "image/png" give false, and the source is never read.
         */
        private fun isImageMime(mimeType: String?, source: ContentSource): Boolean =
            mimeType != null && (mimeType == "image/jpeg" ||
                    mimeType == "image/webp" ||
                    mimeType == "image/heic" || mimeType == "image/heif")

        private fun rejectMimeType(mimeType: String?, source: ContentSource) = false

        private fun acceptMimeType(mimeType: String?, source: ContentSource) = true
    }
}
