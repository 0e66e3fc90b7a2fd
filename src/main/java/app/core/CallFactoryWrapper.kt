package app.core

import coil3.network.NetworkFetcher
import coil3.network.okhttp.OkHttpNetworkFetcherFactory

/** Coil 3's network fetcher over the OkHttp call factory that [of] is given (ImageLoaderInitializer's). */
object CallFactoryWrapper {
    fun of(callFactory: () -> okhttp3.Call.Factory): NetworkFetcher.Factory = OkHttpNetworkFetcherFactory(callFactory)
}
