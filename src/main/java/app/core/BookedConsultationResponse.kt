/*
 * Serializable booking result telling whether the client has other future consultations, plus an
 * optional rejection message.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.telemed.service.BookedConsultationResponse")
data class BookedConsultationResponse(
    val clientHasOtherConsultationsInFuture: Boolean,
    val rejectMessage: String?
) {
    /**
     * Read-only alias that returns clientHasOtherConsultationsInFuture unchanged.
     */
    val hasOtherConsultations: Boolean get() = clientHasOtherConsultationsInFuture
}
