/*
 * Coroutine Job that can be finished from outside, normally or with a Throwable.
 */
package app.core;

import kotlinx.coroutines.Job;

public interface Completable extends Job {
    boolean complete();

    boolean completeWithError(Throwable th);
}
