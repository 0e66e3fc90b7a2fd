package app.core

/**
 * [AppRepository] over the meditation partner's service ([BannerService]); appModule also hands
 * it the serializer and the token storage, which these calls don't need.
 */
internal class AppRepositoryImpl(
    private val bannerService: BannerService,
    private val popularQuestionsMapper: PopularQuestionsMapper,
    jsonSerializer: JsonSerializer,
    tokenStorage: TokenStorage,
) : AppRepository {

    override suspend fun getItems(): List<PopularQuestion> =
        popularQuestionsMapper.mapPopularQuestions(bannerService.getPopularQuestions())

    override suspend fun getFreeIds(): List<PopularQuestionId> =
        bannerService.getProposals().popularQuestions.mapNotNull { it.id?.let(::PopularQuestionId) }

    override suspend fun getPopularQuestions(type: String): List<MeditationKmpModel> =
        bannerService.getWebviewUrl(type).map(MeditationResponseMapper()::map)

    override suspend fun fetchPromoCode(): String = bannerService.getPromocode().promocode.orEmpty()
}

/** The serializer appModule provides alongside the repository. */
internal class JsonSerializer
