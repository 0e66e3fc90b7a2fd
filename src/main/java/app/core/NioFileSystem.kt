/*
 * Reads file attributes and moves files through java.nio.file, turning NIO results into the
 * platform's FileMetadata and java.io exceptions. getMetadata converts the FilePath and delegates
 * to metadataOrNull. metadataOrNull reads attributes without following links, so a symlink reports
 * its own attributes plus its target path. move does an atomic, replacing rename and rethrows
 * NIO-specific failures as java.io types.
 */
package app.core

import java.io.FileNotFoundException
import java.io.IOException
import java.nio.file.FileSystemException
import java.nio.file.Files
import java.nio.file.LinkOption
import java.nio.file.NoSuchFileException
import java.nio.file.Path
import java.nio.file.StandardCopyOption
import java.nio.file.attribute.BasicFileAttributes
import java.nio.file.attribute.FileTime

internal open class NioFileSystem : PlatformFileSystem() {
    override fun getMetadata(path: FilePath): FileMetadata? = metadataOrNull(path.toNioPath())

    fun metadataOrNull(nioPath: Path): FileMetadata? {
        return try {
            // A missing or inaccessible path raises a FileSystemException subclass such as
            // NoSuchFileException, which yields null instead of metadata.
            Files.readAttributes(nioPath, BasicFileAttributes::class.java, LinkOption.NOFOLLOW_LINKS)
        } catch (e: FileSystemException) {
            null
        }?.let { attributes ->
            FileMetadata(
                isRegularFile = attributes.isRegularFile,
                isDirectory = attributes.isDirectory,
                symlinkTarget = if (attributes.isSymbolicLink) {
                    // The target is the link's stored path as written, possibly relative, and is
                    // not resolved or checked for existence.
                    Files.readSymbolicLink(nioPath)?.let { FilePath.fromNioPath(it) }
                } else {
                    null
                },
                size = attributes.size(),
                createdAtMillis = attributes.creationTime()?.toEpochMillisOrNull(),
                lastModifiedAtMillis = attributes.lastModifiedTime()?.toEpochMillisOrNull(),
                lastAccessedAtMillis = attributes.lastAccessTime()?.toEpochMillisOrNull(),
            )
        }
    }

    override fun move(source: FilePath, target: FilePath) {
        try {
            Files.move(
                source.toNioPath(), // from
                target.toNioPath(), // to
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
        } catch (e: NoSuchFileException) {
            // Callers see FileNotFoundException instead of NIO's type, and other IOExceptions pass
            // through unchanged.
            throw FileNotFoundException(e.message)
        } catch (e: UnsupportedOperationException) {
            // An unsupported copy option surfaces as a plain IOException.
            throw IOException("atomic move not supported")
        }
    }

    // A zero timestamp means the value is not available.
    fun FileTime.toEpochMillisOrNull(): Long? = toMillis().takeIf { it != 0L }

    override fun toString(): String = "NioSystemFileSystem"
}
