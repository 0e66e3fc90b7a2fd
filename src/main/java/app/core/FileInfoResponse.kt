package app.core

/** A stored file as the file service describes it; [id] is null when nothing was stored. */
data class FileInfoResponse(
    val id: String?,
    val fileName: String?,
    val contentType: String?,
    val size: Int?,
    val isPicture: Boolean?,
) {
    fun toDomain() = FileInfoDomainModel(
        id = id.orEmpty(),
        fileName = fileName.orEmpty(),
        contentType = contentType.orEmpty(),
        size = size,
        isPicture = isPicture ?: false,
    )
}
