package app.core

class PaymentKmpModelMapper {
    /** Missing ids become empty; a missing receipt status counts as not made. */
    fun map(response: PaymentResponse): PaymentKmpModel = PaymentKmpModel(
        creationDate = response.creationDate,
        amount = response.amount,
        orderId = response.orderId.orEmpty(),
        paymentId = response.paymentId.orEmpty(),
        receiptFileId = response.receiptFileId.orEmpty(),
        receiptGenerationStatus = response.receiptGenerationStatus ?: RawItemStatus.InProgress,
    )
}
