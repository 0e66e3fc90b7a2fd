/*
 * Immutable screen state whose defaults describe the first load: loading, no error, no refresh, an
 * unknown profile role and an empty subscription.
 */
package app.core

import app.core.UserProfile2.ProfileRole

data class UiState(
    val loading: Boolean = true,
    val error: String = "",
    val refreshing: Boolean = false,
    val isAboutTrialEnabled: Boolean = false,
    val signUpDescription: Int? = null,
    val isAlertVisible: Boolean = false,
    val needToScrollUp: Boolean = false,
    val userId: String = "",
    val availableServices: Boolean = false,
    val profileRole: ProfileRole = ProfileRole.Unknown,
    val subscriptionUiState: SubscriptionState = SubscriptionState.Empty,
)
