/*
 * Registers a Koin module with two singletons: a PageFetcher backed by
 * ConsultationTemplateRepository, and the ConsultationMapper it uses, built from AppPreferences.
 */
package app.core

import org.koin.core.module.Module
import org.koin.dsl.module

val doctorModule: Module = module {
    declareDependencies()
}

fun Module.declareDependencies() {
    // The ConsultationsService comes from another loaded module.
    single<PageFetcher> { createPageFetcher(get(), get()) }
    single<ConsultationMapper> { createConsultationMapper(get()) }
}

private fun createConsultationMapper(
    prefs: AppPreferences
): ConsultationMapper {
    return ConsultationMapper(prefs)
}

private fun createPageFetcher(
    repo: ConsultationsService,
    mapper: ConsultationMapper
): PageFetcher {
    return ConsultationTemplateRepository(repo, mapper)
}
