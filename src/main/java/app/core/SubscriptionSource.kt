package app.core

/**
 * The user's subscriptions (see SubscriptionService): all of them, and the one in force.
 */
interface SubscriptionSource : SubscriptionDataSource {
    suspend fun fetchSubscriptions(): List<Subscription2>

    /** The active subscription with the latest end, else the latest not expired one, else null. */
    override suspend fun getActiveSubscription(): Subscription2?

    // The screens read them so.
    suspend fun getSubscriptions(): List<Subscription2> = fetchSubscriptions()

    override suspend fun getSubscription(): Subscription2? = getActiveSubscription()
}

/** A subscription, as the subscription picker and the screens it serves name it. */
typealias Subscription = Subscription2
