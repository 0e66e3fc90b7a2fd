/*
 * Holds one payment's creation date, amount, order and payment ids, receipt file id and receipt
 * status, all nullable.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name below is used in place of the class name, such as in polymorphic type
 * discriminators.
 */
@Serializable
@SerialName("data.cardandorders.service.order.response.PaymentResponse")
data class PaymentResponse(
    val creationDate:String?,
    val amount: Double?,
    val orderId:String?,
    val paymentId:String?,
    val receiptFileId:String?,
    val receiptGenerationStatus: RawItemStatus?
)
