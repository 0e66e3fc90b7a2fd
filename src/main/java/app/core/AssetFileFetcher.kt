/*
 * Loads images stored in the Android app's assets for Coil. Factory accepts a Uri only when
 * isAssetUrl passes, and fetch opens the asset as a buffered stream. The result carries
 * AssetMetadata and a MIME type guessed from the path. For example, segments ["x", "img", "a.png"]
 * open "img/a.png".
 */
package app.core

import coil3.Uri as Url2
import coil3.decode.AssetMetadata
import coil3.decode.DataSource
import coil3.decode.ImageSource as createSource
import coil3.fetch.FetchResult
import coil3.fetch.Fetcher
import coil3.fetch.SourceFetchResult as ImageSource
import coil3.pathSegments
import okio.buffer
import okio.source

class AssetFileFetcher2(
    private val model: Url2,
    private val context: ImageContext
) : Fetcher {

    override suspend fun fetch(): FetchResult {
        // Path inside the app's assets: every segment after the first one.
        val assetPath = model.pathSegments.drop(1).joinToString("/")
        val assetSource = context.androidContext.assets
            .open(assetPath)
            .source()
            .buffer()

        // DataSource.DISK marks the bytes as coming from local storage rather than the network.
        return ImageSource(
            source = createSource(
                assetSource,
                context.fileSystem,
                AssetMetadata(assetPath)
            ),
            mimeType = MimeTypes.getMimeTypeForUrl(assetPath),
            dataSource = DataSource.DISK
        )
    }

    class Factory : Fetcher.Factory<Url2> {
        override fun create(
            data: Url2,
            imageContext: ImageContext,
            registryScope: ComponentRegistryScope
        ): Fetcher? {
            return if (isAssetUrl(data)) {
                AssetFileFetcher2(data, imageContext)
            } else {
                // Returning null lets Coil try its other fetchers for this Uri.
                null
            }
        }
    }
}
