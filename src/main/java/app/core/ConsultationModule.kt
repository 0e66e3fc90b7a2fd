/*
 * Registers the feed repository and order mapper as Koin singletons, resolving their constructor
 * dependencies from the graph.
 */
package app.core

import org.koin.core.module.Module

object ConsultationModule {
internal val module = org.koin.dsl.module {
  declareDefinitions(this)
}
}

private fun declareDefinitions(module: Module) = with(module) {
  single<FeedRepository> { FeedRepositoryImpl(get(), get()) }
  single<OrderMapper> { OrderMapper(get()) }
}
