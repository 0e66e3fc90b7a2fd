/*
 * Serializable response for a newly created tracking item, including how many of its total days
 * are marked.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.tracker.service.response.CreatedTrackingRemoteModel")
data class CreatedTrackingRemoteModel(
    val id: String,
    val iconUrl: String,
    val type: String,
    val title: String,
    val state: String,
    val countDayMarked: Int,
    val countDayTotal: Int

)
