/*
 * Gives image decoding either an already open buffered source or a file handle, and opens the file
 * on the first source() call if no source was given. All access goes through one lock, and after
 * close() both accessors throw; close also deletes the file at the handle.
 */
package app.core

private class CachedFileSource(
    source: BufferedSource?,
    override val fileSystem: FileSystem,
    override val metadata: ImageDecoderRequest.ImageMetadata
) : ImageDecoderRequest {
    var source = source
        private set
    var handle: FilePath? = null
    var closed = false
    private val lock = Any()

    private fun checkNotClosed() {
        check(!closed) { "closed" }
    }

    override fun fileHandle(): FilePath? {
        synchronized(lock) {
            checkNotClosed()
            return handle
        }
    }

    override fun source(): BufferedSource {
        synchronized(lock) {
            checkNotClosed()
            var source = source
            if (source == null) {
                val fileSystem = fileSystem
                // If neither a source nor a handle was set, this throws.
                val path = handle!!
                source = fileSystem.source(path).buffered()
                this.source = source
            }
            return source
        }
    }

    override fun close() {
        synchronized(lock) {
            closed = true
            source?.let { CloseableUtils.closeQuietly(it) }
            handle?.let { fileSystem.delete(it) }
        }
    }
}
