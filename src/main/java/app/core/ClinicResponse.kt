package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A partner clinic of the resources answer (see ResourcesMapper). */
@Serializable
@SerialName("data.resources.service.ClinicResponse")
data class ClinicResponse(
    val address: String?,
    val city: String?,
    val label: String?,
    val phone: String?,
    val description: String?,
    val workHours: String?,
    val license: String? = null,
    val siteUrl: String? = null,
)
