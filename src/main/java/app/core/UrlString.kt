package app.core

import io.ktor.http.Url

fun Url.toFullString(): String {
    return this.toBaseString() + this.getHostWithPort()
}

/**
 * Only host and port are passed; other parts of Url are not read.
 */
fun Url.toBaseString(): String {
    return buildString {
        this.appendAuthority(this@toBaseString.host, this@toBaseString.port)
    }
}
