package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The body of a settings request.
 *
 * @param[pushActive] Indicates if push notifications should be received.
 */
@Serializable
@SerialName("data.account.service.SettingsRequest")
data class SettingsRequest(val pushActive: Boolean)
