package app.core

/**
 * The trial stub: "sign up" and "sign in" open the sign-in flow, "about trial" the trial's
 * description, whose own sign-up button starts the same flow.
 */
class TrialStubViewModel(
    private val authStarter: RequestFactory,
    private val trialStubStarter: TrialStubStarter,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<BaseExceptionHandler>,
) : BaseDialogPresenter(launchStarter, analyticsProvider, router, exceptionHandlers) {

    override fun onEvent(dialogEvent: SignType) {
        analyticsProvider.logEvent(if (dialogEvent == SignType.SignUp) AnalyticsEvent.SignUpStart else AnalyticsEvent.SignInStart)
        router.navigateTo(authStarter.createScreen(AuthNumberInitParams()))
    }

    /** The stub shows no data, so there is nothing to reload. */
    override fun onResume() = Unit

    fun onAboutTrialButtonClicked() {
        analyticsProvider.logEvent(AnalyticsEvent.TrialLearnMore)
        router.navigateTo(trialStubStarter.createScreen(initParams = AuthNumberInitParams()))
    }

    fun onBackPressed() = router.exit()

    interface Factory {
        fun create(): TrialStubViewModel
    }

    /** The factory over the trial stub's dependencies, as its component hands it to the fragment. */
    class Value(private val d: TrialStubDependencies) : Factory {
        override fun create() = TrialStubViewModel(
            d.authStarter, d.trialStubStarter(), d.launchStarter, d.analyticsProvider, d.screenRouter,
            d.items.filterIsInstance<BaseExceptionHandler>(),
        )
    }
}

/** The trial stub's model, as its screen takes it. */
typealias OptionalScanViewModel = TrialStubViewModel
