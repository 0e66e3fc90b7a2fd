package app.core

/**
 * The useful section's repository (popular questions, the ones the user has read, meditations,
 * the meditation partner's promo code), served through Koin ([KoinServiceLocator]).
 */
interface AppRepository {
    /** The popular questions, as the backend orders them. */
    suspend fun getItems(): List<PopularQuestion>

    /** The ids of the popular questions the user has read. */
    suspend fun getFreeIds(): List<PopularQuestionId>

    /** The meditations of one kind (the app's own name, R.string.app_string). */
    suspend fun getPopularQuestions(type: String): List<MeditationKmpModel>

    /** The user's promo code for the meditation partner, or "" when there is none. */
    suspend fun fetchPromoCode(): String
}
