/*
 * Declares a Dagger component that injects the main screen's fragments and FieldTarget; FACTORY
 * builds it from MainScreenDependencies, which must be supplied before any inject call.
 */
package app.core

/**
 * Dependency injection component of the main screen.
 */
internal interface MainScreenComponent {

    fun inject(fragment: MainScreenFragment)

    fun inject(target: ShopWebViewFragment)

    fun inject(target: OnboardingFragment)

    fun inject(target: FieldTarget)

    companion object FACTORY {
        fun create(mainScreenDependencies: MainScreenDependencies): MainScreenComponent =
            DaggerMainScreenComponent.builder()
                .mainScreenDependencies(mainScreenDependencies)
                .build()
    }
}
