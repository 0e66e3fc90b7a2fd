/*
 * Holds complaints screen state, which by default starts loading, unauthorized, without error and
 * with no complaints.
 */
package app.core

data class ComplaintsUiState(
    val loading: Boolean = true,
    val authorized: Boolean = false,
    val error: Boolean = false,
    val complaints: List<Complaint2> = emptyList(),
    val refreshing: Boolean = false,
)
