package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The settings as the server keeps them after a settings request.
 *
 * @param[pushActive] Whether push notifications are received.
 */
@Serializable
@SerialName("data.account.service.SettingsResponse")
data class SettingsResponse(val pushActive: Boolean)
