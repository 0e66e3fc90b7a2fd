/*
 * Serializable holder for an optional doctor attached to a telemed feed entry.
 */
package app.core

data class AssistingFeedEntryTelemedKmpModel(
    val doctor: AssistingFeedDoctorKmpModel?
) : java.io.Serializable
