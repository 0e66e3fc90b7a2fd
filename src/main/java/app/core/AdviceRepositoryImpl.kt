/*
 * Fetches advice on the IO dispatcher and maps it once; every later call returns the cached model,
 * whatever id is passed.
 */
package app.core

internal class AdviceRepositoryImpl(
    private val adviceService: SearchService,
    private val adviceMapper: AdviceMapper
) : AdviceRepository {

    private var cachedAdvice: AdviceModel? = null


    override suspend fun getAdvice(id: String): AdviceModel =
        CoroutineLauncher.withContext(AppDispatchers.io()) {
            cachedAdvice ?: run {
                val orderDetails = adviceService.fetchAdvice()
                val convertor = adviceMapper.toModel(orderDetails)
                cachedAdvice = convertor
                convertor
            }
        }
}
