package app.core

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

/**
 * Applies TLS settings (session tickets, ALPN protocols) to the sockets of one SSL provider.
 */
interface SocketAdapter {

    /** False when the provider this adapter needs is missing on this device. */
    fun isSupported(): Boolean

    fun matchesSocket(sslSocket: SSLSocket): Boolean

    /** Prepares [sslSocket] for a handshake with [hostname], offering [protocols] over ALPN. */
    fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<@JvmSuppressWildcards Protocol>,
    )

    /** The protocol ALPN settled on, or null when none was negotiated. */
    fun getSelectedProtocol(sslSocket: SSLSocket): String?
}
