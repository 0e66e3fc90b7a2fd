package app.core

import kotlinx.serialization.Serializable

/**
 * One subscription as the subscriptions repository returns it. The dates are ISO zoned date-time
 * strings (read with [parseZonedDateTime]); [number] is the policy or subscription number, if any.
 * [SubscriptionService] reads the dates and the number under the service's own names.
 */
@Serializable
data class SubscriptionDto(
    val productId: String,
    val number: String? = null,
    val startDate: String,
    val endDate: String,
    val status: SubscriptionStatus2,
    val subscriptionId: String = "",
    val subscriptionTypeCode: String? = null,
    val policyId: String? = null,
    val services: List<ServiceResponse> = emptyList(),
    val businessSubscriptionCompanyId: String? = null,
) {
    val dateStart: String get() = startDate

    val dateEnd: String get() = endDate

    val policyNumber: String? get() = number
}
