/*
 * Serializable response carrying only an id, under a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName(value = "data.health.service.response.TemplateResponse")
data class TemplateResponse(
    val id: String
)
