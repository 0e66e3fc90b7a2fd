package app.core

/**
 * The wrapped string is private, so code outside the class cannot read it back.
 */
@JvmInline
value class TrackerType(private val type: String) {
    companion object {
        /** A tracker type as links and pushes name it, in the one case the app compares it in. */
        fun normalizeType(type: String): String = type.trim().lowercase(java.util.Locale.ROOT)
    }
}
