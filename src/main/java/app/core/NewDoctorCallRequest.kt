/*
 * Request body for a new doctor call, serialized by kotlinx, with SerialName fixing its serial
 * name regardless of the Kotlin package.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.doctorcall.service.request.NewDoctorCallRequest")
class NewDoctorCallRequest(
    val pndType: Boolean,
    val policyId: String?,
    val isSickLeaveRequired: Boolean?,
)
