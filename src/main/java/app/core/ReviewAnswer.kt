/*
 * Value holder for a review answer whose equality and hash both use text and date, so equal
 * answers match in hash-based collections.
 */
package app.core

class ReviewAnswer(
    val text: String,
    val date: String,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ReviewAnswer) return false

        if (text != other.text) return false
        if (date != other.date) return false

        return true
    }

    override fun hashCode(): Int {
        var result = text.hashCode()
        result = 31 * result + date.hashCode()
        return result
    }

    override fun toString(): String {
        return "TelemedDoctorReviewAnswerKmpModel(text=$text, date=$date)"
    }
}
