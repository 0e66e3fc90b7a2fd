// Stand-in: the okio buffer helpers the library copies (BufferUtils.kt, BufferedSource.java) name, with the members they call.
package app.core

/**
 * The options a source selects among (BufferedSource.select, SourceBuffer.selectBytes), as the
 * trie selectBytes walks: each node a (scanOrSelect, prefixIndex) pair and then its bytes and steps.
 */
class SelectOptions(val trie: IntArray)

/** Text as the bytes of its UTF-8 encoding. */
object StringBytes {
    fun encode(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)
}

/** Stands for "no cursor given": [resolve] gives a new cursor in its place. */
object UnsafeCursorDefaults {
    val DEFAULT = SourceBuffer.UnsafeCursor()

    fun resolve(cursor: SourceBuffer.UnsafeCursor): SourceBuffer.UnsafeCursor =
        if (cursor === DEFAULT) SourceBuffer.UnsafeCursor() else cursor
}
