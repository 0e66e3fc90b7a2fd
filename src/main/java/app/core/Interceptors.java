/*
 * Wraps a gRPC channel in a chain of client interceptors, one InterceptedChannel per interceptor.
 * It also offers a call object that does nothing.
 */
package app.core;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.List;

public abstract class Interceptors {

    public static io.grpc.Channel intercept(io.grpc.Channel channel, List interceptors) {
        Preconditions.checkNotNull(channel, "channel");
        // Each pass wraps the current channel, so the last interceptor in the list ends up
        // outermost and runs first. For [A, B], newCall goes to B, which receives the channel
        // wrapped by A. An empty list returns the original channel.
        for (io.grpc.ClientInterceptor interceptor : (List<io.grpc.ClientInterceptor>) interceptors) {
            channel = new InterceptedChannel(channel, interceptor);
        }
        return channel;
    }

    public static io.grpc.Channel interceptAll(io.grpc.Channel channel, io.grpc.ClientInterceptor... interceptors) {
        // Arrays.asList gives a fixed-size list view over the varargs array.
        return intercept(channel, Arrays.asList(interceptors));
    }

    public static class InterceptedChannel extends io.grpc.Channel {
        public final io.grpc.Channel channel;
        public final io.grpc.ClientInterceptor interceptor;

        public InterceptedChannel(io.grpc.Channel channel, io.grpc.ClientInterceptor interceptor) {
            this.channel = channel;
            // A null interceptor element stops the loop with NullPointerException here; the
            // wrapped channel itself is not checked in this constructor.
            this.interceptor = Preconditions.checkNotNull(interceptor, "interceptor");
        }

        @Override
        public String authority() {
            return channel.authority();
        }

        @Override
        public io.grpc.ClientCall newCall(io.grpc.MethodDescriptor method, io.grpc.CallOptions callOptions) {
            return interceptor.interceptCall(method, callOptions, channel);
        }
    }

    // Call that ignores every operation.
    public static final io.grpc.ClientCall NO_OP_LISTENER = new io.grpc.ClientCall() {
        @Override
        public void cancel(String message, Throwable cause) {}

        @Override
        public void halfClose() {}

        @Override
        public void sendMessage(Object message) {}

        @Override
        public void start(io.grpc.ClientCall.Listener kickoffMetadata, io.grpc.Metadata headers) {}

        @Override
        public void request(int numMessages) {}
    };
}
