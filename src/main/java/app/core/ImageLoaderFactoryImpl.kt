/*
 * Builds Coil image loaders on the app context that share the given OkHttp client, and adds a
 * debug logger only when logging is enabled.
 */
package app.core

import android.content.Context
import coil.ImageLoader
import coil.ImageLoaderFactory
import coil.util.DebugLogger
import okhttp3.OkHttpClient

class ImageLoaderFactoryImpl(
    private val appContext: Context,
    private val okHttpClient: OkHttpClient
) : ImageLoaderFactory {

    override fun newImageLoader(): ImageLoader {
        val builder = ImageLoader.Builder(appContext)
            .okHttpClient(okHttpClient)

        if (LoggingConfig.isEnabled()) {
            builder.logger(DebugLogger())
        }

        return builder.build()
    }
}
