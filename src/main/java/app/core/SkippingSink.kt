/*
 * Discards written bytes by skipping them in the source; flush and close do nothing.
 */
package app.core

internal class SkippingSink : Sink {
    override fun write(source: SourceBuffer, byteCount: Long) {
        source.skip(byteCount)
    }

    override fun flush() {
    }

    override fun timeout(): Timeout = Timeout.NONE

    override fun close() {
    }
}
