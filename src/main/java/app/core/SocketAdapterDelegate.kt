/*
 * SocketAdapter that builds the real adapter lazily from a factory and forwards TLS setup and
 * protocol queries to it. Until the factory accepts a socket, those calls do nothing and return
 * null.
 */
package app.core

import javax.net.ssl.SSLSocket
import okhttp3.Protocol

internal class SocketAdapterDelegate(
    private val socketAdapterFactory: SocketAdapterFactory
) : SocketAdapter {

    private var delegate: SocketAdapter? = null

    override fun matchesSocket(sslSocket: SSLSocket): Boolean {
        return socketAdapterFactory.matches(sslSocket)
    }

    override fun configureTls(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<@JvmSuppressWildcards Protocol>,
    ) {
        // If no delegate exists yet, TLS is left unconfigured and no error is raised.
        findDelegate(sslSocket)?.configureTls(sslSocket, hostname, protocols)
    }

    override fun getSelectedProtocol(sslSocket: SSLSocket): String? {
        return findDelegate(sslSocket)?.getSelectedProtocol(sslSocket)
    }

    override fun isSupported(): Boolean {
        // Returns true without checking anything; sockets are matched one by one in matchesSocket.
        return true
    }

    // Creates the delegate once, from the first socket the factory accepts.
    @Synchronized
    fun findDelegate(socket: SSLSocket): SocketAdapter? {
        // Synchronized, so two threads cannot both create a delegate. A rejected socket leaves it
        // null so the next call tries again; once set, it is returned for later sockets without
        // calling matches.
        if (delegate == null && socketAdapterFactory.matches(socket)) {
            delegate = socketAdapterFactory.createDelegate(socket)
        }
        return delegate
    }

    /**
     * createDelegate is only called here after matches has accepted the same socket.
     */
    interface SocketAdapterFactory {
        fun matches(socket: SSLSocket): Boolean
        fun createDelegate(socket: SSLSocket): SocketAdapter
    }
}
