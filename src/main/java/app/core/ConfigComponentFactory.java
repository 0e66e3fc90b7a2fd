package app.core;

/**
 * Each create() builds a new component from the held provider set.
 */
public final class ConfigComponentFactory
implements AmbulanceViewModel.Factory {
    public final ProviderSet11 component;

    public ConfigComponentFactory(ProviderSet11 providerSet11) {
        this.component = providerSet11;
    }

    public static Provider provideFactory(ProviderSet11 providerSet11) {
        return ProviderWrapper.wrap(new ConfigComponentFactory(providerSet11));
    }

    @Override
    public AmbulanceViewModel create() {
        return this.component.buildComponent();
    }
}
