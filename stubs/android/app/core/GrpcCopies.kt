// Stand-in: the grpc-core / grpc-okhttp types the gRPC library copies name (grpc-api alone is served), with only the members they call or implement.
package app.core

/** A client transport (AttributedChannel extends it with its attributes). */
interface ChannelBase

/** An HTTP/2 frame reader over a source (ChannelFactory). */
interface TransportChannel

/** An HTTP/2 frame writer over a sink (ChannelFactory). */
interface TransportServer

/** Schedules a name resolver's retries with backoff (DnsBackoffScheduler). */
interface BackoffScheduler {
    fun schedule(retryTask: Runnable)

    fun reset()
}

/** A counter that [add]s deltas (LongAdderCounter). */
interface LongCounter {
    fun add(delta: Long)
}

/** A transport's keep-alive ping (PingTracker). */
interface Ping {
    /** Told once how the ping ended: its round trip or its failure. */
    interface PingCallback {
        fun onSuccess(roundTripTimeNanos: Long)

        fun onFailure(cause: Throwable)
    }
}

/** A header's name and value, as HTTP/2 frames carry them (ByteStringUtils). */
class ByteStringPair(@JvmField val first: okio.ByteString, @JvmField val second: okio.ByteString)

/** Header name/value byte arrays in gRPC's raw serialized form (ByteStringUtils): grpc-core's TransportFrameUtil. */
object ArrayUtils {
    @JvmStatic
    fun normalize(headers: Array<ByteArray>): Array<ByteArray> = io.grpc.internal.TransportFrameUtil.toRawSerializedHeaders(headers)
}

/** gRPC metadata made of raw serialized headers (ByteStringUtils). */
object ByteStrings {
    @JvmStatic
    fun of(headers: Array<ByteArray>): io.grpc.Metadata = io.grpc.InternalMetadata.newMetadata(*headers)
}
