package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A document tag as the documents backend sends it: its name and description, either may be absent. */
@Serializable
@SerialName("data.documents.service.TagDataResponse")
data class TagDataResponse(
    val tagName: String? = null,
    val description: String? = null,
)

/** A document's tag in [DocumentResponse], the same record. */
typealias TagDTO = TagDataResponse

/** [TagMapper.mapTagData]'s result: the tag as the app holds it. */
typealias MemberResponse = TagData
