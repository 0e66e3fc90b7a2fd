/*
 * Adapts a provider of PreferenceSource into a BindingFactory of LaunchPreferencesSource. create
 * is the same as the constructor, and createComponent builds one without any provider.
 */
package app.core;

/**
 * Every get() creates a new LaunchPreferencesSource from the PreferenceSource the provider returns
 * at that moment.
 */
public final class SingleProvider implements BindingFactory {

    public final Provider preferenceSourceProvider;

    public SingleProvider(Provider preferenceSourceProvider) {
        this.preferenceSourceProvider = preferenceSourceProvider;
    }

    public static SingleProvider create(Provider preferenceSourceProvider) {
        return new SingleProvider(preferenceSourceProvider);
    }

    public static LaunchPreferencesSource createComponent(PreferenceSource preferenceSource) {
        return new LaunchPreferencesSource(preferenceSource);
    }

    @Override
    public LaunchPreferencesSource get() {
        // The provider must return a PreferenceSource, or this cast throws ClassCastException.
        return createComponent((PreferenceSource) preferenceSourceProvider.get());
    }
}
