/*
 * Immutable pair of an integer error code and its message text.
 */
package app.core

class ErrorInfo(
    val code: Int,
    val message: String,
)
