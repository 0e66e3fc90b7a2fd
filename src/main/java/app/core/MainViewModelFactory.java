/*
 * Adapts a MainDependencies into the main tab's view model factory; createFactory wraps one in a
 * Provider for injection.
 */
package app.core;

public final class MainViewModelFactory implements MainViewModel.Factory2 {
    public final MainDependencies factory;

    public MainViewModelFactory(MainDependencies mainDependencies) {
        this.factory = mainDependencies;
    }

    public static Provider createFactory(MainDependencies mainDependencies) {
        return ProviderWrapper.wrap(new MainViewModelFactory(mainDependencies));
    }

    @Override
    public MainViewModel create() {
        // Nothing is cached here, so each create call goes to createViewModel again.
        return this.factory.createViewModel();
    }
}
