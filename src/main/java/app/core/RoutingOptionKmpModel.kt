/*
 * Immutable options id and name; as a data class, its equality compares both fields.
 */
package app.core

data class RoutingOptionKmpModel(
    val optionsId: String,
    val optionsName: String,
)
