/*
 * provideFactory wraps a new adapter with ProviderWrapper.wrap and returns it as a Provider, so
 * each create call reaches the creator's get and yields its own view model.
 */
package app.core;

/** Adapts DoctorCallViewModelCreator to DoctorCallViewModel.Factory2; create passes the init params through. */
public final class DoctorCallProviderFactory implements DoctorCallViewModel.Factory2 {
    private final DoctorCallViewModelCreator delegateFactory;

    /**
     * Private: provideFactory is the only way to make one.
     */
    private DoctorCallProviderFactory(DoctorCallViewModelCreator delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    public static Provider<DoctorCallViewModel.Factory2> provideFactory(DoctorCallViewModelCreator delegateFactory) {
        return ProviderWrapper.wrap(new DoctorCallProviderFactory(delegateFactory));
    }

    @Override
    public DoctorCallViewModel create(DoctorCallInfoInitParams initParams) {
        return delegateFactory.get(initParams);
    }
}
