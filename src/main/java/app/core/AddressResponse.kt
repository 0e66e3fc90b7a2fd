/*
 * Serializable response holding one snapshot string under an explicit, fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctorcall.service.response.AddressResponse")
data class AddressResponse(
    val snapshot: String,
)
