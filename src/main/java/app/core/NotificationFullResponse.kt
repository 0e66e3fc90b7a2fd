/*
 * Models a notifications service reply for kotlinx.serialization; data and error are both
 * nullable, so either may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.notifications.service.NotificationFullResponse")
data class NotificationFullResponse(
    @SerialName("data")
    val data: app.core.NotificationDataResponse?,

    @SerialName("error")
    val error: app.core.NotificationErrorResponse?,
)
