/*
 * Writes a body result into a byte sink according to its kind. Bytes and empty results are
 * returned as they are. Item and continuation results are returned as a ChannelBoundContent
 * holding the accumulator that was filled while copying.
 */
package app.core

public suspend fun processResult(result: BodyResult, sink: ByteSink): Any? {
    // Only the bytes and empty branches close the sink themselves.
    return when (result) {
        is BodyResult.BytesResult -> {
            sink.writeBytes(src = result.payload)
            sink.close()
            result
        }
        is BodyResult.ItemResult -> {
            val info = Accumulator()
            copyChannel(source = result.source, sink = sink, accumulator = info)
            ChannelBoundContent(result = result, info = info)
        }
        is BodyResult.ContinuationResult -> {
            val info = Accumulator()
            // The continuation's writer runs on the IO dispatcher through collectFlow, and its
            // output is copied the same way as an item's source.
            copyChannel(source = collectFlow(result), sink = sink, accumulator = info)
            ChannelBoundContent(result = result, info = info)
        }
        is BodyResult.EmptyResult -> {
            sink.close()
            result
        }
    }
}

// Runs the body's writer in a coroutine and exposes what it writes as a readable channel.
public fun collectFlow(result: BodyResult.ContinuationResult): Channel {
    return AppScope.launchWriter(context = AppDispatchers.io()) {
        result.fetch(this.sink())
    }.channel()
}
