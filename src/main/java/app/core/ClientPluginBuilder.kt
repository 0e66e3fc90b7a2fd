/*
 * Describes a client plugin whose prepare step asks createConfiguration for a configuration
 * object, applies the caller's block to it, and wraps it with the shared key and body into a
 * Plugin. The install step passes the client on to that Plugin and does nothing else.
 */
package app.core

import kotlin.reflect.typeOf

/**
 * [ClientPlugin] that creates its configuration with [createConfiguration] for every [prepare].
 */
class ClientPluginBuilder<PluginConfigT : Any>
    (
    name: String,
    private val createConfiguration: () -> PluginConfigT,
    private val body: PluginBuilder<PluginConfigT>.() -> Unit
) : ClientPlugin<Plugin<PluginConfigT>> {

    override val key: AttributeKey<Plugin<PluginConfigT>> =
        AttributeKey(
            name,
            TypeInfo(
                Plugin::class,
                // reflection type may be unavailable at runtime
                try {
                    // If reflection cannot produce the full generic type, the catch stores null,
                    // and the key's TypeInfo keeps only the raw Plugin class.
                    typeOf<Plugin<PluginConfigT>>()
                } catch (e: Throwable) {
                    null
                }
            )
        )

    override fun install(plugin: Plugin<PluginConfigT>, scope: HttpClient) {
        plugin.install(scope)
    }

    override fun prepare(block: PluginConfigT.() -> Unit): Plugin<PluginConfigT> {
        // The factory is called on every prepare, so separate calls get separate configurations
        // unless the factory returns the same object.
        val configuration = createConfiguration()
        configuration.apply(block)
        return Plugin(key, configuration, body)
    }
}
