package app.core;

import kotlin.coroutines.Continuation;

/**
 * Declares one execute call that takes a Kotlin Continuation and returns Object.
 */
public interface Executable {
    Object execute(Continuation continuation);
}
