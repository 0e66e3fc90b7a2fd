package app.core

/**
 * The meditation partner's content: popular questions, meditations, proposals and the promo code;
 * [MeditopiaApi] makes the calls.
 */
interface BannerService {
    suspend fun getPopularQuestions(): PopularQuestionsResponse

    suspend fun getWebviewUrl(type: String?): List<MeditationResponse>

    suspend fun getProposals(): PopularQuestionsReadResponse

    suspend fun getPromocode(): PromocodeResponse
}
