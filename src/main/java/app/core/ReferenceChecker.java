/*
 * Extends Deferred with complete, which takes a value, and isFailure, which takes a Throwable.
 */
package app.core;

import kotlinx.coroutines.Deferred;

public interface ReferenceChecker extends Deferred {
    boolean complete(Object value);

    boolean isFailure(Throwable throwable);
}
