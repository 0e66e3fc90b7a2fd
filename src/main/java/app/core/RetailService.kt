package app.core

/**
 * The telemedicine products and offers of a location, and whether an order exists;
 * [RetailServiceImpl] makes the calls.
 */
interface RetailService {
    suspend fun getOrders(orderId: String): OrderExistsResponse

    suspend fun getProductsByType(locationId: String, specialityID: String?): ProductResponse

    suspend fun getOffers(locationId: String): List<TelemedOfferResponse>
}
