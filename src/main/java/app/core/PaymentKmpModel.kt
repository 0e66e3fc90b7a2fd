/*
 * Holds one payment with its order, receipt file and receipt-generation status.
 */
package app.core

data class PaymentKmpModel(
    val creationDate: String?,
    val amount: Double?,
    val orderId: String,
    val paymentId: String,
    val receiptFileId: String,
    val receiptGenerationStatus: RawItemStatus,
)
