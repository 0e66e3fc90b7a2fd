/*
 * Picks an ImageDecoder.Source for a Coil image source, trying each option in turn: a file on the
 * system file system, an app asset, an AssetFileDescriptorHolder on API 29 and later, a resource
 * from this app's own package, and then a byte buffer. It returns null when no option applies or
 * when seeking the descriptor fails.
 */
package app.core

import android.content.res.AssetFileDescriptor
import android.graphics.ImageDecoder
import android.os.Build
import android.system.ErrnoException
import android.system.Os
import android.system.OsConstants
import coil3.decode.AssetMetadata
import coil3.decode.ByteBufferMetadata
import coil3.decode.ImageSource as ImageDecoderRequest
import coil3.decode.ResourceMetadata
import okio.FileSystem

fun createImageSource(request: ImageDecoderRequest, context: ImageContext, directOnly : Boolean) : ImageDecoder.Source? {
    // Only paths on the system file system become java.io.File sources, so other file systems fall
    // through to the metadata checks.
    if (request.fileSystem() == FileSystem.SYSTEM) {
        request.fileOrNull()?.let {
            return ImageDecoder.createSource(it.toFile())
        }
    }

    val metadata = request.metadata
    if (metadata is AssetMetadata) {
        return ImageDecoder.createSource(context.androidContext().assets, metadata.fileName())
    }

    if (metadata is AssetFileDescriptorHolder && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // An ErrnoException from lseek produces null instead of propagating.
        return try {
            val descriptor = metadata.descriptor
            // Rewind the descriptor to its start offset.
            Os.lseek(descriptor.fileDescriptor, descriptor.startOffset, OsConstants.SEEK_SET)
            // The callable hands back the same descriptor, which is now positioned at its start
            // offset.
            ImageDecoder.createSource(descriptor::passThrough)
        } catch (_: ErrnoException) {
            null
        }
    }

    // Resources from other packages are skipped because only this app's Resources object is used.
    if (metadata is ResourceMetadata && metadata.packageName() == context.androidContext().packageName) {
        return ImageDecoder.createSource(context.androidContext().resources, metadata.resId())
    }

    if (metadata is ByteBufferMetadata) {
        // Before API 30 with directOnly set, a heap buffer is refused. For example, API 29,
        // directOnly=true and a non-direct buffer reaches the final null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || !directOnly || metadata.buffer().isDirect) {
            return ImageDecoder.createSource(metadata.buffer())
        }
    }

    return null
}

private fun AssetFileDescriptor.passThrough(): AssetFileDescriptor {
    return this
}
