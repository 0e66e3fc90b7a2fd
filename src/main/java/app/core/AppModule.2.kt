package app.core

import org.koin.dsl.module

val appModule = module {
    single<AppRepository> {
        AppRepositoryImpl(
            bannerService = get(),
            popularQuestionsMapper = get(),
            jsonSerializer = get(),
            tokenStorage = get()
        )
    }
    // One trailing slash is removed before the mapper receives the base URL.
    single { PopularQuestionsMapper(baseUrl = ApiConfig.baseUrl.removeSuffix("/")) }
    single { JsonSerializer() }
    single { TokenStorage() }
}
