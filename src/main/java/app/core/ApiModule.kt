/*
 * Companion functions hand out a SuspendRepository from the Koin service locator and build a
 * TimetableApi from a Retrofit instance.
 */
package app.core

import retrofit2.Retrofit
import retrofit2.create

interface ApiModule {

    companion object {

        fun provideService(
            provider: KoinServiceLocator
        ): SuspendRepository = provider.suspendRepositoryService()

        fun createApi(retrofit: Retrofit): TimetableApi = retrofit.create()
    }
}
