package app.core

/**
 * Each create call builds a new component; nothing here caches it.
 */
interface MedkitInstaller {

    companion object Factory {
        // Builds the component from the given dependencies
        fun create(medkitDependencies: MedkitDependencies): MedkitInstaller =
            ModuleComponentFactory.builder().setModule(medkitDependencies).build()
    }

    /**
     * @param medkitScopeObject target of the installation
     */
    fun install(medkitScopeObject: MedkitScope)
}
