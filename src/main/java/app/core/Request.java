/*
 * Declares start, clear and pause controls for a request, status queries, and a comparison with
 * another request.
 */
package app.core;

public interface Request {
    void begin();

    void clear();

    void pause();

    boolean isRunning();

    boolean isCancelled();

    boolean isComplete();

    boolean isResourceSet();

    boolean isEquivalentTo(Request other);
}
