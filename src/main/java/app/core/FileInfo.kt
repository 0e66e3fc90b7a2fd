package app.core

/**
 * Данные файла.
 *
 * @param id          Идентификатор файла.
 * @param fileName    Наименование файла.
 * @param contentType MimeType файла.
 */
data class FileInfo(
    val id: String,
    val fileName: String,
    val contentType: String,
    val size: Int?,
    val isPicture: Boolean
)
