/*
 * Serializable request payload holding an integer duration and a notification time kept as a
 * string.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.tracker.service.request.EditTrackerRequestBody")
data class EditTrackerRequestBody(val duration: Int, val notificationTime: String)
