/*
 * Value object for one connection route: an okhttp3 Address reached through a Proxy at a resolved
 * socket address. equals and hashCode cover all three fields, while toString prints only the
 * socket address, so routes that differ only by proxy look alike in logs.
 */
package app.core

import java.net.InetSocketAddress
import java.net.Proxy
import okhttp3.Address

class Route2(
    val address: Address,
    val proxy: Proxy,
    val socketAddress: InetSocketAddress
) {
    /** Returns true if the address has a TLS configuration and the proxy is an HTTP proxy. */
    val isHttpProxy: Boolean
        get() = address.tlsConfig() != null && proxy.type() == Proxy.Type.HTTP

    override fun equals(other: Any?): Boolean {
        return other is Route2 &&
            other.address == address &&
            other.proxy == proxy &&
            other.socketAddress == socketAddress
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + address.hashCode()
        result = 31 * result + proxy.hashCode()
        result = 31 * result + socketAddress.hashCode()
        return result
    }

    override fun toString(): String = "Route{$socketAddress}"
}
