/*
 * Serializable metadata record for a stored document with all fields nullable, whose display title
 * falls back to the file name passed through urlDecodedOrSelf.
 */
package app.core

import com.core.team.chatdata.api.model.response.Sender
import java.io.Serializable
import java.time.ZonedDateTime

data class DataDomainModel(
    val clientId: String?,
    val creationDate: ZonedDateTime?,
    val documentId: String?,
    val externalId: String?,
    val fileId: String?,
    val fileName: String?,
    val route: String?,
    val sender: Sender?,
    val title: String?,
    val uploadDate: String?,
    val contentType: String?,
    val size: Int?,
    val selectedService: String?
) : Serializable {

    fun getDisplayTitle(): String? {
        // Only null or "" count as missing, so a whitespace-only title is returned unchanged; if
        // fileName is also null, the result is null.
        return if ( title.isNullOrEmpty() ) {
            fileName?.urlDecodedOrSelf()
        } else {
            title
        }
    }
}
