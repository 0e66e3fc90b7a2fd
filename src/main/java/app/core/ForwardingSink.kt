/*
 * Base for sinks that pass each write, flush, timeout and close call to a wrapped delegate, so
 * subclasses override only what they change.
 */
package app.core

internal abstract class ForwardingSink(private val delegate: Sink) : Sink {

    override fun write(source: SourceBuffer, byteCount: Long) = delegate.write(source, byteCount)

    override fun flush() = delegate.flush()

    override fun timeout() = delegate.timeout()

    override fun close() = delegate.close()

    override fun toString() = "${javaClass.simpleName}($delegate)"
}
