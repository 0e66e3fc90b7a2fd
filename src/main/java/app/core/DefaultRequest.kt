package app.core

import org.slf4j.Logger

/**
 * Top-level and public, so one logger under this fixed name is shared.
 */
val LOGGER: Logger = createLogger("io.ktor.client.plugins.DefaultRequest")

/**
 * Installs [RequestConfig] and applies [block] to its builder.
 */
fun PluginConfig.install(block: RequestConfig.RequestBuilder.() -> Unit) {
    install(RequestConfig) {
        block()
    }
}
