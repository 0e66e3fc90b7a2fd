/*
 * provideService builds ProtectedPreferences through ServiceModule.create from the context and
 * crypto provider, then passes the result through Checks.checkNotNull.
 */
package app.core;

import android.content.Context;

public abstract class ServiceFactory implements Factory2 {

    public static ProtectedPreferences provideService(
            Context context,
            CryptoProvider cryptoProvider) {
        return (ProtectedPreferences) Checks.checkNotNull(
                ServiceModule.create(context, cryptoProvider));
    }
}
