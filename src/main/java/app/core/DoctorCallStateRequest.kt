/*
 * Serializable request body with a single status string, registered under an explicit serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctorcall.service.request.DoctorCallStateRequest")
data class DoctorCallStateRequest(
    val status: String
)
