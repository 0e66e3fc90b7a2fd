// Stand-ins: the Coil types that the Coil copies in app.core name and Coil 2.7 / Coil 3.0.4 don't serve under those names or call forms, with only the members they call, handed on to the served Coil where it does the work.
package app.core

import android.content.Context
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.compose.ui.unit.Constraints
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import coil3.asImage
import coil3.decode.AssetMetadata
import coil3.decode.ByteBufferMetadata
import coil3.decode.DecodeUtils
import coil3.decode.ResourceMetadata
import coil3.fetch.SourceFetchResult
import coil3.pathSegments
import coil3.request.allowRgb565
import coil3.request.bitmapConfig
import coil3.request.premultipliedAlpha
import coil3.size.Dimension
import coil3.size.Precision
import coil3.size.Scale
import coil3.size.SizeResolver
import java.io.Closeable
import java.io.File
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import okio.BufferedSource
import okio.ByteString
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

/** Where a loader writes its log lines, at or above [level]. */
interface LogTree {
    var level: Int

    fun log(tag: String?, priority: Int, message: String?, tr: Throwable?)
}

/** The Android context of a request's options. */
internal val coil3.request.Options.androidContext: android.content.Context
    get() = context

/** A `file:///android_asset/...` URI: a file in the app's assets. */
internal fun isAssetUrl(uri: coil3.Uri): Boolean =
    uri.scheme == "file" && uri.pathSegments.firstOrNull() == "android_asset"

/** A size of [width] by [height] pixels. */
internal fun Content2(width: Int, height: Int): Content2 = coil.size.Size(width, height)

/** The size that asks for the image as it is. */
internal val coil.size.Size.Companion.DEFAULT: Content2
    get() = coil.size.Size.ORIGINAL

internal val coil3.size.Size.Companion.EMPTY: ImageSize
    get() = ImageSize.ORIGINAL

internal fun ImageSize.width(): Dimension = width

internal fun ImageSize.height(): Dimension = height

/** Gives the size a request is decoded at. */
interface ScreenSizeSource {
    suspend fun refresh(): Content2
}

object SizeValue {
    /** A length in pixels, which must be positive. */
    fun of(px: Int): Int = px.also { require(it > 0) { "px must be > 0." } }
}

object SizeComponent {
    fun from(px: Int): Dimension = Dimension.Pixels(px)
}

/** Decoding sizes. */
object SizeCalculator {
    /** A side of at least one pixel. */
    fun calculateSize(px: Int): Int = px.coerceAtLeast(1)

    class DstSize(private val width: Int, private val height: Int) {
        fun width() = width
        fun height() = height
    }

    /**
     * The size to decode a [srcWidth] x [srcHeight] image at for [targetSize]: a side the target
     * leaves open follows the image's proportions, and the image grows only if [allowUpscaling].
     */
    fun computeDstSize(srcWidth: Int, srcHeight: Int, targetSize: ImageSize, scale: Scale, allowUpscaling: Boolean): DstSize {
        val targetWidth = (targetSize.width as? Dimension.Pixels)?.px
        val targetHeight = (targetSize.height as? Dimension.Pixels)?.px
        if (targetWidth == null && targetHeight == null) return DstSize(srcWidth, srcHeight)
        var multiplier = DecodeUtils.computeSizeMultiplier(
            srcWidth, srcHeight, targetWidth ?: Int.MAX_VALUE, targetHeight ?: Int.MAX_VALUE,
            if (targetWidth == null || targetHeight == null) Scale.FIT else scale,
        )
        if (!allowUpscaling) multiplier = multiplier.coerceAtMost(1.0)
        return DstSize((srcWidth * multiplier).toInt().coerceAtLeast(1), (srcHeight * multiplier).toInt().coerceAtLeast(1))
    }

    /** How much a [srcWidth] x [srcHeight] image is scaled to fill or fit [dstWidth] x [dstHeight]. */
    fun scale(srcWidth: Int, srcHeight: Int, dstWidth: Int, dstHeight: Int, scale: Scale): Double =
        DecodeUtils.computeSizeMultiplier(srcWidth, srcHeight, dstWidth, dstHeight, scale)
}

/** When a request may decode to a hardware bitmap. */
interface ShowPolicy {
    fun shouldShow(): Boolean
    fun meetsThreshold(size: ImageSize): Boolean
}

/** Whether the process has file descriptors to spare, as hardware bitmaps each hold one. */
class ConfigFlags {
    fun isEnabled(logger: Logger?): Boolean = (File("/proc/self/fd").list()?.size ?: 0) < FD_LIMIT

    companion object {
        private const val FD_LIMIT = 800

        @JvmStatic
        val instance = ConfigFlags()
    }
}

/** The body a network request sends. */
interface Body

/** The body of a network response: its bytes as a source. */
class NetworkResponseBody(val source: BufferedSource)

/** Bodies of network responses. */
object SourceUtils {
    @JvmStatic
    fun bufferSource(source: BufferedSource): BufferedSource = source.peek()

    @JvmStatic
    fun wrapSource(source: BufferedSource): NetworkResponseBody = NetworkResponseBody(source)
}

/** The cache strategy that serves a cached response as it is and caches each network response. */
class DefaultReadWriteChannel : ReadWriteChannel {
    override suspend fun read(data: NetworkResponse, request: NetworkRequest, current: ProcessedRequest) =
        ReadWriteChannel.ReadResult(data)

    override suspend fun write(data: NetworkResponse, request: NetworkRequest, value: NetworkResponse, current: ProcessedRequest) =
        ReadWriteChannel.WriteResult(value)
}

/** A response's send and receive times under the names the cache entry reads. */
internal fun okhttp3.Response.sentRequestMillis(): Long = sentRequestAtMillis

internal fun okhttp3.Response.receivedResponseMillis(): Long = receivedResponseAtMillis

/** Adds a `name: value` header line. */
internal fun okhttp3.Headers.Builder.addHeaderLine(line: String): okhttp3.Headers.Builder = add(line)

/** A disk cache of entries of two files (metadata, data), on Coil's disk cache. */
class DiskEntryStore(
    fileSystem: FileSystem,
    directory: Path,
    dispatcher: CoroutineContext,
    maxSize: Long,
    appVersion: Int,
    entryCount: Int,
) {
    private val cache = coil3.disk.DiskCache.Builder()
        .directory(directory)
        .fileSystem(fileSystem)
        .maxSizeBytes(maxSize)
        .apply { (dispatcher[CoroutineDispatcher] ?: dispatcher as? CoroutineDispatcher)?.let { cleanupDispatcher(it) } }
        .build()

    fun edit(key: String): Editor? = cache.openEditor(key)?.let(::Editor)

    fun get(key: String): Snapshot? = cache.openSnapshot(key)?.let(::Snapshot)

    class Snapshot(private val delegate: coil3.disk.DiskCache.Snapshot) : Closeable {
        /** The entry's file at [index]: 0 its metadata, 1 its data. */
        fun file(index: Int): Path = if (index == 0) delegate.metadata else delegate.data

        fun closeAndEdit(): Editor? = delegate.closeAndOpenEditor()?.let(::Editor)

        fun edit(): Editor? = closeAndEdit()

        override fun close() = delegate.close()
    }

    class Editor(private val delegate: coil3.disk.DiskCache.Editor) {
        fun file(index: Int): Path = if (index == 0) delegate.metadata else delegate.data

        fun commit() = delegate.commit()

        fun commitAndGet(): Snapshot? = delegate.commitAndOpenSnapshot()?.let(::Snapshot)

        fun snapshot(): Snapshot? = commitAndGet()

        fun abort() = delegate.abort()
    }
}

/** A disk cache whose entries hold a metadata file and a data file. */
interface DiskCache {
    val fileSystem: FileSystem

    fun edit(key: String): Editor?

    fun openSnapshot(key: String): Snapshot?

    interface Editor {
        fun getMetadata(): Path
        fun getData(): Path
        fun commitAndOpenSnapshot(): Snapshot?
        fun abort()
    }

    interface Snapshot : Closeable {
        fun getMetadata(): Path
        fun getData(): Path
        fun edit(): Editor?
    }
}

/** A disk cache as the network cache sees it: entries opened by key, each a metadata and a data file. */
interface Cache {
    val fileSystem: FileSystem

    fun edit(key: String): Editor?

    fun get(key: String): Snapshot?

    interface Snapshot : Closeable {
        val metadata: Path
        val data: Path
        fun edit(): Editor?
    }

    interface Editor {
        val metadata: Path
        val data: Path
        fun snapshot(): Snapshot?
        fun commit()
    }
}

/** UTF-8 bytes of a text. */
object Bytes {
    fun encodeUtf8(text: String): ByteString = text.encodeUtf8()
}

/** The digest that names a cache entry. */
internal fun ByteString.digest(): ByteString = sha256()

internal fun String.toByteString(): ByteString = encodeUtf8()

internal fun coil3.request.Options.androidContext(): android.content.Context = context

internal fun coil3.decode.ImageSource.fileSystem(): FileSystem = fileSystem

internal fun AssetMetadata.fileName(): String = filePath

internal fun ResourceMetadata.packageName(): String = packageName

internal fun ResourceMetadata.resId(): Int = resId

internal fun ByteBufferMetadata.buffer(): java.nio.ByteBuffer = byteBuffer

/** Work a component does when the pipeline runs it: a decoder decoding its source. */
interface SuspendAction {
    suspend fun execute(): DecodeResult?

    /** Makes the action for a fetched source, or null when it doesn't handle that source. */
    interface Factory2 {
        fun create(imageSource: SourceFetchResult, request: ImageContext, scope: ComponentRegistryScope): SuspendAction?
    }
}

/** What the fetch gave to read the image from. */
internal val SourceFetchResult.closeable: coil3.decode.ImageSource
    get() = source

/** The size the request is decoded for. */
internal val coil3.request.Options.targetSize: ImageSize
    get() = size

/** An exact request may be decoded larger than the image. */
internal fun coil3.request.Options.allowUpscaling(): Boolean = precision == Precision.EXACT

internal val coil3.request.Options.config: Bitmap.Config
    get() = bitmapConfig

/** Whether the request settles for a smaller pixel format, to save memory. */
internal fun coil3.request.Options.isFullSize(): Boolean = allowRgb565

internal val coil3.request.Options.isPremultiplied: Boolean
    get() = premultipliedAlpha

internal fun Bitmap.Config.isHardware(): Boolean = this == Bitmap.Config.HARDWARE

/** The header listener as the decoder is handed it. */
internal fun wrap(listener: ImageDecoder.OnHeaderDecodedListener): ImageDecoder.OnHeaderDecodedListener = listener

internal fun Bitmap.wrapBitmap(): coil3.BitmapImage = asImage()

/** Resolves the size an image is loaded at, once one is known. */
interface SizeProvider {
    suspend fun awaitSize(): coil.size.Size
}

/** Constraints that allow no size at all, as a layout has before it is measured. */
internal val ZeroConstraints: Constraints = Constraints.fixed(0, 0)

/** The size the constraints allow: their bounded maxima, a side left open when unbounded. */
internal fun Constraints.toSize(): coil.size.Size = coil.size.Size(
    if (hasBoundedWidth) coil.size.Dimension(maxWidth) else coil.size.Dimension.Undefined,
    if (hasBoundedHeight) coil.size.Dimension(maxHeight) else coil.size.Dimension.Undefined,
)

/** The file system a request reads its files from. */
internal val ImageRequest2.fileName: FileSystem
    get() = fileSystem

/** A source an image is read from. */
interface ResourceSource

/** A source of data. */
interface DataStream

/** The dispatcher a deferred dispatch runs on until it is handed on: the caller's thread, as Coil does. */
object DispatcherRegistry {
    @JvmStatic
    fun defaultDispatcher(): CoroutineDispatcher = Dispatchers.Unconfined
}

/** A drawable's width in pixels: its bitmap's, else its intrinsic width. */
internal val Drawable.width: Int
    get() = (this as? BitmapDrawable)?.bitmap?.width ?: intrinsicWidth

internal val Drawable.height: Int
    get() = (this as? BitmapDrawable)?.bitmap?.height ?: intrinsicHeight

/** The strong part of a memory cache: entries kept up to a total weight. */
interface BoundedMemoryCache {
    val size: Long

    fun get(key: ImageCache.CacheKey): ImageCache.CacheValue?
    fun put(key: ImageCache.CacheKey, image: RenderableImage, extras: Map<*, *>, timestamp: Long)
    fun resize(maxSize: Long)
    fun clear()
    fun containsKey(key: ImageCache.CacheKey): Boolean
}

/** Where the strong part of a memory cache hands the entries it lets go. */
interface OverflowMemoryCache {
    fun set(key: ImageCache.CacheKey, image: RenderableImage, extras: Map<*, *>, size: Long)
    fun get(key: ImageCache.CacheKey): ImageCache.CacheValue?
    fun clear()
}

/** Keeps the entries let go as long as their images are still referenced elsewhere. */
class LruPolicy : OverflowMemoryCache {
    private val entries = mutableMapOf<ImageCache.CacheKey, Pair<WeakReference<RenderableImage>, Map<*, *>>>()

    @Synchronized
    override fun set(key: ImageCache.CacheKey, image: RenderableImage, extras: Map<*, *>, size: Long) {
        entries[key] = WeakReference(image) to extras
    }

    @Synchronized
    override fun get(key: ImageCache.CacheKey): ImageCache.CacheValue? {
        val (image, extras) = entries[key] ?: return null
        return image.get()?.let { ImageCache.CacheValue(it, extras) } ?: run { entries.remove(key); null }
    }

    @Synchronized
    override fun clear() = entries.clear()
}

/** Keeps nothing that is let go. */
class NonLruPolicy : OverflowMemoryCache {
    override fun set(key: ImageCache.CacheKey, image: RenderableImage, extras: Map<*, *>, size: Long) {}
    override fun get(key: ImageCache.CacheKey): ImageCache.CacheValue? = null
    override fun clear() {}
}

/** No strong storage: every entry goes straight to [overflow]. */
class UnboundedStorage(private val overflow: OverflowMemoryCache) : BoundedMemoryCache {
    override val size: Long get() = 0L

    override fun get(key: ImageCache.CacheKey): ImageCache.CacheValue? = null
    override fun put(key: ImageCache.CacheKey, image: RenderableImage, extras: Map<*, *>, timestamp: Long) =
        overflow.set(key, image, extras, timestamp)
    override fun resize(maxSize: Long) {}
    override fun clear() {}
    override fun containsKey(key: ImageCache.CacheKey): Boolean = false
}

/** The memory cache: its strong storage first, then what [overflow] still holds. */
class ImageCacheImpl(private val storage: BoundedMemoryCache, private val overflow: OverflowMemoryCache) : ImageCache {
    override val size: Long get() = storage.size

    override fun get(key: ImageCache.CacheKey): ImageCache.CacheValue? = storage.get(key) ?: overflow.get(key)

    override fun put(key: ImageCache.CacheKey, value: ImageCache.CacheValue) =
        storage.put(key, value.image, value.extras, value.image.size)

    override fun trimToSize(size: Long) = storage.resize(size)

    override fun clear() {
        storage.clear()
        overflow.clear()
    }
}

/** A map of at most [maxSize] total weight; the least recently used entries leave first. */
abstract class BoundedLruCache<K : Any, V : Any>(private val maxSize: Long) {
    private val map = LinkedHashMap<K, V>(0, 0.75f, true)
    private var size = 0L

    @Synchronized
    fun get(key: K): V? = map[key]

    @Synchronized
    fun put(key: K, value: V): V? {
        val old = map.put(key, value)
        size += weightOf(key, value)
        if (old != null) {
            size -= weightOf(key, old)
            notifyRemoved(key, old, value)
        }
        trimToSize(maxSize)
        return old
    }

    @Synchronized
    fun remove(key: K): V? = map.remove(key)?.also {
        size -= weightOf(key, it)
        notifyRemoved(key, it, null)
    }

    @Synchronized
    fun trimToSize(maxSize: Long) {
        while (size > maxSize && map.isNotEmpty()) remove(map.keys.first())
    }

    fun evictAll() = trimToSize(-1)

    fun maxSize(): Long = maxSize

    @Synchronized
    fun size(): Long = size

    protected abstract fun notifyRemoved(key: K, old: V, new: V?)

    protected abstract fun weightOf(key: K, value: V): Long
}

/** The share of the app's memory a memory cache takes (the tree's Coil helpers decide it). */
internal fun Context.getMemoryCacheFraction(): Double = getMemoryCacheFraction(this)

/** What registers for the system's memory callbacks: an image loader and its memory cache. */
interface ComponentHost {
    val imageCache: ImageCache?

    fun getComponent(): Component

    interface Component {
        fun getApplicationContext(): Context
        fun trimMemory()
    }
}

/** Listens for the system's memory callbacks once registered. */
interface MemoryTrimmable {
    fun register()
}

/** How a loader prepares a request, its options and its lifecycle. */
interface RequestProcessor {
    fun prepare(request: ImageRequest2, size: ImageSize): ProcessedRequest
    fun postProcess(processed: ProcessedRequest): ProcessedRequest
    fun shouldTransform(request: ImageRequest2, cacheValue: ImageCache.CacheValue): Boolean
    fun updateRequest(request: ImageRequest2): ImageRequest2
    fun createFetcher(request: ImageRequest2, job: Job, findLifecycle: Boolean): Startable
}

/** The defaults an image loader fills requests with. */
internal val coil3.ImageLoader.requestDefaults: coil3.request.ImageRequest.Defaults
    get() = defaults

/** The size resolver a request set itself. */
internal val coil3.request.ImageRequest.Defined.cacheKey: SizeResolver?
    get() = sizeResolver

internal fun coil3.request.ImageRequest.Builder.cacheKey(resolver: SizeResolver): coil3.request.ImageRequest.Builder = size(resolver)

/** The size resolver that asks for the image as it is. */
internal val SizeResolver.Companion.DEFAULT: SizeResolver
    get() = SizeResolver.ORIGINAL

/** A bitmap's config, ARGB_8888 when it has none. */
internal fun safeConfigOf(bitmap: Bitmap): Bitmap.Config = bitmap.config ?: Bitmap.Config.ARGB_8888

internal fun isHardwareConfig(config: Bitmap.Config): Boolean = config.isHardware()

/** The configs a transformation can draw into. */
internal val validTransformationConfigs = setOf(Bitmap.Config.ARGB_8888, Bitmap.Config.RGBA_F16)

/** When hardware bitmaps may be used: for images over 100 px a side, while file descriptors last. */
class HardwareState(private val logger: Logger?) {
    fun allowsFor(size: ImageSize): Boolean {
        val width = (size.width as? Dimension.Pixels)?.px ?: Int.MAX_VALUE
        val height = (size.height as? Dimension.Pixels)?.px ?: Int.MAX_VALUE
        return width > 100 && height > 100
    }

    fun isAllowed(): Boolean = ConfigFlags.instance.isEnabled(logger)
}

internal fun createHardwareState(logger: Logger?): HardwareState = HardwareState(logger)

/** The lifecycle of the activity or other owner that [context] is, or wraps. */
internal fun lifecycleOf(context: Context): Lifecycle? = context.findLifecycle()

/** A request's job, cancelled when the request is. */
class JobStartable(private val job: Job) : Startable {
    override fun cancel() = job.cancel()
}

/** A request's job, tied to [lifecycle]: cancelled when it is destroyed or the request cancelled. */
class LifecycleStartable(private val lifecycle: Lifecycle, private val job: Job) : Startable, DefaultLifecycleObserver {
    override fun start() = lifecycle.addObserver(this)

    override fun complete() = lifecycle.removeObserver(this)

    override fun cancel() = job.cancel()

    override fun onDestroy(owner: LifecycleOwner) = cancel()
}

/** The key of what in [configuration] a resource's look depends on. */
internal fun configurationKey(configuration: Configuration): Int = ConfigUtils.configKey(configuration)

/**
 * A coroutine context that forwards to [delegate] and, when an element is added or removed, makes
 * its successor with [switch] (ContextSwitcher; Coil's ForwardingCoroutineContext).
 */
abstract class ForwardingContext(private val delegate: CoroutineContext) : CoroutineContext {
    abstract fun switch(from: CoroutineContext, to: CoroutineContext): ForwardingContext

    override fun <E : CoroutineContext.Element> get(key: CoroutineContext.Key<E>): E? = delegate[key]

    override fun <R> fold(initial: R, operation: (R, CoroutineContext.Element) -> R): R = delegate.fold(initial, operation)

    override fun plus(context: CoroutineContext): CoroutineContext = switch(this, delegate + context)

    override fun minusKey(key: CoroutineContext.Key<*>): CoroutineContext = switch(this, delegate.minusKey(key))

    override fun equals(other: Any?): Boolean = other is ForwardingContext && delegate == other.delegate

    override fun hashCode(): Int = delegate.hashCode()

    override fun toString(): String = "ForwardingContext(delegate=$delegate)"
}

/** The context's dispatcher, if it has one (ContextSwitcher, UndispatchedLauncher). */
fun dispatcherOf(context: CoroutineContext): CoroutineDispatcher? = context[CoroutineDispatcher]

fun CoroutineContext.dispatcherOrNull(): CoroutineDispatcher? = dispatcherOf(this)

/** Whether the deferred dispatcher still hands work to the default dispatcher (ContextSwitcher). */
var DeferredDispatcher.complete: Boolean
    get() = b == 1
    set(value) = setDispatched(value)

/** Resolves once to a value, as Coil's size resolvers do (PayloadWrapper, ConstraintsModifier). */
interface SizeRefreshable<T> {
    suspend fun refresh(): T
}

/** ImageUtils.kt's constraints, in ConstraintsModifier's call form. */
object ImageUtils {
    val zeroConstraints: Constraints get() = app.core.zeroConstraints
}

/** The size the constraints allow (their bounded maxima, a side left open when unbounded), or null while they allow none. */
internal fun Constraints.toBoundsOrNull(): coil3.size.Size? = if (isZero) null else coil3.size.Size(
    if (hasBoundedWidth) Dimension(maxWidth) else Dimension.Undefined,
    if (hasBoundedHeight) Dimension(maxHeight) else Dimension.Undefined,
)

/** The flow's first value (ConstraintsModifier). */
suspend fun <T> Flow<T>.v(): T = first()

/** A Coil 2 image result: the drawable and the request it answers (DrawableResult; Coil's ImageResult is sealed). */
abstract class ImageResultBase {
    abstract val drawable: Drawable?
    abstract val request: coil.request.ImageRequest
}
