package app.core;

import android.content.Context;

public abstract class ServiceFactory implements Factory2 {

    public static Service provideService(
            Context context,
            CryptoProvider cryptoProvider) {
        // A null result from the module is rejected before it is cast and returned.
        return (Service) Checks.checkNotNull(
                ServiceModule.create(context, cryptoProvider));
    }
}
