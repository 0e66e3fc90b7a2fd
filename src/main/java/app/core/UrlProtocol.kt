/*
 * Models a URL scheme as a lowercase name plus default port, with five shared constants and a
 * string lookup.
 */
package app.core

class UrlProtocol(val name: String, val defaultPort: Int) {
    init {
        for (i in name.indices) {
            // Construction throws IllegalArgumentException if any character fails
            // CharCase.isLowerCase; an empty name skips the loop and passes.
            require(CharCase.isLowerCase(name[i])) { "All characters should be lower case" }
        }
    }

	override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UrlProtocol) return false

        return name == other.name &&
                defaultPort == other.defaultPort
    }

    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + defaultPort.hashCode()
        return result
    }

    override fun toString(): String = "URLProtocol(name=$name, defaultPort=$defaultPort)"

    companion object {
        val HTTP = UrlProtocol("http", 80)
        val HTTPS = UrlProtocol("https", 443)
        val WS = UrlProtocol("ws", 80)
        val WSS = UrlProtocol("wss", 443)
        val SOCKS = UrlProtocol("socks", 1080)

        /**
         * Keyed by name, so parse returns these same shared instances for known schemes.
         */
        val byName: Map<String, UrlProtocol> = listOf(HTTP, HTTPS, WS, WSS, SOCKS).associateBy { it.name }

        fun parse(name: String): UrlProtocol {
            val normalized = StringNormalizer.normalize(name)
            // Unknown names get a new instance with port 0, which still runs the init check.
            return byName[normalized] ?: UrlProtocol(normalized, 0)
        }
    }
}
