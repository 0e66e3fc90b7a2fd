/*
 * Holds a reason, an optional doctor and a mutable list of events.
 */
package app.core

data class AssistingDataKmpModel(
    val reason: String,
    val doctor: AssistingDoctorKmpModel?,
    val events: MutableList<EventKmpModel>,
)
