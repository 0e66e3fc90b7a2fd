/*
 * Declares injection entry points for two screens and builds the component from the given
 * dependencies through the generated Dagger builder.
 */
package app.core

internal interface MeditationComponent {
    fun inject(openMeditopiaFragment: OpenMeditopiaFragment)
    fun inject(trackerFragment: PlayerScreen)

    companion object {

        // Every call builds a new component.
        fun create(meditationDependencies: MeditationDependencies): MeditationComponent {
            return DaggerMeditationComponent
                .builder()
                .setModule(meditationDependencies)
                .build()
        }
    }
}
