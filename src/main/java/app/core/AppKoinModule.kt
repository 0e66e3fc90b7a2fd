/*
 * Registers each service as a Koin singleton. Every get of a type returns one shared instance,
 * built on first request. Each builder pulls its own dependencies through get, so the order of the
 * declarations here does not matter.
 */
package app.core

import org.koin.core.module.Module
import org.koin.dsl.module

val appModule = module { declareDefinitions(this) }

fun declareDefinitions(m: Module): Unit = with(m) {
    single<AppDependencies> {
        val net = get<NetworkClient>()
        val store = get<SettingsStore>()
        val clock = get<ClockProvider>()
        AppDependenciesImpl(net, store, clock)
    }

    // Receives the same AppDependencies singleton as every other consumer.
    single<ChatCoordinator> {
        val index = get<HealthIndexService>()
        val deps = get<AppDependencies>()
        val preferences = get<PreferenceStore>()
        val emotions = get<EmotionRepository>()
        ChatCoordinatorImpl(index, deps, preferences, emotions)
    }

    single<SettingsStore> { SettingsStore() }
    single<ClockProvider> { ClockProvider() }
    single<PreferenceStore> { PreferenceStore() }

    single {
        val dao = get<EmotionDao>()
        EmotionRepository(dao)
    }

    single { EmotionDao() }
}
