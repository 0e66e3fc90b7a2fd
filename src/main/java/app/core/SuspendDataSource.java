/*
 * Suspending data source with keyed fetch, save and delete, plus clear and two fetch calls taking
 * no key; each method takes a Continuation and returns Object.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface SuspendDataSource {
    Object clearAll(Continuation continuation);

    Object fetchFirst(Continuation continuation);

    Object deleteByKey(String str, Continuation continuation);

    Object fetchByKey(String str, Continuation continuation);

    Object saveByKey(String str, Continuation continuation);

    Object fetchSecond(Continuation continuation);
}
