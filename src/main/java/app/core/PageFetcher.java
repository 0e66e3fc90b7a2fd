/*
 * Fetches one page of results for a query, resuming through a Kotlin Continuation.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface PageFetcher {
    Object fetchPage(int page, int pageSize, String query, Continuation continuation);
}
