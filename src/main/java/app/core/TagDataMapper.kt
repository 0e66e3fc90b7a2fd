/*
 * Converts an API tag object into TagData, turning a null name or description into an empty
 * string.
 */
package app.core

import ru.dranenix.sdk.budu_sdk.impl.api.budu_documents.objects.TagDataBuduDocumentsApiObject

class TagDataMapper {

    fun map(from: TagDataBuduDocumentsApiObject): TagData {
        return TagData(
            tagName = from.tagName.orEmpty(),
            description = from.description.orEmpty(),
        )
    }
}
