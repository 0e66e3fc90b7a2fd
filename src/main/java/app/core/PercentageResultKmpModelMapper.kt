package app.core

/** Maps the backend's percentage result to the health index's score. */
class PercentageResultKmpModelMapper {

    fun map(response: QuestionaryPercentageResult): IndexScores.Percent = IndexScores.Percent(response.percent)
}
