package app.core;

/**
 * Whether the user is signed in: Kotlin callers read it both as the property {@code isAuthorized}
 * and as the call {@code isAuthorized()}.
 */
public interface AuthorizationState {
    /** True only when a PIN is set and the session has an access token. */
    boolean hasActiveSession();

    default boolean isAuthorized() {
        return hasActiveSession();
    }
}
