/*
 * Holds an authorization id and URL, serialized under a fixed qualified name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.authorization.service.EsiaUrlResponse")
data class EsiaUrlResponse(
    val esiaAuthId: String,
    val esiaUrl: String,
)
