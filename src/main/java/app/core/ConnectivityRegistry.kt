package app.core

import android.net.ConnectivityManager
import android.net.Network
import java.util.concurrent.CopyOnWriteArrayList

/**
 * [Registry2] over the device's connectivity: a chat registered here is told at once whether the
 * device is offline, then when the network goes ([ChatViewModelActions.setOffline]) and when it
 * comes back (offline false, then [ChatViewModelActions.onStateChanged] to reconnect).
 */
class ConnectivityRegistry(
    private val connectivityManager: ConnectivityManager,
    private val networkStatus: ConnectivityProvider,
) : Registry2 {
    private val listeners = CopyOnWriteArrayList<ChatViewModelActions>()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            listeners.forEach {
                it.setOffline(false)
                it.onStateChanged(true)
            }
        }

        override fun onLost(network: Network) {
            if (connectivityManager.activeNetwork == null) listeners.forEach { it.setOffline(true) }
        }
    }

    override fun getCurrent(): NetworkType = networkStatus.getConnectionState()

    override fun register(chatViewModelActions: ChatViewModelActions) {
        if (listeners.isEmpty()) connectivityManager.registerDefaultNetworkCallback(callback)
        listeners += chatViewModelActions
        chatViewModelActions.setOffline(connectivityManager.activeNetwork == null)
    }

    override fun unregister(chatViewModelActions: ChatViewModelActions) {
        listeners -= chatViewModelActions
        if (listeners.isEmpty()) connectivityManager.unregisterNetworkCallback(callback)
    }
}
