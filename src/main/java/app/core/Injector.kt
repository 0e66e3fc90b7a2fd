/*
 * Dagger component that fills injected fields of the two assisting fragments from an
 * AssistingDependencies instance.
 */
package app.core

import dagger.Component

@Component(dependencies = [AssistingDependencies::class])
internal interface Injector {

    fun inject(assistingFragment: AssistingFragment)
    fun inject(assistingEventDetailsFragment: AssistingEventDetailsFragment)

    companion object Factory {
        fun create(
            assistingDependencies: AssistingDependencies
        ): Injector {
            // The dependency must be set before build(), which fails without it.
            return DaggerInjector.builder().assistingDependencies(assistingDependencies).build()
        }
    }
}
