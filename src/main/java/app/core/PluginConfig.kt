/*
 * Gathers HTTP client plugin registrations, per-plugin configuration blocks and named hooks, then
 * applies them to a client in one pass. install chains a configuration block under each plugin key
 * and registers one installer per key. applyHooks runs every installer and then every hook. Each
 * installer reads the chained block back from the client's own config at that moment, so configure
 * calls made before applyHooks still take effect.
 */
package app.core

internal class PluginConfig {
    val pluginInstallers = mutableMapOf<Any, (HttpClient) -> Unit>()
    val pluginConfigs = mutableMapOf<Any, (Any) -> Unit>()
    val hooks: MutableMap<String, (HttpClient) -> Unit> = mutableMapOf()

    var callback: (BaseDialogSettings) -> Unit = ::noopPlugin

    var inheritable: Boolean = true
    var autoInstallable: Boolean = true
    var frozen: Boolean = false
    var debugEnabled: Boolean = FeatureFlags.isDebugMode()

    fun applyHooks(client: HttpClient) {
        pluginInstallers.values.forEach { installer -> installer(client) }
        hooks.values.forEach { hook -> hook(client) }
    }

    fun <TPlugin : Any, TConfig : Any> install(
        plugin: ClientPlugin<TPlugin, TConfig>,
        configure: TConfig.() -> Unit = ::noopAny,
    ) {
        val previousConfig = pluginConfigs[plugin.key]

        // The new block runs the earlier one first, so configurations accumulate. For example,
        // install(p){a} then install(p){b} leaves a block that runs a and then b on the same
        // config object.
        @Suppress("UNCHECKED_CAST")
        pluginConfigs[plugin.key] = {
            previousConfig?.invoke(it)
            configure(it as TConfig)
        }

        // Only the first install for a key adds an installer, so the plugin is installed once
        // however often it is configured.
        if (pluginInstallers.containsKey(plugin.key)) return

        pluginInstallers[plugin.key] = {
            installInto(plugin, it)
        }
    }

    fun addHook(key: String, block: (HttpClient) -> Unit) {
        hooks[key] = block
    }

    fun copyFrom(base: PluginConfig) {
        inheritable = base.inheritable
        autoInstallable = base.autoInstallable
        frozen = base.frozen

        // On equal keys, entries from base replace this instance's entries, including any chained
        // configuration blocks.
        pluginInstallers.putAll(base.pluginInstallers)
        pluginConfigs.putAll(base.pluginConfigs)
        hooks.putAll(base.hooks)

    }

    companion object {
        fun noopPlugin(settings: BaseDialogSettings) = Unit
        fun noopAny(config: Any) = Unit

        // Builds the plugin from the client's collected configuration, installs it and records it in the client's registry.
        private fun <TPlugin : Any, TConfig : Any> installInto(
            plugin: ClientPlugin<TPlugin, TConfig>,
            scope: HttpClient,
        ) {
            val rawPluginRegistry = scope.attributes.computeIfAbsent(ClientPluginKeys.registryKey(), ::newAttributes)
            val carrier = scope.config
            // The !! throws if the client's config holds no block for this plugin key.
            val capability = carrier.pluginConfigs[plugin.key]!!

            @Suppress("UNCHECKED_CAST")
            val pluginConfig = plugin.prepare(capability as (TConfig.() -> Unit))
            plugin.install(pluginConfig, scope)
            rawPluginRegistry.put(plugin.key, pluginConfig)
        }

        private fun newAttributes(): InstanceRegistry = InstanceRegistryFactory.create(true)
    }
}
