/*
 * Holds one tracker record for kotlinx serialization. @SerialName fixes its serial name regardless
 * of the Kotlin class name. Only type, startDate and notificationTime reject null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.tracker.service.TrackingRemoteModel")
data class TrackingRemoteModel(
    val id: String?,
    val type: String,
    val title: String?,
    val subtitle: String?,
    val notificationText: String?,
    val questionDialog: String?,
    val startDate: String,
    val duration: Int?,
    val notificationTime: String,
    val trackDates: List<TrackDate>?
)
