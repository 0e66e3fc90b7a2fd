package app.core;

public final class ComponentFactory3 implements MainViewModel.Factory2 {
    public final MainDependencies factory;

    public ComponentFactory3(MainDependencies mainDependencies) {
        this.factory = mainDependencies;
    }

    /**
     * Wraps a new factory; every create call delegates to createViewModel on the dependencies.
     */
    public static Provider createFactory(MainDependencies mainDependencies) {
        return ProviderWrapper.wrap(new ComponentFactory3(mainDependencies));
    }

    @Override
    public MainViewModel create() {
        return this.factory.createViewModel();
    }
}
