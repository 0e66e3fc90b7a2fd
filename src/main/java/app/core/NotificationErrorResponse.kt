/*
 * Pairs a numeric error code with its message; neither may be null when decoded.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.notifications.service.NotificationErrorResponse")
data class NotificationErrorResponse(
    val code: Int,
    val message: String
)
