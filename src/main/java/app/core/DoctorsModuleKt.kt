/*
 * Koin module declaring single instances: SuspendRepositoryImpl bound as SuspendRepository with
 * four resolved dependencies, and three mappers.
 */
package app.core

import org.koin.dsl.module

val doctorsModule = module {
    single<SuspendRepository> {
        SuspendRepositoryImpl(get(), get(), get(), get())
    }
    single<ResponseMapper8> { ResponseMapper8() }
    single<ConsultationResponseMapper> { ConsultationResponseMapper() }
    single<BookedConsultationMapper> { BookedConsultationMapper() }
}
