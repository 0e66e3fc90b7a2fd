/*
 * Deserializes one page of notifications with paging counts; itemNewCount may be absent, while
 * every other field is required.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.notifications.service.NotificationDataResponse")
data class NotificationDataResponse(
    val page: Int,
    val pageCount: Int,
    val itemCount: Int,
    val itemNewCount: Int?,
    val itemList: List<NotificationResponse>
)
