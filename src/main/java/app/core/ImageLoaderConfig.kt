package app.core

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build

object ImageLoaderConfig {
    /**
     * Returns true on Android Q+ when scoped storage is enabled and the mime type filter is
     * [MimeTypeFilter.imageMimeFilter] or [MimeTypeFilter.acceptAll].
     */
    fun usesScopedStorage(options: Options): Boolean {
        // Scoped storage is only considered from Android Q onward; on earlier versions this always
        // returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
            OptionsUtils.isScopedStorageEnabled(options)) {
            val mimeTypeFilter = OptionsUtils.getMimeTypeFilter(options)
            return mimeTypeFilter == MimeTypeFilter.imageMimeFilter ||
                    mimeTypeFilter == MimeTypeFilter.acceptAll
        }
        return false
    }

    /** Returns true if the source of [request] is a [ConnectableSource] or [request] has an alternate source. */
    fun hasAlternateSource(request: ImageRequest): Boolean {
        // Validates the request before the source lookup, so an invalid request fails here first.
        request.validate()

        return request.source is ConnectableSource || SourceUtils.findAlternateSource(request) != null
    }

    /**
     * Creates a [DeferredDataFetcher] for [deferred].
     */
    fun createDataFetcher(request: ImageRequest, deferred: Deferred): DataFetcher {
        request.validate()

        return DeferredDataFetcher(deferred)
    }

    /**
     * Registers the mappers, keyers, fetcher factories and decoder factories on [builder].
     */
    fun registerComponents(builder: ComponentRegistry.Builder, options: Options): ComponentRegistry.Builder {
        return builder.also {
            it.addMapper(UriMapper(), Uri::class)

            it.addMapper(IntegerMapper(), Int::class)
            it.addKeyer(ResourceUriKeyer(), ImageUri::class)

            it.addFetcherFactory(AssetFileFetcher.Factory2(), ImageUri::class)
            it.addFetcherFactory(HttpUriFetcher.Factory(), ImageUri::class)

            it.addFetcherFactory(ContentUriFetcher.Factory(), ImageUri::class)

            it.addFetcherFactory(DrawableDecoder.Factory(), Drawable::class)

            it.addFetcherFactory(BitmapFactoryDecoder.Factory(), Bitmap::class)

            // Both decoder factories below share this one limiter, so the max concurrency from
            // options caps them together.
            val limiter = LimiterFactory.create(OptionsUtils.getMaxConcurrency(options))

            // Only under scoped storage, and registered before the rate-limited decoder, so it
            // comes earlier in registration order.
            if (usesScopedStorage(options)) {
                it.addDecoderFactory(BitmapDecoder.BitmapDecoderFactory(limiter = limiter))
            }

            it.addDecoderFactory(
                RateLimitedDecoder.Factory(
                     limiter = limiter,
                     mimeTypeFilter = OptionsUtils.getMimeTypeFilter(options)
                )
            )
        }
    }
}
