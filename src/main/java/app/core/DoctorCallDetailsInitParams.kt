/*
 * Bundles an event id and a cancel-permission flag as InitParams.
 */
package app.core

data class DoctorCallDetailsInitParams(
    val eventId: String,
    val canCancelEvent: Boolean,
) : InitParams
