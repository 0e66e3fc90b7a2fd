package app.core

/**
 * Media types by lowercase file extension that are looked up before the platform's map, which
 * lacks some of them on older devices.
 */
object MimeTypeMap2 {
    private val types = mapOf(
        "bin" to "application/octet-stream",
        "json" to "application/json",
        "pdf" to "application/pdf",
        "avif" to "image/avif",
        "bmp" to "image/bmp",
        "gif" to "image/gif",
        "heic" to "image/heic",
        "heif" to "image/heif",
        "jpeg" to "image/jpeg",
        "jpg" to "image/jpeg",
        "png" to "image/png",
        "svg" to "image/svg+xml",
        "webp" to "image/webp",
        "doc" to "application/msword",
        "docx" to "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "xls" to "application/vnd.ms-excel",
        "xlsx" to "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
        "txt" to "text/plain",
    )

    fun extensionMap(): Map<String, String> = types
}
