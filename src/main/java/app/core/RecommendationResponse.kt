/*
 * Carries one recommendation's display fields (icon, title, subtitle, body, button flag), each
 * nullable, as a kotlinx-serializable record.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName sets the type name recorded in serialized data, so renaming the Kotlin class
 * leaves it unchanged.
 */
@Serializable
@SerialName("data.health.service.response.RecommendationResponse") data class RecommendationResponse
(
    val iconUrl: String?,
    val title: String?,
    val subtitle: String?,
    val body: String ?,
    val isButton  :Boolean?


)
