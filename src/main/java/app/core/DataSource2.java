/*
 * Suspend-style contract to load, refresh, or save a string value with a position and request
 * info.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface DataSource2 {
    Object load(Continuation continuation);

    Object refresh(Continuation continuation);

    Object save(String value, Integer position, AppInfoRequest info, Continuation continuation);
}
