/*
 * Holds one notification decoded from JSON, where the icon link arrives under the key iconURL.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable data class NotificationResponse(
    val id: Int,
    @SerialName("iconURL") val iconUrl: String?,
    val title: String,
    val text: String,
    val createAt: String,
    val isNew: Boolean,
)
