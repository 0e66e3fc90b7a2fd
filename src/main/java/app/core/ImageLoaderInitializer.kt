package app.core

import android.app.Application
import android.content.Context
import coil3.ImageLoader
import coil3.SingletonImageLoader
import coil3.request.crossfade
import okhttp3.Call as HttpCall2

class ImageLoaderInitializer(
    private val okHttpClient: HttpClient2
): AppInitializer {

    private fun createImageLoader(application: Application, config: ImageLoaderInitializer, context: Context): ImageLoader {
        // The loader uses the application context, not the context the factory is given.
        return ImageLoader.Builder(application.applicationContext)
            .components {
                // Image requests go through the injected client and share its configuration.
                add(CallFactoryWrapper.of { getHttpClient(config) })
            }
            .crossfade(true)
            .build()
    }

    private fun getHttpClient(config: ImageLoaderInitializer): HttpCall2.Factory {
        return config.okHttpClient
    }

    override fun initialize(app: Application) {
        SingletonImageLoader.setSafe { cxt ->
            createImageLoader(app, this, cxt)
        }
    }
}
