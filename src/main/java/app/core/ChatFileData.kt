/*
 * Holds the identifiers, name, route, dates and size of a file; every field may be null.
 */
package app.core

import java.time.ZonedDateTime

data class ChatFileData(
    val clientId: String?,
    val creationDate: ZonedDateTime?,
    val documentId: String?,
    val externalId: String?,
    val fileId: String?,
    val fileName: String?,
    val route: String?,
    val title: String?,
    val uploadDate: String?,
    val size: Int?
)
