package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The answer to marking notifications read: only its error tells how it went (code 0: done). */
@Serializable
data class MarkReadResponse(
    @SerialName("error")
    val error: NotificationErrorResponse?,
)
