package app.core

/** The backend's subscription state, under the name the subscription screens use. */
typealias SubscriptionStatus2 = com.core.team.subscription.api.model.SubscriptionStatus
