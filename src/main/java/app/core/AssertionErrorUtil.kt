package app.core

/**
 * Entry points that wrap raw sinks with a buffer.
 */
object AssertionErrorUtil {

    /**
     * A sink that collects writes in memory and passes them to [sink] a segment at a time, so
     * small writes don't each reach it. Each call makes a new buffer.
     */
    @JvmStatic
    fun buffer(sink: Sink): BufferedSink = RealBufferedSink(sink)
}
