/*
 * A serializable wrapper around a list of SubscriptionResponse, registered under an explicit
 * serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.subscriptions.service.SubscriptionsResponse")
class SubscriptionsResponse(
    val data: List<SubscriptionResponse>
)
