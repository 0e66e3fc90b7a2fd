/*
 * Declares a Koin module that wires the app router and the chain of mappers beneath it as
 * singletons. AppRouter needs AssistingDataMapper, which needs DoctorChatMapper and
 * AssistingEventMapper2; the latter needs FeedMapper, which in turn needs MessageStore and
 * ResponseMapper10.
 */
package app.core

import org.koin.dsl.module

object AppModule2 {

    /**
     * With createdAtStart = false, no single is built when the module loads; each is built on its
     * first get and then reused.
     */
    val module = module(createdAtStart = false) {

        // Bound to the AppRouter interface, so callers must request AppRouter rather than
        // AppRouterImpl.
        single<AppRouter> {
            AppRouterImpl(
                get<AtomicCounter>(),
                get<AssistingDataMapper>(),
                get<AnalyticsTracker>(),
            )
        }

        single<AssistingDataMapper> {
            AssistingDataMapper(
                get<DoctorChatMapper>(),
                get<AssistingEventMapper2>(),
            )
        }

        single<DoctorChatMapper> {
            DoctorChatMapper(
                get<EventUseCase>(),
                get<DoctorSpecialityMapper2>(),
            )
        }

        single<AssistingEventMapper2> {
            AssistingEventMapper2(
                get<ConfigLoader>(),
                get<FeedMapper>(),
            )
        }

        single<FeedMapper> {
            FeedMapper(
                get<MessageStore>(),
                get<ResponseMapper10>(),
            )
        }

        single<MessageStore> {
            MessageStore(
                get<EventUseCase>(),
            )
        }

        // These leaf singles take no dependencies, so resolving them never recurses.
        single<ResponseMapper10> { ResponseMapper10() }

        single<AnalyticsTracker> { AnalyticsTracker() }

        single<ConfigLoader> { ConfigLoader() }

        single<DoctorSpecialityMapper2> { DoctorSpecialityMapper2() }
    }
}
