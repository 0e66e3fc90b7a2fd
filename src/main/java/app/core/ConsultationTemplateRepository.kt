/*
 * Fetches consultation pages from the service on the IO dispatcher and maps each entry with a
 * running position.
 */
package app.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ConsultationTemplateRepository(
    private val consultationsService: ConsultationsService,
    private val consultationKmpModelMapper: ConsultationMapper,
) : PageFetcher {
    // Running position handed to the mapper, kept across pages
    private var index = 0

    override suspend fun fetchPage(
        page: Int,
        pageSize: Int,
        query: String,
    ): List<ConsultationDetails> = withContext(Dispatchers.IO) {
        val templates = consultationsService.getConsultations(page, pageSize, query)
        // The position is post-incremented and never reset, so it continues across calls: a 3-item
        // page gets 0, 1, 2 and the next 2-item page gets 3, 4.
        templates.map { consultationKmpModelMapper.mapConsultation(it, index++) }
    }
}
