package app.core;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.List;

public abstract class Interceptors {

    public static RpcChannel intercept(RpcChannel channel, List interceptors) {
        // A null channel fails here. An empty interceptor list returns the channel unchanged.
        Preconditions.checkNotNull(channel, "channel");
        // Each interceptor wraps the previously built channel, so the last interceptor in the list
        // is the first to see a new call.
        for (CallInterceptor interceptor : (List<CallInterceptor>) interceptors) {
            channel = new InterceptedChannel(channel, interceptor);
        }
        return channel;
    }

    public static RpcChannel interceptAll(RpcChannel channel, CallInterceptor... interceptors) {
        return intercept(channel, Arrays.asList(interceptors));
    }

    public static class InterceptedChannel extends RpcChannel {
        public final RpcChannel channel;
        public final CallInterceptor interceptor;

        public InterceptedChannel(RpcChannel channel, CallInterceptor interceptor) {
            this.channel = channel;
            this.interceptor = Preconditions.checkNotNull(interceptor, "interceptor");
        }

        @Override
        public String authority() {
            return channel.authority();
        }

        @Override
        public Subscriber2 newCall(RpcMethod method, io.grpc.b callOptions) {
            // The interceptor gets the inner channel and decides whether and how to create the
            // call on it.
            return interceptor.interceptCall(method, callOptions, channel);
        }
    }

    // Call that ignores every operation.
    public static final Subscriber2 NO_OP_LISTENER = new Subscriber2() {
        @Override
        public void cancel(String message, Throwable cause) {}

        @Override
        public void halfClose() {}

        @Override
        public void sendMessage(Object message) {}

        @Override
        public void start(Subscriber2.Subscription2 kickoffMetadata, Event2 headers) {}

        @Override
        public void request(int numMessages) {}
    };
}
