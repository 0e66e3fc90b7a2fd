/*
 * Combines two Credentials into one. start delegates to creds1 and passes it a CompositeListener
 * that keeps the caller's listener and call details.
 */
package app.core;

import com.google.common.base.Preconditions;

import java.util.concurrent.Executor;

public final class CompositeCredentials extends Credentials {
    public final Credentials creds1;
    public final Credentials creds2;

    /**
     * Both credentials are required. Guava's checkNotNull throws NullPointerException naming the
     * argument, so a null one fails at construction.
     */
    public CompositeCredentials(Credentials creds1, Credentials creds2) {
        this.creds1 = Preconditions.checkNotNull(creds1, "creds1");
        this.creds2 = Preconditions.checkNotNull(creds2, "creds2");
    }

    @Override
    public void start(Credentials.Request request, Executor executor, Credentials.Listener listener) {
        // Only creds1 starts here. The listener captures the request, executor, caller listener
        // and the io.grpc.Context current at this moment.
        creds1.start(request, executor, new CompositeListener(request, executor, listener, io.grpc.Context.current()));
    }

    /**
     * This is an inner, non-static class, so each listener also holds a reference to its enclosing
     * CompositeCredentials.
     */
    public final class CompositeListener extends Credentials.Listener {
        public final Credentials.Request request;
        public final Executor executor;
        public final Credentials.Listener delegate;
        public final io.grpc.Context context;

        /**
         * Only delegate and context are null-checked; request and executor are stored even if
         * null.
         */
        public CompositeListener(Credentials.Request request, Executor executor, Credentials.Listener delegate, io.grpc.Context context) {
            this.request = request;
            this.executor = executor;
            this.delegate = Preconditions.checkNotNull(delegate, "delegate");
            this.context = Preconditions.checkNotNull(context, "context");
        }
    }
}
