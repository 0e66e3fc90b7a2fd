/*
 * Presenter that tracks the registration onboarding event once at construction and then replaces
 * the navigation root. On start the root becomes the home screen, and on stop it becomes the auth
 * screen for the user.
 */
package app.core

import app.core.ButtonModels.ButtonModel

class LaunchPresenter(
    private val homeStarter: HomeStarter,
    private val authStarter: AuthStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseRouterPresenter(analyticsProvider, router, launchStarter, exceptionHandlers) {
    init {
        analyticsProvider.trackEvent((AnalyticsEvent.RegistrationOnboarding))
    }

    override fun onStart() {
        router.newRootWith(homeStarter.createScreen())
    }

    override fun onStop() {
        // Both buttons on the auth screen lead to a new home screen, each created by its own
        // createScreen call.
        router.newRootWith(
            authStarter.createForUser(
                AuthNumberInitParams(
                    shouldSkip = false,
                    okButton = ButtonModel(
                        route = homeStarter.createScreen()
                    ),
                    cancelButton = ButtonModel(
                        route = homeStarter.createScreen()
                    )
                )
            )
        )
    }

    /**
     * Creates a LaunchPresenter with no arguments from the caller.
     */
    interface Factory {
        fun create(): LaunchPresenter
    }
}
