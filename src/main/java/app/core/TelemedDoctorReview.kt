/*
 * Immutable doctor review: masked client name, score, comment text, creation time and an optional
 * answer.
 */
package app.core

import java.time.ZonedDateTime

data class TelemedDoctorReview constructor(
    val clientMaskedFullName: String,
    val score: Int,
    val commentText: String,
    val creationDate: ZonedDateTime,
    val answer: AnswerModel?
)
