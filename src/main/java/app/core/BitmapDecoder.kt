/*
 * Decodes an image source into a bitmap with Android's ImageDecoder, choosing an output size and
 * decode settings once the header reveals the source dimensions. execute holds a permit from the
 * shared limiter for the whole decode and closes the source's closeable when it finishes. The
 * header listener computes the size through SizeCalculator and then applies allocator, memory,
 * color space and premultiplication settings. The nested factory builds a decoder only for
 * ARGB_8888 or HARDWARE requests that have a usable source, and returns null otherwise.
 */
package app.core

import android.graphics.Bitmap
import android.graphics.ImageDecoder
import coil3.fetch.SourceFetchResult as ImageSource
import coil3.request.colorSpace
import coil3.size.Precision
import kotlin.math.roundToInt
import kotlinx.coroutines.sync.Semaphore as Limiter

/**
 * A [SuspendAction] that decodes bitmaps using [ImageDecoder].
 */
class BitmapDecoder(
	private val source: ImageDecoder.Source,
	private val closeable: AutoCloseable,
	private val request: ImageContext,
	private val limiter: Limiter
) : SuspendAction {

	override suspend fun execute(): DecodeResult {
		// The permit is taken before the try, so the finally releases only a permit that was
		// actually acquired. Decoders that share this limiter can run only as many decodes at once
		// as it has permits.
		limiter.acquire()
		try {
			return closeable.use {
				// Set inside the header listener, which runs during decodeBitmap, so its value is
				// final by the time the result is built.
				var isSampled = false
				val onHeaderDecodedListener = ImageDecoder.OnHeaderDecodedListener { decoder, info, _ ->
					// Calculate the sample size.
					val srcWidth = info.size.width
					val srcHeight = info.size.height

					val newSize = SizeCalculator.computeDstSize(
						srcWidth = srcWidth,
						srcHeight = srcHeight,
						targetSize = request.targetSize,
						scale = request.scale,
						allowUpscaling = request.allowUpscaling(),
					)
					val newWidth = newSize.width()
					val newHeight = newSize.height()

					// Determine if we can sample the image natively.
					if (srcWidth > 0 && srcHeight > 0 && (srcWidth != newWidth || srcHeight != newHeight)) {
						val multiplier = SizeCalculator.scale(srcWidth, srcHeight, newWidth, newHeight, request.scale)
						// For example, a 4000x3000 source with a multiplier of 0.25 gets a
						// 1000x750 target and is flagged as sampled. A multiplier of 1.5 upscales
						// the target only when precision is EXACT; otherwise the source size is
						// kept.
						isSampled = multiplier < 1.0
						if (isSampled || request.precision == Precision.EXACT) {
							decoder.setTargetSize(
								srcWidth.times(multiplier).roundToInt(),
								srcHeight.times(multiplier).roundToInt()
							)
						}
					}

					// Runs on every header, even when no target size was set, so the decode
					// settings apply when the size is unchanged too.
					applySettings(decoder)
				}

				val bitmap = ImageDecoder.decodeBitmap(source, wrap(onHeaderDecodedListener))
				DecodeResult(bitmap.wrapBitmap(), isSampled)
			}
		} finally {
			limiter.release()
		}
	}

	private fun applySettings(decoder: ImageDecoder) {
		// Set the on partial image listener.
		decoder.setOnPartialImageListener { exception ->
			allowPartialImage(exception)
		}

		// Set the allocator.
		val allocator = if (request.config.isHardware()) {
			ImageDecoder.ALLOCATOR_HARDWARE
		} else {
			ImageDecoder.ALLOCATOR_SOFTWARE
		}
		decoder.setAllocator(allocator)

		// Set the memory policy.
		val memoryPolicy = if (!request.isFullSize()) {
			ImageDecoder.MEMORY_POLICY_DEFAULT
		} else {
			ImageDecoder.MEMORY_POLICY_LOW_RAM
		}
		decoder.setMemorySizePolicy(memoryPolicy)

		// Set the target color space.
		if (request.colorSpace != null) {
			decoder.setTargetColorSpace(request.colorSpace)
		}

		// Set whether the bitmap is premultiplied.
		decoder.isUnpremultipliedRequired = !request.isPremultiplied
	}

	/** Return true if we should attempt to decode successfully completed partial images. */
	private fun allowPartialImage(exception: ImageDecoder.DecodeException): Boolean {
		return true
	}

	/** A [SuspendAction.Factory2] that creates [BitmapDecoder]s. */
	class BitmapDecoderFactory(private val limiter: Limiter) : SuspendAction.Factory2 {

		override fun create(
			imageSource: ImageSource,
			request: ImageContext,
			scope: ComponentRegistryScope
		): SuspendAction? {
			// Returning null means this factory declines the request.
			if (!isSupportedConfig(request)) return null
			val source = createImageSource(imageSource.closeable, request,
				false
			) ?: return null
			return BitmapDecoder(source, imageSource.closeable, request, limiter)
		}

		private fun isSupportedConfig(request: ImageContext): Boolean {
			val config = request.config
			return config == Bitmap.Config.ARGB_8888 || config == Bitmap.Config.HARDWARE
		}
	}
}
