/*
 * Holds metadata for one entry of a compressed archive, where -1 or null marks an absent field,
 * plus a list of child entries for building a tree. The timestamp getters return milliseconds from
 * the most precise source present. They try a filetime value through TimeUtils first, then a
 * seconds count times 1000. For last modified only, they fall back to the DOS date and time pair.
 */
package app.core

class FileMetadata2(
    val canonicalPath: CanonicalFile,
    val isDirectory: Boolean = false,
    private val comment: String = "",
    private val crc: Long = -1L,
    val compressedSize: Long = -1L,
    val size: Long = -1L,
    val compressionMethod: Int = -1,
    val offset: Long = -1L,
    private val dosLastModifiedDate: Int = -1,
    private val dosLastModifiedTime: Int = -1,
    private val lastModifiedFiletime: Long? = null,
    private val lastAccessedFiletime: Long? = null,
    private val createdFiletime: Long? = null,
    private val lastModifiedAtSeconds: Int? = null,
    private val lastAccessedAtSeconds: Int? = null,
    private val createdAtSeconds: Int? = null,
) {

    /**
     * Starts empty and stays mutable; withExtendedTimestamps does not carry it over, so a copy has
     * no children.
     */
    val children: MutableList<FileMetadata2> = mutableListOf()

    /** Returns a copy carrying the given second-based timestamps; children are not copied. */
    fun withExtendedTimestamps(
        lastModifiedAtSeconds: Int?,
        lastAccessedAtSeconds: Int?,
        createdAtSeconds: Int?,
    ): FileMetadata2 = FileMetadata2(
        canonicalPath,
        isDirectory,
        comment,
        crc,
        compressedSize,
        size,
        compressionMethod,
        offset,
        dosLastModifiedDate,
        dosLastModifiedTime,
        lastModifiedFiletime,
        lastAccessedFiletime,
        createdFiletime,
        lastModifiedAtSeconds,
        lastAccessedAtSeconds,
        createdAtSeconds,
    )

    val createdAtMillis: Long?
        get() = when {
            createdFiletime != null -> TimeUtils.toMillis(createdFiletime)
            // The multiplication is done in Long; for example, 60 seconds gives 60000.
            createdAtSeconds != null -> createdAtSeconds * 1000L
            else -> null
        }

    val lastAccessedAtMillis: Long?
        get() = when {
            lastAccessedFiletime != null -> TimeUtils.toMillis(lastAccessedFiletime)
            lastAccessedAtSeconds != null -> lastAccessedAtSeconds * 1000L
            else -> null
        }

    val lastModifiedAtMillis: Long?
        get() = when {
            lastModifiedFiletime != null -> TimeUtils.toMillis(lastModifiedFiletime)
            lastModifiedAtSeconds != null -> lastModifiedAtSeconds * 1000L
            // The DOS pair is used only when the time differs from its default of -1.
            dosLastModifiedTime != -1 -> TimeUtils.dosDateTimeToMillis(dosLastModifiedDate, dosLastModifiedTime)
            else -> null
        }
}
