/*
 * A serializable error payload whose details are nested under the error field.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("network.models.ErrorResponse")
data class ErrorResponse(
    val error: ErrorDetails
)
