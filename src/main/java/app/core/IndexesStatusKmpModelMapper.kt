/*
 * Maps the backend's indexes status to a VitalsSummary: each index's status string picks an
 * IndexValue variant, and its score is read only when the status is Completed.
 */
package app.core

/** Maps the backend's indexes status to the two indexes the screens show. */
class IndexesStatusKmpModelMapper {

    fun map(response: QuestionaryCurrentStatus): VitalsSummary = VitalsSummary(
        rating = response.rating,
        health = indexValue(response.healthIndexStatus) {
            IndexScores.Percent(checkNotNull(response.healthIndexPercent) { "A completed health index has no percent" })
        },
        stress = indexValue(response.stressIndexStatus) {
            IndexScores.Stress(StressLevel.valueOf(checkNotNull(response.stressLevel) { "A completed stress index has no level" }.uppercase()))
        },
    )

    /**
     * Created and Started never call score, so a null percent or level is fine for them; any other
     * status string throws.
     */
    private fun indexValue(status: String, score: () -> IndexScores): IndexValue = when (status) {
        "Created" -> IndexValue.FilledVariant
        "Started" -> IndexValue.PlainVariant
        "Completed" -> IndexValue.OutlinedVariant(score())
        else -> throw IllegalArgumentException("Unknown index status $status")
    }
}
