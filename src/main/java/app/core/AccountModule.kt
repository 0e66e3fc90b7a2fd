/*
 * Koin singletons for the account: its repository, built from four injected values, its mappers
 * and its store.
 */
package app.core

import org.koin.dsl.module

object AccountModule {
    val module = module {

        single<AccountRepository2> { AccountRepositoryImpl(get(), get(), get(), get()) }
        single { ProfileMapper(get()) }
        single { MedCardMapper() }
        single { ProfileStore(get()) }
    }
}
