/*
 * A plain data holder for file metadata, where only size is nullable.
 */
package app.core

data class FileInfoKmpModel(
    val id: String,
    val fileName: String,
    val contentType: String,
    val size: Int?,               // Nullable size
    val isPicture: Boolean
)
