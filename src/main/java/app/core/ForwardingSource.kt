package app.core

import java.io.IOException

/** A source which forwards calls to another source. */
abstract class ForwardingSource(
    /** The source that calls are forwarded to. */
    @get:JvmName("delegate") val delegate: ClosableSource
) : ClosableSource {

    /**
     * Kept only so Java-style delegate() calls fail to compile and point to the property. The JVM
     * name avoids clashing with the property getter.
     */
    @JvmName("-deprecated_delegate")
    @Deprecated(
        message = "moved to val",
        replaceWith = ReplaceWith(expression = "delegate"),
        level = DeprecationLevel.ERROR
    )
    fun delegate(): ClosableSource = delegate

    override fun read(sink: SourceBuffer, byteCount: Long) = delegate.read(sink, byteCount)

    override fun timeout() = delegate.timeout()

    @Throws(IOException::class)
    override fun close() {
        delegate.close()
    }

    override fun toString() = "${javaClass.simpleName}($delegate)"
}
