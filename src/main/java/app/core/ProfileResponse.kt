/*
 * Serializable profile payload pairing account data with an optional med card read from key
 * dataMedcard.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.account.service.ProfileResponse")
data class ProfileResponse(
    val dataAccount: ProfileDto,
    @SerialName("dataMedcard")
    val dataMedCard: DataMedCardResponse?
)
