package app.core

fun Url2.toFullString(): String {
    return this.toBaseString() + this.getHostWithPort()
}

/**
 * Only host and port are passed; other parts of Url2 are not read.
 */
fun Url2.toBaseString(): String {
    return buildString {
        this.appendAuthority(this@toBaseString.host, this@toBaseString.port)
    }
}
