/*
 * Wraps another FileSystem and forwards each path-taking call to it, first passing every incoming
 * path through checkPath and every path the delegate returns through checkResultPath. Both hooks
 * return the path unchanged unless a subclass overrides them. Each check receives the calling
 * function's name and, for inputs, the parameter name, so a subclass can report or map paths per
 * call site. If a hook throws, the delegate is never called for that operation.
 */
package app.core

abstract class PathValidatingFileSystem(val delegate: FileSystem) : FileSystem() {
    override fun metadataOrNull(path: FilePath): FileMetadata? {
        val checkedPath = checkPath(path, "metadataOrNull", "path")

        // A symlink target comes back from the delegate, so it is checked as a result path;
        // metadata without a target is returned as is.
        return delegate.metadataOrNull(checkedPath)?.let {
            if (it.symlinkTarget == null) it else {
                it.copy(symlinkTarget = checkResultPath(it.symlinkTarget, "metadataOrNull"))
            }
        }
    }

    override fun sink(file: FilePath, mustCreate: Boolean): Sink {
        val checkedPath = checkPath(file, "sink", "file")
        return delegate.sink(checkedPath, mustCreate)
    }

    override fun source(file: FilePath): ClosableSource {
        val checkedPath = checkPath(file, "source", "file")
        return delegate.source(checkedPath)
    }

    override fun openReadOnly(file: FilePath): FileHandle {
        val checkedPath = checkPath(file, "openReadOnly", "file")
        return delegate.openReadOnly(checkedPath)
    }

    override fun appendingSink(file: FilePath, mustExist: Boolean): Sink =
        delegate.appendingSink(checkPath(file, "appendingSink", "file"), mustExist)

    override fun createDirectory(dir: FilePath, mustCreate: Boolean) {
        delegate.createDirectory(checkPath(dir, "createDirectory", "dir"), mustCreate)
    }

    /**
     * Source is checked before target, and both are checked before the delegate moves anything.
     */
    override fun atomicMove(source: FilePath, target: FilePath) {
        delegate.atomicMove(
            checkPath(source, "atomicMove", "source"),
            checkPath(target, "atomicMove", "target")
        )
    }

    override fun delete(path: FilePath, mustExist: Boolean) {
        delegate.delete(checkPath(path, "delete", "path"), mustExist)
    }

    /**
     * Results are mapped first and then sorted, so the order follows FilePath ordering rather than
     * the delegate's.
     */
    override fun list(dir: FilePath): List<FilePath> {
        return delegate.list(checkPath(dir, "list", "dir"))
            .map { checkResultPath(it, "list") }
            .sorted()
    }

    /**
     * Closing the wrapper closes the delegate too.
     */
    override fun close() {
        delegate.close()
    }

    // Hook for subclasses to check or map incoming paths; by default the path passes through unchanged.
    open fun checkPath(path: FilePath, functionName: String, parameterName: String): FilePath {
        return path
    }

    // Hook for subclasses to check or map returned paths; by default the path passes through unchanged.
    open fun checkResultPath(path: FilePath, functionName: String): FilePath {
        return path
    }

    override fun toString(): String = "${this::class.simpleName}($delegate)"
}
