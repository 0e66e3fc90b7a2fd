/*
 * Holds a file's id, name, content type, optional size and picture flag.
 */
package app.core

data class FileInfoDomainModel(
    val id: String,
    val fileName: String,
    val contentType: String,
    val size: Int?,
    val isPicture: Boolean,
)
