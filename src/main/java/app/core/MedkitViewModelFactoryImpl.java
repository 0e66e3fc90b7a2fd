/*
 * Holds one MedkitViewModelFactory for its whole life; each create call builds a new view model
 * through it.
 */
package app.core;

/** Adapts MedkitViewModelFactory to MedkitFeedbackViewModel.Factory; create passes the medkit through. */
public final class MedkitViewModelFactoryImpl implements MedkitFeedbackViewModel.Factory {
    private final MedkitViewModelFactory delegateFactory;

    private MedkitViewModelFactoryImpl(MedkitViewModelFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    /**
     * Returns the adapter already wrapped by ProviderWrapper.wrap, so callers get a Provider of
     * the Factory rather than the Factory itself.
     */
    public static Provider<MedkitFeedbackViewModel.Factory> create(MedkitViewModelFactory delegateFactory) {
        return ProviderWrapper.wrap(new MedkitViewModelFactoryImpl(delegateFactory));
    }

    @Override
    public MedkitFeedbackViewModel create(MedkitDrugListInitParams params) {
        return delegateFactory.get(params);
    }
}
