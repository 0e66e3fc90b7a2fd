/*
 * Declares five fetches in Kotlin's suspend calling form. Each Continuation receives the result,
 * and the returned Object is either that result or the coroutine-suspended marker.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface SuspendingSource {
    Object fetchFirst(Continuation<? super java.util.List<SubscriptionDto>> variable);
    Object fetchSecond(Continuation<? super java.util.List<SubscriptionDto>> variable);
    Object fetchPair(String field1, String field2, Continuation<? super Boolean> variable);
    Object fetchThird(Continuation<? super TrialStatusResponse> variable);
    Object fetchQuint(String field1, String field2, String field3, String field4, String field5, Continuation variable);
}
