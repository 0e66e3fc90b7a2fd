package app.core

/**
 * A document from the backend as the documents tab holds it: its first file stands for the
 * document, tags are kept by name, missing texts become empty strings.
 */
class DocumentKmpModelMapper {
    fun map(from: DocumentResponse): DocumentKmpModel {
        val file = from.files?.firstOrNull()
        return DocumentKmpModel(
            id = from.id.orEmpty(),
            title = from.title.orEmpty(),
            externalId = from.externalId.orEmpty(),
            route = from.route.orEmpty(),
            tags = from.tags?.mapNotNull { it.tagName },
            creationDate = from.creationDate,
            fileId = file?.fileId.orEmpty(),
            fileName = file?.fileName.orEmpty(),
            mediaTypeRaw = file?.contentType.orEmpty(),
            size = file?.fileSize,
        )
    }
}
