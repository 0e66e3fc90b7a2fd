package app.core

/** Registers the device's push token with the backend. */
interface PushTokenRegistry {
    suspend fun registerPushToken(deviceType: String, pushToken: String)
}

/** The same registry under the name the API providers hand it out as. */
typealias SecondService = PushTokenRegistry
