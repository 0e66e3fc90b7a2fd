/*
 * Lets OkHttp-style TLS code on Android 10 (API 29) and later turn on session tickets, set ALPN
 * protocols and read the negotiated one through android.net.ssl.SSLSockets. isAvailable gates both
 * buildIfSupported and isSupported, so an instance is only handed out where the platform check
 * passes and the SDK level is at least 29.
 */
package app.core

import android.annotation.SuppressLint
import android.net.ssl.SSLSockets
import android.os.Build
import okhttp3.Protocol
import java.io.IOException
import javax.net.ssl.SSLSocket

@SuppressLint("NewApi")
internal class Android10SocketAdapter : SocketAdapter {

    override fun matchesSocket(sslSocket: SSLSocket): Boolean = SSLSockets.isSupportedSocket(sslSocket)

    override fun isSupported(): Boolean = isAvailable()

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? = sslSocket.applicationProtocol?.let {
        if (it != "") it else null // do not care null or empty string, just return null if it is empty
    }


    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) {
        // An IllegalArgumentException from these socket calls is rethrown as IOException, so
        // callers handle it as a connection failure.
        try {
            SSLSockets.setUseSessionTickets(sslSocket, true)
            val sslParameters = sslSocket.sslParameters
            sslParameters.applicationProtocols = Platform2.protocolNames(protocols).toTypedArray()
            sslSocket.sslParameters = sslParameters
        } catch (e: IllegalArgumentException) {
            // thrown when IllegalArgument happened
            throw IOException("Android internal error", e)
        }
    }

    companion object {
        fun buildIfSupported(): SocketAdapter? =
            if (isAvailable()) Android10SocketAdapter() else null


        fun isAvailable(): Boolean {
            return Platform2.isAndroidSupported() && Build.VERSION.SDK_INT >= 29
        }
    }
}
