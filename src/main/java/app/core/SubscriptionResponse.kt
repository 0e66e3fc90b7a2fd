/*
 * Holds one subscription as decoded by kotlinx.serialization under a fixed serial name. Dates stay
 * as strings. A plain class, so equality is by reference.
 */
package app.core

import com.core.team.subscription.api.model.SubscriptionStatus
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.subscriptions.service.SubscriptionResponse")
public class SubscriptionResponse(
    val subscriptionId: String,
    val subscriptionTypeCode: String?,
    val dateStart: String,
    val dateEnd: String,
    val status: SubscriptionStatus,
    val policyInfoId: String?,
    val policyNumber: String?,
    val services: List<ServiceResponse>,
    val businessSubscriptionCompanyId: String?,
)
