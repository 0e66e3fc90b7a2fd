/*
 * Builds an AuthManager from a caller-supplied list of auth delegates plus six dependencies held
 * as untyped providers. The constructor only stores the providers; create asks each for its value
 * and casts it to the type AuthManager expects.
 */
package app.core;

import java.util.List;

/**
 * Makes the {@link AuthManager} for the list of auth delegates that {@link ListMapper#map} is given
 * (see {@link SearchProvider}); its other dependencies come from the providers on each call.
 */
public final class AuthManagerFactory {
    /**
     * Untyped: whatever it yields must be a DeviceIdentity, or create fails with a
     * ClassCastException; the same holds for each provider below with its own type.
     */
    public final Provider deviceIdentityProvider;
    public final Provider authRepositoryProvider;
    public final Provider pushTokenRepositoryProvider;
    /**
     * Its value is cast to KeyStore2 in create.
     */
    public final Provider biometricPromptWrapperProvider;
    public final Provider supportChatUnreadObserverProvider;
    public final Provider fcmTokenStoreProvider;

    public AuthManagerFactory(
            Provider deviceIdentityProvider,
            Provider authRepositoryProvider,
            Provider pushTokenRepositoryProvider,
            Provider biometricPromptWrapperProvider,
            Provider supportChatUnreadObserverProvider,
            Provider fcmTokenStoreProvider
    ) {
        this.deviceIdentityProvider = deviceIdentityProvider;
        this.authRepositoryProvider = authRepositoryProvider;
        this.pushTokenRepositoryProvider = pushTokenRepositoryProvider;
        this.biometricPromptWrapperProvider = biometricPromptWrapperProvider;
        this.supportChatUnreadObserverProvider = supportChatUnreadObserverProvider;
        this.fcmTokenStoreProvider = fcmTokenStoreProvider;
    }

    public AuthManager create(List authDelegates) {
        // The arguments are positional and every field is a plain Provider, so swapping two here
        // would still compile and fail only at run time.
        return new AuthManager(
                authDelegates,
                (DeviceIdentity) deviceIdentityProvider.get(),
                (AuthRepository2) authRepositoryProvider.get(),
                (PushTokenRepository) pushTokenRepositoryProvider.get(),
                (KeyStore2) biometricPromptWrapperProvider.get(),
                (SupportChatUnreadObserver) supportChatUnreadObserverProvider.get(),
                (FcmTokenStore) fcmTokenStoreProvider.get()
        );
    }
}
