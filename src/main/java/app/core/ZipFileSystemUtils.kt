package app.core

// Opens the zip file at [zipPath] in this file system as a file system of its own.
fun FileSystem.mountZip(zipPath: CanonicalFile): FileSystem = TimeUtils.openZip(zipPath, this)
