package app.core

import kotlinx.serialization.Serializable

/** A paid telemedicine offer: its banner on the lists, its content on the offer's page and its product. */
data class ConsultationOffer(
    val offerId: String,
    val nameOffer: String,
    val product: ProductKmpModel?,
    val banner: OfferBannerModel?,
    val content: OfferContentModel?,
)

data class OfferContentModel(
    val icon: String?,
    val title: String?,
    val subtitle: String?,
    val color: String?,
    val listTitle: List<String>,
    val list: List<String>,
)

/** A product's price as the retail service sends it. */
@Serializable
data class Price(val value: Float)

typealias AddressModel = ProductKmpModel
typealias ProductMapper = ProductKmpModelMapper
typealias TelemedOfferMapper = ProductResponseMapper
