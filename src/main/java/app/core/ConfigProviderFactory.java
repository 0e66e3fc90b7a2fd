/*
 * Builds a new DateChipsFactory on each get() from the two stored raw providers, casting their
 * results to the ResourcesProvider and LocaleProvider the constructor takes.
 */
package app.core;

/**
 * ModuleFactory's factory of the doctor's page's date chips (DateChipsFactory).
 */
public final class ConfigProviderFactory implements Factory<DateChipsFactory> {
    public final Provider resourcesProviderProvider;
    public final Provider localeProviderProvider;

    public ConfigProviderFactory(Provider resourcesProviderProvider, Provider localeProviderProvider) {
        this.resourcesProviderProvider = resourcesProviderProvider;
        this.localeProviderProvider = localeProviderProvider;
    }

    public static ConfigProviderFactory create(Provider resourcesProviderProvider, Provider localeProviderProvider) {
        return new ConfigProviderFactory(resourcesProviderProvider, localeProviderProvider);
    }

    @Override
    public DateChipsFactory get() {
        // Both providers are asked again on each call, so how far instances are shared is up to
        // them.
        return new DateChipsFactory((ResourcesProvider) resourcesProviderProvider.get(), (LocaleProvider) localeProviderProvider.get());
    }
}
