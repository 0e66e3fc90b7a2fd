/*
 * Serializable emotion record whose id and creation time default to a random UUID and now.
 */
package app.core

import java.io.Serializable
import java.time.ZonedDateTime
import java.util.UUID

data class UserEmotion(
    val id: String = UUID.randomUUID().toString(),
    val emotion: Emotion,
    val note: String? = null,
    val createDate: ZonedDateTime = ZonedDateTime.now(),
) : Serializable
