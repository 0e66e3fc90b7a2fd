package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The answer to an SMS code request: [id] confirms the code, [service] seconds must pass before
 * another may be sent, [expireAt] codes may be tried, [tariff] is true for a phone not yet known.
 */
@Serializable
@SerialName("data.authorization.service.SmsResponse")
class SmsResponse(
    @SerialName("confirmationToken") val id: String,
    @SerialName("codeExpireTime") val host: String,
    @SerialName("codeExpireTimeSeconds") val number: String,
    @SerialName("earliestTimeNextSending") val country: String,
    @SerialName("earliestTimeNextSendingSeconds") val service: Int,
    @SerialName("smsAttempts") val expireAt: Int,
    @SerialName("newUser") val tariff: Boolean,
)
