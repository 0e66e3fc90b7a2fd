/*
 * Koin module binding single shared instances of the advice repository and mapper.
 */
package app.core

import org.koin.core.module.Module
import org.koin.dsl.module

object KoinModules {
val module: Module = module {
    single<AdviceRepository> { AdviceRepositoryImpl(get(), get()) }
    single<AdviceMapper> { AdviceMapper() }
}
}
