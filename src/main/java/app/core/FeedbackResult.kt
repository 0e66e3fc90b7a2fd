/*
 * Serializable feedback outcome: either TelemedFeedbackResult, whose consultationType can change
 * after creation, or NpsFeedbackResult.
 */
package app.core

import java.io.Serializable

sealed class FeedbackResult : Serializable {
    data class TelemedFeedbackResult(
        val isPositive: Boolean,
        var consultationType: String?,
    ) : FeedbackResult()

    data class NpsFeedbackResult(
        val isPositive: Boolean,
    ) : FeedbackResult()
}
