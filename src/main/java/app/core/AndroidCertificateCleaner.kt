/*
 * Lets OkHttp clean a server certificate chain with Android's X509TrustManagerExtensions, which
 * return the chain the platform actually verified for the hostname. The Factory wraps the trust
 * manager first and yields null when the platform cannot build extensions for it. clean hands the
 * chain to checkServerTrusted and turns trust failures into SSLPeerUnverifiedException.
 */
package app.core

import android.net.http.X509TrustManagerExtensions
import java.security.cert.Certificate
import java.security.cert.CertificateException
import java.security.cert.X509Certificate
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.X509TrustManager
import okhttp3.internal.tls.CertificateChainCleaner

 internal class AndroidCertificateCleaner(
    private val trustManager: X509TrustManager,
    private val extensions: X509TrustManagerExtensions
) : CertificateChainCleaner() {
    override fun clean(chain: List<Certificate>, hostname: String): List<Certificate> {
        // The cast is unchecked, so the chain is assumed to hold only X509Certificate entries.
        @Suppress("UNCHECKED_CAST")
        val certificatesArray = (chain as List<X509Certificate>).toTypedArray()
        try {
            // The returned list is the ordered chain used for verification, not the input as
            // received.
            return extensions.checkServerTrusted(
                certificatesArray,
                "RSA",
                hostname
            )
        } catch (e: CertificateException) {
            // Callers of clean see SSLPeerUnverifiedException, with the original
            // CertificateException kept as its cause.
            val sslPeerUnverifiedException = SSLPeerUnverifiedException(e.message)
            sslPeerUnverifiedException.initCause(e)
            throw sslPeerUnverifiedException
        }
    }

    /**
     * Equality is by reference to the same trust manager, which matches the identity hash below.
     */
    override fun equals(other: Any?) = other is AndroidCertificateCleaner && other.trustManager === trustManager

    override fun hashCode() = System.identityHashCode(trustManager)

    companion object Factory {
        fun create(trustManager: X509TrustManager): AndroidCertificateCleaner? {
            val extensions = try {
                X509TrustManagerExtensions(trustManager)
            } catch (e: IllegalArgumentException) {
                // If there aren't trust manager extensions we can't build a trusted certificate list.
                return null
            }
            return AndroidCertificateCleaner(trustManager, extensions)
        }
    }
}
