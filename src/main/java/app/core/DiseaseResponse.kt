/*
 * Serializable payload carrying a single text string, encoded under a fixed serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.health.service.response.DiseaseResponse")
data class DiseaseResponse( val text: String)
