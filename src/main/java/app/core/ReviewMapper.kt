/*
 * Converts DoctorReview values into TelemedDoctorReview models and parses their date strings into
 * ZonedDateTime.
 */
package app.core

import java.time.ZonedDateTime

class ReviewMapper {

    fun toReviewModels(list: List<DoctorReview>): List<TelemedDoctorReview> {
        return list.map {
            TelemedDoctorReview(
                clientMaskedFullName = it.clientFullName,
                score = it.score,
                commentText = it.commentText,
                creationDate = ZonedDateTime.parse(it.date),
                answer = it.answer
                    ?.let { answer ->
                        AnswerModel(
                            text = answer.text,
                            date = ZonedDateTime.parse(answer.date)
                        )
                    }
            )
        }
    }

}
