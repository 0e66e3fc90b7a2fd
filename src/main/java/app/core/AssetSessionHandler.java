/*
 * Declares a session contract: token fetch, session fetch and request submit take a kotlin
 * Continuation, while readiness and the enable flag are plain calls.
 */
package app.core;

import kotlin.coroutines.Continuation;

public interface AssetSessionHandler {
    Object fetchToken(String str, Continuation continuation);

    Object getSession(Continuation continuation);

    boolean isReady();

    void setEnabled(boolean z);

    Object submitRequest(String str, String str2, Continuation continuation);
}
