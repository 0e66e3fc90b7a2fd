/*
 * Configures TLS sockets on Android API 29 and later by handing each SSLSocket to the first socket
 * adapter that matches it. Adapters are built once per instance, and null or unsupported ones are
 * dropped. TLS setup and protocol lookup walk the same list in the same order, so one socket
 * always gets one adapter. Certificate chain cleaning and cleartext checks go to Android-specific
 * sources first.
 */
package app.core

import android.os.Build
import android.security.NetworkSecurityPolicy
import okhttp3.Protocol
import okhttp3.internal.tls.CertificateChainCleaner
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager

/**
 * The Android platform for API 29 and later.
 */
class AndroidSocketPlatform : Platform2() {
    /**
     * Order sets priority: the first adapter that matches a socket wins, so Android10SocketAdapter
     * is tried before the delegated ones.
     */
    private val socketAdapters: List<SocketAdapter> = listOfNotNull(
        Android10SocketAdapter.buildIfSupported(),
        SocketAdapterDelegate(AndroidSocketAdapter.factory),
        SocketAdapterDelegate(Android9SocketAdapter.buildIfSupported()),
        SocketAdapterDelegate(ConscryptSocketAdapter.buildIfSupported()),
    ).filter { it.isSupported() }

    override fun buildCertificateChainCleaner(trustManager: X509TrustManager): CertificateChainCleaner =
        AndroidCertificateCleaner.create(trustManager) ?: super.buildCertificateChainCleaner(trustManager)

    override fun configureTlsSocket(sslSocket: SSLSocket, hostname: String?, protocols: List<Protocol>) {
        // If no adapter matches, the socket is left as it is and nothing is thrown.
        socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }?.configureTls(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return socketAdapters.firstOrNull { it.matchesSocket(sslSocket) }?.getSelectedProtocol(sslSocket)
    }

    override fun isCleartextTrafficPermitted2(hostname: String) =
        NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)

    companion object Factory2 {
        // Computed once, when the companion is first loaded; create() returns null on other
        // platforms or older API levels.
        private val tlsSupported = isAndroid() && Build.VERSION.SDK_INT >= 29

        fun create(): Platform2? {
            return if (isAvailable()) AndroidSocketPlatform() else null
        }

        fun isAvailable() = tlsSupported
    }
}
