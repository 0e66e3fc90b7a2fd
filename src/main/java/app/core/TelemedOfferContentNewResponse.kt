/*
 * Describes a retail service's telemed offer content: an icon, title, subtitle, colour string and
 * two string lists, all nullable, so callers must handle null for every field.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.retail.service.TelemedOfferContentNewResponse")
data class TelemedOfferContentNewResponse(
    @SerialName("icon")
    val icon: String?,

    @SerialName("title")
    val title: String?,

    @SerialName("subtitle")
    val subtitle: String?,

    @SerialName("color")
    val color: String?,

    @SerialName("listTitle")
    val listTitle: kotlin.collections.List<String>?,

    @SerialName("list")
    val list: kotlin.collections.List<String>?,
)
