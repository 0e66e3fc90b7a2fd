/*
 * Converts a doctor reviews response into DoctorReview models: missing names and comments become
 * empty strings, a missing score becomes 0, and an answer is mapped only when present.
 */
package app.core

class ReviewsMapper {

    fun mapReviews(reviewsResponse: TelemedDoctorReviewsResponse): List<DoctorReview> =
        reviewsResponse.data.map { review ->
            DoctorReview(
                clientFullName = review.clientMaskedFullName.orEmpty(),
                score = review.score ?: 0,
                commentText = review.commentText.orEmpty(),
                date = review.creationDate,
                answer = review.answer?.let { dto ->
                    ReviewAnswer(
                        text = dto.text,
                        date = dto.date,
                    )
                },
            )
        }
}
