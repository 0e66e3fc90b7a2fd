package app.core

import org.koin.dsl.module

object AppModules {

    val appModule = module {
        single<CountryRepository> { CountryListRepository(get(), get(), get()) }
        // Only one trailing slash is removed; a base URL ending in "//" keeps one.
        single { CountryCodeKmpModelMapper(AppConfig.baseUrl.removeSuffix("/")) }
        single<AuthCountryCacheKmpSource> { CountryCodesStore() }
    }
}
