/*
 * Maps tag responses to app models, turning null names or descriptions into empty strings; in
 * mapTagResponse a missing tag data or document flag gives empty text and false.
 */
package app.core

class TagMapper {
    fun mapTagData(tagDataResponse: TagDataResponse): MemberResponse {
        return MemberResponse(
            tagName = tagDataResponse.tagName.orEmpty(),
            description = tagDataResponse.description.orEmpty(),
        )
    }

    fun mapTagResponse(tagResponse: TagResponse): TagKmpModel {
        return TagKmpModel(
            tagName = tagResponse.tagData?.tagName.orEmpty(),
            description = tagResponse.tagData?.description.orEmpty(),
            hasDocuments = tagResponse.hasDocuments ?: false,
        )
    }
}
