package app.core

import kotlinx.serialization.Serializable

/**
 * The error part of the backend's error body ({"error": {"code": ..., "description": ...}}).
 */
@Serializable
data class ErrorDetails(
    val code: String? = null,
    val description: String? = null,
) {
    companion object {
        /** For an error body that could not be read. */
        fun empty(): ErrorDetails = ErrorDetails()
    }
}

typealias ErrorDetails2 = ErrorDetails
