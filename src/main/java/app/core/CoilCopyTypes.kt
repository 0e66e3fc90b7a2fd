package app.core

/*
 * The Coil types that the Coil copies in app.core name under their own names. Each name stands for
 * the library type itself.
 */

// Coil 3
typealias ImageContext = coil3.request.Options
typealias ComponentRegistryScope = coil3.ImageLoader
typealias ImageSize = coil3.size.Size

// Coil 2
typealias Content2 = coil.size.Size
typealias SizeDimension = coil.size.Dimension
typealias ScrollMode = coil.decode.ExifOrientationPolicy
typealias ProcessedRequest = coil3.request.Options
typealias WorkDispatcher = kotlinx.coroutines.CoroutineDispatcher
typealias ImageRequest2 = coil3.request.ImageRequest
