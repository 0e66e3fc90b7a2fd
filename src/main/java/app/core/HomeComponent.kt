/*
 * Internal component built from HomeDependencies by the generated Dagger builder, then used to
 * attach a HomeFragment.
 */
package app.core

internal interface HomeComponent {

    fun attachScreen(screen: HomeFragment)

    companion object {
        fun create(homeDependencies: HomeDependencies): HomeComponent =
            DaggerHomeComponent.builder().homeDependencies(homeDependencies).build()
    }
}
