/*
 * Serializable trial status, with the expiry flag read from and written under the key kostyl.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.subscriptions.service.TrialStatusResponse")
data class TrialStatusResponse(
    @SerialName("kostyl")
    val isTrialExpired: Boolean,
    val trialState: TrialStatus
)
