/*
 * Adapts AmbulanceViewModel.Factory onto AmbulanceViewModelFactory, so that each create call asks
 * the stored component for a view model through buildComponent. provideFactory wraps such an
 * adapter with ProviderWrapper.
 */
package app.core;

public final class ConfigComponentFactory
implements AmbulanceViewModel.Factory {
    public final AmbulanceViewModelFactory component;

    public ConfigComponentFactory(AmbulanceViewModelFactory providerSet11) {
        this.component = providerSet11;
    }

    public static Provider provideFactory(AmbulanceViewModelFactory providerSet11) {
        return ProviderWrapper.wrap(new ConfigComponentFactory(providerSet11));
    }

    @Override
    public AmbulanceViewModel create() {
        return this.component.buildComponent();
    }
}
