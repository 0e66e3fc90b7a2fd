package app.core

import java.net.URI

/**
 * The cards-and-orders feature's repository: the saved cards, the orders with their payments, and
 * the card binding's payment page; served through Koin ([KoinServiceLocator]) and the screens'
 * dependencies.
 */
interface CardAndOrdersRepository {
    suspend fun getCards(): List<CardInfo>

    /** One page (from 1) of the user's orders, [count] to a page. */
    suspend fun getOrders(page: Int, count: Int): List<OrderKmpModel>

    suspend fun getOrderWithPayments(orderId: String): PaymentSummaryWrapper

    /** Deletes the saved card [cardId] (the name the list's view model calls it by). */
    suspend fun getLink(cardId: String)

    /** Starts binding a new card; the payment page goes on to [CARD_SUCCESS_PATH] or [CARD_FAIL_PATH] on the backend's host. */
    suspend fun addCardPayment(): AddCardPaymentKmpModel

    companion object {
        const val CARD_SUCCESS_PATH = "/payment/telemed/success"
        const val CARD_FAIL_PATH = "/payment/telemed/fail"
    }
}

class CardAndOrdersRepositoryImpl(
    private val ktorfit: Ktorfit,
    private val orderApi: OrderApi = OrderApiImpl(ktorfit),
    private val paymentApi: PaymentApiContract = PaymentApi(ktorfit),
) : CardAndOrdersRepository {
    private val orderMapper = OrderResponseMapper()
    private val orderPaymentMapper = OrderPaymentResponseMapper(orderMapper, PaymentKmpModelMapper())

    override suspend fun getCards() = paymentApi.getCards().map { CardInfo(it.cardId, it.pan.orEmpty()) }

    override suspend fun getOrders(page: Int, count: Int) =
        orderApi.getOrders(page, count, sort = null, statuses = null).data.orEmpty().map(orderMapper::map)

    override suspend fun getOrderWithPayments(orderId: String) = orderPaymentMapper.mapResponse(orderApi.getOrder(orderId))

    override suspend fun getLink(cardId: String) = paymentApi.deleteCard(cardId)

    override suspend fun addCardPayment() = AddCardPaymentKmpModel(
        paymentApi.initRecurrent(
            PaymentRequestBody(
                successURL = URI(ApiConfig.baseUrl).resolve(CardAndOrdersRepository.CARD_SUCCESS_PATH).toString(),
                failURL = URI(ApiConfig.baseUrl).resolve(CardAndOrdersRepository.CARD_FAIL_PATH).toString(),
            )
        ).payment
    )
}
