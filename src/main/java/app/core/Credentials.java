/*
 * Declares the abstract credentials type, whose start takes a request, an executor and a listener.
 */
package app.core;

import java.util.concurrent.Executor;

public abstract class Credentials {
    public abstract static class Listener {
    }

    public abstract static class Request {
    }

    public abstract void start(Request requestInfo, Executor executor, Listener listener);
}
