/*
 * Serializable order together with its payment list; the order, the list, or both may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.cardandorders.service.order.response.OrderAndPaymentsResponse")
data class OrderAndPaymentsResponse(
    val order: OrderResponse?,
    val payments: List<PaymentResponse>?,
)
