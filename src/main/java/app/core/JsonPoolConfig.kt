/*
 * Resolves a JSON pool size from a system property.
 */
package app.core

object JsonPoolConfig {
    /**
     * An unset property throws inside runCatching, and a non-numeric one gives null; both fall
     * back to 2097152.
     */
    val poolSize = runCatching {
        System.getProperty("kotlinx.serialization.json.pool.size")
            .toIntOrNull()
    }
        .getOrNull()
        ?: (1024 * 1024 * 2)
}
