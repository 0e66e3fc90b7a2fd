package app.core

/**
 * The signed-in user's subscriptions, as far as the sign-in needs them: the subscription the user
 * has now (the PIN unlock screen reports its type to analytics).
 */
interface SubscriptionDataSource {
    /** The current subscription: an active one first, else the latest that isn't over; null when none. */
    suspend fun getActiveSubscription(): Subscription2?

    suspend fun getSubscription(): Subscription2? = getActiveSubscription()
}
