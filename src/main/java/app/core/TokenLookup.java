/*
 * Two coroutine-style lookups, one by name and one by id.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface TokenLookup {

    Object lookupByName(String name, Continuation continuation);

    Object lookupById(String id, Continuation continuation);
}
