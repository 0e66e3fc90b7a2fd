/*
 * Maps a combined order-and-payments response into a payment summary, using separate order and
 * payment mappers.
 */
package app.core

class OrderPaymentResponseMapper(
    private val orderKmpModelMapper: OrderResponseMapper,
    private val paymentKmpModelMapper: PaymentKmpModelMapper
) {

    fun mapResponse(response: OrderAndPaymentsResponse): PaymentSummaryWrapper {
        // A missing order gives a null summary, and missing payments give an empty list.
        return PaymentSummaryWrapper(
            summary = response.order?.let { orderKmpModelMapper.map(it) },
            payments = response.payments?.map {
                paymentKmpModelMapper.map(it)
            } ?: emptyList()
        )
    }
}
