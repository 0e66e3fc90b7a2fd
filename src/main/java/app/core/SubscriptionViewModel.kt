/*
 * Drives a screen that picks a subscription, called a guest here, and shows what that choice
 * allows. Each state holder is created once, and the screens read them. Creating the view model
 * starts collecting auth events, so closing auth clears the screen. loadGuests maps the fetched
 * subscriptions to GuestItems, and a click on an item sets uiState through selectGuest.
 */
package app.core

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class SubscriptionViewModel(
    private val subscriptionInteractor: SubscriptionSource,
    private val clientGuestHandler: ClientGuestHandler,
    private val appGuidePreferencesSource: AppGuidePreferencesSource,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : AbstractLaunchViewModel(launchStarter, analyticsProvider, router, exceptionHandlers) {

    override val showContent = StateFactory.createState(true)
    override val guestList = StateFactory.createState<List<GuestItem>>(emptyList())
    override val query = StateFactory.createState("")
    override val isSelectingGuest = StateFactory.createState(false)

    override val uiState = StateFactory.createState<SubscriptionOption>(SubscriptionOption.Default)
    override val isLoading = StateFactory.createState(false)

    init {
        observeSubscription()
    }

    /**
     * Hides the content, turns the loading flag on and resets the guest handler, all at once.
     */
    private fun resetState() {
        showContent.value = false
        showLoading()
        clientGuestHandler.reset()
    }

    fun observeSubscription() {
        viewModelScope.launch {
            clientGuestHandler.authState().catchError().collect(AuthStateCollector(this@SubscriptionViewModel))
        }
    }

    // ============ Common ============

    override fun showLoading() {
        isLoading.value = true
    }

    override fun hideLoading() {
        isLoading.value = false
    }

    // ============ Choose guest ============

    override fun loadGuests(refresh: Boolean) {
        launchTask {
            query.value = ""
            if (!refresh) {
                showContent.value = true
            }
            // isSelectingGuest is true only during a refresh load, and the finally block clears it
            // again.
            isSelectingGuest.value = refresh
            val guests = subscriptionInteractor.getSubscriptions().map { sub ->
                GuestItem(sub.policyNumber) { selectGuest(sub, it) }
            }
            // If there are no subscriptions, the state becomes empty. If there is exactly one, it
            // is chosen at once with true, giving PaidSubscriptionOption(sub, true). If there are
            // several, the list is shown so the user can pick one.
            if (guests.isEmpty()) {
                uiState.value = SubscriptionOption.EmptySubscriptionOption
            } else if (guests.size == 1) {
                guests.first().onClick(true)
            } else {
                showContent.value = false
                guestList.value = guests
            }
        }.catch {
            Logger2.LoggerInstance.e(it)
            showContent.value = false
            // On failure, the mapped error message is stored in query, which the load cleared at
            // its start.
            query.value = mapError(it).message
        }.finally {
            // This runs whether the load succeeds or fails.
            isSelectingGuest.value = false
        }.start()
    }

    override fun reloadGuests() {
        loadGuests(false)
    }

    override fun resetActionState() {
        uiState.value = SubscriptionOption.Default
    }

    fun selectGuest(sub: Subscription, hasTvTariff: Boolean) {
        uiState.value = SubscriptionOption.PaidSubscriptionOption(sub, hasTvTariff)
    }

    private class AuthStateCollector(private val viewModel: SubscriptionViewModel) : FlowCollector<AuthEvent> {
        override suspend fun emit(value: AuthEvent) {
            when (value) {
                AuthEvent.AuthClosed -> {
                    viewModel.resetState()
                }
                else -> {
                    // Any event other than AuthClosed marks the app guide as not completed.
                    viewModel.appGuidePreferencesSource.setCompleted(false)
                }
            }
        }
    }

    interface Factory2 {
        fun create(): SubscriptionViewModel
    }
}
