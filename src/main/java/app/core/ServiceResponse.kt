package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One service of a subscription as the subscriptions service sends it. */
@Serializable
@SerialName("data.subscriptions.service.ServiceResponse")
class ServiceResponse(
    val name: String? = null,
    val type: ServiceTypeResponse,
    val description: String? = null,
)

/** A service's type; [code] is one of [ServiceType]'s codes, or another the app doesn't know. */
@Serializable
@SerialName("data.subscriptions.service.ServiceTypeResponse")
class ServiceTypeResponse(
    val code: String,
)
