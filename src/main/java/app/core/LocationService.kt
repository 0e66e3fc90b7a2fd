package app.core

/**
 * The subscriptions service (api/subscriptions/...): trial state, the user's subscriptions, a
 * speciality set's subscription and a subscription from a code; [SubscriptionApiClient] makes the
 * calls.
 */
interface LocationService {
    suspend fun getTrialState(): TrialStatusResponse

    suspend fun getSubscriptions(): SubscriptionsResponse

    suspend fun getSpecialitySubscription(subscriptionId: String?, doctorSpecialityId: String?): SpecialitySubscriptionResponse

    suspend fun postSubscriptionFromCode(request: SubscriptionCodeRequest?)
}
