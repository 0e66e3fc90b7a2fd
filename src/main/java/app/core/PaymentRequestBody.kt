/*
 * Serializable request body carrying one URL for success and one for failure, under a different
 * serial name.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.cardandorders.service.card.AddCardRequest")
data class PaymentRequestBody(

    val successURL: String,

    val failURL: String
) {
    /**
     * Prints AddCardRequest, not PaymentRequestBody, matching the serial name's last segment.
     */
    override fun toString(): String = "AddCardRequest(successURL=$successURL, failURL=$failURL)"
}
