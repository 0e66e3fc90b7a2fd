/*
 * Builds one AuthNavigator for each activity. It stores four untyped providers and, on each
 * create, casts their values to the types AuthNavigator takes.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

/**
 * Makes an AuthNavigator for each activity from the four providers, read again on every create.
 */
public final class ProviderMap implements NavigatorFactory {
    /**
     * The providers are raw types, so a provider of the wrong type fails only at create, with a
     * ClassCastException.
     */
    public final Provider routerProvider;
    public final Provider requestFactoryProvider;
    public final Provider authFlowNextActionProvider;
    public final Provider listenerProvider;

    public ProviderMap(Provider routerProvider, Provider requestFactoryProvider, Provider authFlowNextActionProvider, Provider listenerProvider) {
        this.routerProvider = routerProvider;
        this.requestFactoryProvider = requestFactoryProvider;
        this.authFlowNextActionProvider = authFlowNextActionProvider;
        this.listenerProvider = listenerProvider;
    }

    /**
     * Same as the constructor.
     */
    public static ProviderMap of(Provider routerProvider, Provider requestFactoryProvider, Provider authFlowNextActionProvider, Provider listenerProvider) {
        return new ProviderMap(routerProvider, requestFactoryProvider, authFlowNextActionProvider, listenerProvider);
    }

    @Override
    public AuthNavigator create(FragmentActivity activity) {
        // Each get runs on every call. Whether two navigators share a router or listener therefore
        // depends only on what each provider returns.
        return new AuthNavigator((ScreenRouter) routerProvider.get(), (RequestFactory) requestFactoryProvider.get(), (AuthFlowNextActionProvider) authFlowNextActionProvider.get(), (Listener) listenerProvider.get(), activity);
    }
}
