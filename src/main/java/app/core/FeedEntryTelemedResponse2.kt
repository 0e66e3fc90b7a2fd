package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * @property doctor    Лечащий врач.
 */
@Serializable
@SerialName("data.assisting.service.FeedEntryTelemedResponse")
data class FeedEntryTelemedResponse2(
        val doctor: FeedDoctorResponse?
)
