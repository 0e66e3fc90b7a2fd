/*
 * Declares a component built by the generated Dagger builder from HealthTestsDependencies; callers
 * create it, then attach a view and listener.
 */
package app.core

interface HealthTestsComponent {
    fun attachView(view: PersonalRisksFragment)
    fun attachListener(parentListener: UsefulHabitsFragment)

    companion object FACTORY {
        fun create(healthTestsDependencies: HealthTestsDependencies): HealthTestsComponent =
            DaggerHealthTestsComponent.builder().healthTestsDependencies(healthTestsDependencies).build()
    }
}
