/*
 * Dagger component that gets its bindings from a UsefulDependencies instance and injects an
 * InjectTarget; create builds it through AppComponentBuilder.
 */
package app.core

import dagger.Component

@Component(dependencies = [UsefulDependencies::class])
interface AppComponent2 {

    fun inject(injectTarget: InjectTarget)

    companion object ComponentFactory {
        fun create(usefulDependencies: UsefulDependencies): AppComponent2 {
            return AppComponentBuilder.get()
                .dependencies(usefulDependencies)
                .build()
        }
    }
}
