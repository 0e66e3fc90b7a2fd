package app.core

/**
 * Builds [AppComponent2] from its one dependency. The application's component is both the
 * [UsefulDependencies] and the AppComponent2 (it injects the ambulance screen through
 * [AmbulanceComponent]), so [build] hands it back.
 */
class AppComponentBuilder private constructor() {

    private var usefulDependencies: UsefulDependencies? = null

    fun dependencies(usefulDependencies: UsefulDependencies): AppComponentBuilder = apply {
        this.usefulDependencies = usefulDependencies
    }

    fun build(): AppComponent2 = checkNotNull(usefulDependencies) { "UsefulDependencies must be set" } as AppComponent2

    companion object {
        fun get(): AppComponentBuilder = AppComponentBuilder()
    }
}
