/*
 * A suspend-style string callback: returns its result or a suspension marker.
 */
package app.core;

import kotlin.coroutines.Continuation;

/** @noinspection unused*/
public interface SuspendStringHandler {
    Object handle(String s, Continuation suspendContinuation);
}
