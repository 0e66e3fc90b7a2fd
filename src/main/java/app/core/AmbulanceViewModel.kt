package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The ambulance call. A guest is asked to sign in. A signed-in user whose subscription includes the
 * ambulance sees when to call and calls the support line; everyone else calls [EMERGENCY_NUMBER].
 */
class AmbulanceViewModel(
    private val remoteConfigReader: RemoteConfigReader,
    selectSubscriptionStarter: ExchangeFactory,
    ambulanceNavigator: AmbulanceNavigator,
    homeStarter: HomeStarter,
    private val subscriptionInteractor: SubscriptionSource,
    private val authInteractor: AuthInteractor,
    private val resourcesProvider: ResourcesProvider,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ExceptionHandler>,
    private val authStarter: AuthStarter,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    val uiState = MutableStateFlow<AmbulanceUiState>(AmbulanceUiState.Initial)

    /** The number to dial; blank when the dialer isn't to be opened. */
    val phoneNumber = MutableStateFlow("")

    val isBusy = MutableStateFlow(false)

    /** Why the subscriptions could not be loaded; empty when they could. */
    val errorMessage = MutableStateFlow("")

    init {
        loadData()
    }

    fun loadData() {
        errorMessage.value = ""
        if (!authInteractor.isAuthorized()) {
            uiState.value = AmbulanceUiState.ErrorState(resourcesProvider.getString(R.string.call_ambulance_sign_in))
            return
        }
        isBusy.value = true
        launchSafely {
            val services = subscriptionInteractor.getSubscriptions()
                .flatMap { it.services }
                .filter { it.type == ServiceCategory.Ambulance }
            uiState.value = if (services.isEmpty()) {
                AmbulanceUiState.MessageState(resourcesProvider.getString(R.string.call_ambulance_not_included))
            } else {
                AmbulanceUiState.ListState(services.mapNotNull { it.description })
            }
            isBusy.value = false
        }.onError {
            errorMessage.value = mapError(it).message
            isBusy.value = false
        }
    }

    fun onCallClick() {
        phoneNumber.value = if (uiState.value is AmbulanceUiState.ListState) {
            remoteConfigReader.supportPhone?.takeIf(String::isNotBlank) ?: EMERGENCY_NUMBER
        } else {
            EMERGENCY_NUMBER
        }
    }

    /** The dialer was opened with [phoneNumber]. */
    fun onDismiss() {
        phoneNumber.value = ""
    }

    /** The sign-in, which comes back here once done; the call reloads for the signed-in user. */
    fun onLoginClick() {
        router.navigate(authStarter.start(ReturnAfterSignIn.nextAction()))
    }

    /** Back on the screen: a guest who has signed in since gets the call as a signed-in user. */
    fun onResume() {
        if (uiState.value is AmbulanceUiState.ErrorState && authInteractor.isAuthorized()) loadData()
    }

    fun onBack() {
        router.back()
    }

    sealed interface AmbulanceUiState {
        /** Before the subscriptions are known. */
        object Initial : AmbulanceUiState

        /** The subscription includes the ambulance: when to call it. */
        class ListState(val descriptions: List<String>) : AmbulanceUiState

        /** A guest, asked to sign in. */
        class ErrorState(val text: String) : AmbulanceUiState

        /** No subscription includes the ambulance. */
        class MessageState(val text: String) : AmbulanceUiState
    }

    interface Factory {
        fun create(): AmbulanceViewModel
    }

    companion object {
        const val EMERGENCY_NUMBER = "103"
    }
}
