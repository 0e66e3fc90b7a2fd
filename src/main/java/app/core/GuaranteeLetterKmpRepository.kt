package app.core

/** The user's guarantee letters and their PDFs, from the guarantee service. */
interface GuaranteeLetterKmpRepository {
    suspend fun loadLetters(): List<GuaranteeLetterKmpModel>

    /** Asks for the letter's PDF; the id its making is polled by. */
    suspend fun fetchExternalId(policyId: String, letterId: Int): String

    suspend fun fetchStatus(externalId: String): GuaranteeLetterGenerationKmpModel
}

class GuaranteeLetterRepositoryImpl(
    private val api: GuaranteeLetterApi,
    private val mapper: GuaranteeLetterMapper,
) : GuaranteeLetterKmpRepository {
    override suspend fun loadLetters() = api.getLetters().map(mapper::toModel)

    override suspend fun fetchExternalId(policyId: String, letterId: Int) = api.generate(policyId, letterId)

    override suspend fun fetchStatus(externalId: String) = api.getGeneration(externalId).let {
        GuaranteeLetterGenerationKmpModel(
            status = mapper.toStatus(it.status),
            externalFileId = it.externalFileId.orEmpty(),
        )
    }
}
