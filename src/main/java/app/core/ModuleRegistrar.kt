/*
 * Registers any module other than the default one as soon as it is constructed, giving it the
 * configured endpoint package and base API URL.
 */
package app.core

class ModuleRegistrar(
    configuration: ComponentConfiguration,
    module: ModuleDescriptor,
) :
    BaseModuleComponent(configuration, module) {
    init {
        // Registration runs at construction time, so callers need not invoke it themselves.
        ensureRegistered()
    }

    fun ensureRegistered() {
        // The default module needs no registration
        if (module == defaultModuleDescriptor()) {
            return
        }
        val config =
            ModuleRegistration(
                configuration.endpointDomainPackage,
                configuration.baseApiUrl,
            )
        module.registerModule(config)
    }
}
