/*
 * A serializable response that pairs optional doctor info with complaint data, under a fixed
 * serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.complaints.service.ComplaintResponse")
class ComplaintResponse(
    val doctor: DoctorInfo?,
    val data: ComplaintDataResponse
)
