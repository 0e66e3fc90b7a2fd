/*
 * Adapts DiskEntryStore to the DiskCache interface. Every key is hashed before it reaches the
 * store, and each entry holds two files: index 0 is metadata and index 1 is data. Editor and
 * Snapshot are thin wrappers. A snapshot can be closed and turned into an editor, and committing
 * an editor yields a snapshot again.
 */
package app.core

import kotlin.coroutines.CoroutineContext
import okio.FileSystem
import okio.Path as FilePath

class DiskLruCache(
    val maxSize: Long,
    val directory: FilePath,
    override val fileSystem: FileSystem,
    context: CoroutineContext
) : DiskCache {
    private val cache = DiskEntryStore(
        fileSystem,
        directory,
        context,
        maxSize,
        3,
        2
    )

    override fun edit(key: String): Editor? {
        // When the store returns null, the result is null and nothing is wrapped.
        return cache.edit(key = key.hashKey())?.let { Editor(editor = it) }
    }

    override fun openSnapshot(key: String): Snapshot? {
        // Uses the same hashed key as edit, so an entry committed through edit is found here.
        return cache.get(key = key.hashKey())?.let { Snapshot(snapshot = it) }
    }

    // Hashes the key before it is passed to the store.
    private fun String.hashKey(): String = Bytes.encodeUtf8(this).digest().hex()

    class Editor(private val editor: DiskEntryStore.Editor) : DiskCache.Editor {

        override fun getMetadata() = editor.file(0)

        override fun getData() = editor.file(1)

        override fun commitAndOpenSnapshot(): Snapshot? = editor.commitAndGet()?.let { Snapshot(it) }

        override fun abort() = editor.abort()
    }

    class Snapshot(private val snapshot: DiskEntryStore.Snapshot) : DiskCache.Snapshot {

        override fun getMetadata(): FilePath = snapshot.file(0)

        override fun getData(): FilePath = snapshot.file(1)

        override fun edit(): Editor? = snapshot.closeAndEdit()?.let { Editor(editor = it)  }

        override fun close() = snapshot.close()

    }
}
