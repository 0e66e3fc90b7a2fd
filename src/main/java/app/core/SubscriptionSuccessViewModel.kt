/*
 * Chooses which success screen follows a subscription flow and replaces the current screen with
 * it. Construction first updates the client through authInteractor and logs any failure, then
 * calls refresh from the completion callback. refresh shows the trial screen when remote config
 * enables trial text and the trial is active. Otherwise, or when that check fails,
 * loadSubscriptions picks the active-subscription screen, the future-start screen, or
 * initParams.fallbackDestination. Every screen gets a SuccessNavigation, whose injected services
 * route the user onward from the thank-you page.
 */
package app.core

import android.graphics.Color
import app.core.SuccessScreen.SuccessNavigation
import java.time.ZonedDateTime
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

class SubscriptionSuccessViewModel(
    private val initParams : PinInitParams,
    private val resourcesProvider: ResourcesProvider,
    private val infoFlowStarter: ThankYouPageStarter,
    private val authStarter: RequestFactory,
    private val remoteConfig: RemoteConfigReader,
    private val authInteractor: AuthInteractor,
    private val clientGuestInterceptor: ClientGuestHandler,
    private val subscriptionsKmpRepository: SuspendingSource,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers : List<ConnectionExceptionHandler>,
) : ScreenViewModel2(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /**
     * Starts as Dismiss, and only a failed subscription load replaces it with ShowError.
     */
    private val stateFlow: MutableStateFlow<ScreenEvent> = StateFactory.createState(ScreenEvent.Dismiss)

    override val state: ScreenState
        get() = stateFlow

    /**
     * One button background shared by all three success screens, parsed a single time.
     */
    private val accentColor : Int = Color.parseColor("#3624A8")

    init {
        stateFlow.value = ScreenEvent.Dismiss
        // refresh is chained to this job's completion instead of being launched alongside it, so
        // subscription queries start only after updateClient has finished.
        launchSafe { authInteractor.updateClient() }
            .onError {
                Logger2.instance.e(it)
            }.execute()
            .invokeOnCompletion {
                refresh()
            }
    }

    interface Factory2 {
        fun create28(initParams: PinInitParams): SubscriptionSuccessViewModel
    }

    /**
     * Checks run in a fixed order: started active subscriptions, then future ones, then the
     * fallback. A subscription whose startDate equals now passes neither strict isBefore nor
     * isAfter, so it counts in no branch.
     */
    private fun loadSubscriptions() = launchSafe {
        val now = ZonedDateTime.now()
        val allSubscriptions = subscriptionsKmpRepository.fetchSecond()
        // Subscriptions that have already started
        val subscriptions = allSubscriptions
            .filter { parseZonedDateTime(it.startDate).isBefore(now) }

        val activeSubscriptions = subscriptions
            .filter { it.status == SubscriptionStatus2.Active }

        if(activeSubscriptions.isNotEmpty()) {
            // Tracks the productId of the active subscription that ends last; if two are active,
            // the later-ending one's id is sent, and a null productId skips tracking.
            activeSubscriptions
                .maxByOrNull { parseZonedDateTime(it.endDate)}
                ?.productId
                ?.let {
                    analyticsProvider.track(
                        AnalyticsEvent.ScreenViewEvent(it)
                    )
                }
            // Any future-start subscriptions are ignored once an active one is found.
            showActiveSubscription()
            return@launchSafe
        }

        // Subscriptions that start in the future, earliest first
        val inactiveSubscriptions = allSubscriptions
            .filter { parseZonedDateTime(it.startDate).isAfter(now) }
            .sortedWith(ExpirationDateComparator())

        if(inactiveSubscriptions.isNotEmpty()) {
            // The sort compares start times, so first() is the subscription that starts soonest.
            val minSubscription = inactiveSubscriptions.first()
            showInactiveSubscription(
                parseZonedDateTime(minSubscription.startDate)
            )
            return@launchSafe
        }

        // Reached only with no started active subscription and no future one. The guest client is
        // cleared, and without a fallback destination no navigation happens.
        clientGuestInterceptor.clear()
        initParams.fallbackDestination?.let { dispatch(it, router) }
    }
    .onError {
        // Failures are mapped to a message and exposed through state instead of navigating.
        val error = mapError(it).message
        stateFlow.value = ScreenEvent.ShowError(error)
    }.execute()

    /**
     * Active screen: it has no subtitle and is the only variant that sets titleButtonType, here
     * NONE.
     */
    private fun showActiveSubscription() {
        val successInfoItem = ThankYouPageStepInfo(
            title = resourcesProvider.getString(AuthStringResources.success_with_subscription_title),
            subtitle = null,
            body = resourcesProvider.getString(AuthStringResources.success_with_subscription_body_active),
            mainButtonText = resourcesProvider.getString(AuthStringResources.success_button),
            imageDrawableRes = PolicyDrawables.ic_check_mark_auth,
            mainButtonBackgroundColor = accentColor
        )

        val screen = infoFlowStarter.createScreen(
            ThankYouPageInitParams(
                stepInfoList = listOf(successInfoItem),
                navigator = SuccessNavigation(initParams),
                titleButtonType = TitleButtonType.NONE
            )
        )
        router.replaceScreen(screen)
    }

    private fun showInactiveSubscription(startDate: ZonedDateTime) {
        // The long-formatted start date fills the placeholder of the starts-from subtitle.
        val startDateString = DateFormatUtils.formatLongDate(startDate)

        val subtitle = resourcesProvider.getFormattedString(
            AuthStringResources.success_with_subscription_subtitle_starts_from,
            startDateString
        )

        val successInfoItem = ThankYouPageStepInfo(
            title = resourcesProvider.getString(AuthStringResources.success_with_subscription_title),
            subtitle = subtitle,
            body = resourcesProvider.getString(AuthStringResources.success_with_subscription_body_inactive),
            mainButtonText = resourcesProvider.getString(AuthStringResources.success_button),
            imageDrawableRes = PolicyDrawables.ic_check_mark_auth,
            mainButtonBackgroundColor = accentColor
        )

        val screen = infoFlowStarter.createScreen(
            ThankYouPageInitParams(
                stepInfoList = listOf(successInfoItem),
                navigator = SuccessNavigation(initParams)
            )
        )
        router.replaceScreen(screen)
    }

    /**
     * Trial screen: it uses its own image and title and adds an extra button and confetti, with no
     * subtitle passed.
     */
    private fun showTrialSubscription() {
        val successInfoItem = ThankYouPageStepInfo(
            title = resourcesProvider.getString(AuthStringResources.success_with_trial_title),
            body = resourcesProvider.getString(AuthStringResources.success_with_trial_subtitle),
            mainButtonText = resourcesProvider.getString(AuthStringResources.success_button),
            additionalButtonText = resourcesProvider.getString(StringResources4.about_trial),
            imageDrawableRes = PolicyDrawables.ic_success_with_trial,
            mainButtonBackgroundColor = accentColor,
            showConfetti = true
        )

        val screen = infoFlowStarter.createScreen(
            ThankYouPageInitParams(
                stepInfoList = listOf(successInfoItem),
                navigator = SuccessNavigation(initParams)
            )
        )
        router.replaceScreen(screen)
    }

    override fun refresh() {
        launchSafe {
            // Resetting to Dismiss clears any ShowError left by a previous load.
            stateFlow.value = ScreenEvent.Dismiss
            // The trial state is fetched only when this remote flag is on; otherwise the trial
            // screen is never shown.
            if (remoteConfig.isTrialTextEnabled()) {
                val trialState = subscriptionsKmpRepository.fetchThird().trialState
                if(trialState == TrialStatus.Active) {
                    showTrialSubscription()
                } else {
                    loadSubscriptions()
                }
            } else {
                loadSubscriptions()
            }
        }
        .onError {
            // An error from the config or the trial lookup is not shown; control falls back to the
            // subscription checks, which then report their own errors.
            loadSubscriptions()
        }
        .execute()
    }

}

object SuccessScreen {
    /**
     * A navigator that carries only initParams as its own state. Its services are filled in init
     * only when RegistryHolder.component() is non-null, and reading a lateinit field before
     * injection throws.
     */
    class SuccessNavigation(
        private val initParams : PinInitParams,
    ) : Navigator {

        @Transient
        @Inject
        lateinit var trialStubStarter : TrialStubStarter

        @Transient
        @Inject
        lateinit var remoteConfig: RemoteConfigReader

        @Transient
        @Inject
        lateinit var appGuideStarter: AppGuideStarter

        @Transient
        @Inject
        lateinit var clientGuestInterceptor: ClientGuestHandler

        @Transient
        @Inject
        lateinit var appGuidePreferencesSource: AppGuidePreferencesSource

        init {
            RegistryHolder.component()?.inject(this)
        }

        /**
         * Clears the guest client before leaving, which matches the fallback path in
         * loadSubscriptions.
         */
        override fun navigateAfterSuccess(router: ScreenRouter) {
            clientGuestInterceptor.clear()
            initParams.successDestination?.let { dispatch(it, router) }
        }

        override fun navigateAfterGuide(router: ScreenRouter) {
            clientGuestInterceptor.clear()
            // The app guide replaces the screen only when the preferences say it is needed and
            // remote config enables it; otherwise this behaves like navigateAfterSuccess.
            if(appGuidePreferencesSource.isAppGuideNeeded() && remoteConfig.isSelectProblemEnabled) {
                router.replaceScreen(appGuideStarter.createScreen())
            } else {
                initParams.successDestination?.let { dispatch(it, router) }
            }
        }

        /**
         * Unlike the other two routes, this one leaves the guest client as is and uses navigateTo
         * instead of replaceScreen.
         */
        override fun navigateToTrialStub(router: ScreenRouter) {
            router.navigateTo(trialStubStarter.createScreen(false))
        }
    }

}
