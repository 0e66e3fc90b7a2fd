package app.core

import android.graphics.Bitmap
import androidx.lifecycle.Lifecycle
import coil3.BitmapImage
import coil3.Extras
import coil3.ImageLoader as DefaultsSource
import coil3.request.allowHardware
import coil3.request.allowRgb565
import coil3.request.bitmapConfig
import coil3.request.lifecycle
import coil3.request.transformations
import coil3.size.Precision
import coil3.size.Scale as ImageScale
import coil3.size.SizeResolver as CacheKey
import coil3.util.Logger as RequestLogger
import kotlinx.coroutines.Job

/**
 * Fills request fallbacks and picks bitmap options, replacing hardware configs with ARGB_8888 when
 * the request, its transformations or hardwareState disallow them.
 */
internal class BitmapRequestProcessor(
    private val defaults: DefaultsSource,
    private val context: MemoryTrimmable,
    logger: RequestLogger
) : RequestProcessor {

    /**
     * Created once per processor and shared by canUseHardware and isConfigAllowed.
     */
    private val hardwareState = createHardwareState(null)

    override fun prepare(
        request: ImageRequest2,
        size: ImageSize
    ): ProcessedRequest {

        return ProcessedRequest(
            request.context,
            size,
            request.scale,
            request.precision,
            request.diskCacheKey,
            request.fileSystem,
            request.memoryCachePolicy,
            request.diskCachePolicy,
            request.networkCachePolicy,

            createOptions(request, size)
        )
    }

    /**
     * Switch to a software [Bitmap.Config] if the request's config isn't allowed.
     */
    override fun postProcess(processed: ProcessedRequest): ProcessedRequest {

        var modified = false
        var extras = processed.extras

        // Only a hardware config can fail this check; software configs always pass.
        if (!isConfigAllowed(processed)) {
            modified = true
            extras = extras.newBuilder()
                .set(
                    Extras.Key.bitmapConfig,
                    Bitmap.Config.ARGB_8888
                )
                .build()
        }

        // An unchanged request is returned as the same instance, without a copy.
        return if (modified) processed.copy(extras = extras) else processed
    }

    /**
     * Return 'true' if [cacheValue] is not a bitmap or its config is valid for [request].
     */
    override fun shouldTransform(
        request: ImageRequest2,
        cacheValue: ImageCache.CacheValue
    ): Boolean {

        // Ignore non-bitmap images.
        val image = cacheValue.image as? BitmapImage ?: return true

        val config = safeConfigOf(image.bitmap)

        return isValidConfig(request, config)
    }

    /**
     * Apply fallback values to [request] to fill in any unset values.
     */
    override fun updateRequest(request: ImageRequest2): ImageRequest2 {

        // Defaults are applied first; the calls below only fill scale, precision and cache key
        // when the request left them undefined.
        val builder = request.newBuilder()
            .defaults(defaults.requestDefaults)

        var cacheKey = request.defined.cacheKey

        // The default key is both set on the builder and passed to resolvePrecision below.
        if (cacheKey == null) {
            cacheKey = defaultCacheKey(request)
            builder.cacheKey(cacheKey)
        }

        if (request.defined.scale == null) builder.scale(resolveSize(request))
        // Must follow cache key resolution, since precision depends on whether the default key was
        // used.
        if (request.defined.precision == null) builder.precision(resolvePrecision(request, cacheKey))

        return builder.build()
    }

    override fun createFetcher(
        request: ImageRequest2,
        job: Job,
        findLifecycle: Boolean
    ): Startable {

        val target = request.target

        // Use the request's lifecycle, else the one from its context if [findLifecycle] is set.
        val lifecycle = request.lifecycle
            ?: if (findLifecycle) getLifecycle(request)
            else null

        // Without a lifecycle, the job is wrapped on its own.
        return if (lifecycle != null) {
            LifecycleStartable(lifecycle, job)
        } else {
            JobStartable(job)
        }
    }

    fun getLifecycle(request: ImageRequest2): Lifecycle? {
        request.target
        return lifecycleOf(request.context)
    }

    /**
     * Return 'true' if the request's bitmap config can be kept when decoding at [size].
     */
    fun canUseHardware(request: ImageRequest2, size: ImageSize): Boolean {

        // With no transformations any config passes; otherwise it must be one of
        // validTransformationConfigs.
        val validForTransformations = request.transformations.isEmpty() ||
                request.bitmapConfig in validTransformationConfigs

        // Software configs always pass; a hardware config also needs the request's permission and
        // hardwareState to allow this size.
        val validForHardware = !isHardwareConfig(request.bitmapConfig) ||
                isValidConfig(request, request.bitmapConfig) && hardwareState.allowsFor(size)

        return validForTransformations && validForHardware
    }

    fun isConfigAllowed(processed: ProcessedRequest): Boolean =
        !isHardwareConfig(processed.bitmapConfig) ||
                hardwareState.isAllowed()

    /**
     * Return 'true' if [config] is valid for [request].
     */
    fun isValidConfig(request: ImageRequest2, config: Bitmap.Config): Boolean {

        // Short-circuit if the bitmap config isn't a hardware one.
        if (!isHardwareConfig(config)) return true

        // Ensure the request allows hardware bitmaps.
        if (!request.allowHardware) return false

        request.target
        return true
    }

    /**
     * Build the extras for [request] decoded at [size].
     */
    fun createOptions(request: ImageRequest2, size: ImageSize): Extras {

        var config = request.bitmapConfig

        val requestAllowsRgb565 = request.allowRgb565

        // Fall back to ARGB_8888 if the requested config can't be kept.
        if (!canUseHardware(request, size)) {
            config = Bitmap.Config.ARGB_8888
        }

        // Computed after the fallback, so the ALPHA_8 check sees the final config.
        val allowRgb565 = requestAllowsRgb565
                && request.transformations.isEmpty()
                && config != Bitmap.Config.ALPHA_8

        // Only values that differ from the request are written to the extras.
        var builder = Extras.Builder(
            request.defaults
                .extras
                .asMap()
                .plus(request.extras.asMap())
        )

        // Defaults are merged first, so request extras win on equal keys (Map.plus keeps the
        // right-hand value).
        if (config != request.bitmapConfig) {
            builder = builder.set(
                Extras.Key.bitmapConfig,
                config
            )
        }

        if (allowRgb565 != request.allowRgb565) {
            builder = builder.set(
                Extras.Key.allowRgb565,
                allowRgb565
            )
        }
        return builder.build()
    }

    /**
     * Fallback used when [request] defines no scale.
     */
    fun resolveSize(request: ImageRequest2): ImageScale {
        request.target
        return request.scale
    }

    /**
     * Resolve the precision of [request] using the [cacheKey].
     */
    fun resolvePrecision(
        request: ImageRequest2,
        cacheKey: CacheKey
    ): Precision {
        // Inexact if the request defines no cache key and the default one is used.
        if (request.defined.cacheKey == null && cacheKey == CacheKey.DEFAULT) {
            // A default key with no key on the request makes the precision inexact.
            return Precision.INEXACT
        }
        request.target
        return Precision.EXACT
    }

    /**
     * Default [CacheKey] for requests that don't define one.
     */
    fun defaultCacheKey(request: ImageRequest2): CacheKey {
        request.target
        return CacheKey
            .DEFAULT
    }
}
