/*
 * Serializable telemed offer banner data: an icon, texts, a color and two string lists, each of
 * which may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.retail.service.TelemedOfferBannerResponse")
data class TelemedOfferBannerResponse(
    val icon: String?,
    val title: String?,
    val subtitle: String?,
    val color: String?,
    val listTitle: List<String>?,
    val list: List<String>?,
)
