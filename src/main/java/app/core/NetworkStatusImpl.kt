/*
 * Maps the active connection to a cellular generation: it asks ConnectivityManager whether the
 * active network runs over cellular transport and, only then, reads the data network type from
 * TelephonyManager and sorts that constant into 2G, 3G, 4G or 5G.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.telephony.TelephonyManager

/**
 * Reads the generation of the cellular network that carries the active connection; Wi-Fi, no
 * connection, or a type the phone won't tell (no phone-state permission) give NetworkOther.
 */
class NetworkStatusImpl(
    private val context: Context,
    private val connectivityManager: ConnectivityManager,
) : ConnectivityProvider {

    override fun getConnectionState(): NetworkType {
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
        // A null active network or null capabilities also fails this comparison, so Wi-Fi,
        // Ethernet and no connection all return NetworkOther before telephony is touched.
        if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) != true) return NetworkType.NetworkOther
        val telephony = context.getSystemService(TelephonyManager::class.java)
        // A missing TelephonyManager (the !! throws) or a SecurityException from reading the type
        // both fall back to NETWORK_TYPE_UNKNOWN, which reaches the else branch.
        val type = runCatching { telephony!!.dataNetworkType }.getOrDefault(TelephonyManager.NETWORK_TYPE_UNKNOWN)
        return when (type) {
            TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_CDMA,
            TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> NetworkType.Network2G
            TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A,
            TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_HSPA,
            TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_HSPAP,
            TelephonyManager.NETWORK_TYPE_TD_SCDMA -> NetworkType.Network3G
            TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> NetworkType.Network4G
            TelephonyManager.NETWORK_TYPE_NR -> NetworkType.Network5G
            else -> NetworkType.NetworkOther
        }
    }
}
