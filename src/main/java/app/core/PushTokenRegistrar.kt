/*
 * Registers a push token by wrapping the device type and the token in a PushTokenBody and sending
 * it through the guest API.
 */
package app.core

class PushTokenRegistrar(
    private val pushTokenService: KtorfitGuestApi,
) : SecondService {
    override suspend fun registerPushToken(
        deviceType: String,
        pushToken: String,
    ) {
        pushTokenService.sendPushToken(
            PushTokenBody(
                deviceType = deviceType,
                pushToken = pushToken,
            ),
        )
    }
}
