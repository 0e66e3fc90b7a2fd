/*
 * Gathers the string resource ids for the feedback results, the NPS title, the survey before a
 * consultation and a cancelled consultation; being const, each is inlined where it is read.
 */
package app.core

/** String resources (R.string) under the names the screens use. */
object FeedbackStrings {
    const val feedback_result_description_negative = R.string.feedback_result_description_negative
    const val feedback_result_description_positive = R.string.feedback_result_description_positive
    const val feedback_result_title_nps = R.string.feedback_result_title_nps
    const val survey_before_consultation = R.string.survey_before_consultation
    const val telemed_consultation_cancelled = R.string.telemed_consultation_cancelled
}
