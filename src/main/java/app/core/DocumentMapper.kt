/*
 * Converts a documents API object into a Document2, passing each tag through the injected
 * TagDataMapper and flattening only the first attached file into the file fields.
 */
package app.core

import ru.dranenix.sdk.budu_sdk.impl.api.budu_documents.objects.DocumentBuduDocumentsApiObject

class DocumentMapper(
    private val tagDataMapper: TagDataMapper,
) {
    /**
     * A null title, externalId or route, or a missing first-file string, becomes an empty string,
     * while tags and size stay null. Files after the first are ignored, so an empty files list
     * gives an empty fileId and a null size.
     */
    fun map(from: DocumentBuduDocumentsApiObject): Document2 {
        return Document2(
            id = from.id,
            title = from.title ?: "",
            externalId = from.externalId ?: "",
            route = from.route ?: "",
            tags = from.tags?.map { tag -> tagDataMapper.map(tag) }?.toMutableList(),
            creationDate = from.creationDate,
            fileId = from.files?.firstOrNull()?.fileId ?: "",
            fileName = from.files?.firstOrNull()?.fileName ?: "",
            mediaTypeRaw = from.files?.firstOrNull()?.contentType ?: "",
            size = from.files?.firstOrNull()?.fileSize,
        )
    }
}
