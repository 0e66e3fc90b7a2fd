/*
 * Declares a data source whose fetch, store and cache-clear calls take a Continuation, the suspend
 * form, plus a plain enabled flag.
 */
package app.core;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface CoroutineDataSource {
    Object clearCache(Continuation continuation);

    void setEnabled(boolean enabled);

    boolean isEnabled();

    Object fetchAll(Continuation<? super List<ProposalItem>> continuation);

    Object store(List list, Continuation continuation);
}
