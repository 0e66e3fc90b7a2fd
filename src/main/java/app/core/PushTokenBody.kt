/*
 * Serializable request body pairing a device type with a push token, under a fixed serial name.
 */
package app.core

@kotlinx.serialization.Serializable
@kotlinx.serialization.SerialName("data.authorization.service.BuduShopPushTokenBody")
data class PushTokenBody(
    val deviceType: String,
    val pushToken: String
) {
    override fun toString(): String = "BuduShopPushTokenBody(deviceType=$deviceType, pushToken=$pushToken)"
}
