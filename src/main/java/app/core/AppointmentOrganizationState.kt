/*
 * Immutable holder of a loading flag, an error text and a refresh token.
 */
package app.core

data class AppointmentOrganizationState(
    val loading: Boolean = false,
    val error: String = "",
    val refreshToken: String = ""
)
