/*
 * Supplies an HttpClientFactory2 by calling the NetworkModule's createOkHttpBuilder on every get.
 * The result goes through Checks.checkNotNullFromProvides and is then cast, so each call builds a
 * new value.
 */
package app.core;

public final class HttpClientFactoryProvider implements Factory2 {
    public final NetworkModule component;

    public HttpClientFactoryProvider(NetworkModule component) {
        this.component = component;
    }

    public static HttpClientFactoryProvider create(NetworkModule component) {
        return new HttpClientFactoryProvider(component);
    }

    public static HttpClientFactory2 provideHttpClientFactory(NetworkModule component) {
        return (HttpClientFactory2) Checks.checkNotNullFromProvides(component.createOkHttpBuilder());
    }

    @Override
    public HttpClientFactory2 get() {
        return provideHttpClientFactory(component);
    }
}
