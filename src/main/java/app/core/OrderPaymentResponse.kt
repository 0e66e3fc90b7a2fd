/*
 * Holds a nullable payment id and payment URL for kotlinx serialization.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.cardandorders.service.card.OrderPaymentResponse")
data class OrderPaymentResponse(
    val paymentId: String?, val paymentURL: String?
)
