package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The internals of a risk factor.
 *
 * @property[id] A machine readable key of the risk factor.
 * @property[text] A human-readable text explaining the risk factor.
 * @property[preventable] A [Boolean] indicating if the risk factor is likely preventable.
 */
@Serializable
@SerialName("data.health.service.response.RiskFactor")
data class RiskFactor(
    val id: String,
    val text: String,
    val preventable: Boolean
)
