/*
 * Drives an access-code help screen and is built through an assisted factory that supplies its
 * AccessCodeComponent. Three private flows back the overridden states: observeState is the
 * submitting flag, headerState is the dialog visibility, and footerState is the entered code.
 * Typing updates footerState, onPause clears it, and onResume sends that code with the next action
 * and auth target to the auth screen.
 */
package app.core

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import kotlinx.coroutines.flow.MutableStateFlow

internal class HelpViewModel @AssistedInject constructor(
    @Assisted private val initParams: AccessCodeComponent,
    private val supportChatStarter: SupportChatStarter,
    private val paywallScreenStarter: PaywallStarter,
    private val clientGuestInterceptor: ClientGuestInterceptor,
    private val authStarter: AuthStarter,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards CompanionExceptionHandler>
) : BaseFlowPresenter2<Boolean>(
    analyticsProvider,
    router,
    launchStarter,
    exceptionHandlers
) {

    @AssistedFactory
    interface Factory {
        fun create(initParams: AccessCodeComponent): HelpViewModel
    }

    /**
     * Starts false, and nothing in this class changes it.
     */
    private val submittingFlow = MutableStateFlow(false)
    private val codeFlow = MutableStateFlow("")
    private val dialogVisibleFlow = MutableStateFlow(false)

    override val observeState: MutableStateFlow<Boolean>
        get() = submittingFlow

    override fun onStart() {
        headerState.value = true
    }

    override fun onStop() {
        // The first stop only hides the dialog, and a stop while it is already hidden returns the
        // router to root.
        if (headerState.value) headerState.value = false
        else router.backToRoot()
    }

    override fun onQueryChanged(code: String) {
        footerState.value = code
    }

    override fun onRetry() {
        router.navigateTo(supportChatStarter.createChatScreen(ChatInitParams(ChatType.SUPPORT)))
    }

    override fun onClose() {
        router.navigateTo(paywallScreenStarter.createPaywallScreen(SubscriptionInitParams(initParams.paywallSource())))
    }

    override fun onResume() {
        val params = DataComponent(initParams.nextAction(), initParams.authTarget(), footerState.value)
        router.navigateTo(authStarter.createAuthScreen(params))
    }

    override fun onPause() {
        footerState.value = ""
    }

    /**
     * Dismissal tracks analytics, runs the guest interceptor, and then dispatches the next action
     * if one was given.
     */
    override fun onDestroy() {
        analyticsProvider.track(AnalyticsEvent.AccessCodeDismiss)
        clientGuestInterceptor.intercept()
        initParams.nextAction()?.dispatch(router)
    }

    override val headerState: MutableStateFlow<Boolean>
        get() = dialogVisibleFlow

    override val footerState: MutableStateFlow<String>
        get() = codeFlow
}
