package app.core

/** The thank-you page's component: gives its fragment the view model's factory and the router. */
interface ThankYouPageComponent {

    fun inject(fragment: ThankYouPageFragment)

    fun interface Factory {
        fun create(dependencies: ThankYouPageDependencies): ThankYouPageComponent
    }

    companion object {
        // Each create builds a new component from the given dependencies.
        val factory: Factory = DaggerThankYouPageComponent.factory()
    }
}
