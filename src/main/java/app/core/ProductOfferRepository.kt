/*
 * Fetches order availability, consultation offers and product data from the retail service on the
 * IO dispatcher, then maps the responses into app models. The first load of offers is cached in
 * memory. getOfferById searches that cached list, and clear() empties it.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ProductOfferRepository constructor(
    private val retailService: RetailService,
    private val productKmpModelMapper: ProductMapper,
    private val telemedOfferKmpModelMapper: TelemedOfferMapper,
) : OfferRepository {

    override suspend fun isAvailable(orderId: String): Boolean = withContext(Dispatchers.IO) {
        retailService.getOrders(orderId).isOrderExists
    }

    // Offers are cached until clear() is called.
    private var _offers: List<ConsultationOffer>? = null

    override suspend fun getOfferById(offerId: String, productId: String): ConsultationOffer = withContext(Dispatchers.IO) {
        // Throws IllegalArgumentException naming the offerId when no offer matches.
        requireNotNull(getOffers(productId).firstOrNull { it.offerId == offerId }) { "Offer with id $offerId not found" }
    }

    override suspend fun getOffers(productId: String): List<ConsultationOffer> = withContext(Dispatchers.IO) {
        // Once the cache is filled, the same list is returned for any productId until clear()
        // resets it to null.
        _offers ?: retailService.getOffers(productId).map { telemedOfferKmpModelMapper.map(it) }.also { _offers = it }
    }

    override fun clear() {
        _offers = null
    }

    override suspend fun getProduct(productId: String): AddressModel? = withContext(Dispatchers.IO) {
        // Passes null as the second argument of getProductsByType.
        productKmpModelMapper.toAddressModel(retailService.getProductsByType(productId, null))
    }
}
