/*
 * Registers a factory with Coil's singleton image loader. The factory builds a loader over the
 * application context that fetches network images through the injected OkHttpClient, with
 * crossfade turned on.
 */
package app.core

import android.app.Application
import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.network.okhttp.OkHttpNetworkFetcherFactory
import coil3.request.crossfade
import okhttp3.Call
import okhttp3.OkHttpClient

class ImageLoaderInitializer(
    private val okHttpClient: OkHttpClient
): AppInitializer {

    private fun createImageLoader(application: Application, config: ImageLoaderInitializer, context: Context): ImageLoader {
        return ImageLoader.Builder(application.applicationContext)
            .components {
                // The call factory returns the same injected client each time, so every image
                // request goes through that one client.
                add(OkHttpNetworkFetcherFactory(callFactory = { getHttpClient(config) }))
            }
            .crossfade(true)
            .build()
    }

    private fun getHttpClient(config: ImageLoaderInitializer): Call.Factory {
        return config.okHttpClient
    }

    override fun initialize(app: Application) {
        SingletonImageLoader.setSafe { cxt ->
            createImageLoader(app, this, cxt)
        }
    }
}
