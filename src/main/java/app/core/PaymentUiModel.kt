/*
 * Display data for one payment: the date and amount may be null, the ids are required.
 */
package app.core

import java.time.ZonedDateTime

data class PaymentUiModel(
    val creationDate: ZonedDateTime?,
    val amount: Double?,
    val orderId: String,
    val paymentId: String,
    val receiptFileId: String,
    val receiptGenerationStatus: ItemStatus
)
