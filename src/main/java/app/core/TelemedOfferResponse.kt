/*
 * Serializable model of a Telemed offer: an id, an optional name and description, and optional
 * nested product, banner and content.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serial name, so it does not follow the Kotlin package.
 */
@Serializable
@SerialName("data.retail.service.TelemedOfferResponse")
data class TelemedOfferResponse(
    val offerId: String,
    val name: String?,
    private val description: String?,

    val product: ProductResponse?,
    val banner: TelemedOfferBannerResponse?,
    val content: TelemedOfferContentNewResponse?,
)
