package app.core;

/**
 * A ChatJob that can finish normally or with an error.
 */
public interface Completable extends ChatJob {
    boolean complete();

    boolean completeWithError(Throwable th);
}
