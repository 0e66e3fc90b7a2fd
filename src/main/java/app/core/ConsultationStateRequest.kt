/*
 * Serializable request carrying a consultation status, under a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.telemed.service.ConsultationStateRequest")
data class ConsultationStateRequest(
    val status: String
)
