package app.core

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The More tab's view model: its [state] and the actions of its rows. The screen calls some
 * actions under other names (navigateTo…, on…Clicked); those forward to the abstract ones.
 */
abstract class MoreTabViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<@JvmSuppressWildcards ViewModelExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val state: MutableStateFlow<UiState>

    abstract fun onLegalInfoClick()

    abstract fun onMedicinesClick()

    abstract fun onCardAndOrderClick()

    abstract fun onSupportChatClick()

    abstract fun onUsefulClick()

    abstract fun onTrialLearnMoreClick()

    abstract fun onRetryClick()

    abstract fun onGuaranteeDocumentsClick()

    abstract fun onLoginSettingsClick()

    abstract fun onFavoriteDoctorsClick()

    /** Loads again in the background, showing only the refresh indicator. */
    abstract fun onReload()

    abstract fun onScrollUpHandled()

    abstract fun onSignInClick()

    abstract fun onSignUpClick()

    abstract fun onPaywallClick()

    abstract fun onScrollUpRequested()

    /** With [bypassCache] false the whole screen shows loading; true shows only the refresh indicator. */
    abstract fun loadDataInternal(bypassCache: Boolean = false)

    abstract fun onItemSelected(type: SubscriptionType, subscriptionId: String)

    fun navigateToUseful() = onUsefulClick()

    fun navigateToMedicines() = onMedicinesClick()

    fun navigateToOrders() = onCardAndOrderClick()

    fun navigateToAvailableServices(type: SubscriptionType, subscriptionId: String) = onItemSelected(type, subscriptionId)

    fun onGuaranteeDocumentsClicked() = onGuaranteeDocumentsClick()

    fun navigateToFavoriteDoctors() = onFavoriteDoctorsClick()

    fun navigateToSupport() = onSupportChatClick()

    fun onNavigateToSettings() = onLoginSettingsClick()

    /** Pull to refresh. */
    fun onRefresh() = onReload()

    fun navigateToLegalInfo() = onLegalInfoClick()

    fun onScrolledToTop() = onScrollUpHandled()

    fun onTariffsClicked() = onPaywallClick()

    fun onSignupClicked() = onSignUpClick()

    fun onAboutTrialClicked() = onTrialLearnMoreClick()

    fun onSignInClicked() = onSignInClick()

    fun reload() = onRetryClick()

    /** The tab was selected again or asked to refresh. */
    fun refreshData() = onReload()

    /** A subscription was bought or changed elsewhere, so the cards are loaded again. */
    fun onSubscriptionUpdated() = onReload()

    /**
     * Defaults describe the first load: loading, no error, no user and an unknown role.
     */
    data class UiState(
        val loading: Boolean = true,
        val error: String = "",
        override val isRefreshing: Boolean = false,
        val isAboutTrialEnabled: Boolean = false,
        val signUpDescription: Int? = null,
        val isAlertVisible: Boolean = false,
        val needToScrollUp: Boolean = false,
        val userId: String = "",
        val isAvailableServices: Boolean = false,
        val profileRole: UserProfile2.ProfileRole = UserProfile2.ProfileRole.Unknown,
        val subscriptionUiState: SubscriptionState = SubscriptionState.Empty,
    ) : ToolbarUiState {
        val isLoading: Boolean get() = loading

        override val isNeedToScrollUp: Boolean get() = needToScrollUp

        /** Whether the signed-out card offers the trial's description. */
        val displayTrialButton: Boolean get() = isAboutTrialEnabled

        /** The signed-in user's subscription block, one widget per entry. */
        val balanceInfo: List<SubscriptionState> get() = listOf(subscriptionUiState)
    }
}
