/*
 * Dagger component fed solely by DependencyProvider. Callers build it through the FACTORY
 * companion's create, then inject OfferDetailsFragment with bind.
 */
package app.core

import dagger.Component

@Component(dependencies = [DependencyProvider::class])
interface OfferDetailsComponent {

    fun bind(instance: OfferDetailsFragment)

    companion object FACTORY {
        fun create(offerDetailsDependencies: DependencyProvider): OfferDetailsComponent =
            DaggerOfferDetailsComponent.builder()
                .dependencyProvider(offerDetailsDependencies)
                .build()
    }
}
