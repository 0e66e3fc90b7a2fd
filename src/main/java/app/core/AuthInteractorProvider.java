/*
 * Supplies AuthInteractor objects. get draws a ListMapper and a List from its two providers and
 * passes them, with the directly held ApiProviders, to newInstance, which asks apiProviders to
 * create the authenticator.
 */
package app.core;

import java.util.List;

public final class AuthInteractorProvider implements Factory2 {
    public final ApiProviders apiProviders;
    public final Provider listMapperProvider;
    public final Provider listProvider;

    public AuthInteractorProvider(
            ApiProviders apiProviders,
            Provider listMapperProvider,
            Provider listProvider
    ) {
        this.apiProviders = apiProviders;
        this.listMapperProvider = listMapperProvider;
        this.listProvider = listProvider;
    }

    @Override
    public AuthInteractor get() {
        // The casts are not checked by the type system, so a provider returning another type fails
        // here with ClassCastException. Every call asks both providers again.
        return newInstance(apiProviders, (ListMapper) listMapperProvider.get(), (List) listProvider.get());
    }

    public static AuthInteractorProvider of(
            ApiProviders apiProviders,
            Provider listMapperProvider,
            Provider listProvider
    ) {
        return new AuthInteractorProvider(apiProviders, listMapperProvider, listProvider);
    }

    public static AuthInteractor newInstance(
            ApiProviders apiProviders,
            ListMapper guideMapper,
            List videoController
    ) {
        return (AuthInteractor) Checks.checkNotNullFromProvides(
                apiProviders.createAuthenticator(guideMapper, videoController)
        );
    }
}
