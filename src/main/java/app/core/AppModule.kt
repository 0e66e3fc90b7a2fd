/*
 * Declares the Koin module of app-wide singletons; each get() resolves another registered binding
 * when that singleton is first requested.
 */
package app.core

import org.koin.dsl.module

val appModule = module {
    single<StringPreferences> {
        AppGlobals.preferences()
    }
    single<FinishListener> {
        ConfigRepositoryImpl(get())
    }
    single<AppRepository> {
        AppRepositoryImpl(
            bannerService = get(),
            popularQuestionsMapper = get(),
            jsonSerializer = get(),
            tokenStorage = get()
        )
    }
    single { PopularQuestionsMapper(currentHost = ApiConfig.baseUrl.removeSuffix("/")) }
    single { JsonSerializer() }
    single { TokenStorage() }
}
