/*
 * Serializable wrapper holding a nullable list of order responses under a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.cardandorders.service.order.response.OrdersResponse")
data class OrdersResponse(
    val data: List<OrderResponse>?,
)
