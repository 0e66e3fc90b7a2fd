/*
 * Maps a remote chat data model to the domain model. Every field is copied unchanged except the
 * creation date, which is parsed as an ISO date-time.
 */
package app.core

import com.core.team.chatdata.api.model.response.DataRemoteModel
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

internal fun DataRemoteModel.toMessage(): DataDomainModel {
    return DataDomainModel(
        clientId = clientId,
        // An unparsable creation date is mapped to null
        creationDate = creationDate?.takeIf { it.isNotEmpty() }?.let { creationDate ->
            runCatching { ZonedDateTime.parse(creationDate, DateTimeFormatter.ISO_DATE_TIME) }.getOrNull()
        },
        documentId = documentId,
        externalId = externalId,
        fileId = fileId,
        fileName = fileName,
        route = route,
        sender = sender,
        title = title,
        uploadDate = uploadDate,
        contentType = contentType,
        size = size,
        selectedService = selectedService,
    )
}
