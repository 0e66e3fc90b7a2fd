package app.core

/**
 * The saved payment cards: start a recurrent payment (card binding), list and delete cards;
 * [PaymentApi] makes the calls.
 */
interface DeliveryService {
    suspend fun initRecurrent(r: PaymentRequestBody?): PaymentRequestResponse

    suspend fun getCards(): List<CardResponse>

    suspend fun deleteCard(cardId: String?)
}

/** The cards service under the name [PaymentApi] implements it by. */
typealias PaymentApiContract = DeliveryService
