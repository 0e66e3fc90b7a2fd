/*
 * Serializable request holding an optional list of notification item ids and an optional all flag.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.notifications.service.ReadNotificationsRequest")
data class ReadNotificationsRequest(
	val itemIdList: List<Int>?,
	val all: Boolean?,
) {
	companion object
}
