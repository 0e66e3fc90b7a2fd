/*
 * Serializable request body pairing an id with an optional track-date list, under a fixed serial
 * name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.tracker.service.request.MarkTrackerRequestBody")
data class MarkTrackerRequestBody(
    val id: String,
    val trackDates: List<TrackDate>?,
)
