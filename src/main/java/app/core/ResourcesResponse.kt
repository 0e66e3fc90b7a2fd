/*
 * Serializable payload of hyperlink and clinic lists, serialized under an explicit serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.resources.service.ResourcesResponse")
internal data class ResourcesResponse(
    val hyperLinks: List<HyperlinkResponse>,
    val clinics: List<ClinicResponse>,
)
