/*
 * Creates ReferenceChecker instances tied to an optional parent ChatJob and completes them from a
 * Kotlin Result value.
 */
package app.core;

import kotlin.Result;

public abstract class DeferredFactory {

    public static final ReferenceChecker create(ChatJob parent) {
        return new JobReferenceChecker(parent);
    }

    /**
     * Bit 0 of the mask set means the job argument was left out, so a null parent is used.
     */
    public static ReferenceChecker create$default(ChatJob job, int i, Object obj) {
        if ((i & 1) != 0) {
            job = null;
        }
        return create(job);
    }

    public static final boolean resume(ReferenceChecker referenceChecker, Object obj) {
        // A boxed Result holding no failure passes the raw value to acceptSuccess; a failure
        // passes its exception to isFailure, and the boolean from either call is returned.
        Throwable exception = Result.exceptionOrNull_impl(obj);
        return exception == null ? referenceChecker.acceptSuccess(obj) : referenceChecker.isFailure(exception);
    }
}
