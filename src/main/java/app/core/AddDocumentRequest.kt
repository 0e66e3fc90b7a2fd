/*
 * Serializable request body for adding a document; the route and activityId fields are serialized
 * under the names serviceRoute and externalId.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.documents.service.AddDocumentRequest")
data class AddDocumentRequest(
    val creationDate: String?,
    val title: String,
    val fileName: String,
    val fileIds: List<String>,
    @SerialName("serviceRoute")
    val route: String,
    val tags: List<String>,
    @SerialName("externalId")
    val activityId: String
)
