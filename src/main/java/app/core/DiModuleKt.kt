/*
 * Koin module providing singleton resources repository, bound to its contract, and mapper.
 */
package app.core

import org.koin.core.module.Module
import org.koin.dsl.module

object DiModuleKt {
val module: Module = module {
  single<ResourcesRepositoryContract> {
    ResourcesRepository(get(), get())
  }
  single { ResourcesMapper() }
}
}
