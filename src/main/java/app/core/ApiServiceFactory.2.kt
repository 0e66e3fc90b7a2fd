/*
 * Builds an ApiService implementation from the given Retrofit instance.
 */
package app.core

import retrofit2.Retrofit

interface ApiServiceFactory {

    companion object {
        fun createService(retrofit: Retrofit): ApiService =
            retrofit.create(ApiService::class.java)
    }
}
