/*
 * Pairs the created and allowed tracking lists, whose elements are untyped and may be null.
 */
package app.core

data class PersonalTrackersKmpModel(
    val createdTrackings: List<Any?>,
    val allowedTrackings: List<Any?>,
)
