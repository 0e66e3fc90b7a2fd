/*
 * Single coroutine-style refresh taking a Continuation and returning Object.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface Refreshable {
    Object refresh(Continuation continuation);
}
