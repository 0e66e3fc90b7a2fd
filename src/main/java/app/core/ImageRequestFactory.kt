/*
 * Derives the decoding options, error results and lifecycle observer for an ImageRequest.
 * createOptions is the main path: it settles the bitmap config through isConfigSupported and
 * canApplyTransformations, which calls isHardwareAllowed, then combines the request's cache
 * policies, scale and flags into a ContextHolder. The availability policy decides whether memory
 * caching stays as requested.
 */
package app.core

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import coil.request.NullRequestDataException
import kotlinx.coroutines.Job

/** Builds decoding options, error results and lifecycle delegates for [ImageRequest]s. */
class ImageRequestFactory(
    private val memoryCache: ImageLoader,
    private val policy: AvailabilityPolicy,
    logTree: LogTree,
) {
    private val transformations: TransformationHelper = createTransformationHelper(logTree)

    fun isAllowed(options: ContextHolder): Boolean {
        // Options pass unless their config is a hardware one, in which case the transformation
        // helper must report itself enabled.
        return !isHardware(options.config) || transformations.isEnabled()
    }

    fun errorResult(request: ImageRequest, throwable: Throwable): ErrorResult {
        // A NullRequestDataException prefers the fallback drawable and uses the error drawable
        // only when no fallback is set; every other failure uses the error drawable.
        val fallbackDrawable = if (throwable is NullRequestDataException) {
            request.fallbackDrawable() ?: request.errorDrawable()
        } else {
            request.errorDrawable()
        }

        return ErrorResult(drawable = fallbackDrawable, request = request, throwable = throwable)
    }

    fun isHardwareAllowed(request: ImageRequest, config: Bitmap.Config): Boolean {
        // Non-hardware configs always pass; a hardware config fails when the request forbids
        // hardware bitmaps and otherwise passes after validate() runs.
        if (!isHardware(config)) return true
        if (!request.allowHardware) return false
        request.validate()
        return true
    }

    fun canApplyTransformations(request: ImageRequest, size: Content2): Boolean {
        return isHardwareAllowed(request, request.config) &&
            transformations.accepts(size)
    }

    fun isConfigSupported(request: ImageRequest): Boolean {
        return request.transformations.isEmpty() || request.config in allowedConfigs
    }

    fun createOptions(request: ImageRequest, size: Content2): ContextHolder {
        // The requested config is kept only when both checks pass; for example, a hardware config
        // with allowHardware false drops to ARGB_8888.
        val config = if (isConfigSupported(request) &&
            canApplyTransformations(request, size)
        ) {
            request.config
        } else {
            Bitmap.Config.ARGB_8888
        }

        // With the policy off, memory caching is disabled whatever the request asks.
        val memoryCachePolicy = if (policy.isEnabled) request.memoryCachePolicy else MemoryCachePolicy.DISABLED

        // Inexact sizing needs allowConversionToRgb set, no transformations and a config other
        // than ALPHA_8.
        val allowInexactSize = request.allowConversionToRgb &&
            request.transformations.isEmpty() &&
            config != Bitmap.Config.ALPHA_8

        // Only a fully defined size keeps the requested scale.
        val scale = if (size.height != SizeDimension.Undefined && size.width != SizeDimension.Undefined) {
            request.scale
        } else {
            Scale.FIT
        }

        return ContextHolder(
            context = request.context,
            config = config,
            colorSpace = request.colorSpace,
            size = size,
            scale = scale,
            parameters = request.resolvedParameters,
            allowInexactSize = allowInexactSize,
            allowRgb565 = request.allowRgb565,
            premultipliedAlpha = request.premultipliedAlpha,

            diskCachePolicy = request.diskCachePolicy,
            networkCachePolicy = request.networkCachePolicy,
            tags = request.tags,
            extras = request.extras,
            networkHeaders = request.parameters,
            memoryCachePolicy = memoryCachePolicy,
        )
    }

    fun createLifecycleObserver(request: ImageRequest, job: Job): RequestDelegate {
        val lifecycle: Lifecycle = request.lifecycle
        request.validate()
        return RequestLifecycleObserver(lifecycle, job)
    }
}
