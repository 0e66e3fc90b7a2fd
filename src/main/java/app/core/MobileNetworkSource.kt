package app.core

/** The mobile network the device is on now (5G, 4G, …), which the call's stats report. */
interface MobileNetworkSource {
    fun getNetworkType(): NetworkType2
}
