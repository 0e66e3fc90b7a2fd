package app.core;

/** The More tab's view model factory as the fragment takes it; each create builds a new view model. */
public final class MoreViewModelFactoryImpl implements MoreTabViewModelImpl.Factory {
    public final MoreViewModelFactory delegateFactory;

    public MoreViewModelFactoryImpl(MoreViewModelFactory delegateFactory) {
        this.delegateFactory = delegateFactory;
    }

    public static Provider create(MoreViewModelFactory delegateFactory) {
        return ProviderWrapper.wrap(new MoreViewModelFactoryImpl(delegateFactory));
    }

    @Override
    public MoreTabViewModelImpl create() {
        return delegateFactory.get();
    }
}
