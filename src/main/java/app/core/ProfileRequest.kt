/*
 * Serializable request that pairs nullable account and medcard data under a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.account.service.ProfileRequest")
data class ProfileRequest(
    val dataAccount: DataAccountRequest?,
    val dataMedcard: MedcardRequest?,
)
