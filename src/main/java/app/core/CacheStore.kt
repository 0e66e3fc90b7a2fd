/*
 * Wraps a disk entry store as a Cache, keeping two files per entry: index 0 for metadata and index
 * 1 for data. Each caller key is hashed before it reaches the store. Store snapshots and editors
 * are wrapped in the nested Snapshot and Editor types, which can turn into each other.
 */
package app.core

import okio.FileSystem
import okio.Path

class CacheStore constructor(
    val maxAgeMillis: Long,
    val path: Path,
    fileSystem: FileSystem,
    ioDispatcher: WorkDispatcher,
) : Cache {

    override val fileSystem: FileSystem = fileSystem

    /**
     * Each entry holds entryCount = 2 files, which the metadata and data getters below reach by
     * index.
     */
    private val cache = DiskEntryStore(
        directory = path,
        fileSystem = fileSystem,
        dispatcher = ioDispatcher,
        appVersion = 1,
        entryCount = 2,
        maxSize = maxAgeMillis
    )

    /**
     * Returns null whenever the store gives no editor for the hashed key.
     */
    override fun edit(key: String): Cache.Editor? = cache.edit(key.toKey())?.let { Editor(it) }

    override fun get(key: String): Cache.Snapshot? = cache.get(key.toKey())?.let { Snapshot(it) }

    // Hashes the key into a hex name usable as a cache entry key.
    private fun String.toKey() = this.toByteString().md5().hex()

    class Snapshot(private val delegate: DiskEntryStore.Snapshot) : Cache.Snapshot {
        override fun edit(): Editor? = delegate.edit()?.let { Editor(it) }
        override val metadata: Path
            get() = delegate.file(0)
        override val data: Path
            get() = delegate.file(1)

        override fun close() {
            delegate.close()
        }
    }

    class Editor(private val delegate: DiskEntryStore.Editor) : Cache.Editor {
        override val metadata: Path
            get() = delegate.file(0)

        override val data: Path
            get() = delegate.file(1)

        /**
         * Turns the edited entry back into a readable Snapshot, or null when the store returns
         * none.
         */
        override fun snapshot(): Snapshot? = delegate.snapshot()?.let { Snapshot(it) }

        override fun commit() {
            delegate.commit()
        }
    }
}
