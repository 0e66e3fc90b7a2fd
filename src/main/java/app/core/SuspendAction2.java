/*
 * Declares one suspend-style action that takes a Continuation and returns Object.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface SuspendAction2 {
    Object run(final Continuation completion);
}
