/*
 * Serializable order summary whose fields all accept null, with SerialName fixing its serial type
 * name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.cardandorders.service.order.response.OrderResponse")
data class OrderResponse(
    val id: String?,
    val status: OrderStatus?,
    val total: Double?,
    val createDateUtc: String?,
    val shortDescription: String?,
)
