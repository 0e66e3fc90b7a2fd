/*
 * Builds the injection component from AmbulanceDependencies, exposing one entry point that injects
 * an InjectTarget.
 */
package app.core

interface AmbulanceComponent {
    fun inject(bottomNavigatorActivity: InjectTarget)

    companion object {
        fun build(ambulanceDependencies: AmbulanceDependencies): AmbulanceComponent {
            return AppComponentFactory.builder()
                .appComponent(ambulanceDependencies)
                .build()
        }
    }
}
