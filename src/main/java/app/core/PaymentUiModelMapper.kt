/*
 * Copies the payment's amount and ids and parses creationDate into a ZonedDateTime, keeping a null
 * date null.
 */
package app.core

class PaymentUiModelMapper {
    fun map(model: PaymentKmpModel): PaymentUiModel = PaymentUiModel(
        creationDate = model.creationDate?.parseZonedDateTime(),
        amount = model.amount,
        orderId = model.orderId,
        paymentId = model.paymentId,
        receiptFileId = model.receiptFileId,
        receiptGenerationStatus = when (model.receiptGenerationStatus) {
            // Only Success keeps its meaning, and InProgress or any other raw status becomes
            // Undefined.
            RawItemStatus.Success -> ItemStatus.Success
            else -> ItemStatus.Undefined
        },
    )
}
