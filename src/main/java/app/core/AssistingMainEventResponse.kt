package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName pins the serialized type name independent of this class name.
 */
@Serializable
@SerialName("data.assisting.service.AssistingMainEventResponse")
data class AssistingMainEventResponse(
    val consultationId: String? = null,
    val avatarId: String? = null,
    val id: String? = null
) {
    /** The feed item: [id] is the assisting event the card opens. */
    fun toDomain() = AssistingFeedItem(eventId = id)
}
