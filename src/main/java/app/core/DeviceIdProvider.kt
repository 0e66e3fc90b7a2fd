package app.core

/** The id this installation keeps for the device. */
interface DeviceIdProvider {
    fun getDeviceId(): String
}
