/*
 * Serializable response with a nullable avatar id and a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.assisting.service.FeedDoctorResponse")
data class FeedDoctorResponse(
    val avatarId: String?,
)
