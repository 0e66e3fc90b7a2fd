/*
 * Serializable advice text under a fixed serial name; text may be null.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.advice.service.AdviceResponse")
class AdviceResponse(
    val text: String?
)
