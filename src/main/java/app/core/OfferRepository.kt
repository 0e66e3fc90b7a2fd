package app.core

/**
 * The telemed offers' repository ([ProductOfferRepository]), served through Koin
 * ([KoinServiceLocator]).
 */
interface OfferRepository {
    /** Whether the order exists. */
    suspend fun isAvailable(orderId: String): Boolean

    suspend fun getOfferById(offerId: String, productId: String): ConsultationOffer

    /** The offers of a product, kept until [clear]. */
    suspend fun getOffers(productId: String): List<ConsultationOffer>

    fun clear()

    suspend fun getProduct(productId: String): AddressModel?
}
