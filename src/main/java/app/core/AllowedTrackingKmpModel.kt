/*
 * Immutable record pairing a tracked item's lifecycle state with its display fields.
 */
package app.core

data class AllowedTrackingKmpModel(
    val id: String,
    val iconUrl: String,
    val type: String,
    val state: LifecycleState,
    val title: String,
    val subtitle: String
)
