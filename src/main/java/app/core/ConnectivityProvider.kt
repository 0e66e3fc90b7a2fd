package app.core

/** The kind of mobile network the device is on now (NetworkOther off a cellular network). */
interface ConnectivityProvider {
    fun getConnectionState(): NetworkType
}
