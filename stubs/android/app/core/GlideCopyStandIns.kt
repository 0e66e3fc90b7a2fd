// Stand-ins: the Glide types that the Glide copies in app.core name and Glide 4.16 doesn't serve under those names, with only the members they call, handed on to Glide's public API.
package app.core

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.util.Pools
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.mediastore.MediaStoreUtil
import com.bumptech.glide.load.data.mediastore.ThumbFetcher
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import com.bumptech.glide.util.Util
import java.io.File
import java.io.InputStream
import java.security.MessageDigest

/** Turns a decoded resource into another, as a transcoder does. */
interface ResourceConverter {
    fun convert(resource: Resource<*>, options: Options): Resource<*>
}

/** Turns a resource into another, as a transcoder does. */
interface Transformation {
    fun transform(resource: Resource<*>, options: Options): Resource<*>
}

object BitmapUtils {
    /** The bytes the bitmap's pixels take. */
    @JvmStatic
    fun getByteSize(bitmap: Bitmap): Int = Util.getBitmapByteSize(bitmap)
}

/** Byte arrays taken from Glide's array pool. */
abstract class AbstractBufferPool {
    private val pool = LruArrayPool()

    protected fun acquireBytes(size: Int): ByteArray = pool.get(size, ByteArray::class.java)
}

/** What a cache lookup of a decode job needs: its keys, disk cache, loaders and size. */
interface LoadContext {
    fun sourceKeys(): List<*>
    fun diskCache(): DiskCache
    fun signature(): Key
    fun loadersFor(file: File): List<*>
    fun width(): Int
    fun height(): Int
    fun options(): Options
    fun hasLoadPath(dataClass: Class<*>): Boolean
    fun priority(): Priority
}

/** A cache key that adds itself to a digest; it is Glide's key. */
interface CacheKey : Key {
    fun updateDigest(messageDigest: MessageDigest)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) = updateDigest(messageDigest)
}

/** The disk cache key of a source's data: its key and the request's signature. */
class CacheFileKey(private val sourceKey: Key, private val signature: Key) : Key {
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        sourceKey.updateDiskCacheKey(messageDigest)
        signature.updateDiskCacheKey(messageDigest)
    }

    override fun equals(other: Any?): Boolean =
        other is CacheFileKey && sourceKey == other.sourceKey && signature == other.signature

    override fun hashCode(): Int = 31 * sourceKey.hashCode() + signature.hashCode()
}

/** A resource that hands out the animated drawable it holds. */
abstract class ResourceWrapper(@JvmField protected val drawable: AnimatedDrawable) : Resource<AnimatedDrawable> {
    override fun get(): AnimatedDrawable = drawable
}

/** Makes a model loader, asking the registry for the loaders it builds on. */
interface ModelLoaderFactory {
    fun build(registry: ModelLoaderRegistry): ModelLoader<*, *>
}

object MediaStoreUris {
    /** Small enough for the media store's thumbnails. */
    @JvmStatic
    fun isValidDimensions(width: Int, height: Int): Boolean = MediaStoreUtil.isThumbnailSize(width, height)

    @JvmStatic
    fun isMediaStoreUri(uri: Uri): Boolean = MediaStoreUtil.isMediaStoreUri(uri)
}

object MediaStoreFetcher {
    /** Fetches the media store's thumbnail of the image at [uri]. */
    @JvmStatic
    fun create(context: Context, uri: Uri): DataFetcher<InputStream> = ThumbFetcher.buildImageFetcher(context, uri)
}

/** The loaders registered for one model and data class: the first that can load a model does. */
class MultiModelLoader(private val loaders: List<*>, private val pool: Pools.Pool<*>) : ModelLoader<Any, Any> {
    @Suppress("UNCHECKED_CAST")
    private fun each() = loaders.asSequence().map { it as ModelLoader<Any, Any> }

    override fun buildLoadData(model: Any, width: Int, height: Int, options: Options): ModelLoader.LoadData<Any>? =
        each().filter { it.handles(model) }.firstNotNullOfOrNull { it.buildLoadData(model, width, height, options) }

    override fun handles(model: Any): Boolean = each().any { it.handles(model) }
}

/** A buffered stream over the array pool that can stop buffering once the header is read. */
class RecyclableStream(input: InputStream, arrayPool: ArrayPool) : RecyclableBufferedInputStream(input, arrayPool) {
    fun stopBuffering() = fixMarkLimit()
}
