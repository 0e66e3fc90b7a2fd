package app.core

import java.util.UUID

/**
 * What FileHelper.createTmpFile's second argument is when a caller leaves it out
 * (FileHelper.FileDefaults): the file's name, a random one; FilesRepository.createTempFile's default too.
 */
object FileSuffixes {
    @JvmStatic
    fun defaultSuffix(): String = UUID.randomUUID().toString()
}
