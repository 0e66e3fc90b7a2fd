package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The user's promo code for the meditation partner (GET api/promocodes/v1/meditopia/promocode). */
@Serializable
@SerialName("data.useful.service.PromocodeResponse")
data class PromocodeResponse(
    val promocode: String?,
)
