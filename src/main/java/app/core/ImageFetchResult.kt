/*
 * Holds a fetched image, its sampling flag and its data source.
 */
package app.core

data class ImageFetchResult(
    val image: ImageResource,
    val isSampled: Boolean,
    val dataSource: DataSource
) : FetchResult
