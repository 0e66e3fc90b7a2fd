/*
 * Registers a ContentConverter for a ContentType, and the configuration block defaults to doing
 * nothing.
 */
package app.core

import io.ktor.serialization.ContentConverter

interface Registrar {

    fun register(
        forType: ContentType,
        scope: ContentConverter,
        block: ContentConverter.() -> Unit = {},
    )
}
