package app.core

/**
 * rating may be null, but health and stress are always present.
 */
class VitalsSummary(
    val rating: Int?,
    val health: IndexValue,
    val stress: IndexValue
) {
    /** The health index's state, as the main screen reads it. */
    val status: IndexValue get() = health
}
