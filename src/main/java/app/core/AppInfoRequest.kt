/*
 * Serializable request carrying device identity, app version and user app code and type.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.authorization.service.AppInfoRequest")
class AppInfoRequest(
    val deviceName: String,
    val deviceId: String,
    val version: String,
    val userAppCode: String,
    val userAppType: String,
)
