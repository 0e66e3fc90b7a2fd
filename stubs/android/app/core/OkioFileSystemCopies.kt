// Stand-in: the okio file-system types the library copies name (FileSystem, FilePath, FileMetadata, PlatformFileSystem, TimeUtils), with the members they call, on okio's public API.
package app.core

import java.io.Closeable
import java.io.FileNotFoundException
import java.time.LocalDateTime
import java.time.ZoneId
import okio.Path.Companion.toOkioPath

/** A file-system path: okio's [okio.Path] under the copies' name. */
class FilePath(val path: okio.Path) : Comparable<FilePath> {

    /** The enclosing directory, or null at a root. */
    fun parent(): FilePath? = path.parent?.let(::FilePath)

    fun toNioPath(): java.nio.file.Path = path.toNioPath()

    override fun compareTo(other: FilePath): Int = path.compareTo(other.path)

    override fun equals(other: Any?): Boolean = other is FilePath && other.path == path

    override fun hashCode(): Int = path.hashCode()

    override fun toString(): String = path.toString()

    companion object {
        fun fromNioPath(nioPath: java.nio.file.Path): FilePath = FilePath(nioPath.toOkioPath())
    }
}

/** A zip entry's path (FileMetadata2): the same path type. */
typealias CanonicalFile = FilePath

/** What a file system tells of a path; null fields are unknown. */
data class FileMetadata(
    val isRegularFile: Boolean = false,
    val isDirectory: Boolean = false,
    val symlinkTarget: FilePath? = null,
    val size: Long? = null,
    val createdAtMillis: Long? = null,
    val lastModifiedAtMillis: Long? = null,
    val lastAccessedAtMillis: Long? = null,
)

/**
 * Reads and writes files, as okio's FileSystem, over the tree's [Sink], [ClosableSource] and
 * [FileHandle]. The one-argument forms are the calls with okio's default flags.
 */
abstract class FileSystem : Closeable {
    abstract fun metadataOrNull(path: FilePath): FileMetadata?

    fun metadata(path: FilePath): FileMetadata =
        metadataOrNull(path) ?: throw FileNotFoundException("no such file: $path")

    fun exists(path: FilePath): Boolean = metadataOrNull(path) != null

    abstract fun list(dir: FilePath): List<FilePath>

    internal abstract fun openReadOnly(file: FilePath): FileHandle

    abstract fun source(file: FilePath): ClosableSource

    abstract fun sink(file: FilePath, mustCreate: Boolean): Sink

    fun sink(file: FilePath): Sink = sink(file, false)

    abstract fun appendingSink(file: FilePath, mustExist: Boolean): Sink

    abstract fun createDirectory(dir: FilePath, mustCreate: Boolean)

    fun createDirectory(dir: FilePath) = createDirectory(dir, false)

    abstract fun atomicMove(source: FilePath, target: FilePath)

    abstract fun delete(path: FilePath, mustExist: Boolean)

    fun delete(path: FilePath) = delete(path, false)
}

/** The host's file system (NioFileSystem's base): okio's [okio.FileSystem.SYSTEM]. */
open class PlatformFileSystem {

    open fun getMetadata(path: FilePath): FileMetadata? =
        okio.FileSystem.SYSTEM.metadataOrNull(path.path)?.let {
            FileMetadata(
                isRegularFile = it.isRegularFile,
                isDirectory = it.isDirectory,
                symlinkTarget = it.symlinkTarget?.let(::FilePath),
                size = it.size,
                createdAtMillis = it.createdAtMillis,
                lastModifiedAtMillis = it.lastModifiedAtMillis,
                lastAccessedAtMillis = it.lastAccessedAtMillis,
            )
        }

    open fun move(source: FilePath, target: FilePath) =
        okio.FileSystem.SYSTEM.atomicMove(source.path, target.path)
}

/** The zip format's timestamps (FileMetadata2) in milliseconds since the epoch. */
object TimeUtils {

    /** Windows FILETIME: 100 ns ticks since 1601-01-01 UTC. */
    fun toMillis(filetime: Long): Long = filetime / 10_000L - 11_644_473_600_000L

    /** MS-DOS date and time fields, in the local time zone. */
    fun dosDateTimeToMillis(date: Int, time: Int): Long {
        val dateTime = LocalDateTime.of(
            1980 + (date shr 9 and 0x7f),
            date shr 5 and 0xf,
            date and 0x1f,
            time shr 11 and 0x1f,
            time shr 5 and 0x3f,
            (time and 0x1f) shl 1,
        )
        return dateTime.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
    }
}
