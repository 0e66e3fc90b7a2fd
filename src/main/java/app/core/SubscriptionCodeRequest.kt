package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Redeems a business subscription's access code ([customerId], as the your-data screen names it)
 * for the customer named here; [dateOfBirth] is an ISO date.
 */
@Serializable
@SerialName("data.subscriptions.service.SubscriptionCodeRequest")
class SubscriptionCodeRequest(
    val customerId: String,
    val lastName: String,
    val firstName: String,
    val middleName: String,
    val dateOfBirth: String?,
)
