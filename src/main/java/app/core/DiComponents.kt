/*
 * The Builder takes the UserDependencies and build wraps them; initialize then gives the fragment
 * a factory that makes each ProfileEditViewModel from those dependencies and the args it is
 * passed.
 */
package app.core

/**
 * The personal info screen's component, generated-style: it gives the fragment its view model's
 * factory over the UserDependencies.
 */
class DiComponents private constructor(private val d: UserDependencies) : ComponentHolder {

    override fun initialize(target: PersonalInfoFragment) {
        // Each call makes a new KoinServiceLocator, and only the d.items entries that are
        // ExceptionHandler instances reach the view model.
        target.viewModelFactory = ProfileEditViewModel.Factory2 { args ->
            ProfileEditViewModel(
                args, d.fileStorage, d.accountRepository2, d.systemMessageNotifier, d.systemMessageProvider,
                d.resourcesProvider, d.dispatcherProvider, d.agreementsInteractor, KoinServiceLocator(),
                d.analyticsProvider, d.screenRouter, d.launchStarter, d.items.filterIsInstance<ExceptionHandler>(),
            )
        }
    }

    class Builder {
        private var userDependencies: UserDependencies? = null

        fun userDependencies(dependencies: UserDependencies) = apply { userDependencies = dependencies }

        /**
         * Throws IllegalStateException unless userDependencies was called first.
         */
        fun build(): ComponentHolder = DiComponents(checkNotNull(userDependencies))
    }

    companion object {
        fun builder() = Builder()
    }
}
