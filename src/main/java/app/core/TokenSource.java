/*
 * Fetches or refreshes a token for a user id, resuming through a Kotlin Continuation.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface TokenSource {
    Object fetchToken(String userId, Continuation continuation);

    Object refreshToken(String userId, Continuation continuation);
}
