/*
 * Wraps one required id string for kotlinx serialization.
 */
package app.core

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("data.health.service.response.Questionary")
data class Questionary(
  val id: String
)
