package app.core

/**
 * The health indexes repository: the state of the user's health and stress indexes, and the
 * questionaries the health tests fill.
 */
interface SuspendHandler {
    /** The health index's score as a percentage. */
    suspend fun getPercentage(): IndexScores.Percent

    /** The current state of both indexes. */
    suspend fun getIndexesStatus(): VitalsSummary

    /** The id of the user's questionary of that kind. */
    suspend fun getFirstItem(request: IndexRequest): String

    /** Starts a new questionary from the first template. */
    suspend fun resetIndexes()

    /** Deletes the user's questionary of that kind, so its test can be taken again. */
    suspend fun applyIndexChange(request: IndexRequest)

    /** The current state of both indexes, as the screens that open the tests name it. */
    suspend fun getIndexes(): VitalsSummary = getIndexesStatus()

    /** The current state of both indexes, as the health tab names it. */
    suspend fun fetchIndexes(): VitalsSummary = getIndexesStatus()
}
