package app.core

/** The id this installation keeps for the device. */
interface DeviceIdProvider {
    fun getDeviceId(): String

    companion object {
        /** This installation's id ([DeviceIdProviderImpl]) over the app's context, as Koin holds it. */
        fun deviceId(): String = DeviceIdProviderImpl(org.koin.core.context.GlobalContext.get().get()).getDeviceId()
    }
}
