package app.core

/**
 * Params of the subscription (paywall) page: [scenario] goes to the page's `scenario` query,
 * [extraQuery] (already `key=value&…`) and [subscriptionId] are added when not empty. [routes] are
 * the page paths that native code takes over, and [action] runs when the page closes.
 */
data class SubscriptionInitParams(
    val scenario: String,
    val routes: List<Route> = emptyList(),
    val action: ButtonModels? = null,
    val extraQuery: String = "",
    val subscriptionId: String = "",
) : InitParams
