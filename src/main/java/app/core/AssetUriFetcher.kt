/*
 * Serves an image from the app's assets for URIs that ConfigUtils.isAssetUri accepts. The factory
 * hands out a fetcher only for such URIs. fetch opens the asset, buffers it and wraps it through
 * ResourceFactory with an AssetCallback, then reports a MIME type from the path's extension and
 * DISK as the data source.
 */
package app.core

import android.net.Uri
import android.webkit.MimeTypeMap

internal class AssetUriFetcher(
    private val uri: Uri,
    private val contextHolder: ContextHolder
) : DataFetcher {

    override suspend fun fetch(): ImageSource2 {
        // Skips the first segment, so segments [a, img, x.png] give "img/x.png".
        val path = uri.pathSegments.drop(1).joinToString("/")
        return ResourceFactory.createWithCallback(
            StreamSources.buffer(StreamSources.source(contextHolder.context.assets.open(path))),
            contextHolder.context,
            AssetCallback(path)
        ).let {
            ImageSource2(
                source = it,
                mimeType = ConfigUtils.getMimeTypeFromExtension(MimeTypeMap.getSingleton(), path),
                dataSource = DataSource.DISK,
            )
        }
    }

    class AssetUriFetcherFactory : DataFetcher.FetcherFactory {
        override fun create(data: Any, contextHolder: ContextHolder, imageLoader: ImageLoader): DataFetcher? {
            // data must be a Uri, or this cast throws.
            return createFetcher(data as Uri, contextHolder, imageLoader)
        }

        fun createFetcher(uri: Uri, contextHolder: ContextHolder, imageLoader: ImageLoader): DataFetcher? {
            if (!ConfigUtils.isAssetUri(uri)) {
                return null
            }

            return AssetUriFetcher(uri, contextHolder)
        }
    }
}
