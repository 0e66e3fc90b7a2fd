package app.core

import java.time.ZonedDateTime

/**
 * Equality and hashCode include the mutable userId and emotionId.
 */
data class UserEmotionsTable(
    val id: String,
    var userId: String?,
    var emotionId: Int?,
    val intensityId: Int?,
    val note: String?,
    val createDate: ZonedDateTime?
)
