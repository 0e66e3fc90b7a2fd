package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The card binding that the payment service started: the payment page to open, if any. */
@Serializable
@SerialName("data.cardandorders.service.card.AddCardResponse")
data class PaymentRequestResponse(val payment: OrderPayment?)

/** A payment started on the payment provider's page at [paymentUrl]. */
@Serializable
data class OrderPayment(val paymentUrl: String)
