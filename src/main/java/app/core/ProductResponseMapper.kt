/*
 * Turns an offer response into a ConsultationOffer. A missing name becomes empty, and the product
 * goes through ProductKmpModelMapper. Banner and content are copied field by field only when
 * present, and content's list title and list default to empty.
 */
package app.core

class ProductResponseMapper(
    private val productKmpModelMapper: ProductKmpModelMapper,
) {
    fun map(response: TelemedOfferResponse): ConsultationOffer {
        return ConsultationOffer(
            offerId = response.offerId,
            nameOffer = response.name.orEmpty(),
            product = response.product?.let { productKmpModelMapper.toAddressModel(it) },
            banner = response.banner?.let { it1 ->
                app.core.OfferBannerModel(it1.icon, it1.title,
                    it1.subtitle, it1.color)
            },
            content = response.content?.let { it1 ->
                app.core.OfferContentModel(
                    it1.icon, it1.title,
                    it1.subtitle, it1.color, it1.listTitle.orEmpty(), it1.list.orEmpty()
                )
            },
        )
    }
}
