package app.core

/**
 * What the main screen provides through [LocalViewModelFactory]: the factory of the subscription
 * picker's view model ([SubscriptionViewModel]), which the screen asks for only while a picker is
 * open.
 */
class SubscriptionValueProvider(val factory: SubscriptionViewModel.Factory2)

/** The holder, as the main screen's composition local names it. */
typealias SubscriptionViewModelFactoryHolder = SubscriptionValueProvider
