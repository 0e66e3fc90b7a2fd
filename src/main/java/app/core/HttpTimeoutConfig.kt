/*
 * Holds three optional millisecond timeouts (request, socket and connect), each either null or a
 * positive value. Every property setter runs checkTimeout, and the init block repeats that check
 * for constructor arguments, so a bad value fails with IllegalArgumentException both at
 * construction and on later assignment. equals and hashCode compare all three values, and the
 * companion exposes an attribute key typed to this class.
 */
package app.core

import io.ktor.util.reflect.TypeInfo
import kotlin.reflect.typeOf

class HttpTimeoutConfig(
    requestTimeoutMillis: Long? = null,
    socketTimeoutMillis: Long? = null,
    connectTimeoutMillis: Long? = null
) {


    /**
     * This 0L is stored without passing through the setter, and the init block always replaces it,
     * so it is never seen after construction.
     */
    var requestTimeoutMillis: Long? = 0L
        set(value) { field = value.checkTimeout() }

    var socketTimeoutMillis: Long? = 0L
        set(value) { field = value.checkTimeout() }

    var connectTimeoutMillis: Long? = 0L
        set(value) { field = value.checkTimeout() }

    // Goes through the setters so that constructor values are validated too
    init {
        this.requestTimeoutMillis = requestTimeoutMillis
        this.socketTimeoutMillis = socketTimeoutMillis
        this.connectTimeoutMillis = connectTimeoutMillis
    }

    fun Long?.checkTimeout(): Long? {
        if (this != null) {
            // Zero and negative values fail: 0 throws, while 1 passes.
            require(this > 0) { "Only positive timeout values are allowed, for infinite timeout use HttpTimeout.INFINITE_TIMEOUT_MS" }
        }
        return this
    }



    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HttpTimeoutConfig) return false

        return requestTimeoutMillis == other.requestTimeoutMillis &&
                socketTimeoutMillis == other.socketTimeoutMillis &&
                connectTimeoutMillis == other.connectTimeoutMillis
    }

    override fun hashCode(): Int {
        // A null field contributes 0, and the result is 31*(31*r+s)+c, which keeps it consistent
        // with equals.
        var result = requestTimeoutMillis?.hashCode() ?: 0
        result = 31 * result + (socketTimeoutMillis?.hashCode() ?: 0)
        result = 31 * result + (connectTimeoutMillis?.hashCode() ?: 0)
        return result
    }

    companion object {
        /**
         * JvmField exposes the key as a static field to Java callers.
         */
        @JvmField
        val typeInfo = AttributeKey<HttpTimeoutConfig>(
            "TimeoutConfiguration",
            TypeInfo(
                HttpTimeoutConfig::class,
                try { typeOf<HttpTimeoutConfig>() } catch (_: Throwable) { null }
            )
        )
    }
}
