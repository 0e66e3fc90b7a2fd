/*
 * Adapts a PresenterDependencies to TelemedConfirmationPresenter.Factory2 by forwarding create
 * calls to it. The static create wraps a new adapter with ProviderWrapper.wrap and returns the
 * wrapped result as a Provider.
 */
package app.core;

public final class ProviderFactoryB implements TelemedConfirmationPresenter.Factory2 {
    public final PresenterDependencies delegateFactory;

    @Override
    public TelemedConfirmationPresenter create(AppointmentRequest request) {
        // Each request is passed straight to the delegate, with no checks or state kept here.
        return this.delegateFactory.create(request);
    }

    public ProviderFactoryB(PresenterDependencies presenterDependencies) {
        this.delegateFactory = presenterDependencies;
    }

    public static Provider create(PresenterDependencies presenterDependencies) {
        return ProviderWrapper.wrap(new ProviderFactoryB(presenterDependencies));
    }
}
