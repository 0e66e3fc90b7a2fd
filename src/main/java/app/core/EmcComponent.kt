/*
 * Injects dependencies into EmcFragment; create builds the Dagger component from the supplied
 * dependencies.
 */
package app.core

interface EmcComponent {

    fun inject(fragment: EmcFragment)

    companion object {
        fun create(emcDependencies: EmcDependencies): EmcComponent {
            return DaggerEmcComponent.builder().emcDependencies(emcDependencies).build()
        }
    }

}
