/*
 * Builds a new RequestUrlInterceptor on each get() from the HostManager the stored provider
 * returns. newInstance does the same for a HostManager already at hand.
 */
package app.core;

public final class ProviderFactory3 implements Factory2 {
    public final Provider provider;

    public ProviderFactory3(Provider provider) {
        this.provider = provider;
    }

    public static ProviderFactory3 create(Provider provider) {
        return new ProviderFactory3(provider);
    }

    public static RequestUrlInterceptor newInstance(HostManager hostManager) {
        return new RequestUrlInterceptor(hostManager);
    }

    @Override
    public RequestUrlInterceptor get() {
        return newInstance((HostManager) provider.get());
    }
}
