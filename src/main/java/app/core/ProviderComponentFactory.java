/*
 * Adapts TrialExpiredPaywallViewModel.Factory onto TrialExpiredComponent, so that each create call
 * asks the component for a view model through buildViewModel. provideFactory wraps such an adapter
 * with ProviderWrapper.
 */
package app.core;

public final class ProviderComponentFactory
implements TrialExpiredPaywallViewModel.Factory {
    public final TrialExpiredComponent component;

    public ProviderComponentFactory(TrialExpiredComponent trialExpiredComponent) {
        this.component = trialExpiredComponent;
    }

    public static Provider provideFactory(TrialExpiredComponent trialExpiredComponent) {
        return ProviderWrapper.wrap(new ProviderComponentFactory(trialExpiredComponent));
    }

    @Override
    public TrialExpiredPaywallViewModel create() {
        return this.component.buildViewModel();
    }
}
