/*
 * Loads the user's subscriptions and routes on the result: with none it opens the no-subscription
 * option, with one it starts that purchase at once, and with several it publishes them as
 * clickable items. Auth events are collected from construction on, and an AuthClosed event
 * dismisses the screen and sets shouldLoad to false, which makes later reset calls do nothing.
 * Each load runs through launchRequest, whose error handler fills errorMessage and whose finally
 * block clears both loading indicators whatever the outcome.
 */
package app.core

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

internal class SelectSubscriptionViewModelImpl (
    private val subscriptionInteractor: SubscriptionSource,
    private val initParams: NavigatorHolder,
    private var clientGuestInterceptor: ClientGuestHandler,
    private val appGuidePreferencesSource: AppGuidePreferencesSource,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandlerFactory>,
) : SelectSubscriptionViewModel(
    launchStarter,
    analyticsProvider,
    router,
    exceptionHandlers,
) {

    /**
     * Stays true until dismiss runs, and guards reset so that no load starts after the auth flow
     * has been closed.
     */
    private var shouldLoad = true
    override val isLoading = StateFactory.createState(true)
    override val items = StateFactory.createState(listOf<ActionItem>())
    /**
     * An empty string means no error, and each load clears it before fetching again.
     */
    override  val errorMessage = StateFactory.createState("")
    override val isRefreshing = StateFactory.createState(false)

    init {
        observeAuthState()
    }

    private fun observeAuthState() {
        viewModelScope.launch {
            clientGuestInterceptor.authEvents()
                .asEventFlow()
                .collect { authState ->
                    when (authState) {
                        // Any other auth event marks the app guide as not skipped, and collection
                        // goes on.
                        AuthEvent.AuthClosed -> dismiss()
                        else -> appGuidePreferencesSource.setSkipped(isSkipped = false)
                    }
                }
        }
    }

    private fun dismiss() {
        // Set before navigating, so a reset triggered while returning to root is skipped.
        shouldLoad = false
        isLoading.value = false
        router.backToRoot()
        clientGuestInterceptor.clear()
    }

    private fun startPurchase(subscription: Subscription2, isGift: Boolean) {
        initParams
            .navigator
            .navigateTo(
                subscriptionOption = SubscriptionOption.PaidSubscriptionOption(
                    subscription = subscription,
                    isReplacing = isGift
                ),
                router = router
            )
    }

    override  fun reset() {
        if (shouldLoad) {
            // Passing false makes the load use the initial isLoading indicator, not isRefreshing.
            setNotificationsEnabled(false)
        }
    }

    override  fun setNotificationsEnabled(enabled: Boolean) {
        launchRequest {
            errorMessage.value = ""

            // A repeated load shows its own indicator instead of the initial one
            val state = if (enabled) isRefreshing else isLoading
            state.value = true

            val subscriptions = subscriptionInteractor.getSubscriptions()

            val actions = subscriptions.map { subscription ->
                ActionItem(
                    label = subscription.policyNumber,
                    onClick = { isGift -> startPurchase(subscription, isGift) }
                )
            }
            // With a single subscription its purchase starts right away
            when {
                // An empty list never reaches items, so the list keeps its previous value.
                actions.isEmpty() ->
                    initParams
                        .navigator
                        .navigateTo(subscriptionOption = SubscriptionOption.NoneSubscriptionOption, router = router)

                // Passing true makes the purchase option carry isReplacing = true, while list
                // items pass whatever value their click supplies.
                actions.count() == 1 -> actions.first().onClick.invoke(true)

                else -> items.value = actions
            }
        }
            .onError { error ->
                Logger.e(error)
                // The mapped message replaces the empty default, and the finally block still
                // clears both indicators afterwards.
                errorMessage.value = error.mapError().message
            }
            .onFinally {
                isLoading.value = false
                isRefreshing.value = false
            }
            .start()
    }

    interface Factory2 {
        fun create(initParams: NavigatorHolder): SelectSubscriptionViewModelImpl
    }
}
