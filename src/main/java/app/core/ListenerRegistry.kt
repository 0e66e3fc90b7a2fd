/*
 * Declares a registry that takes launch listeners and handlers. Its companion builds an
 * implementation through DaggerListenerRegistry's builder from LaunchDependencies, create
 * delegates to build3, and factory returns the companion itself.
 */
package app.core

interface ListenerRegistry {
    fun addListener(listener: LaunchListener)

    fun addHandler(handler: LaunchHandler)

    companion object Factory {
        fun build3(launchDependencies: LaunchDependencies): ListenerRegistry {
            return DaggerListenerRegistry.builder()
                .launchDependencies(launchDependencies)
                .build()
        }

        fun create(launchDependencies: LaunchDependencies): ListenerRegistry = build3(launchDependencies)

        val factory: Factory get() = this
    }
}
