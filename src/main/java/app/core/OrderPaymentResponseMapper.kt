package app.core

class OrderPaymentResponseMapper(
    private val orderKmpModelMapper: OrderKmpModelMapper,
    private val paymentKmpModelMapper: PaymentKmpModelMapper
) {

    /**
     * A missing order stays null, but missing payments become an empty list, never null.
     */
    fun mapResponse(response: OrderAndPaymentsResponse): PaymentSummaryWrapper {
        return PaymentSummaryWrapper(
            order = response.order?.let { orderKmpModelMapper.map(it) },
            payments = response.payments?.map {
                paymentKmpModelMapper.map(it)
            } ?: emptyList()
        )
    }
}
