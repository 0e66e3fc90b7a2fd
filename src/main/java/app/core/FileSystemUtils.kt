/*
 * FileSystem helpers that create a directory together with its missing parents, and that read
 * metadata either as a presence check or as a value that must exist.
 */
package app.core

import java.io.FileNotFoundException
import java.io.IOException

fun FileSystem.createDirectories(dir: FilePath, mustCreate: Boolean) {
	val directoriesToCreate = ArrayDeque<FilePath>()
	var current: FilePath? = dir
	// Collects the missing ancestors root-first: for a/b/c where only a exists, the deque ends as
	// [a/b, a/b/c], so each parent is created before its child.
	while (current != null && !exists(current)) {
		directoriesToCreate.addFirst(current)
		current = current.parent()
	}

	if (mustCreate && directoriesToCreate.isEmpty()) {
		throw IOException("$dir already exists.")
	}

	for (path in directoriesToCreate) {
		createDirectory(path)
	}
}

fun FileSystem.metadataExists(path: FilePath): Boolean {
	return metadataOrNull(path) != null
}

fun FileSystem.getMetadataOrThrow(path: FilePath): FileMetadata {
	return metadataOrNull(path) ?: throw FileNotFoundException("no such file: $path")
}
