package app.core

import kotlinx.serialization.Serializable

/**
 * One subscription as the subscriptions repository returns it. The dates are ISO zoned date-time
 * strings (read with [parseZonedDateTime]); [number] is the policy or subscription number, if any.
 */
@Serializable
data class SubscriptionDto(
    val productId: String,
    val number: String? = null,
    val startDate: String,
    val endDate: String,
    val status: SubscriptionStatus2,
    val subscriptionId: String = "",
)
