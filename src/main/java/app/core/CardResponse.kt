/*
 * Serializable card record with a fixed serial name; pan may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.cardandorders.service.card.CardResponse")
data class CardResponse(
	val cardId: String,
	val pan: String?,
)
