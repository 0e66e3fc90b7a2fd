package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Server response for one time code request.
 */
@Serializable
@SerialName("data.authorization.service.OneTimeCodeResponse")
class OneTimeCodeResponse2(
    val code: String?,
)
