package app.core

/** The day's advice, the main screen's greeting line. */
data class AdviceModel(val text: String)

/** Where the main screen takes the day's advice from ([AdviceRepositoryImpl]). */
interface AdviceRepository {
    suspend fun getAdvice(id: String): AdviceModel
}
